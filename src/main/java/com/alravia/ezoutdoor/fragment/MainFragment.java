/*
 * Builds the home screen: seven text items, each wired to its own click listener class, and an
 * auto-scrolling image banner. onCreateView inflates the layout, binds the views and calls
 * loadBanners. loadBanners shows the banner at once if advertList already has entries, and
 * otherwise queues MainDataLoadTask. parseAdvert turns one JSON object into an ImageAdvVO and
 * appends it to advertList. showBanners builds one image URL per entry and starts the ViewFlow,
 * and loadAdverts queues OpenEventTask for a banner position. Every listener and task is given
 * this fragment.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.alravia.ezoutdoor.BaseFragment;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.adapter.CachedImageAdapter;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.Event;
import com.alravia.ezoutdoor.model.ImageAdvVO;
import com.alravia.ezoutdoor.view.CircleFlowIndicator;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainFragment extends BaseFragment {

	private HandyTextView firstItem;
	private HandyTextView secondItem;
	private HandyTextView thirdItem;
	private HandyTextView fourthItem;
	private HandyTextView fifthItem;
	private HandyTextView sixthItem;
	private HandyTextView seventhItem;

	private ViewFlow bannerFlow;

	private CachedImageAdapter bannerAdapter;

	JSONObject responseJson;

	/**
	 * Lives as long as the fragment instance, so a later onCreateView reuses the adverts already
	 * parsed instead of fetching again.
	 */
	List<ImageAdvVO> advertList = new ArrayList<ImageAdvVO>();

	private Gson gson = new Gson();

	Event selectedEvent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.include_fragment_main, null);
		firstItem = (HandyTextView) mView.findViewById(R.id.first_item);
		secondItem = (HandyTextView) mView.findViewById(R.id.second_item);
		thirdItem = (HandyTextView) mView.findViewById(R.id.third_item);
		fourthItem = (HandyTextView) mView.findViewById(R.id.fourth_item);
		fifthItem = (HandyTextView) mView.findViewById(R.id.fifth_item);
		sixthItem = (HandyTextView) mView.findViewById(R.id.sixth_item);
		seventhItem = (HandyTextView) mView.findViewById(R.id.seventh_item);

		// Unlike the text items, these views are looked up through findViewById, so mView must
		// already be inflated at this point.
		bannerFlow = (ViewFlow) findViewById(R.id.vfBanner);

		firstItem.setOnClickListener(new AroundEventClickListener(this));
		secondItem.setOnClickListener(new AddTreasureClickListener(this));
		thirdItem.setOnClickListener(new DaJiangListClickListener(this));
		fourthItem.setOnClickListener(new AllMyEventClickListener(this));
		fifthItem.setOnClickListener(new EventQuestionsClickListener(this));
		sixthItem.setOnClickListener(new IEventClickListener(this));
		seventhItem.setOnClickListener(new TreasureIntelligentClickListener(
				this));

		loadBanners();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void initEvents() {

	}

	private void loadBanners() {
		// A non-empty list means adverts were already parsed into this instance, so the banner is
		// rebuilt without another network task.
		if (advertList.size() != 0) {
			showBanners();
		} else {
			putAsyncTask(new MainDataLoadTask(this));
		}
	}

	/**
	 * Each call queues a new OpenEventTask carrying the banner position it was given.
	 */
	void loadAdverts(int position) {
		putAsyncTask(new OpenEventTask(this, position));
	}

	/**
	 * 加载活动
	 * 
	 * @param response
	 */
	void parseAdvert(final JSONObject response) {
		// Any exception from Gson leaves advertList unchanged, so one bad entry drops out of the
		// banner instead of stopping the others.
		try {
			ImageAdvVO advert = gson.fromJson(response.toString(),
					ImageAdvVO.class);
			advertList.add(advert);
		} catch (Exception e) {
			// entries that cannot be parsed are skipped
		}
	}

	final void showBanners() {
		List<String> urlList = new ArrayList<String>();

		// URLs keep advertList order, so banner position i shows advertList.get(i). Each URL is
		// ServerApi.ossPathUrl, then "advert/", then the entry's image name.
		for (int i = 0; i < advertList.size(); i++) {
			urlList.add(ServerApi.ossPathUrl + "advert/"
					+ advertList.get(i).getImage());
		}

		// A new adapter is built on each call, so the banner always reflects the current contents
		// of advertList.
		bannerAdapter = new CachedImageAdapter(getActivity(), urlList);
		bannerFlow.setAdapter(bannerAdapter);
		bannerFlow.setViewFlowOnItemClick(new BannerClickListener(this));
		bannerFlow.setmSideBuffer(advertList.size());
		CircleFlowIndicator indicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		bannerFlow.setFlowIndicator(indicator);
		bannerFlow.setTimeSpan(5000L);
		// The start is the advert count times 1000, for example 3000 for three adverts. Because it
		// is a multiple of the count, it lines up with the first advert when positions wrap by
		// that count, and it leaves room to swipe backwards.
		bannerFlow.setSelection(advertList.size() * 1000); // 设置初始位置
		bannerFlow.startAutoFlow();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

}
