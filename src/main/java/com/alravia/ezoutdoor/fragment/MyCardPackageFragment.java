/*
 * Shows a pull-to-refresh list of Winners for one category and opens AwardActivity with the tapped
 * entry. The category comes from the constructor or, after recreation, from the Bundle key
 * "category". onCreate queues the first load before any view exists. Refresh and load-more queue
 * CardPackageLoadTask in modes 1 and 2 and clear their indicators straight away. Rows map to
 * winnersList by position.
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
import com.alravia.ezoutdoor.activity.AwardActivity;
import com.alravia.ezoutdoor.adapter.CardPackageAdapter;
import com.alravia.ezoutdoor.model.Winners;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCardPackageFragment extends BaseFragment implements
		OnLoadListener, OnRefreshListener, AdapterView.OnItemClickListener {

	private SwipeRefreshLayout refreshLayout;
	protected ListView listView;
	HandyTextView emptyText;

	/**
	 * Kept across recreation under "category". It is 0 when the no-argument constructor was used
	 * and nothing was saved.
	 */
	private int category;

	List<Winners> winnersList = new ArrayList<Winners>();

	CardPackageAdapter winnersAdapter;

	public MyCardPackageFragment() {
		super();
	}

	public MyCardPackageFragment(int category) {
		super();
		this.category = category;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Passing category as the default keeps the constructor's value if the key is missing.
			category = savedInstanceState.getInt("category", category);
		}

		// Queued from onCreate, before onCreateView inflates the layout, with mode 1 and page 0.
		loadWinners(1, 0, category);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("category", category);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is inflated only while it is null, so a later onCreateView on the same instance
		// reuses the existing view tree.
		if (mView == null) {
			mView = inflater.inflate(R.layout.view_listview, null);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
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
		emptyText = (HandyTextView) mView.findViewById(R.id.empty);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initEvents() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		loadWinners(1, 0, category);
		// The spinner is stopped right after the task is queued, without waiting for its result.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onLoad() {
		loadWinners(2, 0, category);
		// As with refresh, the load-more indicator is cleared as soon as the task is queued.
		refreshLayout.setLoading(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent = new Intent(getActivity(), AwardActivity.class);
		// position indexes winnersList directly, so the list must match the adapter's rows.
		// putExtra compiles here only because Winners is Serializable or Parcelable.
		intent.putExtra("winners", winnersList.get(position));
		startActivity(intent);
	}

	/**
	 * Callers pass category as pageIndex, and the task is built from mode and that value.
	 */
	protected void loadWinners(int mode, int pageNumber, int pageIndex) {
		putAsyncTask(new CardPackageLoadTask(this, mode, pageIndex));
	}

}
