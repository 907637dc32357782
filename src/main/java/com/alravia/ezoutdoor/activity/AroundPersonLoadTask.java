/*
 * Background loader for the person-details screen that fetches the person's events and winners
 * into activity fields, then posts what 2 to loadHandler so the UI thread can show them.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.account.UserDisplay;

class AroundPersonLoadTask extends AsyncTask {

    final AroundPersonDetailsActivity activity;

    AroundPersonLoadTask(AroundPersonDetailsActivity aroundpersondetailsactivity) {
        super();
        this.activity = aroundpersondetailsactivity;
    }

    protected String loadAroundPersons(Void avoid[]) {
        try {
            this.activity.user.nick = this.activity.nick;
            // When the shown user's display name equals the current user's name, queryMyEvents
            // gets 0 in the last argument; otherwise it gets the shown userId.
            if (UserDisplay.getCurrentUserName().equals(
                    UserDisplay.getUserDisplayName(activity.user)))
                activity.events = this.activity.preferences.queryMyEvents(0, 0, 1, 0);
            else
                activity.events = this.activity.preferences.queryMyEvents(0, 0, 1, this.activity.userId);
            this.activity.winners = this.activity.preferences.queryWinnersByProperty(this.activity.state, 0, 10, this.activity.userId);
            // The posted message is also kept in activity.message, which
            // AroundPersonMessageHandler reads in place of its argument, so it must be assigned
            // before sendMessage.
            this.activity.message = this.activity.loadHandler.obtainMessage();
            this.activity.message.what = 2;
            this.activity.loadHandler.sendMessage(this.activity.message);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected Object doInBackground(Object aobj[]) {
        return loadAroundPersons((Void[]) aobj);
    }
}
