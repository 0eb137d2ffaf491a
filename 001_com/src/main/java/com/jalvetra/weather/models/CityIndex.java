/*
 * Value object for one row of the city table, filled column by column by CityDataHelper. Its
 * display and location flags are kept as ints, which callers turn into booleans by comparing with
 * 1.
 */
package com.jalvetra.weather.models;

// all city info in cityinfo table
public class CityIndex {

    // city id
    private long mId;

    // city code
    private String mCode;

    // city name
    private String mCity;

    // city num
    private int mNum;

    // display flag
    private int mDisplay;

    // time type is long
    private long mTime = 0;

    // city location
    private int mLocation = 0;

    /**
     * Builds an entry for a code with no stored row: id -1, an empty name, num 10000 and display
     * and time 0; mLocation keeps its initializer 0.
     */
    public CityIndex(String code) {
        mId = -1;
        mCode = code;
        mCity = "";
        mNum = 10000;
        mDisplay = 0;
        mTime = 0;
    }

    /**
     * Leaves id and num at 0 and code and city null, so callers must set each field they read.
     */
    public CityIndex() {

    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int num) {
        this.mNum = num;
    }

    public int getDisplay() {
        return mDisplay;
    }

    public void setDisplay(int display) {
        this.mDisplay = display;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public int getmLocation() {
        return mLocation;
    }

    public void setmLocation(int mLocation) {
        this.mLocation = mLocation;
    }

}
