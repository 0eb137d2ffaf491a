/*
 * Backs the main weather screen: it loads every saved city with its weather from CityDataHelper,
 * keeps which city is shown in a WeatherMainViewData, and opens detail screens for that city. The
 * other methods read the current city from the data that getCityInfoList fills, so it runs first.
 * When the user swipes to another city, screenChangeEnd moves the display mark in storage to that
 * city and broadcasts a data-change action.
 */
package com.jalvetra.weather.logic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.models.WeatherMainViewData;
import com.jalvetra.weather.ui.AirQualityAcitivity;
import com.jalvetra.weather.ui.WarningInfoActivity;

import java.util.List;

public class WeatherMainViewLogic {
    Context mContext = null;
    WeatherMainViewData mWeatherMainViewData = null;
    CityDataHelper mCityDataHelper = null;

    public WeatherMainViewLogic(Activity activity) {
        mContext = activity;
        mCityDataHelper = new CityDataHelper(mContext);
        mWeatherMainViewData = new WeatherMainViewData();
    }

    /**
     * Takes the first city marked as current as the starting index, or 0 when none is marked. With
     * no cities, the city list is cleared, count and index stay unchanged, and the raw result,
     * possibly null, is returned.
     */
    public List<MainViewCityInfo> getCityInfoList() {
        int cityCount = 0;
        int currentIndex = 0;
        List<MainViewCityInfo> cityInfoList = mCityDataHelper
                .getAllCityWeatherInfo();
        if (cityInfoList == null || cityInfoList.size() == 0) {
            mWeatherMainViewData.setCityList(null);
        } else {
            cityCount = cityInfoList.size();
            for (int i = 0; i < cityCount; i++) {
                MainViewCityInfo cityInfo = cityInfoList.get(i);
                if (cityInfo.isCurrentCity()) {
                    currentIndex = i;
                    break;
                }
            }
            mWeatherMainViewData.setCityList(cityInfoList);
            mWeatherMainViewData.setCityCount(cityCount);
            mWeatherMainViewData.setCurrentCityIndex(currentIndex);
            mWeatherMainViewData.setHasLocalCity(false);
        }
        return cityInfoList;
    }

    public WeatherMainViewData getWeatherMainViewData() {
        return mWeatherMainViewData;
    }

    /**
     * Records currentScreenId as the index, then, only if the stored display city differs, clears
     * the old city's display flag before setting the new one's and broadcasts the change. The
     * management_change preference is reset to 0 whenever the code gets this far. Failures are
     * printed and swallowed, and the index stays changed.
     */
    public void screenChangeEnd(int currentScreenId) {
        String display = null;
        try {
            mWeatherMainViewData.setCurrentCityIndex(currentScreenId);
            display = mCityDataHelper.whichDisplayNow();
            ContentValues values = new ContentValues();
            MainViewCityInfo currentCityInfo = mWeatherMainViewData
                    .getCurrentCityInfo();
            String currentCityCode = currentCityInfo.getCode();
            if (!TextUtils.equals(display, currentCityCode)) {
                // The same ContentValues is reused: put replaces the display value, so the first
                // update writes 0 and the second writes 1.
                values.put("display", 0);
                mCityDataHelper.updateDisplayCity(values, display);
                values.put("display", 1);
                mCityDataHelper.updateDisplayCity(values, currentCityCode);
                Intent intent = new Intent("com.jalvetra.weather.WEATHER_DATA_CHANGE");
                mContext.sendBroadcast(intent);
            }
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("management_change", 0);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchToLifeInfo(Context context) {
        if (mWeatherMainViewData == null) {
            return;
        }
        MainViewCityInfo cityInfo = mWeatherMainViewData.getCurrentCityInfo();
    }

    public void switchToAirQuality(Context context) {
        if (mWeatherMainViewData == null) {
            return;
        }
        MainViewCityInfo cityInfo = mWeatherMainViewData.getCurrentCityInfo();
        // Opens the air quality screen with the current city's name and code as extras; the
        // warning screen below gets the same two extras.
        Intent intent = new Intent(context, AirQualityAcitivity.class);
        intent.putExtra("city_name", cityInfo.getCityName());
        intent.putExtra("city_code", cityInfo.getCode());
        context.startActivity(intent);
    }

    public void switchToWarningInfo(Context context) {
        if (mWeatherMainViewData == null) {
            return;
        }
        Log.i("WeatherMainViewLogic", "oncilck warning");
        MainViewCityInfo cityInfo = mWeatherMainViewData.getCurrentCityInfo();
        Intent intent = new Intent(context, WarningInfoActivity.class);
        intent.putExtra("city_name", cityInfo.getCityName());
        intent.putExtra("city_code", cityInfo.getCode());
        context.startActivity(intent);
    }
}
