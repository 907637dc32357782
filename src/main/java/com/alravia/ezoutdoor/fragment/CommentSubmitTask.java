/*
 * Posts the text in fragment.commentInput as a comment on fragment.event while a loading dialog is
 * shown. On the UI thread, failure shows the error as a toast. Success inserts a locally built
 * copy of the comment at the top of fragment.comments and updates the counts without reloading. A
 * null or empty result string means success, and both outcomes dismiss the dialog.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.Comment;

class CommentSubmitTask extends AsyncTask<Void, Integer, String>{
	final EventCommentFragment fragment;
	
	CommentSubmitTask(EventCommentFragment fragment){
		this.fragment = fragment;
	}
	
	protected String submitComment(Void... params) {
		String result = null;
		try {
			// The input text is read here on the background thread and read again in
			// showCommentResult, so edits made while the request runs reach the local copy but not
			// the request.
			fragment.userRemoteServiceClient.addComment(fragment.baseApplication.currentUser.id, fragment.baseApplication.currentUser.token, fragment.event, fragment.commentInput.getText().toString());
		} catch (ApiException e) {
			result = fragment.getString(R.string.submit_c_fail) + e.getMessage();
			Log.e(EventCommentFragment.TAG, e.getMessage(), e);
		}
		return result;
	}

	protected void showCommentResult(String result) {
		super.onPostExecute(result);
		if(result == null || result == ""){
			fragment.dismissLoadingDialog();
			fragment.showCustomToast(fragment.getString(R.string.submit_c_success));

	    	// The local comment carries the current user's id and user object so the adapter can
	    	// draw it at once.
	    	Comment comment = new Comment();
	    	comment.setCommentContent(fragment.commentInput.getText().toString());
	    	comment.setLastUpdBy(fragment.baseApplication.currentUser.id);
	    	comment.setUser(fragment.baseApplication.currentUser);
	    	fragment.comments.add(0, comment);

	    	// The total is raised by one locally, for example from 12 to 13, and both button
	    	// labels are rebuilt from summary.
	    	fragment.summary.setTotalCount(fragment.summary.getTotalCount() + 1);
	    	fragment.commentButton.setText(String.valueOf(fragment.getResources().getString(R.string.comment_s)) + " " + fragment.summary.getTotalCount());
	    	fragment.praiseButton.setText(String.valueOf(fragment.getResources().getString(R.string.praise_s)) + " " + fragment.summary.getScore());

			// The input is hidden and cleared only after the local comment has read its text
			// above; clearing it first would insert an empty comment.
			fragment.commentInput.setVisibility(View.GONE);
			fragment.commentInput.setText("");
			fragment.editing = false;
			fragment.adapter.notifyDataSetChanged();
	    }else{
	    	fragment.dismissLoadingDialog();
	    	fragment.showCustomToast(result);
	    }
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showLoadingDialog(fragment.getString(R.string.loading));
	}

	@Override
	protected String doInBackground(Void... params) {
		return submitComment(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showCommentResult(result);
	}
}
