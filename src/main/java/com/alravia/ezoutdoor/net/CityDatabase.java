/*
 * Stores and looks up city rows in the SQLite table T_city inside china_city.db under dataPath.
 * initDatabase opens the file through CityDbHelper and creates the table. saveCities replaces all
 * rows in one transaction. findCityById and findCityByName return the first matching row as a
 * CityModel, or null. The two lookups open the file themselves when no handle is held, so they
 * work without initDatabase. saveCities and execute use the database field directly, so
 * initDatabase must run before them. close releases both the handle and the helper.
 */
package com.alravia.ezoutdoor.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.alravia.ezoutdoor.model.CityModel;

import java.util.List;

public class CityDatabase {
	
	/**
	 * With the usual data directory of /data this gives /data/data/com.alravia.ezoutdoor, the app's
	 * private directory. CityDbHelper opens the same china_city.db file.
	 */
	public static final String dataPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.alravia.ezoutdoor";
	
	private  final int sizeLimit=400000;
	
	private Context context;
	private SQLiteDatabase database;
	private CityDbHelper helper;
	
	public CityDatabase(Context context) {
		this.context = context;
	}
	
	public CityModel findCityById(int cityId){
		// The handle opened here is kept in database and reused by later calls until close.
		if(this.database==null){
			database = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + "china_city.db", null);
		}
		CityModel city = null;
		Cursor cursor = null;
		try{
			// Unlike findCityByName, the id is concatenated into the SQL text rather than bound as
			// a parameter.
			cursor = this.database.rawQuery("SELECT * FROM T_city WHERE CityId=\"" + cityId + "\"", null);
			// Only the first row is read when several match; with no rows city stays null.
			if(cursor.getCount() > 0){
				city = new CityModel();

				cursor.moveToPosition(0);

 				city.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
 				city.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
 				city.setId(cursor.getString(cursor.getColumnIndex("CityId")));
			}
		}catch(Exception ex){
			// Any query or column error is logged and the method returns null, or a partly filled
			// city if the error came after construction.
			Log.e(getClass().getName(), ex.getMessage(), ex);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return city;
	}
	
	public CityModel findCityByName(String cityName){
		if(this.database==null){
			database = SQLiteDatabase.openOrCreateDatabase(dataPath + "/" + "china_city.db", null);
		}
		CityModel city = null;
		Cursor cursor = null;
		try{
			// The name is bound as a parameter, so it must match CityName exactly.
			cursor = this.database.rawQuery("SELECT * FROM T_city WHERE CityName=?", new String[]{cityName});
			if(cursor.getCount() > 0){
				city = new CityModel();

				cursor.moveToPosition(0);

 				city.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
 				city.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
 				city.setId(cursor.getString(cursor.getColumnIndex("CityId")));
			}
		}catch(Exception ex){
			Log.e(getClass().getName(), ex.getMessage(), ex);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return city;
	}
	
	public void initDatabase()
	{
		// The helper opens the same china_city.db path, and its writable handle becomes the one
		// every later call uses.
		helper=new CityDbHelper(this, context);
		database = this.helper.getWritableDatabase();
		// The table is created here because the helper's onCreate is empty.
		execute("CREATE TABLE if not exists T_city (CityId varchar,AllNameSort varchar, CityName varchar, NameSort varchar)");
 	}
	
	public void saveCities(List<CityModel> cities)
	{
		// The insert is compiled once and rebound for each city.
		SQLiteStatement inststat = this.database.compileStatement(
			"insert into T_city(CityId,AllNameSort,CityName,NameSort) values(?,?,?,?)");
		//开启事务
		this.database.beginTransaction();
		try{
			// The delete runs inside the transaction, so if any insert throws, endTransaction runs
			// without success and the old rows stay.
			this.database.execSQL("delete from T_city");
			for (CityModel city : cities) {
				// The id is bound as is, while the three other columns fall back to "" when null.
				inststat.bindString(1, city.getId());
				inststat.bindString(2, city.getAllNameSort()==null?"":city.getAllNameSort());
				inststat.bindString(3, city.getCityName()==null?"":city.getCityName());
				inststat.bindString(4, city.getNameSort()==null?"":city.getNameSort());
				inststat.executeInsert();
			}
			this.database.setTransactionSuccessful();
		}finally{
			// endTransaction commits only when setTransactionSuccessful was reached.
			this.database.endTransaction();
			inststat.close();
		}
	}
	
	public void close() {
		if(this.database != null && this.database.isOpen())
		{
			this.database.close();
		}
		if(this.helper!=null){
			this.helper.close();
		}
	}
	
	/**
	 * Wraps one statement in a transaction that is committed right after it.
	 */
	public void execute(String sql)
	{
		this.database.beginTransaction();
		this.database.execSQL(sql);
		this.database.setTransactionSuccessful();
		this.database.endTransaction();
 	}
	
}
