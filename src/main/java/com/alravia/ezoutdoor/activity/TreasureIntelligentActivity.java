/*
 * Paged list of TreasureIntelligent entries. The first page loads at offset 0 with type 1, and
 * pulling from the end loads the next page at offset treasures.size() with type 2. Each load runs
 * a TreasureLoadTask through executeTask. Tapping a row opens IntelligentActivity with that
 * entry's user id and nickname. The back button and back key both clear BaseApplication's
 * needRefresh flag before finishing.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.TreasureIntelligent;
import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TreasureIntelligentActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnLoadListener, OnRefreshListener {
	/** 顶部左侧按钮 */
	private HandyTextView btnBack;
	/** 标题 */
	private HandyTextView tvTitle;
	/** 顶部右侧图片 */
	private ImageView ivRight;
	/** 数据列表 */
	private ListView listView;
	/** 下拉刷新 */
	private SwipeRefreshLayout refreshLayout;
	/** 是否还有更多数据 */
	private Boolean hasMore = true;
	TreasureAdapter treasureAdapter;
	List<TreasureIntelligent> allTreasures;
	List<TreasureIntelligent> treasures = new ArrayList<TreasureIntelligent>();
	
	/** 加载列表数据 */
	private void loadTreasures(int pullType, int offset) {
		// The task takes offset before pullType, the reverse of this method's parameter order.
		this.executeTask(new TreasureLoadTask(this, offset, pullType));
	}
	
	/**
	 * 初始化标题栏
	 */
	private void createCacheDirs() {
		btnBack = (HandyTextView) findViewById(R.id.btn_back);
		tvTitle = (HandyTextView) findViewById(R.id.tv_title);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		
		btnBack.setOnClickListener(this);
		tvTitle.setText(this.getString(R.string.text_treasure));
		CityDatabase dao = new CityDatabase(app);
		// The city name is read from the application cache under the key "city".
		dao.findCityByName(app.cache.getAsString("city"));
	}

	/**
	 * 初始化下拉刷新控件及列表
	 */
	protected void downloadWelcomeImage() {
		listView = (ListView) findViewById(R.id.lv_data_list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_pull_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.a(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Only the pull-from-end gesture is enabled, which is the one that calls onLoad.
		refreshLayout.setMode(RefreshMode.PULL_FROM_END);
		treasureAdapter = new TreasureAdapter(this);
		listView.setAdapter(treasureAdapter);
	}

	/**
	 * 初始化事件监听并加载数据
	 */
	protected void downloadCelebrateImages() {
		listView.setOnItemClickListener(this);
		// The first page is requested with type 1 at offset 0.
		this.loadTreasures(1, 0);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The shared needRefresh flag is cleared on leaving this screen, the same way
			// onKeyDown does it for the hardware back key.
			if (BaseApplication.instance.needRefresh) {
				BaseApplication.instance.needRefresh = false;
			}
			this.finishActivity();
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BaseApplication.instance.needRefresh) {
				BaseApplication.instance.needRefresh = false;
			}
			this.finishActivity();
		}

		// False is returned for every key, back included, and super.onKeyDown is never called.
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_normal_treasure_intelligent);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.sub_titlebar);

		createCacheDirs();

		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, IntelligentActivity.class);
		Bundle bundle = new Bundle();
		// position is used directly as an index into treasures, so a row's position must match its
		// entry's place in that list.
		bundle.putInt("userId", treasures.get(position).getUserId());
		bundle.putString("nick", treasures.get(position).getNick());
		it.putExtras(bundle);
		this.startActivity(it);
	}

	@Override
	public void onLoad() {
		hasMore = true;
		// The next page starts at the number of entries already held: with 20 loaded, the offset
		// is 20.
		loadTreasures(2, treasures.size());
		// The loading indicator is cleared as soon as the task is handed to executeTask, without
		// waiting for its result.
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		hasMore = true;
		loadTreasures(1, 0);
		refreshLayout.setRefreshing(false);
	}
}
