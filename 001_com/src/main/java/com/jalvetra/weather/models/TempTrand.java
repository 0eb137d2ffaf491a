/*
 * Holds two integer temperature series, one for day and one for night, behind plain accessors.
 */
package com.jalvetra.weather.models;

import java.util.List;

public class TempTrand {

    private List<Integer>  dayWeatherTempList;
    private List<Integer>  nightWeatherTempList;

    public List<Integer> getDayWeatherTempList(){
        return dayWeatherTempList;
    }

    public List<Integer> getNightWeatherTempList(){
        return nightWeatherTempList;
    }

    /**
     * Returns true when either list is null or empty. Callers can use it to check that both series
     * hold at least one value.
     */
    public boolean isInfoNull(){
        if(nightWeatherTempList==null ||dayWeatherTempList==null || nightWeatherTempList.size()==0 || dayWeatherTempList.size()==0)
            return true;
        return false;
    }

    public void setDayWeatherTempList(List<Integer> dayWeatherList){
        dayWeatherTempList = dayWeatherList;
    }

    public void setNightWeatherTempList(List<Integer> nightWeatherList){
        nightWeatherTempList = nightWeatherList;
    }
}
