/*
 * Wraps a Context and its ContentResolver for provider queries and cursor cleanup. A failed query
 * yields a null cursor rather than an exception, so results go through isCursorNotEmpty or a null
 * check before use.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DataHelper {
	public Context mContext;
	public ContentResolver mContentResolver;

	public DataHelper(Context context) {
		mContext = context;
		mContentResolver = context.getContentResolver();
	}

	/**
	 * Skips null so it can follow a query that failed and left the cursor null.
	 */
	public void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public Cursor getCursorWidthCondition(Uri path) {
		return getCursorWidthCondition(path, null, null, null);
	}

	public Cursor getCursorWidthCondition(Uri path, String[] columns) {
		return getCursorWidthCondition(path, columns, null, null);
	}

	public Cursor getCursorWidthCondition(Uri path, String[] columns,
			String where) {
		return getCursorWidthCondition(path, columns, where, null);
	}

	/**
	 * The shorter overloads pass null for the parts they lack. Selection args are always null, so
	 * any values must be written inline in where.
	 */
	public Cursor getCursorWidthCondition(Uri path, String[] columns,
			String where, String sortOrder) {
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(path, columns, where, null,
					sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	// true when the cursor holds at least one row
	public boolean isCursorNotEmpty(Cursor cursor) {
		return cursor != null && cursor.getCount() > 0;
	}
}
