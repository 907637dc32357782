/*
 * Shows a pull-to-refresh list of events for one category id, fetched through
 * AroundCompetitionLoadTask rather than the inherited searchEvents. categoryId comes from the
 * three-argument constructor or, after recreation, from the saved Bundle. onCreateView inflates
 * the layout and queues a first load in mode 1. The refresh layout then calls onRefresh (mode 1)
 * and onLoad (mode 2), both with the same filter string "1,4,5". A row tap opens EventActivity
 * with that row's event, and pageIndex, keyword and categoryId are saved under "direction",
 * "eventPattern" and "eventIdentify" and read back in onCreateView.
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
import com.alravia.ezoutdoor.adapter.EventListAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MAroundCompetitionFragment extends BaseEventFragment {

	protected EventListAdapter adapter;

	int pageNumber;
	
	List<Event> fetchedEvents = new ArrayList<Event>();
	

	/**
	 * The framework recreates fragments with the no-argument constructor, so in that case
	 * categoryId is only set again from the saved Bundle in onCreateView.
	 */
	public MAroundCompetitionFragment() {
		super();
	}

	public MAroundCompetitionFragment(Activity activity, Context context,
			Integer categoryId) {
		super(activity, context);
		this.categoryId = categoryId;
	}

	/**
	 * 根据pageIndex加载Event
	 * 
	 * @param pageIndex
	 */
	protected void loadEvents(int mode, Integer categoryId, int pageIndex,
			String pattern) {
		// Each call queues a new task through putAsyncTask. Mode 1 is used for the first load and
		// for refresh, mode 2 for load-more, and pattern is handed to the task unchanged.
		putAsyncTask(new AroundCompetitionLoadTask(this, mode, pageIndex,
				categoryId, pattern));
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initEvents() {
		listView.setOnItemClickListener(this);
	}

	@Override
	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.main);
		listView = (ListView) mView.findViewById(R.id.list);
		emptyView = (HandyTextView) mView.findViewById(R.id.empty);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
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
		// After recreation the saved values replace the constructor's. getInt gives 0 for a key
		// that is missing, so a Bundle without "eventIdentify" loads category 0.
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt("direction");
			keyword = savedInstanceState.getString("eventPattern");
			categoryId = savedInstanceState.getInt("eventIdentify");
		}
		mView = inflater.inflate(R.layout.view_listview, null);

		// The load is queued after mView is inflated, using the categoryId that may have just been
		// restored.
		loadEvents(1, categoryId, pageIndex, "1,4,5");
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), EventActivity.class);
		Bundle bundler = new Bundle();
		// position indexes the inherited events list directly, so that list must stay in the same
		// order as the rows the adapter shows.
		bundler.putSerializable("event", (Event) events.get(position));
		bundler.putInt("eventFlag", 0);
		i.putExtras(bundler);
		getActivity().startActivity(i);
	}

	@Override
	public void onLoad() {
		// Only the mode differs from onRefresh; page index, category and pattern are the same.
		loadEvents(2, categoryId, pageIndex, "1,4,5");
	}

	@Override
	public void onRefresh() {
		loadEvents(1, categoryId, pageIndex, "1,4,5");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("direction", pageIndex);
		outState.putString("eventPattern", keyword);
		outState.putInt("eventIdentify", categoryId);
	}

}
