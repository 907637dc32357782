/*
 * Fetches the treasure records of the owner fragment's event while a loading dialog shows. It
 * keeps only records that have a user and opens AwardListForCreaterActivity with them and the
 * event as extras. On an ApiException it shows the server error text plus the exception message as
 * a toast instead.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.AwardListForCreaterActivity;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.TreasureRecord;

import java.util.ArrayList;

class AwardListLoadTask extends AsyncTask<Void, Void, String> {

	final MyEventInfoFragment owner;

	AwardListLoadTask(MyEventInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {

		String result = null;

		try {
			owner.treasureRecords = owner.eventRemoteServiceClient.queryTreasureRecords(owner.event);
		} catch (ApiException ex) {
			result = new StringBuilder().append(owner.getString(
					R.string.server_error)).append(ex.getMessage())
					.toString();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		owner.dismissLoadingDialog();
		
		if (result != null && result != "") {
			owner.showCustomToast(result);
		} else {
			// Clearing first stops repeated runs from adding the same records twice; records with
			// no user are left out.
			owner.pendingTreasureRecords.clear();
			for (TreasureRecord treasureRecord : owner.treasureRecords) {
				if (treasureRecord.getUser() != null) {
					owner.pendingTreasureRecords.add(treasureRecord); 
				}
			}
			
			Intent intent = new Intent(owner.getActivity(), AwardListForCreaterActivity.class);
			// The cast to ArrayList lets the list go into the intent as a Serializable extra.
			intent.putExtra("treasures",(ArrayList<TreasureRecord>)owner.pendingTreasureRecords);
			intent.putExtra("event", owner.event);
			owner.getActivity().startActivity(intent);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showLoadingDialog(owner.getString(R.string.progress_dialog_treasure_list));
	}
}
