package com.jalvetra.weather.utils;

import android.content.Context;

public class WeatherConfigs {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
