/*
 * Reads province and city rows from the weather.db SQLite file under DATABASE_PATH, which each
 * query method opens read-only on every call, and maps them to Province and City objects.
 * getAllProvinceList runs a grouped query and hands its cursor to getProvinceListFromCursor, which
 * reads each row through getProvinceInfoFromCursor. The two city lookups read their own cursors
 * inline. The db and gridCursor fields are reassigned by each call that uses them rather than kept
 * between calls.
 */
package com.jalvetra.weather.managecity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvetra.weather.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDataHelper extends DataHelper {
	Cursor gridCursor = null;
	SQLiteDatabase db;

	public ProvinceDataHelper(Context _context) {
		super(_context);
	}

	/**
	 * 通过cursor 返回一个省份的省份信息
	 * 
	 * @param _cursor
	 * @return
	 */
	private Province getProvinceInfoFromCursor(Cursor _cursor) {
		// Reads _id and provice from the row the cursor currently points at, so the caller must
		// position it first; returns null when isCursorEmpty reports the cursor empty.
		if (isCursorEmpty(_cursor)) {
			return null;
		}
		Province newProvince = new Province();
		int id = _cursor.getInt(_cursor.getColumnIndex("_id"));
		String province = _cursor.getString(_cursor.getColumnIndex("provice"));
		newProvince.setId(id);
		newProvince.setProvinceName(province);
		return newProvince;
	}

	/**
	 * 依据cursor 返回一组省份
	 * 
	 * @param _cursor
	 * @return list
	 */
	private List<Province> getProvinceListFromCursor(Cursor _cursor) {
		if (isCursorEmpty(_cursor)) {
			return null;
		}
		List<Province> listProvice = new ArrayList<Province>();
		int cursorCount = _cursor.getCount();
		// Moves to each index in turn, so list position i holds the province from cursor row i.
		for (int i = 0; i < cursorCount; i++) {
			_cursor.moveToPosition(i);
			Province mProvince = getProvinceInfoFromCursor(_cursor);
			listProvice.add(i, mProvince);
		}
		// The cursor is closed here, so callers must not read from it after this returns.
		closeCursor(_cursor);
		return listProvice;
	}

	/**
	 * 返回全部的省份。
	 * 
	 * @return list
	 */
	public List<Province> getAllProvinceList() {
		db = SQLiteDatabase.openDatabase(DATABASE_PATH + "weather.db", null, SQLiteDatabase.OPEN_READONLY);
		// GROUP BY provice gives one row per distinct province name, so a province with many
		// cities appears once; its _id comes from one of that group's rows.
		gridCursor = db.rawQuery("select _id,provice from city group by provice;", null);
		List<Province> provinceList = getProvinceListFromCursor(gridCursor);
		closeCursor(gridCursor);
		return provinceList;
	}

	/**
	 * 通过province name 得到本省份下的城市
	 * 
	 * @param _ProvinceName
	 * @return ArrayList<City>
	 */
	public List<City> getOneProvinceAllCity(String _ProvinceName) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(DATABASE_PATH + "weather.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.rawQuery("select * from city where provice=?;", new String[] { String.valueOf(_ProvinceName) });
		List<City> cityList = null;
		// Null, not an empty list, is returned when the query gives no rows; if reading fails
		// partway, the exception is printed and the cities read so far are returned.
		if (cursor != null && cursor.getCount() != 0) {
			cityList = new ArrayList<City>();
			City newCity;
			try {
				int cursorCount = cursor.getCount();
				for (int i = 0; i < cursorCount; i++) {
					cursor.moveToPosition(i);
					newCity = new City();
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String cityCode = cursor.getString(cursor.getColumnIndex("code"));
					String cityName = cursor.getString(cursor.getColumnIndex("city"));
					newCity.setId(id);
					newCity.setCityCode(cityCode);
					newCity.setCityName(cityName);
					cityList.add(newCity);
				}
				closeCursor(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cityList;
	}
	
	public String getCityCodeWithOneCityName(String _cityName) {
		if(db != null) {
			db = null;
		}
		String _code = "";
		db = SQLiteDatabase.openDatabase(DATABASE_PATH + "weather.db", null, SQLiteDatabase.OPEN_READONLY);
		// Matches on the cityinfo column, not city, and reads only the first matching row's code;
		// with no match the result stays the empty string.
		Cursor cursor = db.rawQuery("select code from city where cityinfo=?;", new String[] { String.valueOf(_cityName) });
		if(cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToPosition(0);
					_code = cursor.getString(0);
					DataUtils.closeCursor(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _code;
	}
}
