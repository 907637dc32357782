/*
 * Shows a pull-to-refresh list of treasure questions for the city whose name is stored in the app
 * cache. onCreate builds the custom title bar, looks up that city, wires the swipe layout for both
 * pull directions, fires a first refresh, and then attaches the item click listener to the list. A
 * refresh asks for type 1 from offset 0, and a load-more asks for type 2 from the current size of
 * questions, so that list is the paging state. Leaving by the back control or the back key clears
 * the application-wide questionsActive flag before finishing.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.CityModel;
import com.alravia.ezoutdoor.model.TreasureQuestion;
import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class EventQuestionsActivity extends BaseActivity implements View.OnClickListener,
		OnLoadListener, OnRefreshListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	ListView questionList;
	QuestionListAdapter questionAdapter;
	private HandyTextView backView;
	private HandyTextView titleView;
	private ImageView iconView;
	HandyTextView subtitleView;
	List<TreasureQuestion> questions = new ArrayList<TreasureQuestion>();
	private CityDatabase cityDao;
	CityModel city;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the custom title layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_question_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_default_widget);
		// Finds the title bar views and resolves the cached city rather than creating directories.
		createCacheDirs();
		
		// The swipe layout has to be found here, before the next call, because onRefresh calls
		// setRefreshing on it.
		downloadWelcomeImage();
		downloadCelebrateImages();
		
        questionList = (ListView) findViewById(R.id.swipe_listview);
        
        questionList.setOnItemClickListener(new  QuestionItemClickListener(this));
	}
	
	/**
	 * Only offset and type go to QuestionListLoadTask, with offset first in the constructor.
	 */
	private void requestData(int type, int offset) {
		executeTask(new QuestionListLoadTask(this, offset, type));
	}

	private void createCacheDirs() {
		backView = (HandyTextView) findViewById(R.id.subnav_back);
		titleView = (HandyTextView) findViewById(R.id.subnav_title);
		iconView = (ImageView) findViewById(R.id.subnav_icon);
		subtitleView = (HandyTextView) findViewById(R.id.subnav_subtitle);
		backView.setOnClickListener(this);
		titleView.setText(getString(R.string.title_treasure_questions));
		cityDao = new CityDatabase(app);
		// The city name comes from the app cache under the key "city".
		String cityName = app.cache.getAsString("city");
		city = cityDao.findCityByName(cityName);
	
	}

	protected void downloadWelcomeImage() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 设置下拉刷新模式，同时支持上下拉
        swipeRefreshLayout.setMode(RefreshMode.BOTH);
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置上拉加载更多监听器
        swipeRefreshLayout.setOnLoadListener(this);
	}

	protected void downloadCelebrateImages() {
		
		// Starts the first request as if the user had pulled down.
		onRefresh();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subnav_back:
			// Clearing the shared flag tells other parts of the app that the question list is no
			// longer open.
			if (BaseApplication.instance.questionsActive) {
				BaseApplication.instance.questionsActive = false;
			}
            finishActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BaseApplication.instance.questionsActive) {
				BaseApplication.instance.questionsActive = false;
			}
			finishActivity();
		}
		// Returns false for every key, so no key event is reported as consumed.
		return false;
	}

	@Override
	public void onRefresh() {
		requestData(1, 0);
		// The indicator is cleared right after the request is handed to executeTask, not when
		// results come back.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onLoad() {
		// The offset is the number of questions already held, so with 20 loaded the next page is
		// requested from offset 20.
		requestData(2, questions.size());
		swipeRefreshLayout.setLoading(false);
	}

}
