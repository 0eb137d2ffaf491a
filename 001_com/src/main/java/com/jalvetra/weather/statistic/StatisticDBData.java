/*
 * Defines the content-provider contract for usage statistics: the authority, URI, MIME types,
 * column keys and option codes. It also has a helper that writes one StatisticInfo row through the
 * content resolver.
 */
package com.jalvetra.weather.statistic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class StatisticDBData {
    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;

    public static final String AUTHORITY = "com.jalvetra.weather.statistic";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/item");
    
    public static final String ID = "_id";
    public static final String CONTENT_TYPE = 
            "vnd.android.cursor.dir/vnd.com.freeme.statistic";
    public static final String CONTENT_TYPE_ITEM = 
            "vnd.android.cursor.item/vnd.com.freeme.statistic";
    public static final String DEFAULT_SORT_ORDER = "_id asc";

    /**
     * Short column keys used in the ContentValues built by insertStatistic, one key for each
     * StatisticInfo field.
     */
    public static final String OPTION_ID = "op";
    public static final String OPTION_NUM = "n";
    public static final String OPTION_TIMES = "s";
    public static final String OPTION_TIMES_EXIT = "e";
    public static final String VERSION_CODE = "vc";
    public static final String VERSION_NAME = "vn";
    
    public static final String OPTION_START_FREEMECALENDAR = "00020001";
    public static final String OPTION_EXIT_FREEMECALENDAR = "00020002";
    public static final String OPTION_OPEN_ONRDAY_WEATHER = "00020003";
    public static final String OPTION_AIRQUALITY_WEATHER = "00020004";
    public static final String OPTION_UPDATE_2H = "00020005";
    public static final String OPTION_UPDATE_4H = "00020006";
    public static final String OPTION_UPDATE_6H = "00020007";
    public static final String OPTION_UPDATE_8H = "00020008";
    public static final String OPTION_UPDATE_10H = "00020009";
    public static final String OPTION_ZHUOXIAOYI = "00020010";
    
    /**
     * Plain holder for one statistic row; optionTimes and optionTimesExit are longs, and each is
     * written under its own key.
     */
    public static class StatisticInfo {
    	public String optionId;
        public int optionNum;
        public long optionTimes;
        public long optionTimesExit;     
        public int versionCode;
        public String versionName;
    }
    
    /**
     * Returns without error when the context, its resolver or info is null, so missing input is
     * simply dropped. Otherwise every StatisticInfo field is put, null strings included, and one
     * row is inserted at CONTENT_URI.
     */
    public static void insertStatistic(Context context, StatisticInfo info) {
		if (context == null) return;

		ContentResolver resolver = context.getContentResolver();
		if (resolver == null) return;
		if (info == null) return;
		
		ContentValues cv = new ContentValues();

		cv.put(StatisticDBData.OPTION_ID, info.optionId);
		cv.put(StatisticDBData.OPTION_NUM, info.optionNum);
		cv.put(StatisticDBData.OPTION_TIMES, info.optionTimes);
		cv.put(StatisticDBData.OPTION_TIMES_EXIT, info.optionTimesExit);
		cv.put(StatisticDBData.VERSION_CODE, info.versionCode);
		cv.put(StatisticDBData.VERSION_NAME, info.versionName);
		resolver.insert(CONTENT_URI, cv);
	}
}
