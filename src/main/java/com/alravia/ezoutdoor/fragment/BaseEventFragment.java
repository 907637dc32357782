/*
 * Shared base for fragments that list events. It holds the list view, swipe-refresh layout,
 * empty-state view, the backing event list, two adapters, and paging and filter fields for
 * subclasses to fill. Concrete subclasses must supply the item-click, load and refresh callbacks.
 * Loading and searching are queued as tasks through putAsyncTask, with this fragment passed to
 * each task.
 */
package com.alravia.ezoutdoor.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.adapter.EventGridAdapter;
import com.alravia.ezoutdoor.adapter.EventDetailAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;

public abstract class BaseEventFragment extends BaseFragment 
implements AdapterView.OnItemClickListener,
OnLoadListener,OnRefreshListener{
	
	protected ListView listView;
	protected SwipeRefreshLayout refreshLayout;
	protected HandyTextView emptyView;

	protected ArrayList<Event> events = new ArrayList<Event>();
	protected EventGridAdapter eventAdapter;
	protected EventDetailAdapter detailAdapter;
	protected int pageIndex;
	protected int pageSize;
	protected Integer categoryId;
	protected String keyword;
	
	public BaseEventFragment (){
	}
	
	public BaseEventFragment(Activity activity, Context context){
		super(activity, context);
	}
	
	/**
	 * Shows the empty view only while events has no entries and hides it otherwise; it does
	 * nothing until a subclass assigns emptyView.
	 */
	protected void updateEmptyView() {
		if (emptyView != null) {
			if (events.size() == 0)
				emptyView.setVisibility(View.VISIBLE);
			else
				emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The task's constructor takes the arguments in a different order from this method, with
	 * showMode last, so check the order when adding parameters.
	 */
	protected void loadEventPage(int showMode, int pageNo, int createType, Integer id, int typeId) {
		putAsyncTask(new EventLoadTask(this, pageNo, createType, id, typeId, showMode));
	}
	
	/**
	 * For search, pid follows pageNo in this method but comes after pageNo and before searchStatus
	 * in the task's constructor.
	 */
	protected void searchEvents(int showMode, Integer pid, int pageNo, String searchStatus) {
		putAsyncTask(new EventListLoadTask(this, showMode, pageNo, pid, searchStatus));
	}
	
}
