/*
 * Inflates a two-panel weather row and fills it from a MainViewCityInfo forecast list, showing the
 * low/high temperature, description and icon of entries 1 and 2. Filling takes two calls in order:
 * setInfo stores the data, then setDayIndex writes it into the text and image views.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;

import java.util.List;

public class TodayTomorrow extends LinearLayout{
    /** 上下文*/
    private Context mContext;
    /** 数据的集合*/
    private MainViewCityInfo mCityInfo;
    /**明天的温度和温度范围*/
    private TextView mTodayTemperature;
    /** 明天的温度描述*/
    private TextView mTodayWeatherInfo;
    /** 明天的天气图标*/
    private ImageView mTodayWeatherIcon;
    /** 后天天的温度和温度范围*/
    private TextView mTomorrowTemperature;
    /** 后天的温度描述*/
    private TextView mTomorrowWeatherInfo;
    /** 后天的天气图标*/
    private ImageView mTomorrowWeatherIcon;
    
    public TodayTomorrow(Context context) {
        super(context);
        mCityInfo = null;
        mContext = context;
        setupView(mContext);
    }
    
    /** 初始化视图*/
    private void setupView(Context context) {
        // The layout is inflated with this view as its root, so the ids below are found among its
        // own children.
        inflate(context, R.layout.todaytomorrow_layout, this);
        mTodayTemperature = (TextView) findViewById(R.id.today_temperature);
        mTodayWeatherInfo = (TextView) findViewById(R.id.today_weatherinfo);
        mTodayWeatherIcon = (ImageView) findViewById(R.id.today_weather_icon);
        mTomorrowTemperature = (TextView) findViewById(R.id.tomorrow_temperature);
        mTomorrowWeatherInfo = (TextView) findViewById(R.id.tomorrow_weatherinfo);
        mTomorrowWeatherIcon = (ImageView) findViewById(R.id.tomorrow_weather_icon);
    }

    /** 初始化数据*/
    public void setInfo(MainViewCityInfo cityInfo) {
        // A null argument keeps the previous data. Nothing changes on screen until setDayIndex is
        // called.
        if (cityInfo != null) {
            mCityInfo = cityInfo;
        }
    }
    
    /** 第二位数据的UI*/
    public void setDayIndex() {
        if (mCityInfo != null) {
            setTomorrowWeatherInfo(mCityInfo.getWeatherInfoList());
        }
    }
    
    /** 设置明天和后天的天气信息*/
    private void setTomorrowWeatherInfo(List<CommonDaysWeather> tempTrandList) {
        // Needs at least three entries. Index 0 is skipped, and entries 1 and 2 fill the first and
        // second panel, each temperature reading low/high℃, for example 12/20℃.
        if (mCityInfo != null && tempTrandList.size() > 2) {
            mTodayTemperature.setText(tempTrandList.get(1).getTempLow() + "/" + 
                                        tempTrandList.get(1).getTempHign() +"℃");
            mTodayWeatherInfo.setText(tempTrandList.get(1).getWeatherDescription());
            mTodayWeatherIcon.setImageResource(tempTrandList.get(1).getTodayTomorrowIcon(1));
            mTomorrowTemperature.setText(tempTrandList.get(2).getTempLow() + "/" + 
                                            tempTrandList.get(2).getTempHign()+"℃");
            mTomorrowWeatherInfo.setText(tempTrandList.get(2).getWeatherDescription());
            mTomorrowWeatherIcon.setImageResource(tempTrandList.get(2).getTodayTomorrowIcon(1));
        }
    }
}
