/*
 * Turns one city's multi-day forecast into a TempTrand holding two parallel lists, the daily highs
 * and the daily lows, for drawing a temperature trend.
 */
package com.jalvetra.weather.logic;

import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.models.TempTrand;

import java.util.ArrayList;
import java.util.List;

public class DaysWeatherLayoutLogic {

	private MainViewCityInfo mCityInfo = null;

	public DaysWeatherLayoutLogic(MainViewCityInfo cityInfo) {
		mCityInfo = cityInfo;
	}

	/**
	 * Returns null when the city or its forecast list is null or empty. Otherwise index i of both
	 * lists comes from forecast day i, so each list matches the forecast in length and order.
	 */
	public TempTrand getTempInfo() {
		TempTrand trand = null;
		if (mCityInfo != null && mCityInfo.getWeatherInfoList() != null
				&& mCityInfo.getWeatherInfoList().size() != 0) {
			trand = new TempTrand();
			List<CommonDaysWeather> daysWeathers = mCityInfo
					.getWeatherInfoList();
			int size = daysWeathers.size();
			List<Integer> dayTemps = new ArrayList<Integer>();
			List<Integer> nightTemps = new ArrayList<Integer>();
			for (int i = 0; i < size; i++) {
				CommonDaysWeather daysWeather = daysWeathers.get(i);
				int hign = daysWeather.getTempHign();
				int low = daysWeather.getTempLow();
				dayTemps.add(i, hign);
				nightTemps.add(i, low);
			}
			trand.setDayWeatherTempList(dayTemps);
			trand.setNightWeatherTempList(nightTemps);
		}
		return trand;
	}

}
