/*
 * Runs the fragment's photo loading in the background. When no error text comes back, it redraws
 * the current page of the wall and updates the pager from the global image URL list.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;

import com.alravia.ezoutdoor.account.ImageUrls;

/**
 * 照片墙信息加载异步任务类
 */
class ImageWallLoadTask extends AsyncTask<Void, Integer, String> {

	final EventImageWallFragment fragment;

	ImageWallLoadTask(EventImageWallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return fragment.loadPhotos();
	}

	@Override
	protected void onPostExecute(String result) {
		showLoadResult(result);
	}

	/**
	 * 显示图片资料加载的结果
	 * 
	 * @param result
	 *            加载图片资料返回的结果
	 */
	protected void showLoadResult(String result) {
		super.onPostExecute(result);

		// 判断是否有错误，如无则刷新照片墙。
		if (result != null && result != "") {
			fragment.showCustomToast(result);
		} else {
			// 重新显示当前页的照片
			fragment.scrollView.clearColumns();
			// The pager's page number counts from one while loadPage takes a zero-based index, so
			// page 1 loads index 0.
			fragment.scrollView.loadPage(fragment.pager.getPageNo() - 1);
			fragment.pager.setTotalCount(ImageUrls.urls.size());
			fragment.updatePagingState();
		}

		// Both pull states are reset in every outcome, so neither indicator stays active after the
		// task.
		if (fragment.refreshLayout.isLoading()) {
			fragment.refreshLayout.setLoading(false);
		}
		if (fragment.refreshLayout.isRefreshing()) {
			fragment.refreshLayout.setRefreshing(false);
		}
	}
}
