/*
 * Async loader for the business-event list. The worker fetches events into activity.eventList. The
 * UI-thread callback moves them into activity.events, clearing that list first when refresh is 1,
 * and notifies the adapter. It then shows either the list or an empty-state text. A failure comes
 * back as a string and is toasted instead.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class BussinessEventLoadTask extends AsyncTask {

    final BussinessEventActivtiy activity;
    /**
     * 1 replaces the current list; any other value appends the fetched events to it.
     */
    private final int refresh;

    BussinessEventLoadTask(BussinessEventActivtiy bussinesseventactivtiy, int i) {
        super();
        this.activity = bussinesseventactivtiy;
        this.refresh = i;
    }

    protected String loadBussinessEvents(Void avoid[]) {
        Object s = null;
        try {
            this.activity.eventList = this.activity.preferences.queryEventsByProperty(0, 10);
        } catch (ApiException apiexception) {
            // The message is the text of a string resource followed by the exception message, and
            // the exception is logged with its stack trace.
            s = (new StringBuilder(String.valueOf(this.activity
                    .getString(0x7f0b01f8)))).append(apiexception.getMessage())
                    .toString();
            Log.e(BussinessEventActivtiy.TAG, apiexception.getMessage(),
                    apiexception);
        }
        return ((String) (s));
    }

    protected void onEventsLoaded(String s) {
        super.onPostExecute(s);
        this.activity.dismissProgress();
        if (s != null && s != "")
            this.activity.showToastMessage(s);
        else {
            if (1 == this.refresh)
                this.activity.events.clear();
            if (this.activity.eventList != null
                    && this.activity.eventList.size() > 0) {
                this.activity.events.addAll(this.activity.eventList);
                // eventList is emptied and set to null once copied, so each load starts from a
                // fresh result.
                this.activity.eventList.clear();
                this.activity.eventList = null;
            }
            this.activity.adapter.notifyDataSetChanged();
            // Visibility 0 is VISIBLE and 8 is GONE, so an empty list shows the my_event_null text
            // in place of the ListView.
            if (this.activity.events.size() <= 0) {
                this.activity.rightText.setVisibility(0);
                this.activity.rightText.setText(R.string.my_event_null);
                this.activity.listView.setVisibility(8);
            } else {
                this.activity.rightText.setVisibility(8);
                this.activity.listView.setVisibility(0);
            }
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return loadBussinessEvents((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onEventsLoaded((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgress(this.activity
                .getString(R.string.app_in_loading));
    }
}
