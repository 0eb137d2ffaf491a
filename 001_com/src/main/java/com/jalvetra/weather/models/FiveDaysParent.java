package com.jalvetra.weather.models;

import android.content.ContentResolver;

public class FiveDaysParent {


    private int mResult;

    private String mDesc;


    private FiveDaysWeather mFiveDaysWeather;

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

    public FiveDaysWeather getFiveDaysWeather(){return mFiveDaysWeather;}
    public void  setFiveDaysWeather(FiveDaysWeather fiveDaysWeather){mFiveDaysWeather = fiveDaysWeather;}

    /**
     * Returns null when no five-day rows exist for the code.
     */
    public static FiveDaysParent readFiveDaysParentFromDatabase(ContentResolver resolver, String id){
        FiveDaysParent parent = new FiveDaysParent();

        parent.mFiveDaysWeather = FiveDaysWeather.readFiveDaysWeatherFromDatabase(resolver,id);
        if( parent.mFiveDaysWeather == null){
            parent = null;
        }else {
            parent.mResult = 0;
            parent.mDesc = "成功";
        }

        return parent;
    }
}
