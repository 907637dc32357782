/*
 * Shows the user's feedback records in a list inside a pull-to-refresh layout. onCreate inflates
 * the layout with a custom title bar, then sets up the title bar, the refresh layout and the list,
 * and finally starts a load of type 1. Pulling down starts another type 1 load and pulling up
 * starts a type 2 load. Every load runs a RecordFeedbackLoadTask through executeTask. The list
 * adapter is built over the items field.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiClient;
import com.alravia.ezoutdoor.model.ListItem;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 反馈记录页面
 */
public class RecordFeedbackActivity extends BaseActivity implements OnClickListener,
							OnLoadListener, OnRefreshListener {
	/** 顶部左侧按钮 */
	private HandyTextView btnBack;
	/** 标题 */
	private HandyTextView tvTitle;
	/** 顶部右侧图片 */
	private ImageView ivRight;
	SwipeRefreshLayout refreshLayout;
	/** 反馈列表 */
	ListView listView = null;
	RecordFeedbackAdapter adapter = null;
	/** 数据源 */
	public ArrayList<ListItem> items = new ArrayList<ListItem>();
	public ArrayList<ListItem> pendingItems = new ArrayList<ListItem>();
	/** 网络类 */
	ApiClient dataManager = ApiClient.getInstance();
	/** 入口 */
	BaseApplication application = BaseApplication.getInstance();
	
	/**
	 * 加载反馈信息
	 */
	private void loadFeedback(int refreshType) {
		// The task receives this activity and the refresh type: 1 for the first load and pull-down
		// refresh, 2 for pull-up loading.
		this.executeTask(new RecordFeedbackLoadTask(this, refreshType));
	}
	
	/**
	 * 初始化标题栏
	 */
	private void createCacheDirs() {
		btnBack = (HandyTextView) findViewById(R.id.btn_back);
		tvTitle = (HandyTextView) findViewById(R.id.tv_title);
		ivRight = (ImageView) findViewById(R.id.iv_right);

		btnBack.setOnClickListener(this);
		tvTitle.setText(R.string.text_help);
		ivRight.setVisibility(View.GONE);
	}

	/**
	 * 关闭页面
	 */
	private void tryDownloadUpdate() {
		this.finish();
	}
	
	/**
	 * 初始化下拉刷新控件
	 */
	protected void downloadWelcomeImage() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_pull_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.a(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        		android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// BOTH enables both gestures, which is why this activity registers itself as the refresh
		// listener and as the load listener above.
		refreshLayout.setMode(RefreshMode.BOTH);
	}

	/**
	 * 初始化反馈列表
	 */
	protected void downloadCelebrateImages() {
		listView = (ListView) findViewById(R.id.lv_feedback);
		// The adapter is given the items field itself, not a copy made here.
		adapter = new RecordFeedbackAdapter(this, this, items);
		listView.setAdapter(adapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			tryDownloadUpdate();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView. The custom title
		// layout can only be attached with setFeatureInt after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_normal_feedback);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.sub_titlebar);
		
		// These lookups depend on the content view and title bar being in place, so they must run
		// after the calls above.
		createCacheDirs();
		downloadWelcomeImage();
		downloadCelebrateImages();
		// The initial load uses the same type 1 as a pull-down refresh.
		loadFeedback(1);
	}

	/** 加载更多 */
	public void onLoad() {
		loadFeedback(2);
	}

	/** 下拉刷新 */
	public void onRefresh() {
		loadFeedback(1);
	}
}
