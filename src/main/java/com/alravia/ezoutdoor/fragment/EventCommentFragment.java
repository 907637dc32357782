/*
 * Shows the comments on one event in a swipe-refresh list and lets a logged-in user post a comment
 * or toggle praise. Both buttons work as a small state machine driven by editing: the comment
 * button first opens the input and then sends, and the praise button cancels editing or toggles
 * praise. Comment pages load through queued tasks, with pageNo reset to 1 on refresh and advanced
 * on load-more. Whether this user has praised the event is kept in baseApplication.cache, so the
 * praised colour survives a rebuild of the view. Button labels show counts taken from summary.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Comment;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.List;

public class EventCommentFragment extends BaseFragment implements
View.OnClickListener, AdapterView.OnItemClickListener,
OnLoadListener,OnRefreshListener{
	
	@SuppressWarnings("unused")
	static final String TAG = EventCommentFragment.class.getName();
	
	EventCommentAdapter adapter = null;
	public List<Comment> comments = null;
	int pageNo;
	Event event;
	Comment summary;
	Button commentButton, praiseButton;
	EditText commentInput;
	boolean editing;
	private boolean praised;
	boolean hasMore;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	LinearLayout footer;
	
    public EventCommentFragment () {
    	
    }
	
	/**
	 * summary is created only here; the no-argument constructor leaves both summary and event
	 * null, and event alone is restored later from saved state.
	 */
	public EventCommentFragment(Activity activity, Context context, Event event) {
        super(activity, context);
        this.event = event;
        summary = new Comment();
    }
	
	private void loadComments(int showMode) {
		putAsyncTask(new CommentListLoadTask(this, showMode));
	}
	
	private void submitPraise() {
		putAsyncTask(new EventPraiseTask(this));
	}
	
	private void showCommentInput() {
		editing = true;
		commentInput.setVisibility(View.VISIBLE);
		commentButton.setText(R.string.send);
		praiseButton.setText(R.string.cancel);
	}
	
	private void submitComment() {
		putAsyncTask(new CommentSubmitTask(this));
	}
	
	/**
	 * Accepts 1 to 50 characters inclusive, so 0 or 51 characters fail and show the input_limit
	 * toast; the text is not trimmed, so spaces count.
	 */
	public boolean validateInput() {
		boolean result = true;
		String input = commentInput.getText().toString();
		if (input.length() < 1 || input.length() > 50) {
			result = false;
			showCustomToast(getString(R.string.input_limit));
		}
		return result;
	}
	
	@Override
	protected void init() {
		
	}
	
	// 事件监听器
	@Override
	protected void initEvents() {
		// These calls use commentButton, praiseButton and listView, so initViews must already have
		// assigned them. The first page is requested with mode 1, the same mode that onRefresh
		// uses.
		pageNo = 1;
		loadComments(1);
		commentButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new CommentScrollListener(this));
	}

	@SuppressLint({ "InlinedApi", "ResourceAsColor" })
	@Override
	protected void initViews() {
		commentButton = (Button) findViewById(R.id.comment_button);
        commentInput = (EditText) findViewById(R.id.comment_input);
        praiseButton = (Button) findViewById(R.id.praise_button);

        // The cache key adds the two ids as numbers before the suffix, so user 12 and event 30
        // give key "42event_praise_key". With no user or a null id there is no lookup and the
        // button starts unpraised.
        String eventPraise = baseApplication.currentUser == null || baseApplication.currentUser.id == null ? null : baseApplication.cache.getAsString(
        		baseApplication.currentUser.id + event.getEventId() + "event_praise_key");
    	
        if(eventPraise != null){
            praiseButton.setTextColor(getResources().getColor(R.color.plan_support_text_color));
        	praised = true;
        }
        
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
		listView = (ListView) mView.findViewById(R.id.gridviewIpad);
		adapter = new EventCommentAdapter(this, getActivity());
		listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.a(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setMode(RefreshMode.BOTH);
		listView.setDivider(null);
		footer = (LinearLayout) findViewById(R.id.load_more_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.comment_button: 
        	// Both buttons need a logged-in user; a null user or a null or 0 id goes to login instead.
        	if(baseApplication.currentUser == null || baseApplication.currentUser.id == null || baseApplication.currentUser.id == 0){
        		baseApplication.openLoginActivity();
        	} else{
        		// The first tap only opens the input. Once editing, a tap sends only if
        		// validateInput passes, and editing stays true here after sending.
        		if (editing) {
                	if (validateInput())
                		submitComment();
                	} else
                		showCommentInput();
        	}
            break;
        case R.id.praise_button: 
        	if(baseApplication.currentUser == null || baseApplication.currentUser.id == null || baseApplication.currentUser.id == 0){
        		baseApplication.openLoginActivity();
        	} else{
        		// While editing, this button acts as cancel: it hides the input and restores both
        		// labels with the comment total and score from summary.
        		if (editing) {
            		commentInput.setVisibility(View.GONE);
            		commentButton.setText(getResources().getString(R.string.comment) + " "+ summary.getTotalCount());
            		praiseButton.setText(getResources().getString(R.string.praise) + " "+ summary.getScore());
                    editing = false;
                } else {
                	// 点击支持按钮触发一次计数器
            		praised = !praised;
            		if(praised){ 
            			praiseButton.setTextColor(getResources().getColor(R.color.plan_support_text_color));
            			
                    	// Praise is sent only when no cache entry exists yet. Toggling again after
                    	// an earlier praise therefore changes only the colour. The label shows the
                    	// score plus one at once, so a score of 7 reads 8 before the server
                    	// answers.
                    	if(baseApplication.cache.getAsString(
                    			baseApplication.currentUser.id + event.getEventId() + "event_praise_key") == null){
                    		baseApplication.cache.put(baseApplication.currentUser.id + event.getEventId() + "event_praise_key", "true");
                    		submitPraise();
                    		praiseButton.setText(getResources().getString(R.string.praise) + " " + (summary.getScore() + 1));
                    	}
            		}else{
            			// Removing praise only resets the colour and label; no request is sent and
            			// the cache entry stays.
            			praiseButton.setTextColor(getResources().getColor(R.color.plan_viewpage_text_color));
            			praiseButton.setText(getResources().getString(R.string.praise) + " " + summary.getScore());
            		}
                }
        	}
            break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Restores event under the same "event" key that onSaveInstanceState writes.
		 if (savedInstanceState!= null) {
	            event = (Event) savedInstanceState.getSerializable("event");
	        }
			pageNo = 1;
	        mView = inflater.inflate(R.layout.activity_event_comment, null);
	        return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onLoad() {
		// 滑动到底加载更多
		if (hasMore) {
			// pageNo advances and a mode 2 load is queued only while hasMore is set. Either way
			// the loading indicator is cleared and the footer shown right away, without waiting
			// for the task.
			pageNo++;
			loadComments(2);
		}
		refreshLayout.setLoading(false);
		footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		showAD();
		// Goes back to page 1 with mode 1. The refreshing indicator is cleared just after the task
		// is queued, not when it finishes.
		pageNo = 1;
		loadComments(1);
		refreshLayout.setRefreshing(false);
		footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("event", event);
	}
	
}
