/*
 * Shows the intelligent Q&A list with pull-to-refresh and load-more. Each gesture queues an
 * IntelligentLoadTask through putAsyncTask. A refresh asks from position 0, and load-more asks
 * from the number of items already held. userId and level are read from the host activity's
 * Intent, and items survive recreation through the saved state.
 */
package com.alravia.ezoutdoor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Intelligent;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 智能问答
 */
@SuppressLint("ResourceAsColor")
public class FirstIntelligentFragment extends BaseFragment implements
		OnLoadListener, OnRefreshListener {
	static final String TAG = FirstIntelligentFragment.class.getName();
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	/**
	 * No adapter is set on listView in this class.
	 */
	protected IntelligentAdapter loader;
	protected ArrayList<Intelligent> items = new ArrayList<Intelligent>(); // 智能问答
																			// 列表
	// 好友
	int userId;
	private int level;

	/**
	 * 加载智能问答
	 */
	private void loadItems(int onWhere, int pageNum) {
		// onWhere is 1 for refresh and 2 for load-more. pageNum is the start position: 0 on
		// refresh, or items.size() on load-more.
		IntelligentLoadTask task = new IntelligentLoadTask(this, pageNum,
				onWhere);
		putAsyncTask(task);
	}

	@Override
	protected void init() {
		onRefresh();
	}

	@Override
	protected void initEvents() {
		// Also calls onRefresh, as init does.
		onRefresh();
	}

	// 初始化界面
	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.id_swipe_content);
		listView = (ListView) mView.findViewById(R.id.listview);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		// 设置样式
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 设置模式
		refreshLayout.setMode(RefreshMode.BOTH);
		listView.setDivider(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();
		// Defaults are 0 for userId and 1 for level when the Intent lacks them.
		userId = intent.getIntExtra("userId", 0);
		level = getActivity().getIntent().getIntExtra("level", 1); // 级别
		if (savedInstanceState != null) { // 持久化机制
			items = (ArrayList<Intelligent>) savedInstanceState
					.getSerializable("mItems");
		}
		mView = inflater.inflate(2130903133, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoad() {
		// The current item count is the offset. With 20 items loaded this asks for loadItems(2,
		// 20).
		loadItems(2, items.size());
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		// Refresh always starts from 0, and the indicator is stopped right after queuing, not when
		// the task finishes.
		loadItems(1, 0);
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 只有当前的活动被销毁前才会执行
		super.onSaveInstanceState(outState);
		// Written under "mItems", the key onCreateView reads on recreation.
		outState.putSerializable("mItems", items);
	}
}
