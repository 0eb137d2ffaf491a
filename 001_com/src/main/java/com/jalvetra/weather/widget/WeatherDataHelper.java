/*
 * Reads weather data for the widget from the app's content provider. It queries the city table for
 * the count, the displayed city and names, and the today table for a city's forecast row. Each
 * query opens a cursor, reads at most the first row, closes it, and returns a fallback value when
 * nothing matched. The static methods take a ContentResolver directly, so they can be called
 * without building an instance.
 */
package com.jalvetra.weather.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.models.TodayWeather;

/**
 * Instance methods use the resolver taken from the context at construction; the static methods
 * ignore both fields.
 */
public class WeatherDataHelper {
    private Context mContext;
    private ContentResolver mResolver;

    public WeatherDataHelper(Context context){
        mContext = context;
        mResolver = mContext.getContentResolver();
    }

    /**
     * Counts every row of the city table, with no selection; returns 0 when the query yields no
     * rows.
     */
    public int getAttentCityCount(){
        int num = 0;
        Cursor mCursor  = mResolver.query(WeatherColumns.CITY_URI,
                null,
                null,
                null,
                null);
        if (mCursor != null && mCursor.getCount() > 0){
            num = mCursor.getCount();
        }
        mCursor.close();
        return num;
    }

    /**
     * Returns the code of the first city row whose display column is "1", or "" when no row is
     * marked. The widget service calls this to choose which city to draw.
     */
    public static String whichDisplayNow(ContentResolver resolver){
        String code = "";
        Cursor mCursor  = resolver.query(WeatherColumns.CITY_URI,
                new String[]{"code"},
                "display=?",
                new String[]{"1"},
                null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            code = mCursor.getString(0);
            mCursor.close();
        } else {
            mCursor.close();
        }
        return code;
    }

    /**
     * Returns the first column of CITY_INDEX_QUERY from the row with the smallest NUM, so the
     * lowest-numbered city comes first; -1 when the table is empty.
     */
    public int getFirstAttentCityCode(){
        int wcs = -1;
        isUpdateLocationWeather();
        Cursor mCursor  = mResolver.query(WeatherColumns.CITY_URI,
                WeatherColumns.CITY_INDEX_QUERY,
                null,
                null,
                "NUM ASC");
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            wcs = mCursor.getInt(0);
            mCursor.close();
        } else {
            mCursor.close();
        }
        return wcs;
    }

    /**
     * Looks the city name up by code; the int is turned into the selection argument by string
     * concatenation, so 101 becomes "101". Returns null when no row has that code.
     */
    public String getCityNameWithCode(int cityCode){
        String cityName = null;
        Cursor mCursor  = mResolver.query(WeatherColumns.CITY_URI,
                new String[]{"city"},
                "code=?",
                new String[]{"" + cityCode},
                null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            cityName = mCursor.getString(mCursor.getColumnIndexOrThrow("city"));
            mCursor.close();
        } else {
            mCursor.close();
        }
        return cityName;
    }

    /**
     * Always returns false.
     */
    public boolean isUpdateLocationWeather(){
        boolean b = false;
        return b;
    }

    /**
     * When a city has several rows, sorting by weather_date_diff ascending makes the first row the
     * one with the smallest difference; only that row is copied. Returns null when the city has no
     * row, which the widget treats as "no data" and blanks its fields.
     */
    public static TodayWeather readTodayWeatherFromDatabase(ContentResolver resolver,String citycode) {
        String selection = "code=?";
        Cursor cursor = resolver.query(WeatherColumns.TODAY_URI, WeatherColumns.TODAY_QUERY, selection,
                new String[]{String.valueOf(citycode)}, "weather_date_diff ASC");
        TodayWeather mData=null;
        if(cursor!=null && cursor.getCount()>0) {
            cursor.moveToFirst();
            mData = new TodayWeather();
            // Each value is read by column name, so the projection in TODAY_QUERY must include
            // every column named below.
            mData.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            mData.setCode(cursor.getString(cursor.getColumnIndex("code")));
            mData.setCity(cursor.getString(cursor.getColumnIndex("city")));
            mData.setWeatherDate(cursor.getString(cursor.getColumnIndex("weather_date")));
            mData.setWeatherDiff(cursor.getInt(cursor.getColumnIndex("weather_date_diff")));
            mData.setWeatherDescription(cursor.getString(cursor.getColumnIndex("weather_description")));
            mData.setNightWeatherDescription(cursor.getString(cursor.getColumnIndex("night_weather_description")));
            mData.setTempHign(cursor.getInt(cursor.getColumnIndex("temp_hign")));
            mData.setTempLow(cursor.getInt(cursor.getColumnIndex("temp_low")));
            mData.setIcon1(cursor.getInt(cursor.getColumnIndex("icon1")));
            mData.setIcon2(cursor.getInt(cursor.getColumnIndex("icon2")));
            mData.setCode1(cursor.getInt(cursor.getColumnIndex("code1")));
            mData.setCode2(cursor.getInt(cursor.getColumnIndex("code2")));
            mData.setCurTemp(cursor.getInt(cursor.getColumnIndex("current_tempreture")));
            mData.setCurHumidity(cursor.getString(cursor.getColumnIndex("current_humidity")));
            mData.setCurAir(cursor.getString(cursor.getColumnIndex("current_air")));
            mData.setCurUPF(cursor.getString(cursor.getColumnIndex("current_upf")));
            mData.setmQuality(cursor.getString(cursor.getColumnIndex("pm_quality")));
            mData.setmPm10(cursor.getString(cursor.getColumnIndex("pm10_hour")));
            mData.setmLiveDressing(cursor.getString(cursor.getColumnIndex("dressing")));
            mData.setmLiveTraffic(cursor.getString(cursor.getColumnIndex("traffic")));
            mData.setmLiveCarWashing(cursor.getString(cursor.getColumnIndex("car_washing")));
            mData.setmLiveMakeup(cursor.getString(cursor.getColumnIndex("makeup")));
            mData.setmLiveFlu(cursor.getString(cursor.getColumnIndex("flu")));
            mData.setmLiveSunscreen(cursor.getString(cursor.getColumnIndex("sunscreen")));
            mData.setmLiveTravel(cursor.getString(cursor.getColumnIndex("travel")));
            mData.setmLiveAiring(cursor.getString(cursor.getColumnIndex("airing")));
            cursor.close();
        } else {
            cursor.close();
        }
        return mData;
    }

    /**
     * Returns 0 when at least one today row has this code and -1 when none does; it is a presence
     * flag, not a count.
     */
    public static int CheckExistWithCode(ContentResolver resolver, String cityCode) {
        Cursor mCursor  = resolver.query(WeatherColumns.TODAY_URI,
                null,
                "code=?",
                new String[]{String.valueOf(cityCode)},
                null);
        if (mCursor != null && mCursor.getCount() != 0) {
            mCursor.close();
            return 0;
        } else {
            mCursor.close();
            return -1;
        }
    }
}
