/*
 * Carries a list of CommonDaysWeather entries for one city and moves it to and from the provider
 * at WeatherColumns.FIVEDAY_URI. Saving hands each non-null entry to
 * CommonDaysWeather.saveCommonDaysWeatherToDatabase. Reading rebuilds the list from the rows whose
 * code_real matches the key, sorted by weather_date_diff ascending, and yields null when nothing
 * matches.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;
import android.database.Cursor;

import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 多日天气包装类
 */
public class FiveDaysWeather {

    /**
     * The constructor makes this an empty ArrayList, and setWeathers swaps in the caller's own
     * list. Both static methods assume it is non-null.
     */
    List<CommonDaysWeather> weathers=null;
    public FiveDaysWeather(){
        weathers=new ArrayList<CommonDaysWeather>();
    }

    public List<CommonDaysWeather> getWeathers(){
        return weathers;
    }
    public void setWeathers(List<CommonDaysWeather> weathers){
        this.weathers=weathers;
    }


    /**
     * Entries are written one call at a time in list order, and a null entry is skipped rather
     * than ending the loop. The size is taken once before the loop starts.
     */
    public static void saveFiveDaysWeatherToDatabase(ContentResolver resolver,FiveDaysWeather data){
        int commonDaysWeathersSize=data.getWeathers().size();
        for(int i=0; i < commonDaysWeathersSize ; i++){
            if(data.getWeathers().get(i)!=null) {
                CommonDaysWeather.saveCommonDaysWeatherToDatabase(resolver, data.getWeathers().get(i));
            }
        }
    }

    public static FiveDaysWeather readFiveDaysWeatherFromDatabase(ContentResolver resolver, String key){
        FiveDaysWeather data=null;
        Cursor cursor;
        // Rows are ordered by weather_date_diff ascending, so index 0 of the rebuilt list is the
        // row with the smallest diff. Every column read below must be in the COMMON_QUERY
        // projection for its getColumnIndex lookup to find it.
        cursor= resolver.query(WeatherColumns.FIVEDAY_URI,WeatherColumns.COMMON_QUERY,"code_real = ? ",new String[]{key + ""},"weather_date_diff ASC");
        // A null cursor and an empty cursor both take the else branch, so callers get null, never
        // an empty FiveDaysWeather.
        if(cursor!=null && cursor.getCount()>0){
            data=new FiveDaysWeather();

            cursor.moveToFirst();

            while(!cursor.isAfterLast()){
                CommonDaysWeather weatherInfo=new CommonDaysWeather();
                weatherInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                weatherInfo.setCode(cursor.getString(cursor.getColumnIndex("code_real")));
                weatherInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
                weatherInfo.setWeatherDate(cursor.getString(cursor.getColumnIndex("weather_date")));
                weatherInfo.setWeatherDescription(cursor.getString(cursor.getColumnIndex("weather_description")));
                weatherInfo.setNightWeatherDescription(cursor.getString(cursor.getColumnIndex("night_weather_description")));
                weatherInfo.setTempHign(cursor.getInt(cursor.getColumnIndex("temp_hign")));
                weatherInfo.setTempLow(cursor.getInt(cursor.getColumnIndex("temp_low")));

                weatherInfo.setIcon1(cursor.getInt(cursor.getColumnIndex("icon1")));
                weatherInfo.setIcon2(cursor.getInt(cursor.getColumnIndex("icon2")));
                weatherInfo.setCode1(cursor.getInt(cursor.getColumnIndex("code1")));
                weatherInfo.setCode2(cursor.getInt(cursor.getColumnIndex("code2")));

                // weather_date_diff is used only for ordering; it is not copied onto the entry.
                data.getWeathers().add(weatherInfo);
                cursor.moveToNext();
            }
            DataUtils.closeCursor(cursor);
        }else{
            DataUtils.closeCursor(cursor);
            data=null;
        }
        return data;
    }
}
