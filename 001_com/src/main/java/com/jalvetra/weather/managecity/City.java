package com.jalvetra.weather.managecity;

/**
 * Holds one city row of a province, beside Province.
 */
public class City {
	private int id;             // 表格编号
	private String cityCode;    // 编码
	private String cityName;    // 名字

	public String getCityName() {
		return cityName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
