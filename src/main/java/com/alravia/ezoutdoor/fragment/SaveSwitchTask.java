/*
 * Sends the current user to the server through updateUser, with false as the second argument,
 * while a save dialog shows. Only on success does it cache true under the user id plus "_switch",
 * for example "5_switch". On an ApiException it shows the error text and message as a toast.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class SaveSwitchTask extends AsyncTask<Void, Void, String> {

	final MineFragment owner;

	SaveSwitchTask(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;

		try {
			owner.userRemoteServiceClient.updateUser(owner.baseApplication.currentUser, false);
		} catch (ApiException ex) {
			result = new StringBuilder().append(owner.getString(R.string.save_switch_error))
					.append(ex.getMessage()).toString();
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
			owner.baseApplication.cache.put(owner.baseApplication.currentUser.id+"_switch", true);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showLoadingDialog(owner.getString(R.string.progress_dialog_save));

	}

}
