/*
 * Holds the state the main weather view reads and writes: the city list, which city and day are
 * shown, and flags for start-up, being on top, having a local city and a change to bad weather.
 * Setters only store values, and nothing keeps cityCount or currentCityIndex in step with
 * cityList, so callers set them together.
 */
package com.jalvetra.weather.models;

import java.util.List;

/**
 * This class is used to store the data which will be used by weather main
 * view.
 */
public class WeatherMainViewData {
	private boolean isTransformToBadWeather;
	private boolean isFirstStart;
	private boolean isOnTop;
	private List<MainViewCityInfo> cityList;
	private int cityCount;
	private int dayIndex;
	private int currentCityIndex;
	private boolean isCityInfoChanged;
	private boolean isHasLocalCity;

	public int getCityCount() {
		return cityCount;
	}

	public List<MainViewCityInfo> getCityList() {
		return cityList;
	}

	public int getCurrentCityIndex() {
		return currentCityIndex;
	}

	/**
	 * Returns null when no list is set or it is empty, and otherwise the entry at
	 * currentCityIndex, so the index must lie in 0..size-1; for example, index 2 needs at least
	 * three cities.
	 */
	public MainViewCityInfo getCurrentCityInfo() {
		MainViewCityInfo info = null;
		if (this.cityList == null || this.cityList.size() == 0) {
			return info;
		}
		info = this.cityList.get(this.currentCityIndex);
		return info;
	}

	public int getDayIndex() {
		return dayIndex;
	}

	public boolean isCityInfoChanged() {
		return isCityInfoChanged;
	}

	public boolean isFirstStart() {
		return isFirstStart;
	}

	public boolean isHasLocalCity() {
		return isHasLocalCity;
	}

	public boolean isOnTop() {
		return isOnTop;
	}

	public boolean isTransformToBadWeather() {
		return isTransformToBadWeather;
	}

	public void setCityCount(int cityCount) {
		this.cityCount = cityCount;
	}

	public void setCityInfoChanged(boolean isCityInfoChanged) {
		this.isCityInfoChanged = isCityInfoChanged;
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public void setCityList(List<MainViewCityInfo> cityList) {
		this.cityList = cityList;
	}

	public void setCurrentCityIndex(int currentCityIndex) {
		this.currentCityIndex = currentCityIndex;
	}

	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}

	public void setFirstStart(boolean isFirstStart) {
		this.isFirstStart = isFirstStart;
	}

	public void setHasLocalCity(boolean isHasLocalCity) {
		this.isHasLocalCity = isHasLocalCity;
	}

	public void setOnTop(boolean isOnTop) {
		this.isOnTop = isOnTop;
	}

	public void setTransformToBadWeather(boolean isTransformToBadWeather) {
		this.isTransformToBadWeather = isTransformToBadWeather;
	}

}
