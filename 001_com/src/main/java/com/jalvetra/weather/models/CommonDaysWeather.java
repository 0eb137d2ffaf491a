/*
 * Carries one weather row as plain fields, with a getter and setter each, and turns its day and
 * night codes (and, for hourly rows, the hourly code) into icon and scene values through
 * WeatherUtils. Two static savers build ContentValues from an instance and insert one row:
 * saveCommonDaysWeatherToDatabase into fivedayinfo with the day columns, and
 * saveHoursWeatherToDatabase into onedayinfo with the hourly ones. Both store the city code twice:
 * as its String hashCode in code and as the string itself in code_real. Neither saver writes the
 * current, air-quality, life-index or warning fields, which are only held and read here.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.utils.WeatherUtils;

/**
 * One day's (or one hour's) weather of a city: the row of fivedayinfo or onedayinfo, and the base
 * of TodayWeather, whose extra columns (current values, air quality, life indices, warning) live
 * here too.
 */
public class CommonDaysWeather {
    /**
     * The row id of _id; neither saver puts it into the values it inserts.
     */
    private long mId;
    /**
     * The city code as a string; the savers write it unchanged to code_real and its hashCode to
     * code, so a row can be found by either form.
     */
    private String mCode;
    private String mCity;
    private String mWeatherDate;
    /**
     * Held as an int and written to weather_date_diff as a number by
     * saveCommonDaysWeatherToDatabase.
     */
    private int mWeatherDiff;
    private String mWeatherDescription;
    private String mNightWeatherDescription;
    /**
     * Ints default to 0, so a temperature never set is saved as 0 and can't be told from a real 0.
     */
    private int mTempHign;
    private int mTempLow;
    /**
     * Stored by the day saver as icon1 and icon2; the icon getters below don't read them and use
     * the codes instead.
     */
    private int mIcon1;
    private int mIcon2;
    /**
     * Every day icon and scene lookup below is computed from this pair; only
     * getHoursWeatherTypeIcon uses mHoursCode instead.
     */
    private int mCode1;
    private int mCode2;
    /**
     * The only current-conditions value held as an int; humidity, air, UV and the rest below are
     * kept as text.
     */
    private int mCurTemp;
    private String mCurHumidity;
    private String mCurAir;
    private String mCurUPF;
    /**
     * From here to mWarnType, no saver in this class writes the fields; they are carried for
     * today's data and read through their getters.
     */
    private String mReleaseDate;
    private String mWarnIcon;
    private String mComment;
    private String mWashing;
    private String mTravel;
    private String mFlu;
    private String mSport;
    private String mWarnInfo;
    /**
     * Air-quality values are kept as the strings they arrive in; nothing here parses or
     * range-checks them, so a missing value stays null.
     */
    private String mAqi;
    private String mPm25Hour;
    private String mPm25Day;
    private String mQuality;
    private String mQualityLevel;
    private String mPm10;
    private String mPm10Day;
    private String mCo;
    private String mCoDay;
    private String mSo2;
    private String mSo2Day;
    private String mNo2;
    private String mNo2Day;
    private String mO3;
    private String mO3Day;
    private String mO3Max;
    private String mO3_H8;
    private String mO3Max_H8;
    private String mPrimaryPollutant;
    private String mPositionName;
    private String mStationCode;
    private String mTimePoint;
    private String mFeelsLike;
    private String mWindScale;
    private String mSunRise;
    private String mSunSet;
    /**
     * The second set of life indices, alongside the mComment to mSport group, each one a free-text
     * string.
     */
    private String mLiveDressing;
    private String mLiveTraffic;
    private String mLiveCarWashing;
    private String mLiveMakeup;
    private String mLiveFlu;
    private String mLiveSunscreen;
    private String mLiveTravel;
    private String mLiveAiring;
    /**
     * Warning details, kept as separate strings from mWarnIcon and mWarnInfo.
     */
    private String mWarnTitle;
    private String mWarnLevel;
    private String mWarnStatus;
    private String mWarnPubdate;
    private String mWarnDescription;
    private String mWarnType;
    /**
     * The hourly fields, filled for onedayinfo rows and written only by
     * saveHoursWeatherToDatabase.
     */
    private String mHoursText;
    private String mHoursTime;
    /**
     * The hourly weather code; getHoursWeatherTypeIcon pairs it with an hour to choose its icon.
     */
    private int mHoursCode;
    private int mHoursTemperature;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getWeatherDate() {
        return mWeatherDate;
    }

    public void setWeatherDate(String weatherDate) {
        mWeatherDate = weatherDate;
    }

    public int getWeatherDiff() {
        return mWeatherDiff;
    }

    public void setWeatherDiff(int weatherDiff) {
        mWeatherDiff = weatherDiff;
    }

    public String getWeatherDescription() {
        return mWeatherDescription;
    }

    public void setWeatherDescription(String weatherDescription) {
        mWeatherDescription = weatherDescription;
    }

    public String getNightWeatherDescription() {
        return mNightWeatherDescription;
    }

    public void setNightWeatherDescription(String nightWeatherDescription) {
        mNightWeatherDescription = nightWeatherDescription;
    }

    public int getTempHign() {
        return mTempHign;
    }

    public void setTempHign(int tempHign) {
        mTempHign = tempHign;
    }

    public int getTempLow() {
        return mTempLow;
    }

    public void setTempLow(int tempLow) {
        mTempLow = tempLow;
    }

    public int getIcon1() {
        return mIcon1;
    }

    public void setIcon1(int icon1) {
        mIcon1 = icon1;
    }

    public int getIcon2() {
        return mIcon2;
    }

    public void setIcon2(int icon2) {
        mIcon2 = icon2;
    }

    public int getCode1() {
        return mCode1;
    }

    public void setCode1(int code1) {
        mCode1 = code1;
    }

    public int getCode2() {
        return mCode2;
    }

    public void setCode2(int code2) {
        mCode2 = code2;
    }

    public int getCurTemp() {
        return mCurTemp;
    }

    public void setCurTemp(int curTemp) {
        mCurTemp = curTemp;
    }

    public String getCurHumidity() {
        return mCurHumidity;
    }

    public void setCurHumidity(String curHumidity) {
        mCurHumidity = curHumidity;
    }

    public String getCurAir() {
        return mCurAir;
    }

    public void setCurAir(String curAir) {
        mCurAir = curAir;
    }

    public String getCurUPF() {
        return mCurUPF;
    }

    public void setCurUPF(String curUPF) {
        mCurUPF = curUPF;
    }

    public String getReleaseDate() {
        return mReleaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        mReleaseDate = releaseDate;
    }

    public String getWarnIcon() {
        return mWarnIcon;
    }

    public void setWarnIcon(String warnIcon) {
        mWarnIcon = warnIcon;
    }

    public String getComment() {
        return mComment;
    }

    /**
     * Pairs with getComment above; from here on, both getter and setter names keep the field's m
     * prefix, as in getmWashing and setmWashing.
     */
    public void setmComment(String mComment) {
        this.mComment = mComment;
    }

    public String getmWashing() {
        return mWashing;
    }

    public void setmWashing(String mWashing) {
        this.mWashing = mWashing;
    }

    public String getmTravel() {
        return mTravel;
    }

    public void setmTravel(String mTravel) {
        this.mTravel = mTravel;
    }

    public String getmFlu() {
        return mFlu;
    }

    public void setmFlu(String mFlu) {
        this.mFlu = mFlu;
    }

    public String getmSport() {
        return mSport;
    }

    public void setmSport(String mSport) {
        this.mSport = mSport;
    }

    public String getmWarnInfo() {
        return mWarnInfo;
    }

    public void setmWarnInfo(String mWarnInfo) {
        this.mWarnInfo = mWarnInfo;
    }

    public String getmAqi() {
        return mAqi;
    }

    public void setmAqi(String mAqi) {
        this.mAqi = mAqi;
    }

    public String getmPm25Hour() {
        return mPm25Hour;
    }

    public void setmPm25Hour(String mPm25Hour) {
        this.mPm25Hour = mPm25Hour;
    }

    public String getmPm25Day() {
        return mPm25Day;
    }

    public void setmPm25Day(String mPm25Day) {
        this.mPm25Day = mPm25Day;
    }

    public String getmQuality() {
        return mQuality;
    }

    public void setmQuality(String mQuality) {
        this.mQuality = mQuality;
    }

    public String getmQualityLevel() {
        return mQualityLevel;
    }

    public void setmQualityLevel(String mQualityLevel) {
        this.mQualityLevel = mQualityLevel;
    }

    public String getmPm10() {
        return mPm10;
    }

    public void setmPm10(String mPm10) {
        this.mPm10 = mPm10;
    }

    public String getmPm10Day() {
        return mPm10Day;
    }

    public void setmPm10Day(String mPm10Day) {
        this.mPm10Day = mPm10Day;
    }

    public String getmCo() {
        return mCo;
    }

    public void setmCo(String mCo) {
        this.mCo = mCo;
    }

    public String getmCoDay() {
        return mCoDay;
    }

    public void setmCoDay(String mCoDay) {
        this.mCoDay = mCoDay;
    }

    public String getmSo2() {
        return mSo2;
    }

    public void setmSo2(String mSo2) {
        this.mSo2 = mSo2;
    }

    public String getmSo2Day() {
        return mSo2Day;
    }

    public void setmSo2Day(String mSo2Day) {
        this.mSo2Day = mSo2Day;
    }

    public String getmNo2() {
        return mNo2;
    }

    public void setmNo2(String mNo2) {
        this.mNo2 = mNo2;
    }

    public String getmNo2Day() {
        return mNo2Day;
    }

    public void setmNo2Day(String mNo2Day) {
        this.mNo2Day = mNo2Day;
    }

    public String getmO3() {
        return mO3;
    }

    public void setmO3(String mO3) {
        this.mO3 = mO3;
    }

    public String getmO3Day() {
        return mO3Day;
    }

    public void setmO3Day(String mO3Day) {
        this.mO3Day = mO3Day;
    }

    public String getmO3Max() {
        return mO3Max;
    }

    public void setmO3Max(String mO3Max) {
        this.mO3Max = mO3Max;
    }

    public String getmO3_H8() {
        return mO3_H8;
    }

    public void setmO3_H8(String mO3_H8) {
        this.mO3_H8 = mO3_H8;
    }

    public String getmO3Max_H8() {
        return mO3Max_H8;
    }

    public void setmO3Max_H8(String mO3Max_H8) {
        this.mO3Max_H8 = mO3Max_H8;
    }

    public String getmPrimaryPollutant() {
        return mPrimaryPollutant;
    }

    public void setmPrimaryPollutant(String mPrimaryPollutant) {
        this.mPrimaryPollutant = mPrimaryPollutant;
    }

    public String getmPositionName() {
        return mPositionName;
    }

    public void setmPositionName(String mPositionName) {
        this.mPositionName = mPositionName;
    }

    public String getmStationCode() {
        return mStationCode;
    }

    public void setmStationCode(String mStationCode) {
        this.mStationCode = mStationCode;
    }

    public String getmTimePoint() {
        return mTimePoint;
    }

    public void setmTimePoint(String mTimePoint) {
        this.mTimePoint = mTimePoint;
    }

    public String getmFeelsLike() {
        return mFeelsLike;
    }

    public void setmFeelsLike(String mFeelsLike) {
        this.mFeelsLike = mFeelsLike;
    }

    public String getmWindScale() {
        return mWindScale;
    }

    public void setmWindScale(String mWindScale) {
        this.mWindScale = mWindScale;
    }

    public String getmSunRise() {
        return mSunRise;
    }

    public void setmSunRise(String mSunRise) {
        this.mSunRise = mSunRise;
    }

    public String getmSunSet() {
        return mSunSet;
    }

    public void setmSunSet(String mSunSet) {
        this.mSunSet = mSunSet;
    }

    public String getmLiveDressing() {
        return mLiveDressing;
    }

    public void setmLiveDressing(String mLiveDressing) {
        this.mLiveDressing = mLiveDressing;
    }

    public String getmLiveTraffic() {
        return mLiveTraffic;
    }

    public void setmLiveTraffic(String mLiveTraffic) {
        this.mLiveTraffic = mLiveTraffic;
    }

    public String getmLiveCarWashing() {
        return mLiveCarWashing;
    }

    public void setmLiveCarWashing(String mLiveCarWashing) {
        this.mLiveCarWashing = mLiveCarWashing;
    }

    public String getmLiveMakeup() {
        return mLiveMakeup;
    }

    public void setmLiveMakeup(String mLiveMakeup) {
        this.mLiveMakeup = mLiveMakeup;
    }

    public String getmLiveFlu() {
        return mLiveFlu;
    }

    public void setmLiveFlu(String mLiveFlu) {
        this.mLiveFlu = mLiveFlu;
    }

    public String getmLiveSunscreen() {
        return mLiveSunscreen;
    }

    public void setmLiveSunscreen(String mLiveSunscreen) {
        this.mLiveSunscreen = mLiveSunscreen;
    }

    public String getmLiveTravel() {
        return mLiveTravel;
    }

    public void setmLiveTravel(String mLiveTravel) {
        this.mLiveTravel = mLiveTravel;
    }

    public String getmLiveAiring() {
        return mLiveAiring;
    }

    public void setmLiveAiring(String mLiveAiring) {
        this.mLiveAiring = mLiveAiring;
    }

    public String getmWarnTitle() {
        return mWarnTitle;
    }

    public void setmWarnTitle(String mWarnTitle) {
        this.mWarnTitle = mWarnTitle;
    }

    public String getmWarnLevel() {
        return mWarnLevel;
    }

    public void setmWarnLevel(String mWarnLevel) {
        this.mWarnLevel = mWarnLevel;
    }

    public String getmWarnStatus() {
        return mWarnStatus;
    }

    public void setmWarnStatus(String mWarnStatus) {
        this.mWarnStatus = mWarnStatus;
    }

    public String getmWarnPubdate() {
        return mWarnPubdate;
    }

    public void setmWarnPubdate(String mWarnPubdate) {
        this.mWarnPubdate = mWarnPubdate;
    }

    public String getmWarnDescription() {
        return mWarnDescription;
    }

    public void setmWarnDescription(String mWarnDescription) {
        this.mWarnDescription = mWarnDescription;
    }

    public String getmWarnType() {
        return mWarnType;
    }

    public void setmWarnType(String mWarnType) {
        this.mWarnType = mWarnType;
    }

    public String getmHoursText() {
        return mHoursText;
    }

    public void setmHoursText(String mHoursText) {
        this.mHoursText = mHoursText;
    }

    public String getmHoursTime() {
        return mHoursTime;
    }

    public void setmHoursTime(String mHoursTime) {
        this.mHoursTime = mHoursTime;
    }

    public int getmHoursCode() {
        return mHoursCode;
    }

    public void setmHoursCode(int mHoursCode) {
        this.mHoursCode = mHoursCode;
    }

    public int getmHoursTemperature() {
        return mHoursTemperature;
    }

    public void setmHoursTemperature(int mHoursTemperature) {
        this.mHoursTemperature = mHoursTemperature;
    }

    /** The live-weather type (WeatherUtils.LIVE_WEATHER_TYPE_*) of the day and night codes. */
    public int getWeatherType() {
        // Uses only mCode1 and mCode2, so a row holding just hourly data gets the lookup for codes
        // 0 and 0.
        return WeatherUtils.getWeatherTypeIcon(mCode1, mCode2);
    }

    /**
     * Same two codes as getWeatherType, sent to the preview lookup instead.
     */
    public int getWeatherTypePreview() {
        return WeatherUtils.getWeatherTypePreview(mCode1, mCode2);
    }

    /**
     * Same two codes again, sent to the video lookup.
     */
    public int getWeatherTypeVideo() {
        return WeatherUtils.getWeatherTypeVideo(mCode1, mCode2);
    }

    /** isDay: 1 day, 2 night, 0 by the time of day. */
    public int getDaysWeatherTypeIcon(int isDay) {
        return WeatherUtils.getFiveDaysWeatherIcon(mCode1, mCode2, isDay);
    }

    /**
     * Passes isDay through unchanged, as getDaysWeatherTypeIcon does, but to the today and
     * tomorrow icon lookup.
     */
    public int getTodayTomorrowIcon(int isDay) {
        return WeatherUtils.getTodayTomorrowWeatherIcon(mCode1, mCode2, isDay);
    }

    /** hour: the hour of day of this entry, which decides day or night art. */
    public int getHoursWeatherTypeIcon(int hour) {
        // Reads mHoursCode, not mCode1 or mCode2, so it needs a row filled through setmHoursCode.
        return WeatherUtils.getHoursWeatherIcon(mHoursCode, hour);
    }

    /**
     * Writes the day columns of an instance as one new fivedayinfo row; the current, air-quality,
     * life-index, warning and hourly fields are left out.
     */
    public static void saveCommonDaysWeatherToDatabase(ContentResolver resolver, CommonDaysWeather data) {
        ContentValues values = new ContentValues();
        // A null code skips the code column, since hashCode can't be called on null; code_real
        // below is still put, as null.
        if (data.getCode() != null) {
            // The column holds the int hash of the string, e.g. "ab" gives 97 * 31 + 98 = 3105;
            // the text itself goes to code_real.
            values.put("code", data.getCode().hashCode());
        }
        values.put("code_real", data.getCode());
        values.put("city", data.getCity());
        values.put("weather_date", data.getWeatherDate());
        values.put("weather_date_diff", data.getWeatherDiff());
        values.put("weather_description", data.getWeatherDescription());
        values.put("night_weather_description", data.getNightWeatherDescription());
        values.put("temp_hign", data.getTempHign());
        values.put("temp_low", data.getTempLow());
        values.put("icon1", data.getIcon1());
        values.put("icon2", data.getIcon2());
        values.put("code1", data.getCode1());
        values.put("code2", data.getCode2());
        // Each call makes exactly one insert; the values carry no _id.
        resolver.insert(WeatherColumns.FIVEDAY_URI, values);
    }

    /**
     * Writes one onedayinfo row holding the city's code, code_real and name plus its four hourly
     * values.
     */
    public static void saveHoursWeatherToDatabase(ContentResolver resolver, CommonDaysWeather data) {
        ContentValues values = new ContentValues();
        // Same null guard as the day saver: without a code, the code column is left out and
        // code_real is put as null.
        if (data.getCode() != null) {
            values.put("code", data.getCode().hashCode());
        }
        values.put("code_real", data.getCode());
        values.put("city", data.getCity());
        values.put("hours_text", data.getmHoursText());
        values.put("hours_time", data.getmHoursTime());
        values.put("hours_code", data.getmHoursCode());
        values.put("hours_temperature", data.getmHoursTemperature());
        // One insert per call, so saving a day of hours means one call per hourly instance.
        resolver.insert(WeatherColumns.ONEDAY_URI, values);
    }

    /**
     * Closes a cursor that may be null, so a finally block can call it even when the query
     * returned no cursor.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
