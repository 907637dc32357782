/*
 * Lets the user pick a city from a SQLite table of cities, listed by NameSort order.
 * downloadWelcomeImage has CityDatabase prepare its database, opens the china_city.db file
 * directly, loads every city and shows the list. A search reruns a prefix query on the trimmed
 * keyword and swaps in a new adapter. The key listener, letter index, item clicks and hide
 * runnable are helper classes that receive the activity. The database handle stays open for the
 * activity's life and is closed in onDestroy.
 */
package com.alravia.ezoutdoor.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.CityModel;
import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.view.CommitEditText;
import com.alravia.ezoutdoor.view.HandyTextView;
import com.alravia.ezoutdoor.view.MyLetterListView;
import com.alravia.ezoutdoor.view.OnFinishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 城市切换
 */
public class SwitchCityActivity extends BaseActivity implements OnClickListener, OnFinishListener {
	/** 顶部左侧按钮 */
	private HandyTextView btnBack;
	/** 标题 */
	private HandyTextView tvTitle;
	/** 顶部右侧图片 */
	private ImageView ivRight;
	/** 搜索框 */
	private CommitEditText etSearch;
	ListView listView;
	TextView tvOverlay;
	/** 城市查找列表 */
	HashMap<String, Integer> cityIndex;
    private MyLetterListView letterListView; // A-Z listview  
    private SQLiteDatabase cityDb;
    private BaseAdapter adapter;
    String[] sections;
    private ArrayList<CityModel> cities;
    Handler handler;
    SwitchCityHideRunnable searchWatcher;
    
	/* 把搜索出来的城市显示到listview中 */
	private void showCities(List<CityModel> list) {
	 	if(list != null) {
            // A new adapter is built for each result list instead of updating the existing one.
            adapter = new SwitchCityAdapter(SwitchCityActivity.this, this, list);
            listView.setAdapter(adapter);
	 	 }
	}
	 
	/* 根据改变的字符查询数据库省市 */
	private ArrayList<CityModel> withTimestamp(String szString) {
		ArrayList<CityModel> arrayList = new ArrayList<CityModel>();	 
		String sql;
		// The pattern matches runs of Chinese characters in the Unicode range U+4E00 to U+9FA5.
		Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher matcher = pattern.matcher(szString);
		// The keyword is searched against CityName only if it consists entirely of Chinese
		// characters, e.g. a two-character city name. Otherwise NameSort is used, e.g. for "bj" or
		// mixed input. An empty keyword fails find() and becomes NameSort LIKE "%", which returns
		// every city.
		if (matcher.find() && matcher.group(0).equals(szString)) {
			sql = "SELECT * FROM T_city WHERE CityName LIKE ? ORDER BY NameSort";
		}else{
			sql = "SELECT * FROM T_city WHERE NameSort LIKE ? ORDER BY NameSort";
		}
		// The keyword is bound as a query argument with "%" appended, giving a prefix match: "bei"
		// becomes "bei%".
		Cursor cursor = cityDb.rawQuery(sql, new String[] { szString + "%" });
		for (int i = 0; i < cursor.getCount(); i++) {
			 cursor.moveToPosition(i);
			 CityModel cityModel = new CityModel();	 
			 cityModel.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
			 cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
			 arrayList.add(cityModel);
		}
		
		// The cursor is closed once every row is copied into CityModel objects, so the returned
		// list doesn't depend on it.
		cursor.close();
		return arrayList;
	}
	
	/**
	 * 初始化标题栏
	 */
	private void tryDownloadUpdate() {
		btnBack = (HandyTextView) findViewById(R.id.btn_back);
		tvTitle = (HandyTextView) findViewById(R.id.tv_title);
		ivRight = (ImageView) findViewById(R.id.iv_right);

		tvTitle.setText(getString(R.string.text_switch_city));
		btnBack.setOnClickListener(this);
		ivRight.setVisibility(View.GONE);
	}
	
	/* 初始化所有省市数据到一个arrayList */
	private ArrayList<CityModel> loadAllCities() {
		ArrayList<CityModel> arrayList = new ArrayList<CityModel>();
		String sql = "SELECT * FROM T_city ORDER BY NameSort";
		Cursor cursor = cityDb.rawQuery(sql, null);
		for (int i = 0; i < cursor.getCount(); i++) {
			 cursor.moveToPosition(i);
			 CityModel cityModel = new CityModel();	 
			 cityModel.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
			 cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
			 arrayList.add(cityModel);
		}
		
		cursor.close();
		return arrayList;
	}
	
	final void search() {
		String keyword = etSearch.getText().toString().trim();
		// clear empties the previous list object, and cities is then replaced by the new query
		// result.
		cities.clear();
		cities = withTimestamp(keyword);
		this.showCities(cities);
	}
	
	/**
	 * 初始化控件及城市数据
	 */
	protected void downloadWelcomeImage() {
		etSearch = (CommitEditText) findViewById(R.id.et_search);
		etSearch.setOnCommitTextViewClickListener(this);
		etSearch.setOnKeyListener(new SwitchCityKeyListener(this));
		tvOverlay = (TextView) findViewById(R.id.tv_overlay);
		listView = (ListView) findViewById(R.id.activity_contact_buddy);
		letterListView = (MyLetterListView) findViewById(R.id.activity_contact_side);
		// 获取数据库
		CityDatabase cDatabase =  new CityDatabase(this);
		// The helper's initDatabase runs and the helper is closed before the file under
		// CityDatabase.dataPath is opened directly below.
		cDatabase.initDatabase();          
		cDatabase.close();
		// This handle is used by both queries and closed in onDestroy.
		cityDb = SQLiteDatabase.openOrCreateDatabase(CityDatabase.dataPath + "/" + "china_city.db", null);
		cities = this.loadAllCities();
	    letterListView.setOnTouchingLetterChangedListener(new SwitchCityIndexListener(this));          
		cityIndex = new HashMap<String, Integer>();  		
		// The no-argument Handler is bound to the looper of the thread running this setup, which
		// is the UI thread during onCreate.
		handler = new Handler();
		searchWatcher = new SwitchCityHideRunnable(this);
		//显示listView列表  
        showCities(cities);
	}

	/**
	 * 初始化事件监听
	 */
	protected void downloadCelebrateImages() {
		listView.setOnItemClickListener(new SwitchCityItemClickListener(this));
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_normal_switch_city);

		tryDownloadUpdate();
		downloadWelcomeImage();
		downloadCelebrateImages();
	}

	/** 执行查找 */
	@Override
	public void createCacheDirs() {
		// This is the OnFinishListener callback. The activity registers itself for it as
		// etSearch's commit listener, so committing the search box runs a search.
		this.search();
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where setup never reached the point where the database is
		// opened.
		if (cityDb != null) {
			cityDb.close();
		}
		super.onDestroy();
	}
}
