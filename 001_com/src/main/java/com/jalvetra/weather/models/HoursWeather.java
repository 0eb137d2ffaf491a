/*
 * Holds one city's hourly weather as CommonDaysWeather entries and moves them to and from the
 * provider at WeatherColumns.ONEDAY_URI. Saving passes each non-null entry to
 * CommonDaysWeather.saveHoursWeatherToDatabase. Reading builds one entry per row whose code_real
 * equals the given id, and returns null when there are no rows; HoursParent relies on that null.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;
import android.database.Cursor;

import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取逐小时天气实体类
 **/

public class HoursWeather {

    List<CommonDaysWeather> weathers = null;

    public HoursWeather() {
        weathers = new ArrayList<CommonDaysWeather>();
    }

    public List<CommonDaysWeather> getWeathers() {
        return weathers;
    }

    public void setWeathers(List<CommonDaysWeather> weathers) {
        this.weathers = weathers;
    }


    /**
     * Entries are saved in list order with one call each, and null entries are skipped. data
     * itself must be non-null, because its list is read without a check.
     */
    public static void saveHoursWeatherToDatabase(ContentResolver resolver, HoursWeather data) {
        int commonDaysWeathersSize = data.getWeathers().size();
        for (int i = 0; i < commonDaysWeathersSize; i++) {
            if (data.getWeathers().get(i) != null) {
                CommonDaysWeather.saveHoursWeatherToDatabase(resolver, data.getWeathers().get(i));
            }
        }
    }

    public static HoursWeather readHoursWeatherFromDatabase(ContentResolver resolver, String id) {
        HoursWeather data = null;
        Cursor cursor;
        // No sort order is passed, so the entries keep whatever order the provider returns. Each
        // entry gets only the id, code, city and the four hours_ columns.
        cursor = resolver.query(WeatherColumns.ONEDAY_URI, WeatherColumns.ONEDAY_QUERY, "code_real = ? ", new String[]{id + ""}, null);
        // A null or empty cursor yields null, never an empty HoursWeather.
        if (cursor != null && cursor.getCount() > 0) {
            data = new HoursWeather();

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                CommonDaysWeather weatherInfo = new CommonDaysWeather();
                weatherInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                weatherInfo.setCode(cursor.getString(cursor.getColumnIndex("code_real")));
                weatherInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
                weatherInfo.setmHoursText(cursor.getString(cursor.getColumnIndex("hours_text")));
                weatherInfo.setmHoursTime(cursor.getString(cursor.getColumnIndex("hours_time")));
                weatherInfo.setmHoursCode(cursor.getInt( cursor.getColumnIndex( "hours_code" ) ));
                weatherInfo.setmHoursTemperature(cursor.getInt(cursor.getColumnIndex("hours_temperature")));

                data.getWeathers().add(weatherInfo);
                cursor.moveToNext();
            }

            DataUtils.closeCursor(cursor);
        } else {
            DataUtils.closeCursor(cursor);
            data = null;
        }
        return data;
    }
}
