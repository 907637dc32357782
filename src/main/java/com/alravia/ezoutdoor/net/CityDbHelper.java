/*
 * Opens china_city.db at CityDatabase.dataPath as schema version 1. Both callbacks are empty, so
 * this helper only provides the connection, and CityDatabase.initDatabase creates T_city.
 */
package com.alravia.ezoutdoor.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CityDbHelper extends SQLiteOpenHelper {

	final CityDatabase cityDatabase;

	CityDbHelper(CityDatabase cityDatabase,Context context) {
		super(context, CityDatabase.dataPath + "/" + "china_city.db", null, 1);
		this.cityDatabase=cityDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
