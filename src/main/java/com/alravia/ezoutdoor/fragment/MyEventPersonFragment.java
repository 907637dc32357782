/*
 * Lists the applications for one event in a ListView with pull-down refresh and pull-up load-more.
 * loadPage queues ApplicationListLoadTask with mode 1 for the first page or mode 2 for a later
 * one. The page and hasMore fields carry paging state between calls. Tapping a row that is not the
 * current user's own application queues PersonDetailLoadTask for that position. onCreateView
 * registers a HiddenAdTouchListener with the hosting EventActivity and restores the event, users
 * and applications from saved state.
 */
package com.alravia.ezoutdoor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.activity.EventActivity;
import com.alravia.ezoutdoor.activity.TouchInterceptor;
import com.alravia.ezoutdoor.adapter.EventApplicationAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.EventApplication;
import com.alravia.ezoutdoor.model.User;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ResourceAsColor", 
				  "NewApi" })
public class MyEventPersonFragment extends BaseFragment implements OnItemClickListener,OnLoadListener,OnRefreshListener {

	static final String TAG = MyEventPersonFragment.class.getName();
	
	 // hasMore gates onLoad. page is reset to 1 in onCreateView and onRefresh and is incremented
	 // before each mode-2 load.
	 boolean hasMore;
	 int page;

	EventApplicationAdapter adapter;
	List<EventApplication> applications = new ArrayList<EventApplication>();
	int selectedPosition = -1;
	
	Event event;
	private ArrayList<User> users;

	User user;

	private ListView listView;

	private SwipeRefreshLayout refreshLayout;

	private TouchInterceptor callback;
	float touchY;
	
	public MyEventPersonFragment() {
		super();
	}
	
	public MyEventPersonFragment(Activity activity, Context context, Event event) {
		super(activity, context);
		this.event = event;
		users = new ArrayList<User>();
	}

	// Requires the host to be an EventActivity, since the cast fails for any other activity.
	private void setupCallback()
	{
		callback = new HiddenAdTouchListener(this);
        ((EventActivity)getActivity()).addTouchListener(callback);
	}
	
	public void loadPage(int mode) {
		putAsyncTask(new ApplicationListLoadTask(this,mode));
	}
	
	@Override
	protected void init() {
		loadPage(1);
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
		// Built over the applications field as it stands when initViews runs.
		adapter = new EventApplicationAdapter(getActivity(), applications,event);
		listView.setAdapter(adapter); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_mailbox, null);
		// Paging restarts at 1 on every view creation, including after a restore.
		page = 1;
		if (savedInstanceState != null) {
			event = (Event) savedInstanceState.getSerializable("event");
			users = (ArrayList<User>) savedInstanceState.getSerializable("mUsers");
			applications =(ArrayList<EventApplication>) savedInstanceState.getSerializable("eventApplications");
		}
		setupCallback();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose user id equals the current user's id, compared with equals, are ignored.
		if(baseApplication.currentUser.id.equals(applications.get(position).user.id))
			return;
		putAsyncTask(new PersonDetailLoadTask(this,position));
	}

	@Override
	public void onLoad() {
		// With hasMore true, page 2 becomes 3 and a mode-2 load is queued. Otherwise only the
		// loading indicator is cleared.
		if (hasMore) {
			page++;
			loadPage(2);
		}
        refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		showAD();
		// Refresh resets paging to page 1 and reloads in mode 1 after showing the ad.
		page = 1;
		loadPage(1);
		refreshLayout.setRefreshing(false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
		outState.putSerializable("mUsers", users);
		// putSerializable needs an ArrayList. The cast holds because the field starts as an
		// ArrayList and is restored from one.
		outState.putSerializable("eventApplications", (ArrayList<EventApplication>)applications);
	}
}
