/*
 * Async task that saves one treasure for the activity's event through preferences.saveTreasures in
 * the given mode. On the UI thread it then writes the returned id back into that same Treasure
 * object. Any exception becomes an error string, and the treasure keeps its old id.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.model.Treasure;

import java.util.ArrayList;
import java.util.List;

class TreasureUploadTask extends AsyncTask {

    final AddTreasureBaiduMapActivity activity;
    /**
     * Written by the worker thread and read in onPostExecute; it stays null if the save threw.
     */
    Integer treasureId;
    private final Treasure treasure;
    private final int mode;

    TreasureUploadTask(AddTreasureBaiduMapActivity addtreasurebaidumapactivity, Treasure treasure, int i) {
        super();
        this.activity = addtreasurebaidumapactivity;
        this.treasure = treasure;
        mode = i;
    }

    protected String uploadTreasure(Void avoid[]) {

        Object obj = null;
        try {
            List<Treasure> treasures = new ArrayList<Treasure>();
            treasures.add(treasure);
            // The single treasure is wrapped in a one-element list, and the returned Integer is
            // taken as its new id.
            treasureId = this.activity.preferences.saveTreasures(treasures, this.activity.event, this.mode);
        } catch (Exception e) {
            obj = (new StringBuilder(String.valueOf(this.activity.getString(0x7f0b00ec)))).append(e.getMessage())
                    .toString();
        }
        return ((String) (obj));
    }

    protected void onUploadFinished(String s) {
        super.onPostExecute(s);
        this.activity.dismissProgress();
        // The id is copied only when no error came back and it is neither null nor 0; a returned 0
        // leaves the treasure's id unchanged, and no message is shown in that case.
        if ((s == null || s == "") && this.treasureId != null
                && this.treasureId.intValue() != 0)
            treasure.setTreasureId(this.treasureId);
    }

    protected Object doInBackground(Object aobj[]) {
        return uploadTreasure((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        onUploadFinished((String) obj);
    }

}
