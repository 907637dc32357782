/*
 * Loads the current user's winners for one package into MyCardPackageFragment, ten at a time,
 * while a loading dialog shows. Mode 1 replaces winnersList with the first ten and sets a new
 * adapter. Mode 2 fetches the ten after what is already loaded, appends them and refreshes the
 * adapter. An empty list shows emptyText, and an ApiException shows its message as a toast.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.CardPackageAdapter;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Winners;

import java.util.List;

class CardPackageLoadTask extends AsyncTask<Void, Void, String> {

	final MyCardPackageFragment owner;

	private final int mode;
	private final int packageId;
	private final int offset;
	/**
	 * Mode 2 keeps its page here on the background thread, so the shown list changes only in
	 * onPostExecute.
	 */
	private List<Winners> nextPage;

	CardPackageLoadTask(MyCardPackageFragment owner, int mode, int packageId) {
		this.owner = owner;
		this.mode = mode;
		this.packageId = packageId;
		// The offset is read at construction, before the task runs, so later changes to the list
		// don't move the request's start.
		this.offset = owner.winnersList.size();
	}

	@Override
	protected String doInBackground(Void... params) {

		String result = null;
		try {
			if (mode == 1) {
				owner.winnersList = owner.eventRemoteServiceClient.queryWinnersByProperty(
						packageId, 0, 10, owner.baseApplication.currentUser.id);
			} else if (mode == 2) {
				// The offset is the list size when the task was made. With 20 loaded, the next
				// request asks for items 20–29.
				nextPage = owner.eventRemoteServiceClient
						.queryWinnersByProperty(packageId, offset,
								10, owner.baseApplication.currentUser.id);
			}
		} catch (ApiException ex) {
			result = "出错了：" + ex.getMessage();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		owner.dismissLoadingDialog();

		if (result != null && result != "") {
			owner.showCustomToast(result);
		} else {
			// A further page joins the shown list here, on the main thread.
			if (mode == 2) {
				owner.winnersList.addAll(nextPage);
			}
			if (owner.winnersList.size() == 0) {
				owner.emptyText.setVisibility(View.VISIBLE);
			} else {
				owner.emptyText.setVisibility(View.GONE);

				if (mode == 1) {
					owner.winnersAdapter = new CardPackageAdapter(
							owner.getActivity(),
							owner.winnersList);
					owner.listView.setAdapter(owner.winnersAdapter);
				} else if (mode == 2) {
					owner.winnersAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showLoadingDialog(owner.getString(R.string.progress_dialog_treasure_list));
	}
}
