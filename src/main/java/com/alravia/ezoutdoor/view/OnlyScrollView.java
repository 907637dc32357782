/*
 * Holds three image columns inside a scroll view and starts background loads of one page of image
 * URLs at a time. onFinishInflate finds the columns, and the first changed layout records the view
 * height, first child and column width. loadPage gives each index of a page its own ImageLoadTask,
 * and clearColumns empties the columns and the running height totals. The view also relays a
 * chosen item, with the current path, to a handler set by its parent.
 */
package com.alravia.ezoutdoor.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.dialog.ItemChoiceListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlyScrollView
		extends
			ScrollView
		implements
			ItemChoiceListener {
	public static final String TAG = OnlyScrollView.class.getName();
	/**
	 * 每页要加载的图片数量
	 */
	public static final int COUNT_PER_PAGE = 10;

	/**
	 * 三个列的高度
	 */
	public int column1Height, column2Height, column3Height;

	/**
	 * 视图的高度
	 */
	public int viewHeight;

	public int containerWidth;

	public int pageIndex = -1;

	public List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Every task started by loadPage is kept here.
	 */
	public Set<ImageLoadTask> loadTasks = new HashSet<ImageLoadTask>();

	public LinearLayout column1, column2, column3;

	public View firstChild;

	public boolean initialized;

	public BaseApplication baseApplication = BaseApplication
			.getInstance();

	public OnlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
	}

	// The columns are there once inflated, so a list that arrives before the first layout can clear them.
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		column1 = (LinearLayout) findViewById(R.id.column1);
		column2 = (LinearLayout) findViewById(R.id.column2);
		column3 = (LinearLayout) findViewById(R.id.column3);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Runs once. Later layout changes do not re-read the height or the width, and only
		// column1's width is read.
		if (changed && !initialized) {
			viewHeight = getHeight();
			firstChild = getChildAt(0);

			containerWidth = column1.getWidth();

			initialized = true;
		}
	}

	/**
	 * 清除三列的视图
	 */
	public void clearColumns() {
		column1.removeAllViews();
		column2.removeAllViews();
		column3.removeAllViews();

		column1Height = 0;
		column2Height = 0;
		column3Height = 0;

		imageViews.clear();
	}

	/**
	 * Pages are zero-based and hold COUNT_PER_PAGE URLs each. Page 2 covers indices 20 to 29, cut
	 * to 20 to 24 when there are 25 URLs, and a page that starts past the end starts no task.
	 * Without mounted external storage nothing loads and a warning is logged.
	 */
	public void loadPage(int pageNum) {
		if (isSdCardMounted()) {
			// 计算当页图片的起始下标和结束下标
			int startIndex = pageNum * COUNT_PER_PAGE;
			int endIndex = pageNum * COUNT_PER_PAGE + COUNT_PER_PAGE;

			// 还有未加载的图片
			if (startIndex < ImageUrls.urls.size()) {
				if (endIndex > ImageUrls.urls.size()) {
					endIndex = ImageUrls.urls.size();
				}

				// 加载多张图片
				for (int i = startIndex; i < endIndex; i++) {
					// Each task receives this view and one URL index, and runs on the
					// application's shared cached pool, so the images of a page load side by side.
					ImageLoadTask task = new ImageLoadTask(this);
					loadTasks.add(task);
					task.executeOnExecutor(
							BaseApplication.cachedThreadPool,
							i);
				}
			}
		} else {
			Log.w(getClass().getName(), "未发现SD卡");
		}
	}

	String path;

	private Handler handler;

	public void setParentViewHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemChosen(int itemIndex) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = path;

			if (itemIndex == 0) {
				msg.what = 0;
			} else if (1 == itemIndex) {
				msg.what = 1;
			}

			handler.sendMessage(msg);
		}
	}
}
