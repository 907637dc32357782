/*
 * Shows a pull-to-refresh list of competitions, loaded through the inherited searchEvents with the
 * filter string "1,4,5". The three-argument constructor takes pageIndex from its direction
 * argument. After recreation, pageIndex, keyword and categoryId all come back from the Bundle keys
 * "direction", "eventPattern" and "eventIdentify". onCreateView queues the first search in mode 1,
 * and the refresh layout calls onRefresh (mode 1) and onLoad (mode 2). A row tap opens
 * EventActivity with that row's event.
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
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

@SuppressLint("ResourceAsColor")
public class MCompetitionFragment extends BaseEventFragment {

	/**
	 * Used when the framework recreates the fragment; pageIndex and categoryId are then set only
	 * from the saved Bundle in onCreateView.
	 */
	public MCompetitionFragment() {
		super();
	}

	/**
	 * 构造方法
	 * 
	 * @param direction
	 *            事件的方向
	 */
	public MCompetitionFragment(Activity activity, Context context,
			int direction) {
		super(activity, context);
		this.pageIndex = direction;
		// Competitions (eventIdentify 1) in the list view, as the competitions near me.
		this.categoryId = 1;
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
		// The saved values overwrite the constructor's, so a recreated fragment keeps its
		// direction and category.
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt("direction");
			keyword = savedInstanceState.getString("eventPattern");
			categoryId = savedInstanceState.getInt("eventIdentify");
		}
		mView = inflater.inflate(R.layout.view_listview, null);
		// Passes the current categoryId rather than the literal 1, so a category restored from the
		// Bundle is the one searched.
		searchEvents(1, categoryId, pageIndex, "1,4,5");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), EventActivity.class);
		Bundle bundler = new Bundle();
		// EventActivity gets the tapped Event under "event" together with eventFlag 0; position
		// indexes the inherited events list directly.
		bundler.putSerializable("event", (Event) events.get(position));
		bundler.putInt("eventFlag", 0);
		i.putExtras(bundler);
		getActivity().startActivity(i);
	}

	@Override
	public void onLoad() {
		// Load-more and refresh share page index, category and pattern; only the mode differs, 2
		// here and 1 in onRefresh.
		searchEvents(2, categoryId, pageIndex, "1,4,5");
	}

	@Override
	public void onRefresh() {
		searchEvents(1, categoryId, pageIndex, "1,4,5");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("direction", pageIndex);
		outState.putString("eventPattern", keyword);
		outState.putInt("eventIdentify", categoryId);
	}

}
