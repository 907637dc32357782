/*
 * Async loader on the business-event screen that fetches one event's treasures and then opens the
 * map screen for that event. The worker stores the list on the activity and returns null or an
 * error text. onPostExecute hides the progress shown in onPreExecute, then either toasts the error
 * or builds an Address from the event's location and starts AddBaiduMapActivity for a result. The
 * raw AsyncTask overrides only forward to the typed helpers.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Event;

class AddressTreasureLoadTask extends AsyncTask {

    final BussinessEventActivtiy activity;
    private final Event event;

    AddressTreasureLoadTask(BussinessEventActivtiy bussinesseventactivtiy, Event event) {
        super();
        this.activity = bussinesseventactivtiy;
        this.event = event;
    }

    protected String loadEventTreasures(Void avoid[]) {
        String s = null;
        try {
            // Written from the worker thread and read back on the UI thread in
            // onEventTreasuresLoaded.
            this.activity.treasures = this.activity.preferences
                    .queryTreasuresByEvent(this.event);
        } catch (ApiException apiexception) {
            // The error text is a load-failed string followed by the exception message, and it is
            // also logged under the activity's tag.
            s = (new StringBuilder(String.valueOf(this.activity
                    .getString(R.string.app_data_load_failed)))).append(apiexception.getMessage())
                    .toString();
            this.activity.logError(BussinessEventActivtiy.TAG, s);
        }
        return s;
    }

    protected void onEventTreasuresLoaded(String s) {
        super.onPostExecute(s);
        this.activity.dismissProgress();
        // The worker returns null on success and a built message on failure, so a non-null value
        // here means the load failed.
        if (s != null && s != "") {
            this.activity.showToastMessage(s);
        } else {
            // The address is rebuilt from the event on every run, replacing any earlier activity
            // address.
            this.activity.address = new Address();
            this.activity.address.address = this.event.getAddressNameInfo();
            this.activity.address.latitude = this.event.getLatitude();
            this.activity.address.longitude = this.event.getLongitude();
            Bundle bundle = new Bundle();
            // Treasures, address and treasureIndex are added only when at least one treasure
            // exists; with a null or empty list the map screen receives only the event.
            if (this.activity.treasures != null
                    && this.activity.treasures.size() > 0) {
                bundle.putSerializable("treasures",
                        this.activity.treasures);
                bundle.putSerializable("address",
                        this.activity.address);
                bundle.putInt("treasureIndex",
                        this.activity.treasureIndex);
            }
            bundle.putSerializable("event", this.event);
            Intent intent = new Intent(this.activity, AddBaiduMapActivity.class);
            intent.putExtras(bundle);
            // The result comes back to this activity tagged with request code 292.
            this.activity.startActivityForResult(intent, 292);
        }
    }

    protected Object doInBackground(Object aobj[]) {
        return loadEventTreasures((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onEventTreasuresLoaded((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showProgress(this.activity
                .getString(R.string.app_in_loading));
    }
}
