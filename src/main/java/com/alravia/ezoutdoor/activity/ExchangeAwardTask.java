/*
 * Submits an award claim off the UI thread and reports the outcome on ExchangeAwardActivity.
 * onPreExecute shows a progress dialog. The background step calls preferences.acceptAward with the
 * winner, source type, company and prize-source values read from the activity. The UI step
 * dismisses the dialog, then either toasts the error or confirms success and hides the exchange
 * button.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class ExchangeAwardTask extends AsyncTask<Void, Void, String>{

	final ExchangeAwardActivity activity;
	
	ExchangeAwardTask(ExchangeAwardActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... args) {
		return exchangeAward(args);
	}
	
	protected String exchangeAward(Void... params) {
		// A null return means success. Only ApiException becomes a message; other exceptions are
		// not caught here.
		String err = null;

		try {
			activity.preferences.acceptAward(activity.winners.getWinnerId() ,activity.winners.getWinnerIdentify(),activity.sourceType,activity.companyId,activity.prizeSource);
		} catch (ApiException e) {
			err = "出错了："+e.getMessage();
			Log.e(ExchangeAwardActivity.TAG,e.getMessage());
		}
		
		return err;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(activity.getString(R.string.submitting));
	}	
	
	@Override
	protected void onPostExecute(String output) {
		showExchangeResult(output);
	}
	
    protected void showExchangeResult(String err) {
		super.onPostExecute(err);

		activity.dismissProgress();
		
		if (err!=null && err!="") {
			activity.showToastMessage(err);
		} else {
			activity.showToastMessage("兑奖成功");
			
			// After a successful claim the button is removed from the layout, so the user cannot
			// start a second claim from it.
			activity.exchangeButton.setVisibility(View.GONE);
		}
	}

}
