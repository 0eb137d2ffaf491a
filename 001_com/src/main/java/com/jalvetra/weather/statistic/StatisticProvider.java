package com.jalvetra.weather.statistic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The statistic provider (StatisticDBData.AUTHORITY): one table of option uses.
 */
public class StatisticProvider extends ContentProvider {
	private static final String TABLE = "item";
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI(StatisticDBData.AUTHORITY, "item", StatisticDBData.ITEM);
		matcher.addURI(StatisticDBData.AUTHORITY, "item/#", StatisticDBData.ITEM_ID);
	}
	private SQLiteOpenHelper openHelper;

	@Override
	public boolean onCreate() {
		openHelper = new SQLiteOpenHelper(getContext(), "statistic.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table if not exists item (_id integer primary key, op text, "
						+ "n integer, s long, e long, vc integer, vn text);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return openHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return matcher.match(uri) == StatisticDBData.ITEM_ID ? StatisticDBData.CONTENT_TYPE_ITEM
				: StatisticDBData.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) != StatisticDBData.ITEM) {
			throw new IllegalArgumentException("cannot insert uri: " + uri);
		}
		long id = openHelper.getWritableDatabase().insert(TABLE, StatisticDBData.OPTION_ID, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return openHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return openHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}
}
