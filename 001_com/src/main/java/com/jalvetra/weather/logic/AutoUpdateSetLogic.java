/*
 * Writes the user's auto-update choices into preferences through SharedPrefSettings: the on/off
 * switch, the gap between updates and an update time in milliseconds. The gap is stored as text,
 * not as a number.
 */
package com.jalvetra.weather.logic;

import android.content.Context;

import com.jalvetra.weather.utils.SharedPrefSettings;

public class AutoUpdateSetLogic {
	public static final String TAG="AutoUpdateSetLogic";
	private SharedPrefSettings mSharedPrefSettings = null;

	public AutoUpdateSetLogic(Context context) {
		mSharedPrefSettings = new SharedPrefSettings(context);
	}

	public void onAutoUpdate(boolean isAutoUpdate) {
		mSharedPrefSettings.setBooleanValue("auto_update", isAutoUpdate);
	}
	public void onUpdateFrequChanged(int frequencyNumber) {
		mSharedPrefSettings.setStringValue("update_gap", String.valueOf(frequencyNumber));
	}
	public void onUpdateTimeChanged(long millons){
		mSharedPrefSettings.setLongValue("update_time", millons);
	}
}
