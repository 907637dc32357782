/*
 * Loads one page of the winners list with a progress dialog shown and merges it into the
 * activity's list. loadTreasures keeps the page in activity.allTreasures. handleResult copies it
 * into activity.treasures, clearing that list first when refreshMode is 1, and then empties and
 * nulls allTreasures.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class TreasureLoadTask extends AsyncTask<Void, Void, String>
{
	final TreasureIntelligentActivity activity;
	private final int page; //分页
	private final int refreshMode; //为1时先清空列表

	TreasureLoadTask(TreasureIntelligentActivity activity, int page, int refreshMode){
		this.activity = activity;
		this.page = page;
		this.refreshMode = refreshMode;
	}

	protected String loadTreasures(Void... arg0)
	{
		String result = null;
		try
		{
			//每页10条
			activity.allTreasures = activity.preferences.queryWinnersList(page, 10);
		}
		catch(ApiException e)
		{
			result = activity.getString(R.string.load_fail) + e.getMessage();
		}
		catch (Exception e) 
		{
			// Any other exception also yields a message, so the result stays null only when the
			// query succeeds.
			e.printStackTrace();
			result = activity.getString(R.string.load_fail);
		}
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);

		activity.dismissProgress();
		//操作失败
		if(result!=null && result!="") {
			activity.showToastMessage(result);
		}else {
			if(1==refreshMode) {
				activity.treasures.clear();
			}
			if(activity.allTreasures!=null && activity.allTreasures.size()>0) {
				activity.treasures.addAll(activity.allTreasures);
				activity.allTreasures.clear();
				activity.allTreasures = null;
			}
			// The adapter is notified even for an empty page, so a refresh that returns nothing
			// still shows the cleared list.
			activity.treasureAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadTreasures(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//显示对话框进度条
		activity.showProgress(activity.getString(R.string.loading));
	}

}
