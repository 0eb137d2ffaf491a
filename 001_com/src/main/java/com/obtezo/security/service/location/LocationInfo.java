/*
 * Holds one location result as plain mutable fields: a message, a latitude and longitude pair, a
 * full address string, and the address split into parts from province down to street number. Every
 * getter and setter passes its value straight through with no checks, so unset strings stay null
 * and unset coordinates stay 0.0.
 */
package com.obtezo.security.service.location;

/**
 * One location result of LocationSecurityService, written out by LocationUtils as JSON.
 */
public class LocationInfo {
	private String msg;
	/**
	 * No range is enforced on the coordinates, and 0.0 is both a valid coordinate and the value of
	 * a field that was never set.
	 */
	private double latitude;
	private double longitude;
	private String addressStr;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddressStr() {
		return addressStr;
	}

	public void setAddressStr(String addressStr) {
		this.addressStr = addressStr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}
