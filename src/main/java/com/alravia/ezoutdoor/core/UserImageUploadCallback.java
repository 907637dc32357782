/*
 * Receives the asynchronous result of uploadUserImage and only logs it: failures at error level
 * with message and throwable, success at info level.
 */
package com.alravia.ezoutdoor.core;

import com.tencent.mm.sdk.platformtools.Log;

import net.tsz.afinal.http.AjaxCallBack;

class UserImageUploadCallback extends AjaxCallBack<Object> {
	final ServerApi api;

	UserImageUploadCallback(ServerApi api) {
		this.api = api;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Log.e(ServerApi.TAG, strMsg, t);
	}
	@Override
	public void onSuccess(Object result) {
		Log.i(ServerApi.TAG, "upLoadUserImg success");
	}
}
