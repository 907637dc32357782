/*
 * Shows the locally stored messages, newest first, in a pull-to-refresh list and lets the user
 * answer unread ones through a reject/agree dialog. onCreate checks login, sets up the custom
 * title bar, wires the SwipeRefreshLayout and builds the adapter, then reads the message table
 * into messages before attaching the adapter to the list. A pull-down refresh clears messages,
 * reads the table again and redraws. A load-more gesture only stops its spinner. Tapping a row
 * maps its position past any header view to an index in messages, and only an unread message opens
 * the dialog.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnLoadListener,
		OnRefreshListener {

	static final String TAG = MessageListActivity.class.getName();

	private TextView emptyView;
	private ListView listView=null;
	MessageListAdapter adapter=null;
	/**
	 * Rows from the message table are appended here in createTime order. onItemClick indexes into
	 * it after subtracting header views.
	 */
	public ArrayList<Message> messages=null;
	private SwipeRefreshLayout refreshLayout;
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ImageView rightButton;

	/**
	 * Hands the requesting user's id to a MessageRequestTask, which approves the friend request.
	 */
	void requestPage(Integer pageToRequest) {
		// Each call builds a new task from this activity and the given page number and runs it
		// through executeTask.
		MessageRequestTask messageRequestTask = new MessageRequestTask(this,
				pageToRequest);
		executeTask(messageRequestTask);
	}

	/**
	 * 初始化标题栏
	 */
	private void tryDownloadUpdate() {
		
		// The back button finishes through onClick, the title shows the message-list string, and
		// the right-hand button is hidden.
		backButton = (HandyTextView) findViewById(R.id.activity_back);
		titleView = (HandyTextView) findViewById(R.id.tv_title);
		rightButton = (ImageView) findViewById(R.id.activity_right);
		backButton.setOnClickListener(this);
		
		titleView.setText(R.string.app_switcher_message_title);
		rightButton.setVisibility(View.GONE);
	}


	@SuppressWarnings("unchecked")
	private void loadDbMessages() {

		try {

			// Sorting newest first makes index 0 of messages the latest message.
			String sql = "SELECT * FROM message ORDER BY createTime DESC";
			List<DbModel> list = db.findDbModelListBySQL(sql);
			for (DbModel model : list) {

				Message message = new Message();
				message.setId(model.getLong("id"));
				message.setContent(model.getString("content"));
				message.setCreateTime(model.getLong("createTime"));
				// requestUserId is read with get() and toString() and then parsed. A null or
				// non-numeric value throws, which ends the loop but keeps the rows already added.
				message.setRequestUserId(Integer.valueOf(model.get(
						"requestUserId").toString()));
				message.setSubject(model.getString("subject"));
				message.setType(model.getString("type"));
				message.setTypeDescription(model.getString("typeDescription"));
				message.setStatus(model.getInt("status"));

				messages.add(message);
			}

		} catch (Exception ex) {
			// Any failure while querying or mapping is only logged, and messages keeps whatever
			// rows were added before it.
			Log.w(MessageListActivity.class.getName(), ex.getMessage());
		}

		// 没有消息时显示提示文字
		if (messages.size() <= 0 && emptyView == null) {
			// The emptyView null check adds the hint header at most once, even when onRefresh
			// reloads an empty table again.
			emptyView = new TextView(this);
			emptyView.setText(R.string.no_messages);
			listView.addHeaderView(emptyView);
		}

	}

	private void exit() {
		super.finish();
	}

	protected void downloadWelcomeImage() {
		// Both gestures report to this activity: pull-down goes to onRefresh and pull-up goes to
		// onLoad.
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		refreshLayout.setMode(RefreshMode.BOTH);
		listView = (ListView) findViewById(R.id.listView_message);
	    listView.setHeaderDividersEnabled(false);
	    // The adapter is created here but attached only in downloadCelebrateImages, after the
	    // messages are loaded.
	    adapter=new MessageListAdapter( this,this);
		
	}

	protected void downloadCelebrateImages() {

		// Loading first means any empty-hint header is added before setAdapter. Older Android
		// releases require headers to be added before an adapter is set.
		loadDbMessages();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			exit();
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 查看是否已经登录
		ensureLoggedIn(this.getClass());

		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_message_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.app_title);

		// The views only exist after setContentView. downloadWelcomeImage must run before
		// downloadCelebrateImages because it creates listView and adapter.
		tryDownloadUpdate();

		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (messages == null || messages.size() <= 0)
			return;

		// Header views count toward position. With one header, position 1 maps to index 0, and the
		// header itself gives -1, which is ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= messages.size())
			return;

		Message message = messages.get(index);
		// Messages that are already handled ignore taps.
		if (message.getStatus() != Message.UNREAD)
			return;

		// 显示对话框
		String title = message.getSubject();
		String msg = message.getContent();
		String rejectString = getString(R.string.message_reject);
		String agreeString = getString(R.string.message_agree);
		// Each listener gets the tapped message, so the chosen answer applies to that message.
		RejectMessageListener rejectListener = new RejectMessageListener(this, message);
		ApproveMessageListener approveListener = new ApproveMessageListener(this, message);
		
		this.showConfirmDialog(title, msg, rejectString, rejectListener, agreeString, approveListener);
	}

	@Override
	public void onLoad() {

		// There is nothing further to fetch from the table, so load-more only ends the loading
		// indicator.
		refreshLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {

		// loadDbMessages appends, so clearing first keeps a refresh from duplicating every row.
		messages.clear();
		loadDbMessages();

		adapter.notifyDataSetChanged();
		refreshLayout.setRefreshing(false);
	}

	
}
