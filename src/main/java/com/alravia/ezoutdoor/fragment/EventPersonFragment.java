/*
 * Lists the people taking part in an event, with pull-to-refresh and load-more paging through
 * EventPersonLoadTask. onCreateView decides from the event's end time and identify value whether
 * the event is finished. initViews then shows either the sign-in list (signins) or the user list
 * (users), and onItemClick reads from the same list to open a friend's details.
 */
package com.alravia.ezoutdoor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.FriendDetailsActivity;
import com.alravia.ezoutdoor.adapter.PoEventSigninAdapter;
import com.alravia.ezoutdoor.adapter.EventUserListAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.PoEventSignin;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 参加活动人员
 */
@SuppressLint("ResourceAsColor")
public class EventPersonFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnLoadListener, OnRefreshListener {
	static final String TAG = EventPersonFragment.class.getName();
	private ListView listView;
	private SwipeRefreshLayout swipeRefresh;
	Event event; // 活动
	/**
	 * Set to 1 on refresh and increased by one on each load-more, before the task is queued.
	 */
	int page; // 当前请求页码数
	EventUserListAdapter usersAdapter; // 用户适配器

	PoEventSigninAdapter signinAdapter; // 签到适配器
	ArrayList<User> users = new ArrayList<User>(); // 用户
	/**
	 * Must be set before initViews runs, because it picks the adapter and onItemClick picks the
	 * list from it.
	 */
	boolean isFinished = false; // 是否已经结束..
	List<PoEventSignin> signins = new ArrayList<PoEventSignin>();

	@Override
	protected void init() {
		onRefresh();
	}

	@Override
	protected void initEvents() {
		listView.setOnItemClickListener(this);
	}

	// 初始化界面
	@SuppressLint("InlinedApi")
	@Override
	protected void initViews() {
		swipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.id_swipe_content);
		listView = (ListView) mView.findViewById(R.id.listview);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
		// 设置样式
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 设置模式
		swipeRefresh.setMode(RefreshMode.BOTH);
		listView.setDivider(null);
		// Finished events show the sign-in adapter over signins. All others show the user adapter
		// over users.
		if (isFinished) {
			signinAdapter = new PoEventSigninAdapter(mContext, signins);
			listView.setAdapter(signinAdapter);
		} else {
			usersAdapter = new EventUserListAdapter(getActivity(), users);
			listView.setAdapter(usersAdapter);
		}
	}

	// 加载更多的处理
	public void loadPersons(int onWhere) {
		// onWhere is 1 from onRefresh and 2 from onLoad.
		EventPersonLoadTask task = new EventPersonLoadTask(this, onWhere);
		putAsyncTask(task);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(2130903133, null);
		page = 1;
		if (savedInstanceState != null) { // 持久化机制
			event = (Event) savedInstanceState.getSerializable("event");
			// The lists are restored from the keys written in onSaveInstanceState.
			users = (ArrayList<User>) savedInstanceState.getSerializable("mUsers");
			signins = (ArrayList<PoEventSignin>) savedInstanceState
					.getSerializable("poEventSignins");
		}
		// 活动已结束时显示签到列表
		if (event != null 
				&& event.getEventEndTime().intValue() < new Date().getTime() / 1000
				&& event.getEventIdentify().equals("1")) {
			isFinished = true;
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// 点击查看用户详情
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int index,
			long l) {
		Intent intent = new Intent(getActivity(), FriendDetailsActivity.class);
		Bundle bundle = new Bundle();
		// index is used directly on the list that backs the current adapter, so that list must
		// keep the same order as the rows.
		if (isFinished) {
			// 已经结束
			bundle.putInt("oId", signins.get(index).getUserId());
			bundle.putString("nick", signins.get(index).getNick());
			bundle.putString("describe", signins.get(index).getSignature());
			bundle.putInt("sex", signins.get(index).getSex());
			bundle.putString("mobile", "1122");
			bundle.putString("signature", signins.get(index).getSignature());
		} else {
			// For users, sex is always 1, and describe and signature both come from getDescribe.
			bundle.putInt("oId", users.get(index).getId());
			bundle.putString("nick", users.get(index).getNick());
			bundle.putString("describe", users.get(index).getDescribe());
			bundle.putInt("sex", 1);
			bundle.putString("mobile", users.get(index).getMobile());
			bundle.putString("signature", users.get(index).getDescribe());
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onLoad() {
		// The page is increased before the task is queued. The indicator is stopped right after
		// queuing, not when the task finishes.
		page++;
		loadPersons(2);
		swipeRefresh.setLoading(false);
	}

	@Override
	public void onRefresh() {
		// Resets to the first page, queues the load, then stops the refresh indicator at once.
		page = 1;
		loadPersons(1);
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 只有当前的活动被销毁前才会执行
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
		outState.putSerializable("mUsers", users);
		outState.putSerializable("poEventSignins", (ArrayList<PoEventSignin>) signins);
	}

}
