/*
 * Fetches the user behind the application at a given position in fragment.applications and stores
 * that user in fragment.user. Then it opens a screen on the UI thread. A returned user opens
 * AroundPersonDetailsActivity with that user's profile. A null user opens PersonAddFriendActivity
 * with the profile carried by the application itself. An error shows a toast and opens nothing.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.AroundPersonDetailsActivity;
import com.alravia.ezoutdoor.activity.PersonAddFriendActivity;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.EventApplication;

class PersonDetailLoadTask extends AsyncTask<Void, Integer, String>{
	final MyEventPersonFragment fragment;
	
	/**
	 * This index is read on the background thread and again on the UI thread, so reordering
	 * fragment.applications in between would open a different person.
	 */
	private final int position;
	
	PersonDetailLoadTask(MyEventPersonFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}

	protected String fetchPerson(Void... arg0) {
		String result = null;
		try {
			// The request passes the current user's id and token together with the id of the
			// applicant's user.
			fragment.user = fragment.userRemoteServiceClient.fetchUser(fragment.baseApplication.currentUser.id, ((EventApplication) fragment.applications.get(position)).user.id, fragment.baseApplication.currentUser.token);
		} catch (ApiException e) {
			result = fragment.getString(R.string.query_p_fail) + e.getMessage();
			Log.e(MyEventPersonFragment.TAG, e.getMessage());
		}
		return result;
	}

	protected void showResult(String result) {
	    super.onPostExecute(result);
	    if(result == null || result == ""){
	    	if(fragment.user != null){

				// 跳转到联系人详细页面
				Intent itent = new Intent(fragment.getActivity(), AroundPersonDetailsActivity.class);
				// The describe field is sent twice, under both "describe" and "signature".
				Bundle data = new Bundle();
				data.putInt("oId", fragment.user.id);
				data.putString("nick", fragment.user.nick);
				data.putString("describe", fragment.user.describe);
				data.putInt("sex", fragment.user.sex);
				data.putString("mobile", fragment.user.mobile);
				data.putString("signature", fragment.user.describe);
				data.putString("image", fragment.user.image);
				itent.putExtras(data);

				fragment.startActivity(itent);
			} else {
				// The extras here come from the application's embedded user, and the id goes under
				// "id" rather than "oId".
				Intent it = new Intent(fragment.getActivity(), PersonAddFriendActivity.class);
				Bundle b = new Bundle();
		        b.putString("mobile", ((EventApplication) fragment.applications.get(position)).user.mobile); // 设置手机号  
		        b.putString("nick", ((EventApplication) fragment.applications.get(position)).user.nick); // 设置昵称  
		        b.putString("describe", ((EventApplication) fragment.applications.get(position)).user.describe); // 设置描述  
		        b.putInt("id", ((EventApplication) fragment.applications.get(position)).user.id); // 设置Id  
		        it.putExtras(b);
		        fragment.startActivity(it);
				
			}
	    }else{
	    	fragment.showCustomToast(result);
	    }
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return fetchPerson(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
}
