/*
 * Async task on the person-details screen that fetches the shown user through dataCache.fetchUser
 * with the current user's id and token and stores it as activity.friend. On the UI thread it shows
 * confirmButton when a user came back, or addFriendButton when null came back. An ApiException is
 * toasted and leaves both buttons as they were.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class FriendStatusTask extends AsyncTask {

    final AroundPersonDetailsActivity activity;

    FriendStatusTask(AroundPersonDetailsActivity aroundpersondetailsactivity) {
        super();
        this.activity = aroundpersondetailsactivity;
    }

    protected String requestFriendStatus(Void avoid[]) {
        String s = null;
        try {
            this.activity.friend = this.activity.dataCache.fetchUser(this.activity.app.currentUser.id,
                    Integer.valueOf(this.activity.userId),
                    this.activity.app.currentUser.token);
        } catch (ApiException apiexception) {
            // The error text is the bad-status-code string followed by the exception message.
            s = (new StringBuilder(String.valueOf(this.activity
                    .getString(R.string.app_bad_status_code)))).append(apiexception.getMessage())
                    .toString();
            Log.e(AroundPersonDetailsActivity.TAG, apiexception.getMessage());
        }
        return s;
    }

    protected void onFriendStatusLoaded(String s) {
        super.onPostExecute(s);
        if (s != null && s != "")
            this.activity.showToastMessage(s);
        else if (this.activity.friend != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two buttons is visible
            // afterwards.
            this.activity.addFriendButton.setVisibility(8);
            this.activity.confirmButton.setVisibility(0);
        } else {
            this.activity.addFriendButton.setVisibility(0);
            this.activity.confirmButton.setVisibility(8);
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return requestFriendStatus((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onFriendStatusLoaded((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
