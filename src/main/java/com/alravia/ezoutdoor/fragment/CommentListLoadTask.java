/*
 * Fetches a page of comments for fragment.event on a background thread and stores the reply in the
 * shared fragment.summary. Back on the UI thread it merges the summary's comment list into
 * fragment.comments and relabels the comment and praise buttons from the summary's totals. A null
 * or empty result string marks success; any other value is an error message shown as a toast.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;

class CommentListLoadTask extends AsyncTask<Void, Integer, String>{
	final EventCommentFragment fragment;
	
	/**
	 * A loadMode of 1 clears the held comments before appending; any other value appends to them.
	 */
	private final int loadMode;
	
	CommentListLoadTask(EventCommentFragment fragment, int loadMode){
		this.fragment = fragment;
		
		this.loadMode = loadMode;
	}

	protected String fetchComments(Void... arg0) {
		String result = null;
		try {
			// The page sent is whatever fragment.pageNo holds when the background step runs, so
			// the caller sets it before executing the task.
			fragment.summary = fragment.userRemoteServiceClient.findComments(""+fragment.baseApplication.currentUser.id, fragment.baseApplication.currentUser.token, fragment.event, fragment.pageNo);
		} catch (ApiException e) {
			result = fragment.getString(R.string.load_error) + e.getMessage();
			Log.e(EventCommentFragment.TAG,e.getMessage(), e);
		}
		return result;
	}

	protected void showComments(String result) {
	    super.onPostExecute(result);
	    if(result == null || result == ""){
	    	if(1 == loadMode){
				fragment.comments.clear();
			}
			
			if(fragment.summary.getCommentList() != null){
				fragment.comments.addAll(fragment.summary.getCommentList());
				// A page of 10 or more sets hasMore so another page may be requested; for example,
				// 7 comments set it false.
				if(fragment.summary.getCommentList().size() >= 10){
					fragment.hasMore = true;
				}else{
					fragment.hasMore = false;
				}
			}
	    	
	    	fragment.commentButton.setText(String.valueOf(fragment.getResources().getString(R.string.comment_s)) + " " + fragment.summary.getTotalCount());
	    	fragment.praiseButton.setText(String.valueOf(fragment.getResources().getString(R.string.praise_s)) + " " + fragment.summary.getScore());
			fragment.adapter.notifyDataSetChanged();
	    	
	    }else{
	    	fragment.showCustomToast(result);
	    }
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return fetchComments(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showComments(result);
	}
}
