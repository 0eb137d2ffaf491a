/*
 * Plain value holder that pairs one warning's text and image id with the city it belongs to. Each
 * field is only written by the four-argument constructor or its setter, and the getters return the
 * stored value unchanged.
 */
package com.jalvetra.weather.warning;

/**
 * Holds one city's warning text, image id and city name. mCityCode is -1 unless the four-argument
 * constructor or setmCityCode gives it.
 */
public class WarningInfo {
    private String mCityName;
    private String mWarningInfo;
    private String mImageId;
    private int mCityCode = -1;

    /**
     * Leaves the three strings null, so a caller using this constructor must fill them through the
     * setters before reading them.
     */
    public WarningInfo(){

    }

    public WarningInfo(int code, String city, String warningInfo, String imageId) {
        mCityCode = code;
        mCityName = city;
        mWarningInfo = warningInfo;
        mImageId = imageId;
    }

    public String getmCityName() {
        return mCityName;
    }

    public void setmCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public String getmWarningInfo() {
        return mWarningInfo;
    }

    public void setmWarningInfo(String mWarningInfo) {
        this.mWarningInfo = mWarningInfo;
    }

    public String getmImageId() {
        return mImageId;
    }

    public void setmImageId(String mImageId) {
        this.mImageId = mImageId;
    }

    public int getmCityCode() {
        return mCityCode;
    }

    public void setmCityCode(int mCityCode) {
        this.mCityCode = mCityCode;
    }
}
