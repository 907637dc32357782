/*
 * Shows a list of Dajiang entries inside a swipe layout that supports pull-to-refresh and pull-up
 * loading. Every load goes through loadData, which passes an operation code of 1 or 2 to a new
 * DaJiangLoadTask. onCreate starts a load with code 1, then binds the header views, then the list
 * and swipe layout, and finally the item click listener, which needs listView to be set already.
 * Tapping a row opens EventActivity with that row's event taken from the public dajiangs list.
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
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Dajiang;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.OnLoadListener;
import com.alravia.ezoutdoor.view.OnRefreshListener;
import com.alravia.ezoutdoor.view.RefreshMode;
import com.alravia.ezoutdoor.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DaJiangListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,OnLoadListener,OnRefreshListener {
	static final String TAG = DaJiangListActivity.class.getName();
	
	private SwipeRefreshLayout swipeRefresh;
	
	private HandyTextView backButton;
			
	private HandyTextView titleText;
	
	HandyTextView tipView;

	private ImageView headerImage;
	
	ListView listView=null;
	
	DaJiangAdapter adapter  = null;
	
	/**
	 * These lists are public, and the activity itself is handed to the adapter and the load task.
	 * onItemClick indexes dajiangs by row position, so it must hold an entry for every row the
	 * list shows.
	 */
	public List<Dajiang> dajiangs = new ArrayList<Dajiang>();
    public List<Dajiang> extraDajiangs = new ArrayList<Dajiang>();
    
    /**
     * Each call runs a new DaJiangLoadTask through BaseActivity.executeTask. Callers here pass 1
     * for the first load or a refresh, and 2 for loading more.
     */
    private void loadData(int oper){
    	executeTask(new DaJiangLoadTask(this,oper));
    }
	
	
	/**
	 * Binds the header views, routes the back button to onClick, sets the title and hides the
	 * header image. It needs setContentView to have run first, or findViewById returns null.
	 */
	private void tryDownloadUpdate(){
		this.backButton = (HandyTextView)findViewById(R.id.back);
		this.titleText = (HandyTextView)findViewById(R.id.headerTitle);
		this.headerImage = (ImageView)findViewById(R.id.imageView);
		this.tipView = (HandyTextView)findViewById(R.id.refresh_body);
		this.backButton.setOnClickListener(this);
        
		this.titleText.setText(R.string.msg_dajiang_title);
        this.headerImage.setVisibility(View.GONE);

    }
	
	private void closeActivity(){
		super.finish();
	}
	
	/**
	 * Wires the swipe layout to this activity and attaches the adapter. RefreshMode.BOTH turns on
	 * both pull-down refresh (onRefresh) and pull-up loading (onLoad).
	 */
	protected void downloadWelcomeImage(){
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
        // 设置下拉刷新的按钮的颜色
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefresh.setMode(RefreshMode.BOTH);
        
        listView = (ListView)findViewById(R.id.list_view);
        listView.setHeaderDividersEnabled(false);
        
        adapter = new DaJiangAdapter(this,this);
        listView.setAdapter(adapter);
	}
	
	/**
	 * Must run after downloadWelcomeImage, because that method assigns listView.
	 */
	protected void downloadCelebrateImages(){
		listView.setOnItemClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks from any other id do nothing.
		switch (v.getId()) {
		case R.id.back: {
			closeActivity();
			break;
		}   
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dajiang_list);
		
		// The first load starts before any of the views below are bound.
		loadData(1);
		
        
        tryDownloadUpdate();
        this.downloadWelcomeImage();
        downloadCelebrateImages();
       
        
	}

	@Override
	public void onRefresh() {
        loadData(1);
        // The refresh indicator is cleared as soon as loadData returns.
        swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onLoad() {
        loadData(2);
        swipeRefresh.setLoading(false);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(DaJiangListActivity.this,EventActivity.class); 
		Bundle bundle = new Bundle(); 
	    //将对象放入到Bundle中 
	    bundle.putSerializable("event", dajiangs.get(position).getEvent());
	    bundle.putInt("eventFlag",0);
	    intent.putExtras(bundle);   
		startActivity(intent);
	}	
		
	
}
