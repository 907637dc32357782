/*
 * Confirm handler for the add-treasure map dialog. In event mode it first submits the current
 * treasure with prize status 2. In both modes it then resets the pending treasure list, the
 * address and its three flags, closes the dialog and redraws from the emptied list.
 */
package com.alravia.ezoutdoor.activity;

import android.content.DialogInterface;

import com.alravia.ezoutdoor.model.Address;
import com.alravia.ezoutdoor.model.Treasure;

import java.util.ArrayList;

class AddTreasureDialogOkListener implements DialogInterface.OnClickListener {

    final AddTreasureBaiduMapActivity activity;

    AddTreasureDialogOkListener(final AddTreasureBaiduMapActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (this.activity.isEventMode) {
            // A treasure is created when none is pending, so the event id can still be attached
            // and submitted.
            if (this.activity.currentTreasure == null) {
                this.activity.currentTreasure = new Treasure();
            }
            this.activity.currentTreasure.setEventId(this.activity.event.getEventId());
            // Stored on the activity before it is passed on, so later code sees the status last
            // used.
            this.activity.prizeStatus = 2;
            this.activity.handleTreasureAction(this.activity.currentTreasure, this.activity.prizeStatus);
            this.activity.treasures = new ArrayList();
            this.activity.address = new Address();
            this.activity.isAddressAdded = false;
            this.activity.isAddressResolved = false;
            this.activity.isAddressEdited = false;
        } else {
            this.activity.treasures = new ArrayList();
            this.activity.address = new Address();
            this.activity.isAddressAdded = false;
            this.activity.isAddressResolved = false;
            this.activity.isAddressEdited = false;
        }
        // refreshTreasures receives the list replaced just above, not the list that was pending
        // before the confirm.
        this.activity.dialog.cancel();
        this.activity.refreshTreasures(this.activity.treasures);
    }
}
