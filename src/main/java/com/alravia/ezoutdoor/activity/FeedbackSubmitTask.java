/*
 * AsyncTask that hands feedback submission to AddFeedbackActivity. The worker thread runs
 * activity.doInBackground with the task's params. Back on the UI thread, the progress dialog is
 * dismissed first and the result then goes to activity.onPostExecute.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;

public class FeedbackSubmitTask extends AsyncTask<Object, Object, Object> {
    final AddFeedbackActivity activity;

    @Override
    protected Object doInBackground(Object... params) {
        return activity.doInBackground(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissProgress();
        activity.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public FeedbackSubmitTask(AddFeedbackActivity activity, Context context) {
        this.activity = activity;
        // The progress indicator appears when the task is constructed, not in onPreExecute, so it
        // shows before execute is even called.
        activity.showProgress(activity.getString(R.string.feed_submit));
    }
}
