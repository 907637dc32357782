/*
 * Feedback screen: the user types a message, which must be 1 to 255 characters long, and a
 * FeedbackSubmitTask is started on BaseApplication.cachedThreadPool. doInBackground sends the text
 * through ApiClient.saveUserQuestion and returns null on success or an error message.
 * onPostExecute turns that into a toast. The title-bar icon opens RecordFeedbackActivity, and the
 * right button closes the screen.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.view.HandyTextView;

public class AddFeedbackActivity extends BaseActivity implements View.OnClickListener {
	
	private BaseApplication app2;
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView recordButton;
	private EditText contentInput;
	private Button sendButton;

	private ApiClient feedbackService;
	
	private void createCacheDirs() {

		// This button only closes the screen, through tryDownloadUpdate.
		this.backButton = (HandyTextView) findViewById(R.id.right_button);

		this.titleView = (HandyTextView) findViewById(R.id.Title);

		this.recordButton = (ImageView) findViewById(R.id.hidden_icon);

		this.recordButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);

		this.titleView.setText(R.string.feedback_title);
		
		this.recordButton.setOnClickListener(this);
		this.recordButton.setImageResource(R.drawable.ic_record);
	}

	private void tryDownloadUpdate() {
		finish();
	}

	/**
	 * Sends the user's id, token and current text with a final argument of 0. Only ApiException is
	 * caught and turned into a message, and a null return means success.
	 */
	protected Object doInBackground(Object... params) {
		String error = null;
		try {
			feedbackService.saveUserQuestion(this.app2.currentUser.id, this.app2.currentUser.token, contentInput.getText().toString(), 0);
		} catch (ApiException e) {
			error = "提交失敗：" + e.getMessage();
		}
		return error;
	}

	
	/**
	 * A null result gets the success toast; any string is shown as it is.
	 */
	protected void onPostExecute(Object result) {
		String error = (String) result;
		if (error != null) {
			showToastMessage(error);
		} else {
			showToastMessage(getString(R.string.feedback_submitted));
		}

	}

	protected void downloadWelcomeImage() {
		this.contentInput = (EditText) findViewById(R.id.feedback_input);
		this.sendButton = (Button) findViewById(R.id.send_button);
		this.contentInput.requestFocus();
		sendButton.setOnClickListener(this);
	}

	/**
	 * Rejects an empty message or one longer than 255 characters with a long toast; for example,
	 * 256 characters fail.
	 */
	public boolean downloadCelebrateImages() {
		boolean status = true;
		String content = this.contentInput.getText().toString();
		
		if(content.length() < 1 || content.length() > 255){
			Toast.makeText(this, getString(R.string.feedback_invalid), Toast.LENGTH_LONG).show();
			status = false;
		}
		
		return status;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			tryDownloadUpdate();
			break;
		case R.id.hidden_icon:
			startActivity(new Intent(this, RecordFeedbackActivity.class));
			break;
		case R.id.send_button:
			boolean status = this.downloadCelebrateImages();
			if(status){
				FeedbackSubmitTask task = new FeedbackSubmitTask(this, this);
				// The task runs on the shared cached thread pool rather than the default serial
				// executor.
				task.executeOnExecutor(BaseApplication.cachedThreadPool);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title has to be requested before setContentView, and its layout set with
		// setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.feedback_layout);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		// Both of these are set before any click can start the submit task, which uses them in
		// doInBackground.
		feedbackService = ApiClient.getInstance3();
		app2 = BaseApplication.getInstance();

		createCacheDirs();

		downloadWelcomeImage();

		((InputMethodManager) getSystemService("input_method"))
				.toggleSoftInput(0, 2);

	}

}
