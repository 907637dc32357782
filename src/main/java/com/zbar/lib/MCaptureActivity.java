/*
 * Scans a code through the camera preview, parses its text as JSON and opens ExchangeAwardActivity
 * with a bundle of prize fields. onResume opens the camera either at once, when the preview
 * surface already exists, or later from surfaceCreated. initCamera opens the camera driver and
 * creates the CaptureHandler, which calls back into handleDecode with the result. onPause quits
 * the handler and closes the driver, and the shared hasSurface flag picks the path on the next
 * resume. The beep player is prepared in onResume and released in onDestroy.
 */
package com.zbar.lib;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.activity.ExchangeAwardActivity;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.zxing.camera.CameraManager;
import com.alravia.ezoutdoor.zxing.decoding.CaptureHandler;
import com.alravia.ezoutdoor.zxing.decoding.InactivityTimer;
import com.alravia.ezoutdoor.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MCaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		View.OnClickListener {

	/**
	 * Created only after the camera driver opens, and set to null in onPause so the next
	 * initCamera builds a fresh one; tryDownloadUpdate returns it.
	 */
	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; onResume reads it to decide
	 * whether to open the camera now or wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * In the shown code this and characterSet are only ever assigned null, and they are passed
	 * as-is to CaptureHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	/**
	 * Recomputed on every resume from the ringer mode, while vibrate is always set true.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private HandyTextView backButton;
	private HandyTextView hintText;
	/**
	 * Read from the intent extras; only the companyId branch of handleDecode uses it.
	 */
	private Winners winners;

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.capture);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mtitle_bar);

		// When state is being restored, the intent extras are not read, so winners and event come
		// only from onRestoreInstanceState.
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		} else {
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().getSerializable("winners") != null) {

				winners = (Winners) getIntent().getExtras().getSerializable(
						"winners");
			}
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().getSerializable("event") != null) {
				event = (Event) getIntent().getExtras().getSerializable(
						"event");
			}
		}

		// Must run before CameraManager.get() is used in initCamera or onPause.
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);

		this.initViews();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	/**
	 * If the driver fails to open, a toast is shown and no handler is created, so no decoding
	 * takes place; an existing handler is kept rather than replaced.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			showToastMessage(getString(R.string.without_camera));
			return;
		} catch (RuntimeException e) {
			showToastMessage(getString(R.string.without_camera));
			return;
		}
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped before the driver is closed.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any mode other than normal, such as silent or vibrate, disables the beep.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Does nothing if a player already exists, so repeated resumes reuse one prepared player.
		initBeepSound();
		vibrate = true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps the camera from being opened twice if the callback fires again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView createCacheDirs() {
		return viewfinderView;
	}

	/**
	 * Returns null while paused or when the camera failed to open.
	 */
	public Handler tryDownloadUpdate() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Empty hook run at the end of onCreate; this and downloadCelebrateImages can be overridden.
	 */
	protected void downloadWelcomeImage() {

	}

	protected void downloadCelebrateImages() {

	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param m
	 *            The captured image
	 */
	public void handleDecode(Result rawResult, Bitmap m) {
		// The inactivity timer is reset and the beep and vibration run on every decode, even when
		// the text is empty.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = rawResult.getText();
		if (resultString.equals("")) {
			showToastMessage("扫描失败");
		} else {
			try {
				// Expects text shaped like {"ezoutdoor":{"data":{...}}}; a missing key or invalid
				// JSON throws into the outer catch, which shows the error toast.
				JSONObject jsonObject = new JSONObject(resultString);
				JSONObject ezodoorObject = jsonObject
						.getJSONObject("ezoutdoor");
				JSONObject dataObject = ezodoorObject.getJSONObject("data");

				Bundle bundle = new Bundle();

				String companyName = null;

				// companyId is optional: its absence is swallowed and leaves companyName null,
				// which selects the second branch.
				try {
					companyName = dataObject.getString("companyId");// 厂商的ID
				} catch (JSONException e) {
				}

				// In this branch the prize details come from winners and event, and only companyId
				// and prizeSource come from the code; a missing prizeSource or a non-numeric prize
				// type throws into the outer catch.
				if (companyName != null) {
					Intent intent = new Intent(MCaptureActivity.this,
							ExchangeAwardActivity.class);

					bundle.putString("userName", UserDisplay.getCurrentUserName());
					bundle.putString("eventName", event.getEventName());

					bundle.putInt("winnerId", winners.getWinnerId());
					bundle.putString("winnerIdentify",
							winners.getWinnerIdentify());
					bundle.putString("prizeAddress",
							winners.getLevelPrize().getPrizeAddress()
									.getAddress());
					bundle.putString("isGet", winners.getIsGet());
					bundle.putString("prizeName", winners.getLevelPrize()
							.getPrizeName());
					bundle.putString("sponsorName", winners.getLevelPrize()
							.getSponsorName());
					bundle.putInt("level", winners.getLevelPrize().getLevel());
					bundle.putInt("prizeId",
							winners.getLevelPrize().getPrizeId());
					bundle.putInt("prizeType",
							Integer.parseInt(winners.getLevelPrize()
									.getGetPrizeType()));

					bundle.putString("companyId", dataObject.getString("companyId"));// 厂商的ID
					bundle.putString("prizeSource", dataObject.getString("prizeSource"));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// In this branch every field comes from the scanned data; prizeAddress and
					// prizeId may be absent, but the other keys are required. For example, data
					// without "level" makes getInt throw, so no activity starts and the error
					// toast is shown.
					Intent intent = new Intent(MCaptureActivity.this,
							ExchangeAwardActivity.class);

					bundle.putString("userName", dataObject.getString("userName"));
					bundle.putString("eventName",
							dataObject.getString("eventName"));

					bundle.putInt("winnerId", dataObject.getInt("winnerId"));
					bundle.putString("winnerIdentify",
							dataObject.getString("winnerIdentify"));

					try {
						bundle.putString("prizeAddress",
								dataObject.getString("prizeAddress"));
					} catch (JSONException e) {
					}
					bundle.putString("isGet", dataObject.getString("isGet"));
					bundle.putString("prizeName",
							dataObject.getString("prizeName"));
					bundle.putString("sponsorName",
							dataObject.getString("sponsorName"));
					bundle.putInt("level", dataObject.getInt("level"));

					try{
						bundle.putInt("prizeId", dataObject.getInt("prizeId"));
					}catch(Exception e){
						
					}
					
					bundle.putInt("prizeType", dataObject.getInt("prizeType"));

					intent.putExtras(bundle);
					startActivity(intent);
				}

			} catch (Exception e) {
				showToastMessage("您扫描的二维码有误");
			}

		}

		// Runs on every path, whether it succeeds, fails or the text is empty, so each launch
		// handles one scan.
		finish();
	}

	private void playBeepSoundAndVibrate() {
		// beepPlayer is null when the beep is disabled or preparing it failed.
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	private void initBeepSound() {
		if (playBeep && beepPlayer == null) {
			// While this activity is in front, the volume keys adjust the music stream the beep
			// plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both channels play at one tenth of full volume.
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player makes playBeepSoundAndVibrate skip the beep.
				beepPlayer = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled; any other id is ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs the layout that onCreate sets with setContentView before it runs, otherwise the
	 * lookups return null.
	 */
	private void initViews() {
		backButton = (HandyTextView) findViewById(R.id.back);

		hintText = (HandyTextView) findViewById(R.id.hint);

		backButton.setOnClickListener(this);
		hintText.setText(R.string.takePhoto);
	}

}
