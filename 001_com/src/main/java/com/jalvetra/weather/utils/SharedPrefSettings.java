/*
 * Reads and writes typed settings in the "com.freeme.weather_preferences" preferences file, opened
 * in multi-process mode on every call. The constructor builds an in-memory map of defaults. Each
 * typed getter passes that map's value as the fallback, so a stored value wins and the default
 * applies only when the key was never written. Setters commit each change on its own. getUpdateGap
 * combines the four stored range values into one AutoUpdateGap.
 */
package com.jalvetra.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvetra.weather.models.AutoUpdateGap;

import java.util.HashMap;

public class SharedPrefSettings {

    private Context mContext = null;
    private HashMap<String, Object> mDefaultValue;

    public SharedPrefSettings(Context context) {
        mContext = context;
        initDefalutValue();
    }

    // A key with no default in the map, such as show_calendar, reads as false.
    private boolean getDefaultBooleanValue(String key) {
        return Boolean.TRUE.equals(mDefaultValue.get(key));
    }

    /**
     * Unboxes the map value directly, so it requires a key with an Integer default; a key missing
     * from the map throws NullPointerException.
     */
    private int getDefaultIntValue(String key) {
        return (Integer) mDefaultValue.get(key);
    }

    // A key with no default in the map, such as get_current_time, reads as 0.
    private long getDefaultLongValue(String key) {
        Object value = mDefaultValue.get(key);
        return value == null ? 0 : (Long) value;
    }

    /**
     * Requires a default in the map; update_gap is the only string-typed default here.
     */
    private String getDefaultStringValue(String key) {
        return mDefaultValue.get(key).toString();
    }

    /**
     * Returns null when no context was given, and every public accessor uses the result directly,
     * so a non-null context is required.
     */
    private SharedPreferences getWeatherSharedPreferences(Context context) {
        SharedPreferences prefs = null;
        if (context != null) {
            prefs = context.getSharedPreferences("com.freeme.weather_preferences",
                    Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    private void initDefalutValue() {
        mDefaultValue = new HashMap<String, Object>();
        mDefaultValue.put("startup_update", true);
        mDefaultValue.put("update_time_range", 1);
        mDefaultValue.put("range_begin_hour", 6);
        mDefaultValue.put("range_begin_minute", 0);
        mDefaultValue.put("range_end_hour", 22);
        mDefaultValue.put("range_end_minute", 0);
        // Kept as the string "6" because it is read through getStringValue and parsed to an int by
        // SharedPreferencesUtils.
        mDefaultValue.put("update_gap", String.valueOf(6));
        mDefaultValue.put("auto_update", true);
        // The L suffix boxes a Long; a plain -1 would box an Integer and the (Long) cast in
        // getDefaultLongValue would throw.
        mDefaultValue.put("update_time", -1L);

    }

    public boolean getBooleanValue(String key) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        return prefs.getBoolean(key, getDefaultBooleanValue(key));
    }

    public int getIntVaule(String key) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        return prefs.getInt(key, getDefaultIntValue(key));
    }

    public long getLongValue(String key) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        return prefs.getLong(key, getDefaultLongValue(key));
    }

    public String getStringValue(String key) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        return prefs.getString(key, getDefaultStringValue(key));
    }

    /**
     * With only defaults stored this gives a window from 6:00 to 22:00.
     */
    public AutoUpdateGap getUpdateGap() {
        int startHour = getIntVaule("range_begin_hour");
        int startMinus = getIntVaule("range_begin_minute");
        int endHour = getIntVaule("range_end_hour");
        int endMinus = getIntVaule("range_end_minute");

        AutoUpdateGap autoUpdateGap = new AutoUpdateGap();
        autoUpdateGap.setStartHour(startHour);
        autoUpdateGap.setStartMinus(startMinus);
        autoUpdateGap.setEndHour(endHour);
        autoUpdateGap.setEndMinus(endMinus);
        return autoUpdateGap;
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning, so a following read, even from another
        // process using the multi-process mode, sees the value.
        editor.commit();
    }

    public void setIntValue(String key, int value) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLongValue(String key, long value) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setStringValue(String key, String value) {
        SharedPreferences prefs = getWeatherSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
