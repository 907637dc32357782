/*
 * Records microphone audio to an AMR narrow-band file under StoragePaths.VOICE_RECORDER_DIR with
 * one MediaRecorder kept in a field. startRecording builds and starts it only when none exists.
 * getVolume polls its peak amplitude. stopRecording stops and releases it and clears the field so
 * a new recording can begin. onError only resets the failing recorder.
 */
package com.alravia.ezoutdoor.net;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.alravia.ezoutdoor.account.StoragePaths;

import java.io.IOException;

public class AudioRecorder implements MediaRecorder.OnErrorListener {
	private static final String TAG = AudioRecorder.class.getName();
	private MediaRecorder recorder = null;
	private double lastAmplitude = 0;

	/**
	 * 停止声音录制
	 */
	public void stopRecording() {
		if (recorder != null) {
			// The listener is detached first so a late error callback does not reset a recorder
			// that is being torn down.
			recorder.setOnErrorListener(null);

			try {
				// stop can throw, for example right after start; release below still runs so the
				// native recorder is freed.
				recorder.stop();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 开始声音录制
	 */
	public void startRecording(String fileName) {
		// Without mounted external storage nothing is recorded and the call returns silently.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return; // "no sdcard";
		}
		// A call made while a recording is running is ignored; it neither restarts nor switches
		// files.
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setOnErrorListener(this);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// fileName is appended directly, so VOICE_RECORDER_DIR must end with a path separator.
			recorder.setOutputFile(StoragePaths.VOICE_RECORDER_DIR + fileName);
			try {
				recorder.prepare();
				recorder.start();
				lastAmplitude = 0;
			} catch (IllegalStateException e) {
				Log.e(TAG, "startRecording", e);
				// On failure the recorder is released and nulled, so getVolume returns 0 and a
				// later call can retry.
				recorder.release();
				recorder = null;
			} catch (IOException e) {
				Log.e(TAG, "startRecording", e);
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * 获取声音音量
	 */
	public double getVolume() {
		// getMaxAmplitude gives the peak since the previous call, so 5400 yields 2.0; the result
		// is not clamped to 1.
		if (recorder != null)
			return (recorder.getMaxAmplitude() / 2700.0);
		else
			return 0;
	}

	/**
	 * 录音出错时重置录音器
	 */
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if (mr != null) {
			try {
				mr.reset();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stopRecord", e);
			} catch (Exception e) {
				Log.w(TAG, "stopRecord", e);
			}
		}
	}
}
