/*
 * Wraps ContentResolver queries for callers and sets up files in the app's databases directory.
 * The static init and initDEX copy a bundled city database and a dex file from raw resources the
 * first time they are missing. getWeatherUtilsClass loads a class from the copied dex and caches
 * it in a static field, so initDEX has to have succeeded first or it returns null.
 */
package com.jalvetra.weather.managecity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.jalvetra.weather.R;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataHelper {

	public static final String DATA = Environment.getDataDirectory().getPath();
	public static final String PACKAGE = "com.jalvetra.weather";
	public static final String DATABASE = "databases";
	public static final String SEPARATOR = "/";

	/**
	 * DATA appears twice to build the app's private path. With a data directory of "/data", this
	 * gives "/data/data/com.jalvetra.weather/databases/".
	 */
	public static final String DATABASE_PATH = DATA + DATA + SEPARATOR + PACKAGE + SEPARATOR
			+ DATABASE + SEPARATOR;
	public static final String DATABASE_NAME = "weather.db";
	public static final String CLASS_NAME = "weatherutils.dex";
	public static final String SORT_ORDER_BY_CITY_CODE = "city_code ASC";
	public static final String SORT_ORDER_WEATHER_DATE = "date ASC";
	public static final String SORT_ORDER_SORT_NUMBER = "sort ASC";

	public Context mContext;

	public ContentResolver mContentResolver;
	/**
	 * Loaded class, cached for the whole process after the first successful load.
	 */
	private static Class DroiWeatherUtils = null; 

	public DataHelper(Context context) {
		this.mContext = context;
		this.mContentResolver = context.getContentResolver();

	}

	public void closeCursor(Cursor cursor) {

		if (cursor != null) {
			cursor.close();
		}
	}

	public Cursor getCursorWidthCondition(Uri uri) {
		return getCursorWidthCondition(uri, null, null, null);
	}

	public Cursor getCursorWidthCondition(Uri uri, String[] projection) {
		return getCursorWidthCondition(uri, projection, null, null);
	}

	public Cursor getCursorWidthCondition(Uri uri, String[] projection, String selection) {
		return getCursorWidthCondition(uri, projection, selection, null);
	}

	/**
	 * Selection arguments are always null, so values must sit inside the selection string. Any
	 * exception gives null, which isCursorEmpty treats as empty; callers close the result with
	 * closeCursor.
	 */
	public Cursor getCursorWidthCondition(Uri uri, String[] projection, String selection,
			String sortOder) {

		Cursor cursor = null;

		try {
			cursor = mContentResolver.query(uri, projection, selection, null, sortOder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public boolean isCursorEmpty(Cursor cursor) {
		if (cursor == null || cursor.getCount() <= 0) {
			return true;
		}
		return false;
	}
    
	/**
	 * Returns 1 if the database file already exists or was copied, 0 if it could not be created,
	 * and -1 on a copy error. mkdir only creates the last directory, so a missing parent makes the
	 * copy fail with 0.
	 */
	public synchronized static int init(Context context) {
		int flag = 0;
		String dbfile = DATABASE_PATH + DATABASE_NAME;

		File dbf = new File(dbfile);

		if (!dbf.exists()) {
			File file = new File(DATABASE_PATH);
			if (!file.exists()) {
				file.mkdir();
			}
			flag = copyRawResource(context, R.raw.city, dbfile);
		} else {
			flag = 1;
		}

		return flag;
	}
	
	/**
	 * Works like init but copies the dex resource. An existing file counts as done and is never
	 * refreshed.
	 */
	public synchronized static int initDEX(Context context) {
		int flag = 0;
		String dbfile = DATABASE_PATH + CLASS_NAME;

		File dbf = new File(dbfile);

		if (!dbf.exists()) {
			File file = new File(DATABASE_PATH);
			if (!file.exists()) {
				file.mkdir();
			}
			flag = copyRawResource(context, R.raw.weatherutils, dbfile);
		} else {
			flag = 1;
		}

		return flag;
	}

	/**
	 * Output is flushed before closing, and close errors are ignored; input must be non-null,
	 * which openRawResource ensures by throwing if the resource is missing.
	 */
	private static void closeQuietly(OutputStream output, InputStream input) {
		if (output != null) {
			try {
				output.flush();
				output.close();
			} catch (IOException e) {

			}
		}
		try {
			input.close();
		} catch (IOException e) {
		}
	}

	// Copies a raw resource to a file: 1 on success, 0 if the file can't be opened, -1 on I/O error.
	private static int copyRawResource(Context context, int dbFile, String newFile) {

		InputStream input = context.getResources().openRawResource(dbFile);
		OutputStream output = null;

		int flag = 0;

		try {
			output = new FileOutputStream(newFile);
			byte[] buffer = new byte[2048];
			int len = 0;

			// Opening the FileOutputStream truncates any earlier file. If an I/O error occurs
			// partway, the partial file is deleted, so a later call copies it again.
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);

			}
			flag = 1;

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			flag = 0;
		} catch (IOException e) {
			e.printStackTrace();
			new File(newFile).delete();
			flag = -1;
		} finally {
			closeQuietly(output, input);
		}
		return flag;
	}

	/**
	 * Loads with the app's cache directory for optimized output and the context's class loader as
	 * parent. A missing file or a failed load returns null without caching, so the next call tries
	 * again.
	 */
	public static Class getWeatherUtilsClass(Context context) {
		if (DroiWeatherUtils != null) {
			Log.v("WeatherDebug", "my,DroiWeatherUtils != null");
			return DroiWeatherUtils;
		}
		String dbfile = DATABASE_PATH + CLASS_NAME;
		File dexFile = new File(dbfile);
		Log.i("WeatherDebug", "dexOutputDir" + dexFile.getAbsolutePath());
		if (!dexFile.exists()) {
			Log.v("WeatherDebug", "getWeatherUtilsClass = null");
			return null;
		}
		DexClassLoader cl = new DexClassLoader(dexFile.getAbsolutePath(), context
				.getCacheDir().toString(), null, context.getClass().getClassLoader());

		try {
			DroiWeatherUtils = cl.loadClass("com.torrelor.util.DroiWeatherUtils");
			Log
					.v("WeatherDebug", "libProviderClazz" + (DroiWeatherUtils == null) + "");
			if (DroiWeatherUtils == null) {
				return null;
			}
			return DroiWeatherUtils;
		} catch (Exception e) {
			Log.v("WeatherDebug", "getWeatherUtilsClass,exception" + e.toString());
			e.printStackTrace();
		}
		return null;
	}
}
