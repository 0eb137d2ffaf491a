/*
 * Exposes five SQLite tables of weather, city and widget data through a ContentProvider under one
 * authority. A static UriMatcher turns each URI into a code: a bare table name addresses the whole
 * table, and the table name followed by a numeric segment addresses the row whose _id is that
 * number. query, insert, delete and update each switch on that code and pick the table, adding an
 * _id condition for row URIs. The three write methods then call notifyChange, so cursors that
 * query registered for a matching URI are told to reload. The nested helper opens the database
 * file named by DataHelper, creates any missing table, and on a version change drops and recreates
 * all five.
 */
package com.jalvetra.weather.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalvetra.weather.managecity.DataHelper;

/**
 * openHelper is set in onCreate, which the platform calls before any query or write, so every
 * other method uses it without a null check.
 */
public class WeatherProvider extends ContentProvider {
	private SQLiteOpenHelper openHelper;
	private static final String AUTHORITY = "com.jalvetra.provider.weather";
	/**
	 * Match codes come in pairs: a table's collection URI and its item URI, which is the
	 * collection code plus one. Only their distinctness matters, since every switch compares
	 * against these constants.
	 */
	private static final int ONEDAY_WEATHER = 9;
	private static final int ONEDAY_WEATHER_ID = 10;
	private static final int TODAY_WEATHER = 1;
	private static final int TODAY_WEATHER_ID = 2;
	private static final int FIVEDAY_WEATHER = 3;
	private static final int FIVEDAY_WEATHER_ID = 4;
	private static final int CITY_WEATHER = 5;
	private static final int CITY_WEATHER_ID = 6;
	private static final int WIDGET = 7;
	private static final int WIDGET_ID = 8;

	private static final String ONEDAY_TABLE_NAME = "onedayinfo";
	private static final String WIDGET_TABLE_NAME = "widgetinfo";
	private static final String CITY_TABLE_NAME = "cityinfo";
	private static final String TODAY_TABLE_NAME = "todayinfo";
	private static final String FIVEDAY_TABLE_NAME = "fivedayinfo";
	/**
	 * NO_MATCH is what match returns for the bare authority and for any unregistered path;
	 * getType, insert, delete and update turn it into IllegalArgumentException.
	 */
	private static final UriMatcher matcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		matcher.addURI(AUTHORITY, TODAY_TABLE_NAME, TODAY_WEATHER);
		// '#' matches one path segment made only of digits, so todayinfo/7 gives TODAY_WEATHER_ID,
		// while todayinfo/abc matches nothing.
		matcher.addURI(AUTHORITY, TODAY_TABLE_NAME + "/#", TODAY_WEATHER_ID);
		matcher.addURI(AUTHORITY, FIVEDAY_TABLE_NAME, FIVEDAY_WEATHER);
		matcher.addURI(AUTHORITY, FIVEDAY_TABLE_NAME + "/#", FIVEDAY_WEATHER_ID);
		matcher.addURI(AUTHORITY, CITY_TABLE_NAME, CITY_WEATHER);
		matcher.addURI(AUTHORITY, CITY_TABLE_NAME + "/#", CITY_WEATHER_ID);
		matcher.addURI(AUTHORITY, WIDGET_TABLE_NAME, WIDGET);
		matcher.addURI(AUTHORITY, WIDGET_TABLE_NAME + "/#", WIDGET_ID);
		matcher.addURI(AUTHORITY, ONEDAY_TABLE_NAME, ONEDAY_WEATHER);
		matcher.addURI(AUTHORITY, ONEDAY_TABLE_NAME + "/#", ONEDAY_WEATHER_ID);
	}

	@Override
	public boolean onCreate() {
		// Building the helper opens no database; the file is opened, and created or upgraded if
		// needed, on the first getReadableDatabase or getWritableDatabase call.
		openHelper = new WeatherOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sq = new SQLiteQueryBuilder();
		int match = matcher.match(uri);
		switch (match) {
		case TODAY_WEATHER:
			sq.setTables(TODAY_TABLE_NAME);
			break;
		case TODAY_WEATHER_ID:
			sq.setTables(TODAY_TABLE_NAME);
			// An item URI has path segments [table, id], so get(1) is the id. The builder ANDs the
			// appended condition with the caller's selection, so the id always bounds the result.
			sq.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case FIVEDAY_WEATHER:
			sq.setTables(FIVEDAY_TABLE_NAME);
			break;
		case FIVEDAY_WEATHER_ID:
			sq.setTables(FIVEDAY_TABLE_NAME);
			sq.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case CITY_WEATHER:
			sq.setTables(CITY_TABLE_NAME);
			break;
		case CITY_WEATHER_ID:
			sq.setTables(CITY_TABLE_NAME);
			sq.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case WIDGET:
			sq.setTables(WIDGET_TABLE_NAME);
			break;
		case WIDGET_ID:
			sq.setTables(WIDGET_TABLE_NAME);
			sq.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case ONEDAY_WEATHER:
			sq.setTables(ONEDAY_TABLE_NAME);
			break;
		case ONEDAY_WEATHER_ID:
			sq.setTables(ONEDAY_TABLE_NAME);
			sq.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		}

		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = sq.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
		if (cursor == null) {
			// A null cursor is only logged and is passed back to the caller as null.
			Log.v("gjq", uri + " query failed");
		} else {
			// Lets the cursor requery when notifyChange is sent for this URI or one below it, as
			// insert, delete and update do.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Collection URIs give the dir type and row URIs give the item type; for example,
		// todayinfo/3 gives vnd.android.cursor.item/todayinfo. An unmatched URI throws instead of
		// returning null.
		String s = null;
		int match = matcher.match(uri);
		switch (match) {
		case TODAY_WEATHER:
			s = "vnd.android.cursor.dir/todayinfo";
			break;
		case TODAY_WEATHER_ID:
			s = "vnd.android.cursor.item/todayinfo";
			break;
		case FIVEDAY_WEATHER:
			s = "vnd.android.cursor.dir/fivedayinfo";
			break;
		case FIVEDAY_WEATHER_ID:
			s = "vnd.android.cursor.item/fivedayinfo";
			break;
		case CITY_WEATHER:
			s = "vnd.android.cursor.dir/cityinfo";
			break;
		case CITY_WEATHER_ID:
			s = "vnd.android.cursor.item/cityinfo";
			break;
		case WIDGET:
			s = "vnd.android.cursor.dir/widgetinfo";
			break;
		case WIDGET_ID:
			s = "vnd.android.cursor.item/widgetinfo";
			break;
		case ONEDAY_WEATHER:
			s = "vnd.android.cursor.dir/onedayinfo";
			break;
		case ONEDAY_WEATHER_ID:
			s = "vnd.android.cursor.item/onedayinfo";
			break;
		default:
			throw new IllegalArgumentException("Unkown uri: " + uri);
		}
		return s;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues contentValues = new ContentValues(values);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long id = 0;
		Uri newUri;
		// Only the five collection URIs accept inserts; an item URI such as todayinfo/4 falls to
		// the default case and throws.
		switch (matcher.match(uri)) {
		case FIVEDAY_WEATHER:
			// The second argument is the null-column hack: with empty values SQLite still inserts
			// a row, with weather_date set to null. db.insert returns -1 on failure, and the check
			// turns that into an exception.
			id = db.insert("fivedayinfo", "weather_date", contentValues);
			if (id < 0) {
				throw new IllegalArgumentException("Failed to insert " + uri);
			}
			// For example, .../fivedayinfo with id 12 becomes .../fivedayinfo/12, and the
			// notification goes to that row URI. A cursor that query opened on the collection URI
			// is still told to reload.
			newUri = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(newUri, null);
			break;
		case TODAY_WEATHER:
			id = db.insert("todayinfo", "weather_date", contentValues);
			if (id < 0) {
				throw new IllegalArgumentException("Failed to insert " + uri);
			}
			newUri = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(newUri, null);
			break;
		case CITY_WEATHER:
			// The null-column hack column differs per table: num here, code for widgetinfo and
			// hours_time for onedayinfo. Each only matters when values is empty.
			id = db.insert("cityinfo", "num", contentValues);
			if (id < 0) {
				throw new IllegalArgumentException("Failed to insert " + uri);
			}
			newUri = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(newUri, null);
			break;
		case WIDGET:
			id = db.insert("widgetinfo", "code", contentValues);
			if (id < 0) {
				throw new IllegalArgumentException("Failed to insert " + uri);
			}
			newUri = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(newUri, null);
			break;
		case ONEDAY_WEATHER:
			id = db.insert("onedayinfo", "hours_time", contentValues);
			if (id < 0) {
				throw new IllegalArgumentException("Failed to insert " + uri);
			}
			newUri = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(newUri, null);
			break;
		default:
			throw new IllegalArgumentException("cannot insert uri: " + uri);
		}
		return newUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count = 0;
		switch (matcher.match(uri)) {
		case TODAY_WEATHER:
			count = db.delete(TODAY_TABLE_NAME, selection, selectionArgs);
			break;
		case TODAY_WEATHER_ID:
			// '#' guarantees digits, but a number beyond Long.MAX_VALUE still makes parseLong
			// throw NumberFormatException. id is declared in this case and reused by the later
			// ones, because all cases share the switch scope.
			long id = Long.parseLong(uri.getPathSegments().get(1));
			// The id is ANDed with any caller selection. Id 5 with 'city = ?' gives ' _id = 5 and
			// (city = ? )', so a selection can only narrow the delete to that row. The parentheses
			// keep an OR inside the selection from escaping the id bound.
			count = db.delete(
					TODAY_TABLE_NAME,
					TextUtils.isEmpty(selection) ? " _id = " + id
							: " _id = " + id + " and (" + selection + " )",
					selectionArgs);
			break;
		case FIVEDAY_WEATHER:
			// A collection URI passes the selection through unchanged, so a null selection deletes
			// every row in the table and count is the number removed.
			count = db.delete(FIVEDAY_TABLE_NAME, selection, selectionArgs);
			break;
		case FIVEDAY_WEATHER_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(
					FIVEDAY_TABLE_NAME,
					TextUtils.isEmpty(selection) ? " _id = " + id
							: " _id = " + id + " and (" + selection + " )",
					selectionArgs);
			break;
		case CITY_WEATHER:
			count = db.delete(CITY_TABLE_NAME, selection, selectionArgs);
			break;
		case CITY_WEATHER_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(
					CITY_TABLE_NAME,
					TextUtils.isEmpty(selection) ? " _id = " + id
							: " _id = " + id + " and (" + selection + " )",
					selectionArgs);
			break;
		case WIDGET:
			count = db.delete(WIDGET_TABLE_NAME, selection, selectionArgs);
			break;
		case WIDGET_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(
					WIDGET_TABLE_NAME,
					TextUtils.isEmpty(selection) ? " _id = " + id
							: " _id = " + id + " and (" + selection + " )",
					selectionArgs);
			break;
		case ONEDAY_WEATHER:
			count = db.delete(ONEDAY_TABLE_NAME, selection, selectionArgs);
			break;
		case ONEDAY_WEATHER_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(
					ONEDAY_TABLE_NAME,
					TextUtils.isEmpty(selection) ? " _id = " + id
							: " _id = " + id + " and (" + selection + " )",
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete uri : " + uri);
		}
		// Observers are notified even when count is 0, and only for the URI as given, not for each
		// removed row.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count = 0;
		// On the *_ID cases the id always bounds the update and a caller selection can only narrow
		// it, as in delete. WIDGET is the only collection URI that accepts an update. Observers of
		// the given URI are notified, as in delete.
		switch (matcher.match(uri)) {
		case TODAY_WEATHER_ID:
			long id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.update(TODAY_TABLE_NAME, values, idSelection(id, selection),
					selectionArgs);
			break;
		case FIVEDAY_WEATHER_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.update(FIVEDAY_TABLE_NAME, values, idSelection(id, selection),
					selectionArgs);
			break;
		case CITY_WEATHER_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.update(CITY_TABLE_NAME, values, idSelection(id, selection),
					selectionArgs);
			break;
		case WIDGET:
			// With a null selection this rewrites every widgetinfo row.
			count = db.update(WIDGET_TABLE_NAME, values, selection,
					selectionArgs);
			break;
		case WIDGET_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.update(WIDGET_TABLE_NAME, values, idSelection(id, selection),
					selectionArgs);
			break;
		case ONEDAY_WEATHER_ID:
			id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.update(ONEDAY_TABLE_NAME, values, idSelection(id, selection),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("cannot update this uri " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * An id of 5 with a null or empty selection gives ' _id = 5'; any other selection is wrapped
	 * and ANDed as in delete. The id is inlined as a literal, so '?' placeholders in the selection
	 * still bind to selectionArgs in their own order.
	 */
	private static String idSelection(long id, String selection) {
		return TextUtils.isEmpty(selection) ? " _id = " + id : " _id = " + id + " and (" + selection + " )";
	}

	private static class WeatherOpenHelper extends SQLiteOpenHelper {

		/**
		 * Raising this number makes onUpgrade run the next time an existing database is opened,
		 * and that discards every stored row.
		 */
		private static final int DATABASE_VERSION = 3;
		// The city database copied by DataHelper.init, which the city list reads directly.
		private static final String DATABASE_NAME = DataHelper.DATABASE_PATH + DataHelper.DATABASE_NAME;

		public WeatherOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 'if not exists' leaves a table already present in the file untouched, with its
			// existing columns. Callers must use these column names exactly as spelled here,
			// including temp_hign, current_tempreture and current_visiblity.
			db.execSQL("create table if not exists todayinfo ("
					+ "_id integer primary key, " + "city text, "
					+ "code integer, " + "code_real text, "
					+ "weather_date text, " + "weather_date_diff integer, "
					+ "weather_description text, "
					+ "night_weather_description text, " + "temp_hign integer, "
					+ "temp_low integer, " + "wind text, " + "icon1 integer, "
					+ "icon2 integer, " + "code1 integer, "
					+ "code2 integer, " + "current_tempreture integer, "
					+ "current_wind text, "
					+ "current_humidity text, " + "current_air text, "
					+ "current_upf text, " + "comment text, "
					+ "washing text, " + "travels text, " + "flus text, "
					+ "sport text, " + "warn_icon text, " + "warn_info text, "
					
					+"pm_api text, "
					+"pm25_hour text, "
					+"pm25_day text, "
					+"pm_quality text, "
					+"pm_quality_level text, "
					+"pm10_hour text, "
					+"pm10_day text, "
					+"pm_co text, "
					+"pm_co_day text, "
					+"pm_so2 text, "
					+"pm_so2_day text, "
					+"pm_no2 text, "
					+"pm_no2_day text, "
					+"pm_o3 text, "
					+"pm_o3_day text, "
					+"pm_o3_max text, "
					+"pm_o3_h8 text, "
					+"pm_o3_h8_max text, "
					+"pm_primary_pollutant text, "
					+"pm_position_name text, "
					+"pm_station_code text, "
					+"pm_time_point text,"
					
					+ "sun_rise_time text, "
					+ "sun_set_time text, "
					+ "moon_phase_name text, "
					+ "weather_release_date text, "
					+ "current_feelslike integer, "
					+ "current_pressure text, "
					+ "current_visiblity text, "
					+ "current_wind_scale text, "
		            + "current_wind_speed text, "
					+ "dressing text, "
					+ "traffic text, "
					+ "car_washing text, "
					+ "makeup text, "
					+ "flu text, "
					+ "sunscreen text, "
					+ "travel text, "
					+ "airing text, "
					+ "warn_title text, "
					+ "warn_level text, "
					+ "warn_status text, "
					+ "warn_pubdate text,"
					+ "warn_description text,"
					+ "warn_type text" 
					+ "  " + ");");
			// weather_date is integer and weather_date_diff is text here, the reverse of
			// todayinfo, so the same values get different column affinity in the two tables.
			db.execSQL("create table if not exists fivedayinfo ("
					+ "_id integer primary key, " + "city text, "
					+ "code integer, " + "code_real text, "
					+ "weather_date integer, " + "weather_date_diff text, "
					+ "weather_description text, "
					+ "night_weather_description text, " + "temp_hign integer, "
					+ "temp_low integer, " + "wind text, " + "icon1 integer, "
					+ "icon2 integer, " + "code1 integer, "
					+ "code2 integer" + " );");
			db.execSQL("create table if not exists cityinfo ("
					+ "_id integer primary key, " + "city text, "
					+ "province text, " + "code integer, "
					+ "code_real text, " + "num integer, "
					+ "display integer, " + "time text, " + "location integer"
					+ " );");
			// Under SQLite's type-affinity rules the declared type long gives updateMills NUMERIC
			// affinity, so whole-number millisecond values are stored as integers.
			db.execSQL("create table if not exists widgetinfo ("
					+ "_id integer primary key," + "widgetId integer,"
					+ "type integer," + "code integer," + "updateMills long"
					+ "); ");
			db.execSQL("create table if not exists onedayinfo ("
					+ "_id integer primary key, " + "city text, "
					+ "code integer, " + "code_real text, "
					+ "hours_text text, " + "hours_time text, "
					+ "hours_humidity integer, "
					+ "hours_wind_direction integer, "
					+ "hours_wind_speed integer, " + "hours_code integer, "
					+ "hours_temperature integer" + " );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// All five tables are dropped whatever oldVersion and newVersion are, so cityinfo and
			// widgetinfo lose their rows along with the weather tables. onCreate then rebuilds
			// them empty.
			db.execSQL("drop table if exists todayinfo");
			db.execSQL("drop table if exists fivedayinfo");
			db.execSQL("drop table if exists cityinfo");
			db.execSQL("drop table if exists widgetinfo");
			db.execSQL("drop table if exists onedayinfo");
			onCreate(db);
		}

	}
}
