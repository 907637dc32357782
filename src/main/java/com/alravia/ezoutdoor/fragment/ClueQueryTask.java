/*
 * Refreshes the fragment's clue list from the remote service on a background thread, then either
 * shows the error text as a toast or enters the treasure event.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

/**
 * 宝藏活动提示信息缓存异步任务类
 */
class ClueQueryTask extends AsyncTask<Void, Integer, String> {

	final EventInfoFragment fragment;
	
	ClueQueryTask(EventInfoFragment fragment) {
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
			// The list is cleared before the query, so a failing query leaves it empty rather than
			// holding the previous clues.
			fragment.clueList.clear();
			fragment.clueList.addAll(fragment.eventRemoteServiceClient.queryTreasureClues(fragment.mEvent));
		} catch (ApiException apiEx) {
			errMsg = apiEx.getMessage();
			Log.e(EventInfoFragment.TAG, apiEx.getMessage(), apiEx);
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showCluesResult(result);
	}

	/**
	 * 显示提示信息加载结果
	 * 
	 * @param result
	 *            错误信息
	 */
	protected void showCluesResult(String result) {
		super.onPostExecute(result);

		// 查询有错误时提示错误信息
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			// 进入宝藏活动
			fragment.enterTreasureEvent();
		}
	}
}
