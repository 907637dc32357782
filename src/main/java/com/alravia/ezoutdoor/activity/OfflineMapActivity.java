/*
 * Lists cities from a local city database together with their offline-map download progress, and
 * drives downloads through Baidu's MKOfflineMap. onCreate depends on its order: the title bar, the
 * city database, the offline map initialised with OfflineMapListener, building cityItems, then the
 * adapter and the click listeners. The start, pause and delete methods each update the offline
 * map, the string ids in downloadingIds and the status of the item at the given cityItems
 * position, then redraw. onDestroy releases the map and closes the database.
 */
package com.alravia.ezoutdoor.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.alravia.ezoutdoor.BaseActivity;
import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.download.DownloadItem;
import com.alravia.ezoutdoor.download.DownloadStatus;
import com.alravia.ezoutdoor.net.CityDatabase;
import com.alravia.ezoutdoor.view.HandyTextView;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapActivity extends BaseActivity  implements
View.OnClickListener {

	LayoutInflater inflater;
	List<DownloadItem> cityItems = new ArrayList<DownloadItem>();
	OfflineMapAdapter adapter;
	boolean isInitialized;
	private SQLiteDatabase cityDb;
	List<String> downloadingIds = new ArrayList<String>();
	MessageDialog session;
	MKOfflineMap offlineMap;
	
	private HandyTextView backButton;
	private HandyTextView titleView;
	private ListView listView;

	private void titleSetup(){
		backButton = (HandyTextView) findViewById(R.id.activity_back);
		titleView = (HandyTextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(this);
		titleView.setText(getString(R.string.title_offline_map));
	}

	private void initListView() {

		listView = (ListView) findViewById(R.id.listview_offline_map);
		adapter = new OfflineMapAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new CityLongClickListener(this));
		listView.setOnItemClickListener(new CityClickListener(this));

	}

	/**
	 * 为每个城市查找离线地图编号及已下载进度
	 */
	private void loadCityItems() {

		ArrayList<MKOLSearchRecord> records = queryCities();
		// Fetched once and scanned for every city. When it is null, items keep their default
		// count.
		ArrayList<MKOLUpdateElement> allUpdateInfo = offlineMap.getAllUpdateInfo();
		for (MKOLSearchRecord record : records) {
			DownloadItem item = new DownloadItem();
			item.setName(record.cityName);
			// A city with no search match is left out of cityItems, so list positions need not
			// match database rows.
			ArrayList<MKOLSearchRecord> results = offlineMap.searchCity(record.cityName);
			if (results != null && results.size() != 0) {
				// Only the first search result's id is used.
				item.setCityId(results.get(0).cityID);
				if (allUpdateInfo != null) {
					for (MKOLUpdateElement element : allUpdateInfo) {
						// Elements with cityID 0 are skipped. When several elements match, the
						// last ratio wins.
						if (element.cityID != 0 && element.cityID == item.getCityId()) {
							item.setCount(element.ratio);
						}
					}
				}
				cityItems.add(item);
			}
		}

	}

	private ArrayList<MKOLSearchRecord> queryCities() {

		ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
		// NameSort sets the list order, and only the CityName column is read.
		Cursor cursor = cityDb.rawQuery("SELECT * FROM T_city ORDER BY NameSort", null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			MKOLSearchRecord record = new MKOLSearchRecord();
			record.cityName = cursor.getString(cursor.getColumnIndex("CityName"));
			records.add(record);
		}
		cursor.close();
		return records;

	}

	private void initOfflineMap() {

		// The map must be created and initialised before loadCityItems, which calls
		// getAllUpdateInfo and searchCity on it.
		offlineMap = new MKOfflineMap();
		offlineMap.init(new OfflineMapListener(this));

	}

	public void pauseDownload(int position, int id) {

		// position indexes cityItems and id is the offline city id.
		offlineMap.pause(id);
		// The id is removed in string form, so List.remove(Object) runs rather than the index
		// overload. Only one occurrence is removed.
		downloadingIds.remove(String.valueOf(id));

		cityItems.get(position).setStatus(DownloadStatus.PAUSE);
		adapter.notifyDataSetChanged();

	}

	public void deleteDownload(int position, int id) {

		offlineMap.remove(id);
		downloadingIds.remove(String.valueOf(id));

		cityItems.get(position).setStatus(DownloadStatus.DELETED);
		// The count is reset to 0 so the row shows no progress.
		cityItems.get(position).setCount(0);
		adapter.notifyDataSetChanged();

	}

	public void startDownload(int position, int id) {

		// Ids are added without a duplicate check, so starting the same city twice stores it
		// twice.
		downloadingIds.add(String.valueOf(id));
		offlineMap.start(id);
		cityItems.get(position).setStatus(DownloadStatus.WAITING);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Makes sure the city table exists in CityDatabase.dataPath and opens china_city.db from there.
	 */
	protected void downloadWelcomeImage() {

		CityDatabase cityDatabase = new CityDatabase(this);
		cityDatabase.initDatabase();
		cityDatabase.close();
		// The helper is closed before the file is opened directly. cityDb stays open until
		// onDestroy.
		cityDb = SQLiteDatabase.openOrCreateDatabase(CityDatabase.dataPath
				+ "/" + "china_city.db", null);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			finishActivity();
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no window title, the title views come from the activity's own layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_offline_map);
		inflater = LayoutInflater.from(this);

		titleSetup();
		downloadWelcomeImage();
		initOfflineMap();
		loadCityItems();
		initListView();
	}

	@Override
	protected void onDestroy() {
		// The map is released before the database is closed. Both were opened in onCreate.
		offlineMap.destroy();
		cityDb.close();
		super.onDestroy();
	}
}
