package com.jalvetra.weather.models;

import android.content.ContentResolver;

public class TodayParent {


    private int mResult;

    private String mDesc;


    private TodayWeather mTodayWeather;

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

    public TodayWeather getTodayWeather(){return mTodayWeather;}
    public void  setTodayWeather(TodayWeather todayWeather){mTodayWeather = todayWeather;}

    /**
     * Returns null when no today row exists for the code.
     */
    public static TodayParent readTodayParentFromDatabase(ContentResolver resolver, String id){
        TodayParent parent = new TodayParent();

        parent.mTodayWeather = TodayWeather.readTodayWeatherFromDatabase(resolver,id);
        if( parent.mTodayWeather == null){
            parent = null;
        }else {
            parent.mResult = 0;
            parent.mDesc = "成功";
        }

        return parent;
    }
}
