/*
 * Shows a list of events using the loading machinery of BaseEventFragment, with pull-down refresh
 * and pull-up load-more on a SwipeRefreshLayout. The constructor fills the base fields pageIndex,
 * pageSize and categoryId plus oId. These four values are written to the saved-state bundle and
 * read back in onCreate under the same keys. onCreate and onRefresh load in mode 1 from offset 0,
 * while onLoad loads in mode 2 starting at the current list size. Tapping a row opens
 * EventActivity for that event.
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
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

@SuppressLint("ResourceAsColor")
public class MyEventFragment extends BaseEventFragment {
	/**
	 * Passed on every loadEventPage call. After recreation it is restored from the bundle as an
	 * int and boxed.
	 */
	private Integer oId;
	public MyEventFragment() {
		super();
	}

	/**
	 * Stores its arguments in the base fields, which onCreate and the refresh callbacks pass on to
	 * loadEventPage.
	 */
	public MyEventFragment(Activity activity, Context context, int direction,
			int selectMyCreated, int eventIdentify,int oid) {
		super(activity, context);
		this.pageIndex = direction;
		this.pageSize = selectMyCreated;
		this.categoryId = eventIdentify;
		this.oId = oid;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initEvents() {
		listView.setOnItemClickListener(this);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.layout_refresh);
		listView = (ListView) mView.findViewById(R.id.lv_event_list);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setMode(RefreshMode.BOTH);
        listView.setDivider(null);
		emptyView=(HandyTextView)mView.findViewById(R.id.error);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on recreation. The empty constructor leaves these fields at their defaults, so
		// they are read back from the keys written in onSaveInstanceState.
		if(savedInstanceState!=null) {
			pageIndex = savedInstanceState.getInt("direction");
			pageSize = savedInstanceState.getInt("isSelectMyCreated");
			categoryId = savedInstanceState.getInt("eventIdentify");
			oId=savedInstanceState.getInt("oId");
		}
		// The third argument is 0 here and events.size() in onLoad. For example, with 20 events
		// shown, a load-more asks for rows starting at 20.
		loadEventPage(1, pageSize, 0, categoryId,oId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_mailbox, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent = new Intent(getActivity(), EventActivity.class);
		Bundle bundle = new Bundle();
		// The row position indexes events directly. The event travels as a Serializable with
		// eventFlag 0, under request code 7.
		bundle.putSerializable("event", events.get(position));
		bundle.putInt("eventFlag", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 7);
	}

	@Override
	public void onLoad() {
		loadEventPage(2, pageSize, events.size(), categoryId,oId);
        // The loading indicator is cleared as soon as the task is queued, not when it finishes.
        refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		loadEventPage(1, pageSize, 0, categoryId,oId);
        // As with onLoad, the refresh indicator stops right after the mode-1 load is queued.
        refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("direction", pageIndex);
		outState.putInt("isSelectMyCreated", pageSize);
		outState.putInt("eventIdentify", categoryId);
		outState.putInt("oId", oId);
	}
	
}
