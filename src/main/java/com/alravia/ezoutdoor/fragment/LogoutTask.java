package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.LoginActivity;
import com.alravia.ezoutdoor.activity.MainActivity;
import com.alravia.ezoutdoor.core.ApiException;

/**
 * Logs out, then always forgets the session, closes every activity and opens the login screen, even
 * when logout fails.
 */
class LogoutTask extends AsyncTask<Void, Void, String> {

	final MineFragment owner;

	LogoutTask(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {

		String result = null;

		try {
			owner.appSettings.logout();
		} catch (ApiException ex) {
			result = new StringBuilder().append(owner.getString(R.string.logout_error))
					.append(ex.getMessage()).toString();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		owner.dismissLoadingDialog();
		// Only null is checked here. The error toast is shown before the screens close, and the
		// cast below requires the host to be MainActivity.
		if (result != null) {
			owner.showCustomToast(result);
		}
		// Logged out whatever the server answered: id 0, and a cached user without a token.
		owner.baseApplication.currentUser.id = 0;
		owner.baseApplication.currentUser.token = null;
		owner.baseApplication.cache.put("authUser", owner.baseApplication.currentUser);
		
		((MainActivity) owner.getActivity()).activityManager.finishAll();
		owner.startActivity(LoginActivity.class);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showLoadingDialog(owner.getString(R.string.progress_dialog_logout));

	}

}
