/*
 * Posts a start-point sign-in entry for the current user in the background. It then records the
 * sign-in in the cache under a key built from the user id, the event id and the current batch.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.net.CommonUtils;

/**
 * 户外活动签到异步任务类
 */
class SignInTask extends AsyncTask<Void, Integer, String> {

	final EventInfoFragment fragment;
	
	SignInTask(EventInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;
		
		try {
			String userName = UserDisplay.getCurrentUserName();
			String sign = CommonUtils.getNowDateTime();
			// The entry text joins the user name and the current date-time into a fixed sentence;
			// the numeric and coordinate arguments are passed as zero.
			String eventContent =  userName+"于"+sign+"在开始点签到";
			fragment.eventRemoteServiceClient.addEventSignin(fragment.baseApplication.currentUser.id, 0,
					null, 0, eventContent, 0.0, 0.0, fragment.mEvent);
		} catch (ApiException apiEx) {
			errMsg = fragment.getString(R.string.msg_signin_event_fail) + apiEx.getMessage();
			Log.e(EventInfoFragment.TAG, apiEx.getMessage(), apiEx);
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showSignInResult(result);
	}

	/**
	 * 显示签到FEED执行结果
	 * 
	 * @param result
	 *            更新结果
	 */
	protected void showSignInResult(String result) {
		super.onPostExecute(result);
		
		if (result != null && result != "") {
			// An error whose text contains the event-has-ended label still writes the same cache
			// entry as a success. Other errors write nothing and are not shown to the user.
			if(result.contains(fragment.getString(R.string.label_event_has_ended))){
				fragment.baseApplication.cache.put(
						"beginSignin" + fragment.baseApplication.currentUser.id 
						+ fragment.mEvent.getEventId()
						+ fragment.mEvent.getCurrentBatch(), 
						"beginSignin");
			}
		} else {
			fragment.baseApplication.cache.put(
					"beginSignin" + fragment.baseApplication.currentUser.id + 
					fragment.mEvent.getEventId()
					+ fragment.mEvent.getCurrentBatch(), 
					"beginSignin");
		}
	}
}
