/*
 * Shows a list of Intelligent items with pull-down refresh and pull-up load-more, reading userId
 * and level from the hosting activity's intent. loadItems queues SecondIntelligentLoadTask with a
 * start position and a mode. Refresh uses mode 1 from position 0, and load-more uses mode 2 from
 * the current item count. The items list is saved under "mItems" and read back in onCreateView.
 */
package com.alravia.ezoutdoor.fragment;

import android.annotation.SuppressLint;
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

@SuppressLint("ResourceAsColor")
public class SecondIntelligentFragment extends BaseFragment implements
		  OnLoadListener, OnRefreshListener {

	static final String TAG = SecondIntelligentFragment.class.getName();
	
	ListView listView;

	SwipeRefreshLayout refreshLayout;
	
	protected ArrayList<Intelligent> items = new ArrayList<Intelligent>();
	protected SecondIntelligentAdapter adapter;
	/**
	 * Read in onCreateView. level defaults to 1 and userId to 0 when the intent lacks the extra.
	 */
	private int level;
	int userId;

	private void loadItems(int mode, int position) {
		putAsyncTask(new SecondIntelligentLoadTask(this, position, mode));
	}

	@Override
	protected void init() {
		// init and initEvents both go through onRefresh, and each call queues its own mode-1 load
		// from position 0.
		onRefresh();
	}

	@Override
	protected void initEvents() {
		onRefresh();
	}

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
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		userId = getActivity().getIntent().getIntExtra("userId", 0);
		level = getActivity().getIntent().getIntExtra("level", 1);
		if (savedInstanceState != null) {
			// A restored list replaces the empty one created with the fragment.
			items = (ArrayList<Intelligent>) savedInstanceState
					.getSerializable("mItems");
		}
		mView = inflater.inflate(R.layout.fragment_mailbox, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoad() {
		// The start position is the number of items already held. For example, with 20 items held
		// the next request starts at 20.
		loadItems(2, items.size());
        // The indicator is cleared as soon as the task is queued.
        refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		loadItems(1, 0);
		// Refresh always restarts at position 0, whatever has been loaded so far.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mItems", items);
	}
}
