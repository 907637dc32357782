/*
 * Queries the event's treasures in the background and keeps those whose record belongs to the
 * current user. It then opens the award screen that fits that count, passing the event along.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.AwardActivity;
import com.alravia.ezoutdoor.activity.AwardListActivity;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Treasure;

import java.util.ArrayList;

/**
 * 户外寻宝活动宝藏信息查询异步任务类
 */
class TreasureQueryTask extends AsyncTask<Void, Integer, String> {

	final EventInfoFragment fragment;
	
	TreasureQueryTask(EventInfoFragment fragment) {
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
			fragment.treasures = fragment.eventRemoteServiceClient.queryTreasuresByEvent(fragment.mEvent);

		} catch (ApiException ex) {
			errMsg = fragment.getString(R.string.msg_load_treasure_fail) + ex.getMessage();
		}

		return errMsg;
	}

	@Override
	protected void onPostExecute(String result) {
		showTreasuresResult(result);
	}

	/**
	 * 显示宝藏详情
	 * 
	 * @param result
	 *            错误信息
	 */
	protected void showTreasuresResult(String result) {
		super.onPostExecute(result);
		fragment.dismissLoadingDialog();

		// 显示当前用户找到的宝藏
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			fragment.myTreasures.clear();
			// Treasures without a record are skipped, and user ids are compared as int values, not
			// as Integer objects.
			for (Treasure treasure : fragment.treasures) {
				if (treasure.getTreasureRecord() != null
						&& treasure.getTreasureRecord().getUserId().intValue() == fragment.baseApplication.currentUser.id
								.intValue()) {
					fragment.myTreasures.add(treasure);
				}
			}

			Intent intent = null;
			// The three branches cover every list size, so intent is always set. One treasure
			// opens AwardActivity with it, two or more open AwardListActivity with the list, and
			// none opens AwardActivity with only the isGenerateWin flag.
			if (fragment.myTreasures.size() == 1) {
				intent = new Intent(fragment.getActivity(), AwardActivity.class);
				intent.putExtra("isGenerateWin", 1);
				intent.putExtra("treasure", fragment.myTreasures.get(0));
			} else if (fragment.myTreasures.size() > 1) {

				intent = new Intent(fragment.getActivity(), AwardListActivity.class);
				// The cast requires myTreasures to be an ArrayList at runtime, since the extra is
				// put as a serializable list.
				intent.putExtra("treasures", (ArrayList<Treasure>) fragment.myTreasures);
			} else if (fragment.myTreasures.size() == 0) {

				intent = new Intent(fragment.getActivity(), AwardActivity.class);
				intent.putExtra("isGenerateWin", 1);
			}

			intent.putExtra("event", fragment.mEvent);
			fragment.getActivity().startActivity(intent);
		}
	}
}
