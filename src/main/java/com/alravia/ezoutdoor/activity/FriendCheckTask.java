/*
 * Async task on the award list that looks up the user of the treasure record at position. The
 * lookup goes through dataCache.fetchUser with the current user's id and token, and the task then
 * opens a profile screen. A returned user opens FriendDetailsActivity with the fetched user's
 * fields. A null result opens PersonAddFriendActivity with the record's own user fields. An
 * ApiException is toasted and no screen opens. The raw AsyncTask methods only forward to the typed
 * helpers, and no progress is shown.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.TreasureRecord;

class FriendCheckTask extends AsyncTask {

    final AwardListForCreaterActivity activity;
    /**
     * Index into activity.treasureRecords; it must still be valid when onPostExecute runs, because
     * the record is read again there.
     */
    private final int position;

    FriendCheckTask(AwardListForCreaterActivity awardlistforcreateractivity, int i) {
        super();
        this.activity = awardlistforcreateractivity;
        this.position = i;
    }

    protected String checkFriendship(Void avoid[]) {
        String s = null;
        try {
            // The result goes into the shared activity.user field, overwriting the value from any
            // earlier run.
            this.activity.user = this.activity.dataCache
                    .fetchUser(this.activity.app.currentUser.id,
                            ((TreasureRecord) this.activity.treasureRecords.get(this.position))
                                    .getUser().getId(),
                            this.activity.app.currentUser.token);
        } catch (ApiException apiexception) {
            // The error text is the bad-status-code string followed by the exception message.
            s = (new StringBuilder(String.valueOf(this.activity
                    .getString(R.string.app_bad_status_code)))).append(apiexception.getMessage())
                    .toString();
            Log.e(AwardListForCreaterActivity.logTag, apiexception.getMessage());
        }
        return s;
    }

    protected void onFriendChecked(String s) {
        super.onPostExecute(s);
        // A non-null result is the error built in the worker, which returns null on success.
        if (s != null && s != "")
            this.activity.showToastMessage(s);
        else if (this.activity.user != null) {
            Intent intent = new Intent(this.activity, FriendDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The details screen reads the user id under oId.
            bundle.putInt("oId",
                    this.activity.user.id);
            bundle.putString("nick",
                    this.activity.user.nick);
            bundle.putString("describe",
                    this.activity.user.describe);
            bundle.putInt("sex",
                    this.activity.user.sex);
            bundle.putString("mobile",
                    this.activity.user.mobile);
            // signature is filled from the same describe field as describe.
            bundle.putString("signature",
                    this.activity.user.describe);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, PersonAddFriendActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mobile",
                    ((TreasureRecord) this.activity.treasureRecords.get(this.position))
                            .getUser().mobile);
            bundle.putString("nick",
                    ((TreasureRecord) this.activity.treasureRecords.get(this.position))
                            .getUser().nick);
            bundle.putString("describe",
                    ((TreasureRecord) this.activity.treasureRecords.get(this.position))
                            .getUser().describe);
            // The add-friend screen gets the user id under id rather than oId, so the two target
            // screens use different keys.
            bundle.putInt("id", ((TreasureRecord) this.activity.treasureRecords
                    .get(this.position)).getUser().id);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return checkFriendship((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onFriendChecked((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
