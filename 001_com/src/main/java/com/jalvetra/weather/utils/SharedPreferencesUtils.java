/*
 * Process-wide single instance wrapping one SharedPrefSettings, with one named getter per weather
 * setting key. Each getter reads through the settings object's defaults, so keys without a default
 * read as false or 0 until something stores them.
 */
package com.jalvetra.weather.utils;

import android.content.Context;

public class SharedPreferencesUtils {
	private static SharedPreferencesUtils mSharedPreferencesUtils = null;
	private SharedPrefSettings mSharedPreferencesSetting = null;

	private SharedPreferencesUtils(Context context) {
		mSharedPreferencesSetting = new SharedPrefSettings(context);
	}

	/**
	 * The context from the first call builds the instance; context arguments on later calls are
	 * not used.
	 */
	public static SharedPreferencesUtils getInstance(Context context) {
		try {
			if (mSharedPreferencesUtils == null) {
				mSharedPreferencesUtils = new SharedPreferencesUtils(
						context);
			}
			return mSharedPreferencesUtils;
		} finally {
		}
	}

	public int getAutoUpdageRange() {
		return mSharedPreferencesSetting
				.getIntVaule("update_time_range");
	}

	/**
	 * Parses the stored text, "6" by default, to 6; stored text that is not a number throws
	 * NumberFormatException.
	 */
	public int getAutoUpdateGap() {
		return Integer
				.valueOf(mSharedPreferencesSetting
						.getStringValue("update_gap"));
	}

	public int getAutoUpdateRangeEndHour() {
		return mSharedPreferencesSetting
				.getIntVaule("range_end_hour");
	}

	public int getAutoUpdateRangeEndMinus() {
		return mSharedPreferencesSetting
				.getIntVaule("range_end_minute");
	}

	public int getAutoUpdateRangeStartHour() {
		return mSharedPreferencesSetting.getIntVaule("range_begin_hour");
	}

	public int getAutoUpdateRangeStartMinus() {
		return mSharedPreferencesSetting
				.getIntVaule("range_begin_minute");
	}

	/**
	 * get_current_time has no default, so this is 0 until a time is stored.
	 */
	public long getLastGetLocalCityTime() {
		return mSharedPreferencesSetting
				.getLongValue("get_current_time");
	}

	/**
	 * Defaults to -1 until an update time is stored.
	 */
	public long getLastUpdateTime() {
		return mSharedPreferencesSetting
				.getLongValue("update_time");
	}

	public boolean isAutoUpdateOn() {
		return mSharedPreferencesSetting
				.getBooleanValue("auto_update");
	}

	/**
	 * show_calendar, current_city_weather, show_video, show_wind, temperature_sign and
	 * weather_push have no defaults, so each reads false until set.
	 */
	public boolean isShowDateInfo() {
		return mSharedPreferencesSetting
				.getBooleanValue("show_calendar");
	}

	public boolean isShowLocalCity() {
		return mSharedPreferencesSetting
				.getBooleanValue("current_city_weather");
	}

	public boolean isShowVideo() {
		return mSharedPreferencesSetting
				.getBooleanValue("show_video");
	}

	/**
	 * Reads the same show_video key as isShowVideo, so both always return the same value.
	 */
	public boolean isShowWeatherVideo() {
		return mSharedPreferencesSetting
				.getBooleanValue("show_video");
	}

	public boolean isShowWindInfo() {
		return mSharedPreferencesSetting
				.getBooleanValue("show_wind");
	}

	public boolean isTempShowAsCelsius() {
		return mSharedPreferencesSetting
				.getBooleanValue("temperature_sign");
	}

	public boolean isUpdateWeatherWhenStart() {
		return mSharedPreferencesSetting
				.getBooleanValue("startup_update");
	}

	public boolean isWeatherPushEnable() {
		return mSharedPreferencesSetting.getBooleanValue("weather_push");
	}
}
