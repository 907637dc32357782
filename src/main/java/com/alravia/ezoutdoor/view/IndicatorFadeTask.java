/*
 * Background timer for CircleFlowIndicator that sleeps in 1 ms steps until a tick count reaches
 * the indicator's fadeOutTime. It then starts a fade-out animation on the indicator, on the UI
 * thread. Callers can restart the countdown with reset while the task runs.
 */
package com.alravia.ezoutdoor.view;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

class IndicatorFadeTask extends AsyncTask<Void, Void, Void>{

    final CircleFlowIndicator indicator;
    private int   elapsed  = 0;
    /**
     * Package-visible so the owner can end the wait early; the loop then finishes and the fade
     * still starts.
     */
    boolean running = true;

    IndicatorFadeTask(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    protected Void waitForTimeout(Void... params) {
        while(running){
            try {
                java.lang.Thread.sleep(1);
                synchronized (this) {
                    // Each pass counts one tick, and a sleep can overrun, so the wait lasts at
                    // least fadeOutTime milliseconds. The test is for equality, so the loop ends
                    // only when elapsed hits fadeOutTime exactly.
                    elapsed++;
                    if(elapsed == indicator.fadeOutTime)
                        running = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public synchronized void reset(){
        // Restarts the countdown from zero. It shares the task's lock with the tick, so an
        // increment and a reset never interleave.
        elapsed = 0;
    }

    protected void startFadeOut(Void result) {
        indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(), android.R.anim.fade_out);
        // The indicator's listener is attached before the animation starts, so it sees the start
        // and end events.
        indicator.animation.setAnimationListener(indicator.animationListener);
        indicator.startAnimation(indicator.animation);
    }
    @Override
    protected Void doInBackground(Void... params) {
        return waitForTimeout(params);
    }
    @Override
    protected void onPostExecute(Void result) {
       startFadeOut(result);
    }
}
