/*
 * Fetches winner data for the event and the current user in the background, reshapes it, and opens
 * the award screen that matches the number of entries. If the map has no Winners entry,
 * fragment.winners keeps whatever value it held before the call.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.AwardActivity;
import com.alravia.ezoutdoor.activity.AwardListActivity;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Winners;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 中奖信息查询异步任务类
 */
class WinnersQueryTask extends AsyncTask<Void, Integer, String> {
	final EventInfoFragment fragment;

	WinnersQueryTask(EventInfoFragment fragment) {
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
			HashMap<String, Object> map = (HashMap<String, Object>) fragment.eventRemoteServiceClient.findWinnersByEventId(fragment.mEvent, fragment.baseApplication.currentUser.id);
			if (map.get("Winners") != null) {
				fragment.winners = (ArrayList<Winners>) map.get("Winners");

				// When the first winner has an id and a record list, that list is moved into a new
				// Winners object appended at the end. For example, one winner with records becomes
				// two entries: the winner without records and a records-only entry.
				if (fragment.winners != null && fragment.winners.size() > 0
						&& fragment.winners.get(0).getWinnerId() != null
						&& fragment.winners.get(0).getTreasureRecordVOList() != null) {

					Winners winners = new Winners();
					winners.setTreasureRecordVOList(fragment.winners.get(0).getTreasureRecordVOList());
					fragment.winners.get(0).setTreasureRecordVOList(null);
					fragment.winners.add(winners);
				}
			}
		} catch (ApiException apiEx) {
			errMsg = "出错了：" + apiEx.getMessage();
			Log.e(EventInfoFragment.TAG, apiEx.getMessage());
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showWinnersResult(result);
	}

	/**
	 * 显示中奖信息结果
	 * 
	 * @param result
	 *            错误信息
	 */
	protected void showWinnersResult(String result) {
		super.onPostExecute(result);
		fragment.dismissLoadingDialog();

		// 显示中奖信息
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			Intent intent = null;
			// Null or empty opens AwardActivity without winners, more than one opens
			// AwardListActivity with the list, and exactly one opens AwardActivity with that
			// entry. These cases cover every size, so intent is always set.
			if (fragment.winners == null || fragment.winners.isEmpty()) {
				intent = new Intent(fragment.getActivity(), AwardActivity.class);
			} else if (fragment.winners.size() > 1) {
				intent = new Intent(fragment.getActivity(), AwardListActivity.class);
				// After the reshaping in the background step, a single winner with records reaches
				// this branch, because the list has grown to two.
				intent.putExtra("winners", (ArrayList<Winners>) fragment.winners);
			} else if (fragment.winners.size() == 1) {
				intent = new Intent(fragment.getActivity(), AwardActivity.class);
				intent.putExtra("winners", (Serializable) fragment.winners.get(0));
			}

			intent.putExtra("event", fragment.mEvent);
			fragment.getActivity().startActivity(intent);
		}
	}
}
