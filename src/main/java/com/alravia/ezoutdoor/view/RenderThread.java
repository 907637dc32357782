/*
 * Animation loop for GameSurfaceView that runs every 10 ms: it steps the view's clipWidth, locks
 * the surface, draws the view and posts the frame. The view's running flag chooses between growing
 * and shrinking, and this thread's own running flag ends the loop.
 */
package com.alravia.ezoutdoor.view;

import android.graphics.Canvas;

class RenderThread extends Thread {
    final GameSurfaceView surfaceView;

    RenderThread(GameSurfaceView view) {
        this.surfaceView = view;
    }

    public boolean running;

    @Override
    public void run() {
        while (running) {
            Canvas canvas = null;
            try {
            	 if(surfaceView.running){
         				 // Grows by 4 density-scaled pixels per pass. With density 2 the step is
         				 // 8, and once clipWidth passes 332 the flag flips, though that pass still
         				 // adds one more step.
         				 if(surfaceView.clipWidth > surfaceView.density*166)
         					 surfaceView.running = false;
         				 surfaceView.clipWidth += surfaceView.density*4;
         		 }else{
         			// A shrink pass is the last one: the thread stops after drawing it. Growth is
         			// re-armed only if clipWidth has already reached margin.
         			running = false;
         			 if(surfaceView.clipWidth <= surfaceView.margin)
         				surfaceView.running = true;
         			surfaceView.clipWidth -= surfaceView.density*4;
         		}
                // Any exception in the step or the draw is printed, and the loop continues.
                canvas = surfaceView.holder.lockCanvas();
                surfaceView.onDraw(canvas);
                surfaceView.holder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            	Thread.sleep(10);
            } catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
    }

}
