/*
 * Plain holder of four strings, each with a getter and setter; nothing is checked, trimmed or
 * defaulted, so each getter returns null until its setter runs and then returns exactly what was
 * set.
 */
package com.jalvetra.weather.managecity;

/**
 * One city of the weather service's search: its id, name, country and path.
 */
public class CityBean {
	private String cityID;
	private String cityName;
	private String cityCountry;
	private String cityPath;

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCountry() {
		return cityCountry;
	}

	public void setCityCountry(String cityCountry) {
		this.cityCountry = cityCountry;
	}

	public String getCityPath() {
		return cityPath;
	}

	public void setCityPath(String cityPath) {
		this.cityPath = cityPath;
	}
}
