/*
 * Loads the event's treasures into a temporary list in the background. On success it copies them
 * into the fragment's treasure list, sets the status message and moves on. Events whose pattern is
 * "5" query clues first; all other events enter the treasure event directly.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

/**
 * 宝藏信息缓存异步任务类
 */
class TreasureListLoadTask extends AsyncTask<Void, Integer, String> {

	final EventInfoFragment fragment;
	
	TreasureListLoadTask(EventInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showLoadingDialog(fragment.getString(R.string.hint_query_awards));
	}

	@Override
	protected String doInBackground(Void... params) {
		String errMsg = null;

		try {
			// 查询活动的宝藏列表
			fragment.tempList = fragment.eventRemoteServiceClient.queryTreasuresByEvent(fragment.mEvent);
		} catch (ApiException apiEx) {
			errMsg = fragment.getString(R.string.msg_load_treasure_fail) + apiEx.getMessage();
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showTreasureListResult(result);
	}

	/**
	 * 显示宝藏加载结果
	 * 
	 * @param result
	 *            错误信息
	 */
	protected void showTreasureListResult(String result) {
		super.onPostExecute(result);
		fragment.dismissLoadingDialog();

		// 查询有错误时提示错误信息
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			// A null or empty result clears the old list instead of keeping earlier treasures, and
			// the temporary list is dropped after copying.
			if (fragment.tempList != null && fragment.tempList.size() > 0) {
				fragment.treasureList.clear();

				fragment.treasureList.addAll(fragment.tempList);
				fragment.tempList.clear();
				fragment.tempList = null;
			} else if (fragment.treasureList != null) {
				fragment.treasureList.clear();
			}

			// 显示宝藏活动基本信息
			fragment.setTreasureEventView();

			if (fragment.treasureList != null && fragment.treasureList.size() > 0) {
				// With 3 treasures and 3 found, the message says nothing is left to find; with 2
				// found it stays null; with no treasures it says the event has none.
				if (fragment.foundTreasureCount >= fragment.treasureList.size()) {
					fragment.message = fragment.getString(R.string.label_no_more_treasure_to_find);
				} else {
					fragment.message = null;
				}
			} else {
				fragment.message = fragment.getString(R.string.hint_no_treasure_in_event);
			}

			if ("5".equals(fragment.mEvent.getEventPattern())) {
				// 获取寻宝线索信息
				fragment.callQueryCluesByEvent();
			} else {
				// 进入宝藏活动
				fragment.enterTreasureEvent();
			}
		}
	}
}
