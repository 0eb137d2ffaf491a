/*
 * Wraps the hourly weather read from the database with a result code and a description, and hands
 * the wrapper back only when that read produced data.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;

public class HoursParent {


    private int mResult;

    private String mDesc;


    private HoursWeather mHoursWeather;

    public int getResult(){
        return mResult;
    }
    public void setResult( int result ){
        mResult = result;
    }
    public String getDesc(){
        return mDesc;
    }
    public void setDesc( String desc ){
        mDesc = desc;
    }

    public HoursWeather getHoursWeather(){return mHoursWeather;}
    public void  setHoursWeather(HoursWeather hoursWeather){mHoursWeather = hoursWeather;}

    public static HoursParent readHoursParentFromDatabase(ContentResolver resolver, String id){
        HoursParent parent = new HoursParent();

        parent.mHoursWeather = HoursWeather.readHoursWeatherFromDatabase(resolver,id);
        // readHoursWeatherFromDatabase returns null rather than an empty list when no rows match.
        // A non-null result therefore holds at least one entry, and get(0) is in range. On success
        // mResult is 0.
        if( parent.mHoursWeather == null || parent.mHoursWeather.getWeathers().get(0) == null){
            parent = null;
        }else {
            parent.mResult = 0;
            parent.mDesc = "成功";
        }

        return parent;
    }
}
