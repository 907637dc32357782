/*
 * Abstract base for the app's fragments. The two-argument constructor captures the activity and
 * context, screen metrics, a network checker and the slide animations used by showAD and hiddenAD;
 * the no-argument constructor leaves all of these unset. onCreateView runs initViews, initEvents
 * and init in that order and returns mView, so a subclass must assign mView in initViews. Tasks
 * started through putAsyncTask are tracked and cancelled in onDestroy. It also provides loading
 * dialogs, toasts, a message dialog and cached avatar loading.
 */
package com.alravia.ezoutdoor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.core.EventService;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.dialog.LoadingDialog;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.net.NetworkState;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public abstract class BaseFragment extends Fragment {
	/**
	 * 全局Context
	 */
	protected Context mContext;
	protected Activity mActivity;
	protected EventActivity eventActivity;
	/** Fragment视图 */
	protected View mView;
	/** 网络连接判断 */
	protected NetworkState mNetWorkUtil;
	/**
	 * Read when the fragment object is constructed; null if BaseApplication.onCreate has not run
	 * yet.
	 */
	public BaseApplication baseApplication = BaseApplication.getInstance();
	protected User user;
	
	/** 屏幕的宽度(分辨率) */
	protected int mScreenWidth;
	/** 屏幕的高度 */
	protected int mScreenHeight;
	/**
	 * 屏幕的密度 density是dpi与160的比值
	 */
	protected float mDensity;
	protected static final int ACTION_REFRESH = 1;
	protected static final int ACTION_MORE = 2;
	
	protected FinalDb db;
	private static final String TAG = BaseFragment.class.getName();
	
	/**
	 * 耗时的异步操作
	 */
	protected List<AsyncTask<Void, ?, String>> mAsyncTasks = new ArrayList<AsyncTask<Void, ?, String>>();
	
	// 进度提示框
		protected LoadingDialog mLoadingDialog;
		private MessageDialog baseDialog;
		public ServerApi remoteServiceClient = ServerApi.getInstance();
		public ApiClient userRemoteServiceClient = ApiClient.getInstance();
		public EventService eventRemoteServiceClient = EventService.getInstance();
	
		public BaseFragment() {
		}

		/**
		 * pActivity must be non-null because its window manager is queried for the metrics.
		 * eventActivity is set only for an EventActivity, and showAD and hiddenAD do nothing
		 * without it.
		 */
		public BaseFragment(Activity pActivity, Context pContext) {
			mActivity = pActivity;
			if (pActivity instanceof EventActivity) {
				eventActivity = (EventActivity) pActivity;
			}
			mContext = pContext;
			mNetWorkUtil = new NetworkState(mContext);

			// 得到当前屏幕的像素比例
			DisplayMetrics metrics = new DisplayMetrics();
			pActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
			mDensity = metrics.density;
			
			// Slides the view from one view-height above its place down into position over 500 ms
			// (Y goes from -1.0 to 0.0 of its own height).
			mShowAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(500);
			
			// The reverse: slides from its place up by one view-height over 500 ms.
			mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenAction.setDuration(500);
		}

		/**
		 * 清除所有正在执行的异步任务
		 */
		protected void clearAsyncTask() {
			// Cancels, with interruption, every non-null task not already cancelled, then empties
			// the list.
			Iterator<AsyncTask<Void, ?, String>> iterator = mAsyncTasks.iterator();
			for (; iterator.hasNext();) {
				AsyncTask<Void, ?, String> asyncTask = iterator.next();
				if (asyncTask != null && !asyncTask.isCancelled()) {
					asyncTask.cancel(true);
				}
			}
			mAsyncTasks.clear();
		}

		/**
		 * 释放Dialog资源
		 */
		public void dismissLoadingDialog() {
			// 关闭显示进度条的对话框
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}

		/**
		 * Delegates to mView, so it only works after the subclass has assigned mView.
		 */
		public View findViewById(int id){
			return mView.findViewById(id);
		}
		
		private TranslateAnimation mShowAction;
		private TranslateAnimation mHiddenAction;
		
		/**
		 * 初始化控件
		 */
		protected abstract void initViews();

		/**
		 * 设置事件监听
		 */
		protected abstract void initEvents();

		/**
		 * 导入数据
		 */
		protected abstract void init();
		
		/**
		 * Panel choice depends on the event. Identify "0" hides secondLayout. Identify "1" hides
		 * secondLayout, or firstLayout when needsRefresh is set. Any other value, or a panel
		 * already hidden, leaves the layout unchanged.
		 */
		public void hiddenAD() {
			if (eventActivity != null) {
				if (eventActivity.event.getEventIdentify().equals("0")) {
					if (eventActivity.secondLayout.getVisibility() == View.VISIBLE) {
						eventActivity.secondLayout.startAnimation(mHiddenAction);
						eventActivity.secondLayout.setVisibility(View.GONE);
					}
				} else if (eventActivity.event.getEventIdentify().equals("1")) {
					if (!eventActivity.needsRefresh) {
						if (eventActivity.secondLayout.getVisibility() == View.VISIBLE) {
							eventActivity.secondLayout.startAnimation(mHiddenAction);
							eventActivity.secondLayout.setVisibility(View.GONE);
						}
					} else {
						if (eventActivity.firstLayout.getVisibility() == View.VISIBLE) {
							eventActivity.firstLayout.startAnimation(mHiddenAction);
							eventActivity.firstLayout.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		/**
		 * Shows the default avatar first, then decodes the cached file user<id>.jpg from
		 * IMAGE_DIR, or downloads to that path when it is missing. For example, userId 42 maps to
		 * IMAGE_DIR + "user42.jpg". imageUrl is passed as the referer argument; the download URL
		 * comes from ImageUrls.
		 */
		public void loadUserIcon(ImageView avatarView, Integer userId, String imageUrl) {
			avatarView.setImageResource(R.drawable.avatar_default);
			String imagePath = StoragePaths.IMAGE_DIR + "user" + userId + ".jpg";
			File file = new File(imagePath);
			// have cache image
			if (file.exists()) {
				Bitmap b = BitmapFactory.decodeFile(imagePath);
				avatarView.setImageBitmap(b);
			} else {
				baseApplication.loadImageAsync(avatarView, ImageUrls.getUserIconUrl(userId), imagePath, imageUrl, userId);
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Falls back to opening the same "ezoutdoor" database if the application has not
			// created one.
			db = baseApplication.db;
			if (db == null) {
				db = FinalDb.create(getActivity(), "ezoutdoor");
			}
			mLoadingDialog = new LoadingDialog(
					getActivity(), "请求提交中");
			// The hooks run in this fixed order. If initViews does not set mView, null is returned
			// and findViewById fails.
			initViews();
			initEvents();
			init();
			return mView;
	}

		@Override
		public void onDestroy() {
			// Cancelling first means the tracked tasks deliver onCancelled instead of
			// onPostExecute to a destroyed fragment.
			clearAsyncTask();
			super.onDestroy();
		}
		
		protected void putAsyncTask(AsyncTask<Void, ?, String> asyncTask){
			// executeOnExecutor returns the task itself, so the started task is what gets tracked
			// for clearAsyncTask.
			mAsyncTasks.add(asyncTask.executeOnExecutor(BaseApplication.cachedThreadPool));
		}
		
		/**
		 * Mirrors hiddenAD with the same panel choice. It only shows a panel that is GONE, and it
		 * also animates the divider.
		 */
		protected void showAD() {
			if (eventActivity != null) {
				if (eventActivity.event.getEventIdentify().equals("0")) {
					if (eventActivity.secondLayout.getVisibility() == View.GONE) {
						eventActivity.divider.startAnimation(mShowAction);
						eventActivity.secondLayout.startAnimation(mShowAction);
						eventActivity.secondLayout.setVisibility(View.VISIBLE);
					}
				} else if (eventActivity.event.getEventIdentify().equals("1")) {
					if (!eventActivity.needsRefresh) {
						if (eventActivity.secondLayout.getVisibility() == View.GONE) {
							eventActivity.divider.startAnimation(mShowAction);
							eventActivity.secondLayout.startAnimation(mShowAction);
							eventActivity.secondLayout.setVisibility(View.VISIBLE);
						}
					} else {
						if (eventActivity.firstLayout.getVisibility() == View.GONE) {
							eventActivity.divider.startAnimation(mShowAction);
							eventActivity.firstLayout.startAnimation(mShowAction);
							eventActivity.firstLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		
		protected void showCustomDialog(String title,String leftOut,
				String conout,android.content.DialogInterface.OnClickListener listener1,
				String rightOut,android.content.DialogInterface.OnClickListener listener2){
			// Each call creates a new dialog and replaces the reference to the previous one.
			baseDialog = MessageDialog.create(getActivity(),title,leftOut,conout,listener1,rightOut,listener2);
			baseDialog.show();
		}
		
		/**
		 * Same 会话过期 filter as BaseApplication.showToast, but the toast is built on the application
		 * context instead of the host activity.
		 */
		public void showCustomToast(String msg) {
			if (msg == null || !msg.contains("会话过期")) {
				View view = LayoutInflater.from(baseApplication).inflate(
						R.layout.toast_custom, null);
				HandyTextView text = (HandyTextView) view
						.findViewById(R.id.handyTextView1);
				text.setText(msg);
				Toast toast = new Toast(baseApplication);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();
			}
		}
		
		/**
		 * Does nothing for a null message, or before onCreateView has created the dialog.
		 */
		public void showLoadingDialog(String msg) {
			if (msg != null && mLoadingDialog != null) {
				mLoadingDialog.setText(msg);
				mLoadingDialog.show();
			}
		}
		
		/**
		 * The cancelable setting stays on the shared dialog, so it also applies to later calls of
		 * the one-argument overload.
		 */
		protected void showLoadingDialog(String msg, boolean isBackEnable) {
			if (msg != null && mLoadingDialog != null) {
				mLoadingDialog.setText(msg);
				mLoadingDialog.setCancelable(isBackEnable);
				mLoadingDialog.show();
			}
		}
		
		/**
		 * Starts the given activity class with no extras.
		 */
		public void startActivity(Class<?> toClass) {
			Intent it = new Intent();
			it.setClass(getActivity(), toClass);
			startActivity(it);
		}
}
