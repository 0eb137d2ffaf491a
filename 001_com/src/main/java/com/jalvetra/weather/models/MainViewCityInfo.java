/*
 * Bundles what a main view needs about one city: id, code, name, the local/current/daytime flags,
 * daily and hourly CommonDaysWeather lists, and an update time. It is a plain holder filled
 * through setters; nothing here loads or computes a field.
 */
package com.jalvetra.weather.models;

import java.util.List;

public class MainViewCityInfo {
    private long id;
    private String code;
    private String cityName;
    private boolean isLocalCity;
    private boolean isCurrentCity;
    private boolean isDayTime;
    /**
     * Both lists are kept and returned as the same references the caller passed in, so changes
     * made through a returned list show up here too. Each stays null until its setter is called.
     */
    private List<CommonDaysWeather> weatherInfoList;
    private List<CommonDaysWeather> hoursweatherInfoList;
    /**
     * Stays 0 until setUpdateTime is called.
     */
    private long updateTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public MainViewCityInfo(){
    }

    public String getCityName(){
        return cityName;
    }

    public long getId(){
        return id;
    }

    public long getUpdateTime(){
        return updateTime;
    }

    public List<CommonDaysWeather> getWeatherInfoList(){
        return weatherInfoList;
    }

    public List<CommonDaysWeather> getHoursWeatherInfoList(){
        return hoursweatherInfoList;
    }

    public boolean isCurrentCity(){
        return isCurrentCity;
    }

    public boolean isDayTime(){
        return isDayTime;
    }

    public boolean isLocalCity(){
        return isLocalCity;
    }

    public void setCityName(String name){
        cityName = name;
    }

    public void setCurrentCity(boolean isCurrent){
        isCurrentCity = isCurrent;
    }

    public void setDayTime(boolean isDayTime){
        this.isDayTime = isDayTime;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setLocalCity(boolean isLocalCity){
        this.isLocalCity = isLocalCity;
    }

    public void setUpdateTime(long time){
        updateTime = time;
    }

    public void setWeatherInfoList( List<CommonDaysWeather> weatherInfoList ){
        this.weatherInfoList = weatherInfoList;
    }
    public void setHoursWeatherInfoList( List<CommonDaysWeather> hoursWeatherInfoList ){
        this.hoursweatherInfoList = hoursWeatherInfoList;
    }

}
