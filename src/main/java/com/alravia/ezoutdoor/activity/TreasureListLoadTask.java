/*
 * Async loader for the add-treasure map. onPreExecute shows progress, and the worker fetches the
 * current event's treasures into activity.treasures. onPostExecute hides the progress and either
 * toasts the error or passes the list to refreshTreasures. The raw AsyncTask methods only forward
 * to the typed helpers.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.core.ApiException;

class TreasureListLoadTask extends AsyncTask {

    final AddTreasureBaiduMapActivity activity;

    TreasureListLoadTask(AddTreasureBaiduMapActivity addtreasurebaidumapactivity) {
        super();
        this.activity = addtreasurebaidumapactivity;
    }

    protected String loadTreasures(Void avoid[]) {
        Object obj = null;
        try {
            this.activity.treasures = this.activity.preferences
                    .queryTreasuresByEvent(this.activity.event);
        } catch (ApiException e) {
            // The error text is a string resource followed by the exception message, and it is
            // also logged under the activity's tag.
            obj = (new StringBuilder(String.valueOf(this.activity.getString(0x7f0b002f)))).append(e.getMessage())
                    .toString();
            this.activity.logError(AddTreasureBaiduMapActivity.TAG, ((String) (obj)));
        }
        return ((String) (obj));
    }

    protected void onTreasuresLoaded(String s) {
        super.onPostExecute(s);
        this.activity.dismissProgress();
        // The worker returns null on success, so any non-null value here is the error text.
        if (s != null && s != "")
            this.activity.showToastMessage(s);
        else
            this.activity.refreshTreasures(this.activity.treasures);
    }

    protected Object doInBackground(Object aobj[]) {
        return loadTreasures((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onTreasuresLoaded((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgress(this.activity.getString(0x7f0b0118));
    }

}
