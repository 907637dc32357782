/*
 * Fetches a page of the current user's feedback questions in the background and merges it into the
 * activity's list on the UI thread. loadRecords stores the fetched page in activity.pendingItems.
 * handleResult then either replaces the list (mode 1) or appends to it (mode 2), and afterwards it
 * resets both the loading and refreshing flags of the refresh layout.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.core.ApiException;

import java.util.ArrayList;

class RecordFeedbackLoadTask extends AsyncTask<Void, Void, String> 
{
	final RecordFeedbackActivity activity;
	private final int loadMode; //1：刷新，2：加载更多

	RecordFeedbackLoadTask(RecordFeedbackActivity activity, int loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}

	protected String loadRecords(Void... arg0) {
		String result = null;
		try 
		{
			//读取数据服务
			int offset = 0;
			if(loadMode == 2) {
				// Loading more starts after the rows already shown, e.g. with 20 items loaded the
				// request uses offset 20.
				offset = activity.items.size();
			}
			activity.pendingItems = (ArrayList)
					activity.dataManager.getUserQuestions(activity.application.currentUser.id + "", activity.application.currentUser.token, offset);
		} 
		catch(ApiException e) 
		{
			Log.e(getClass().getName(), e.getMessage());
			result = " 连接服务器错误:：" + e.getMessage();
		} 
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		//操作失败
		if(result!=null && result!="") {
			activity.showToastMessage(result);
		}else {
			if(loadMode == 1) { //清除再全部添加进去
				activity.items.clear();
				activity.items.addAll(activity.pendingItems);
				activity.adapter = new RecordFeedbackAdapter(activity, activity, activity.items);
				activity.listView.setAdapter(activity.adapter);
			}else if(loadMode == 2) {
				// Appending is skipped while the list is empty, so a load-more before any refresh
				// leaves the list unchanged.
				if(activity.items!=null && activity.items.size()>0) {
					activity.items.addAll(activity.pendingItems);
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
		//上拉加载和下拉刷新状态还原（缺一不可）
		if (activity.refreshLayout.isLoading()) {
			activity.refreshLayout.setLoading(false);
		}
		if (activity.refreshLayout.isRefreshing()) {
			activity.refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadRecords(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

}
