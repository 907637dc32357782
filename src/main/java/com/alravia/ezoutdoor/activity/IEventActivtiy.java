/*
 * Shows the user's events in a list that can be pulled down to refresh and pulled up to load more,
 * opens an event on tap, and offers deletion on a long press. onCreate first binds the custom
 * title bar, then the swipe layout and list, then attaches the list listeners and starts an
 * initial refresh. Loading runs through EventListLoadTask and deletion through DeleteEventTask,
 * both passed to executeTask. The adapter is built over the same eventList that the click handlers
 * index by position, so that list must stay in step with what the adapter shows.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.EventGridAdapter;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;

public class IEventActivtiy  extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,OnLoadListener, OnRefreshListener {
	static final String TAG = IEventActivtiy.class.getName();
	private HandyTextView backButton;
	private ImageView rightIcon;
	private HandyTextView titleText;
	
	protected SwipeRefreshLayout swipeLayout;
	protected ListView listView;
	protected EventGridAdapter eventAdapter;
	/**
	 * Shared with eventAdapter, so click positions from the list index straight into it.
	 */
	protected ArrayList<Event> eventList = new ArrayList<Event>();
	MessageDialog deleteDialog;
	HandyTextView headerText;
	// When set, the next item click opens nothing.
	boolean suppressItemClick;
	/**
	 * Refresh passes type 1 with index 0, and load passes type 2 with the count already held, so
	 * pageIndex acts as an offset into the full list.
	 */
	void requestEvents(int type, int pageIndex) {
		EventListLoadTask task = new EventListLoadTask(this, pageIndex, type);
		executeTask(task);
	}
	
	void deleteEvent(Event event) {
		DeleteEventTask task = new DeleteEventTask(this, event);
		executeTask(task);
	}
	/**
	 * Binds the custom title bar, so it must run after setFeatureInt has installed back_title_bar in
	 * onCreate.
	 */
	private void tryDownloadUpdate() {
		backButton = (HandyTextView) findViewById(R.id.back);
		titleText = (HandyTextView) findViewById(R.id.title);
		rightIcon = (ImageView) findViewById(R.id.more);
		headerText = (HandyTextView) findViewById(R.id.header);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.invitation_activity);
		rightIcon.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any layout work, ahead of the window feature and content view.
		ensureLoggedIn(getClass());
		// Android requires the custom title feature to be requested before setContentView, and
		// setFeatureInt can only install the title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.list_swipe_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  R.layout.back_title_bar);
		// The order matters: downloadCelebrateImages triggers onRefresh, which uses swipeLayout,
		// so downloadWelcomeImage must bind it first.
		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}
	protected void downloadWelcomeImage() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		listView = (ListView) findViewById(R.id.listView);

		// This activity serves as both the pull-down and the pull-up listener.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
        swipeLayout.setMode(RefreshMode.BOTH);

       
        // The adapter gets the application context, not the activity.
        eventAdapter = new EventGridAdapter(getApplicationContext(), eventList);

        listView.setAdapter(eventAdapter);
        
	}
	protected void downloadCelebrateImages() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The first load is started only after the click listeners are attached.
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!suppressItemClick) {
			Intent intent = new Intent(this, EventActivity.class);
			Bundle bundle = new Bundle();
			// The event is passed as a Serializable under "event", and eventFlag 1 goes with it to
			// EventActivity.
			bundle.putSerializable("event", eventList.get(position));
			bundle.putInt("eventFlag", 1);		
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Cleared after every click, so a set flag skips exactly one tap.
		suppressItemClick = false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The prompt embeds the name of the event at the pressed position, and the confirm
		// listener receives that position.
		deleteDialog = MessageDialog.create(
				this, getString(R.string.title_delete_event), "你确定要删除" + eventList.get(position).getEventName() + "吗？",
				getString(R.string.cancel), new CancelDeleteEventListener(this),
				getString(R.string.determine), new DeleteEventDialogListener(this, position));
		deleteDialog.show();
		// Returning true consumes the long press, so the list delivers no item click after it.
		return true;
	}

	@Override
	public void onLoad() {
		
			// With 20 events loaded, this asks for type 2 starting at offset 20.
			requestEvents(2, eventList.size());
		
		// The loading spinner is cleared as soon as the task is queued, not when it finishes.
		swipeLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		
			requestEvents(1, 0);
		// As in onLoad, the refresh indicator stops right after the request is queued.
		swipeLayout.setRefreshing(false);		
		
	}
}
