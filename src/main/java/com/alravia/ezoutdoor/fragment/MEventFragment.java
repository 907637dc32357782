/*
 * Lists events in a pull-to-refresh list through the inherited searchEvents, always with category
 * 0 and the filter string "1". Only pageIndex varies between instances. It comes from the
 * constructor's direction argument or from the Bundle key "direction"; keyword and category are
 * not saved. onCreateView queues the first search in mode 1, onRefresh repeats mode 1 and onLoad
 * asks for mode 2. Each gesture handler switches its own indicator off right after queuing, and a
 * row tap opens EventActivity with that row's event.
 */
package com.alravia.ezoutdoor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

/**
 * 赛事查询
 * 
 */
public class MEventFragment extends BaseEventFragment {

	public MEventFragment() {
		super();
	}

	/**
	 * 构造方法
	 */
	public MEventFragment(Activity activity, Context context, int direction) {
		super(activity, context);
		// direction becomes pageIndex, the only setting that differs per instance; it is written
		// back under "direction" in onSaveInstanceState.
		pageIndex = direction;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initEvents() {
		listView.setOnItemClickListener(this);
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.main);
		listView = (ListView) mView.findViewById(R.id.list);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setMode(RefreshMode.BOTH);
		listView.setDivider(null);
		emptyView = (HandyTextView) mView.findViewById(R.id.empty);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// getInt returns 0 when "direction" is absent.
			pageIndex = savedInstanceState.getInt("direction");
		}
		searchEvents(1, 0, pageIndex, "1");
		mView = inflater.inflate(R.layout.view_listview, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), EventActivity.class);
		Bundle bundler = new Bundle();
		// position indexes the inherited events list directly, so that list must match the rows
		// shown.
		bundler.putSerializable("event", (Event) events.get(position));
		bundler.putInt("eventFlag", 0);
		i.putExtras(bundler);
		getActivity().startActivity(i);
	}

	@Override
	public void onLoad() {
		searchEvents(2, 0, pageIndex, "1");
		// The loading indicator is cleared as soon as the search is queued, without waiting for
		// its result.
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		searchEvents(1, 0, pageIndex, "1");
		// As in onLoad, the refresh spinner is stopped right after queuing, not when new data
		// arrives.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("direction", pageIndex);
	}

}
