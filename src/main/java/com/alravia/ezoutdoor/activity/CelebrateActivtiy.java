/*
 * Plays a celebration sound and shows a full-screen GIF, then releases both in onDestroy. The
 * audio is the first file in CELEBRATE_AUDIO_DIR when one exists and app.isReady is false;
 * otherwise it is the bundled raw resource. The image is the first file passing GifFileFilter from
 * a density-specific folder when app.isForeground is false; otherwise it is the splash drawable. A
 * failed audio setup leaves mediaPlayer null, which skips both playback and release.
 */
package com.alravia.ezoutdoor.activity;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.StoragePaths;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * CelebrateActivtiy
 * 欢庆界面
 */
public class CelebrateActivtiy extends BaseActivity {
	/**
	 * TAG
	 */
	private static final String TAG = CelebrateActivtiy.class.getName();
	
	/** 播放器 */
	private MediaPlayer mediaPlayer;
	private GifImageView gifView;
	private GifDrawable gifDrawable;
	
	/**
	 * Built with the field so it exists before onCreate registers it on the player.
	 */
	private final OnCompletionListener completionListener = new CelebrateCompletionListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//创建MediaPlayer对象  
		mediaPlayer = new MediaPlayer();
		//设置音频流类型  
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); 
		mediaPlayer.setOnCompletionListener(completionListener);
		
		File dir = new File(StoragePaths.CELEBRATE_AUDIO_DIR);
		String filePath = null;
		
		// listFiles returns files in no guaranteed order, so which file sits at index 0 depends on
		// the file system.
		if(dir.exists() && dir.listFiles().length > 0) {
			File file = dir.listFiles()[0];
			filePath = file.getAbsolutePath();
		}

			try {
				if(filePath != null && !app.isReady) {
					mediaPlayer.setDataSource(filePath);
				} else {
					AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(R.raw.toc);
					//设置mp3音乐文件(路径来自已打包的项目)
					mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
							fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
					// The descriptor can be closed once setDataSource has taken it, before prepare
					// runs.
					fileDescriptor.close();
				}
				//设置左右声道音量，范围0.0到1.0. 0.0为无声，1.0为最大音量。  
				mediaPlayer.setVolume(1f, 1f);
				//准备  
				mediaPlayer.prepare();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
				// Nulling the player makes the later start and the release in onDestroy skip it.
				mediaPlayer = null;
			}  
			setContentView(R.layout.activity_celebrate);
			
			gifView = (GifImageView) findViewById(R.id.image);
			
			try {
				dir = new File(StoragePaths.CELEBRATE_IMAGE_DIR);
				
				DisplayMetrics d = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(d);
				// Screens at DENSITY_XHIGH or above (320 dpi and up) read from the xhdpi folder
				// instead.
				if(d.densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
					dir = new File(StoragePaths.CELEBRATE_IMAGE_XHDPI_DIR);
				}
				
				File gifFile = null;
				if(dir.exists() && dir.listFiles(new GifFileFilter(this)).length > 0) {
					gifFile = dir.listFiles(new GifFileFilter(this))[0];
				}
				
				if(gifFile != null && !app.isForeground) {
					gifDrawable = new GifDrawable(gifFile);
					gifView.setBackgroundDrawable(gifDrawable);
				} else {
					gifView.setBackgroundResource(R.drawable.splash);
				}
			} catch (Exception e) {
				// A failure loading the GIF is only logged, leaving the view with whatever
				// background it already had.
				Log.e(TAG, e.getMessage(), e);
			}
			

		//开始播放  
		if(mediaPlayer != null) {
			mediaPlayer.start();	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Every cleanup step sits inside one try, so an exception while recycling the GIF is
		// logged instead of escaping onDestroy.
		try{	
			if(gifView != null) {
				gifView.destroyDrawingCache();
				if(gifView.getBackground() != null) {
					((GifDrawable) gifView.getBackground()).recycle();
				}
				
				Log.i(TAG, "gifdrawable recycle....");
				gifView = null;
			}
				
			if(gifDrawable != null) {
				gifDrawable.recycle();
				gifDrawable = null;
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
