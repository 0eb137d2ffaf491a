/*
 * Builds the widget's weather view and maps weather codes to drawables. update_widget_default
 * looks up the city by code, reads today's weather through WeatherDataHelper when asked, and
 * writes city, temperature, air quality and icon into the given RemoteViews. Weather read from the
 * database is kept in the shared static field today, so later calls with needupdate false redraw
 * from that cache. The icon choice depends on the current hour through isDaytime, and
 * initOnClickPI binds the tap targets on every redraw.
 */
package com.jalvetra.weather.widget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.jalvetra.weather.R;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.models.TodayWeather;

import java.util.List;

public class WeatherWidgetUtil {

    /**
     * Action strings used in intents; the widget service listens for the weather-city, data-change
     * and switch-city actions.
     */
    public static final String UPDATE_UI_RECEIVER = "com.freeme.tadpolesweather.UPDATE_UI_RECEIVER";
    public static final String WIDGET_UPDATE_WEARHER_CITY="com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY";
    public static final String WIDGET_UPDATE_ALL_CITY = "com.freeme.tadpolesweather.WIDGET_UPDATE_ALL_CITY";
    public static final String WIDGET_UPDATE_ALL_TIME = "com.freeme.tadpolesweather.UPDATE_ALL_TIME";
    public static final String WIDGET_STOP_UPDATE_TIME = "com.freeme.tadpolesweather.STOP_UPDATE_TIME";


    // 白天时段
    private static final int DAYTIME_BEGIN_HOUR = 8;
    private static final int DAYTIME_END_HOUR = 18;

    public static final String WIDGET_SWITCH_CITY_4x2 = "com.freeme.tadpolesweather.WIDGET_SWITCH_CITY_4X2";

    public static final String WEATHER_DATA_CHANGE = "com.jalvetra.weather.WEATHER_DATA_CHANGE";

    // 6点、12点、18点
    public final static int[] UPDATE_TIME_1 = {6, 12, 18};
    // 6点、18点
    public final static int[] UPDATE_TIME_2 = {6, 18};
    // 6点
    public final static int[] UPDATE_TIME_3 = {6};

    /**
     * Shared cache of the last weather read; it is replaced only when update_widget_default runs
     * with needupdate true, and stays from whichever city was read last.
     */
    public static TodayWeather today;

    public static boolean is24(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Scans all running processes and returns true if any has exactly this name; the loop does not
     * stop at the first match, which leaves the result the same.
     */
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Updates the passed RemoteViews in place and returns the same object. With needupdate false,
     * the static cache is drawn as it is, without a database read.
     */
    public static RemoteViews update_widget_default(Context context, String code, RemoteViews remoteviews, boolean needupdate){
        RemoteViews views = remoteviews;
        initOnClickPI(context, views);
        Cursor cursor = context.getContentResolver().query(WeatherColumns.CITY_URI, WeatherColumns.CITY_INDEX_QUERY,
                "code=?", new String[]{String.valueOf(code)}, "num ASC");
        // No city row for the code (for example the "" returned when no city is marked for
        // display) blanks all texts and shows the default day icon.
        if(cursor.moveToFirst()) {
            String city = cursor.getString(cursor.getColumnIndex("city"));
            // Names longer than 20 characters are cut to the first 5 plus "..": a 21-character
            // name shows as its first 5 characters followed by "..".
            if (city.length()>20){
                views.setTextViewText(R.id.widget_city, city.substring(0, 5)+"..");
            }else{
                views.setTextViewText(R.id.widget_city, city);
            }
            if(needupdate) {
                today = WeatherDataHelper.readTodayWeatherFromDatabase(context.getContentResolver(), code);
            }
            if (today != null) {
                String tempNum = "" + today.getCurTemp() + "℃";
                views.setTextViewText(R.id.widget_temp, tempNum);
                // A null quality shows only the label; otherwise the label and quality are joined
                // with a space.
                if(today.getmQuality() == null) {
                    views.setTextViewText(R.id.airqutity, context.getResources().getString(R.string.main_view_air));
                }else{
                    views.setTextViewText(R.id.airqutity, context.getResources().getString(R.string.main_view_air) + " " + today.getmQuality());
                }
                // Takes code1 and code2 from the weather row, with code2 as the fallback when
                // code1 is -1.
                int iconId = getQuietWeatherIcon(today.getCode1(), today.getCode2());
                views.setImageViewResource(R.id.quiet_weather_icon, iconId);
            }
            else {
                // The city row exists but has no weather row, so even the city name is cleared.
                views.setTextViewText(R.id.widget_city, "");
                views.setTextViewText(R.id.widget_temp, "");
                views.setTextViewText(R.id.airqutity, "");
                views.setImageViewResource(R.id.quiet_weather_icon, R.drawable.rom_quiet_weather_icon_sun_day);
            }
        }
        else {
            views.setTextViewText(R.id.widget_city, "");
            views.setTextViewText(R.id.widget_temp, "");
            views.setTextViewText(R.id.airqutity, "");
            views.setImageViewResource(R.id.quiet_weather_icon, R.drawable.rom_quiet_weather_icon_sun_day);
        }
        // Closed after both branches, so the cursor is released whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return views;
    }

    /**
     * Chooses which code to map: icon1 unless it is -1, in which case icon2. For example (-1, 10)
     * is drawn as code 10, and (4, 10) as code 4.
     */
    public static int getQuietWeatherIcon(int icon1, int icon2) {
        if (icon1 == -1) {
            return getQuietWeatherIcon(icon2);
        }
        return getQuietWeatherIcon(icon1);
    }

    /**
     * Maps a weather code to a drawable id; some codes pick a day or night variant from isDaytime,
     * others share a drawable. A code with no case (for example 39 or -1) returns -1, which is not
     * a valid resource.
     */
    public static int getQuietWeatherIcon(int icon) {
        int ResId = -1;
        boolean isDay = isDaytime();
        switch (icon) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (isDay) {
                    ResId = R.drawable.rom_quiet_weather_icon_sun_day;
                } else {
                    ResId = R.drawable.rom_quiet_weather_icon_sun_night;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (isDay) {
                    ResId = R.drawable.rom_quiet_weather_icon_duoyun_day;
                } else {
                    ResId = R.drawable.rom_quiet_weather_icon_duoyun_night;
                }
                break;
            case 9:
                ResId = R.drawable.rom_quiet_weather_icon_yintian;
                break;
            case 10:
                if (isDay) {
                    ResId = R.drawable.rom_quiet_weather_icon_zhenyu_day;
                } else {
                    ResId = R.drawable.rom_quiet_weather_icon_zhenyu_night;
                }
                break;
            case 11:
                ResId = R.drawable.rom_quiet_weather_icon_leizhenyu;
                break;
            case 12:
                ResId = R.drawable.rom_quiet_weather_icon_bingbao;
                break;
            case 13:
                ResId = R.drawable.rom_quiet_weather_icon_rain1;
                break;
            case 14:
                ResId = R.drawable.rom_quiet_weather_icon_rain2;
                break;
            case 15:
                ResId = R.drawable.rom_quiet_weather_icon_rain3;
                break;
            case 16:
                ResId = R.drawable.rom_quiet_weather_icon_baoyu1;
                break;
            case 17:
            case 18:
                ResId = R.drawable.rom_quiet_weather_icon_baoyu2;
                break;
            case 19:
                ResId = R.drawable.rom_quiet_weather_icon_rain1;
                break;
            case 20:
                ResId = R.drawable.rom_quiet_weather_icon_yujiaxue;
                break;
            case 21:
                if(isDay) {
                    ResId = R.drawable.rom_quiet_weather_zhenxue_day;
                } else {
                    ResId = R.drawable.rom_quiet_weather_zhenxue_night;
                }
                break;
            case 22:
                ResId = R.drawable.rom_quiet_weather_icon_snow1;
                break;
            case 23:
                ResId = R.drawable.rom_quiet_weather_icon_snow2;
                break;
            case 24:
            case 25:
                ResId = R.drawable.rom_quiet_weather_icon_snow3;
                break;
            case 26:
            case 27:
                ResId = R.drawable.rom_quiet_weather_icon_fuchen;
                break;
            case 28:
                ResId = R.drawable.rom_quiet_weather_icon_shachenbao1;
                break;
            case 29:
                ResId = R.drawable.rom_quiet_weather_icon_shachenbao2;
                break;
            case 30:
                ResId = R.drawable.rom_quiet_weather_icon_fog;
                break;
            case 31:
                ResId = R.drawable.rom_quiet_weather_icon_mai;
                break;
            case 32:
                ResId = R.drawable.rom_quiet_weather_icon_wind;
                break;

            case 33:
                ResId = R.drawable.rom_quiet_weather_icon_blustery;
                break;
            case 34:
                ResId = R.drawable.rom_quiet_weather_icon_hurricane;
                break;
            case 35:
                ResId = R.drawable.rom_quiet_weather_icon_tropical_storm;
                break;
            case 36:
                ResId = R.drawable.rom_quiet_weather_icon_tornado;
                break;
            case 37:
                ResId = R.drawable.rom_quiet_weather_icon_cold;
                break;
            case 38:
                ResId = R.drawable.rom_quiet_weather_icon_hot;
                break;
            case 99:
                ResId = R.drawable.rom_quiet_weather_icon_na;
                break;
        }
        return ResId;
    }


    /**
     * Day runs from hour 8 through hour 18 inclusive, read from the current local time: 18:59
     * counts as day, 19:00 and 07:59 as night.
     */
    public static boolean isDaytime() {
        boolean isDay = false;
        Time time = new Time();
        time.setToNow();
        if (time.hour >= DAYTIME_BEGIN_HOUR && time.hour <= DAYTIME_END_HOUR) {
            isDay = true;
        }
        return isDay;
    }

    /**
     * Binds tap targets on the widget: the weather area opens this app's main activity, the time
     * opens a clock app and the date a calendar app, while the city text and icon send service
     * intents to this package.
     */
    private static void initOnClickPI(Context context, RemoteViews views){
        Intent intentWeather = new Intent(Intent.ACTION_MAIN);
        intentWeather.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cnWeather = new
                ComponentName("com.jalvetra.weather", "com.jalvetra.weather.ui.WeatherActivity");
        intentWeather.setComponent(cnWeather);
        // All three activity PendingIntents use request code 0, yet stay distinct because their
        // component differs.
        PendingIntent piWeather = PendingIntent.getActivity(context, 0, intentWeather, 0);
        views.setOnClickPendingIntent(R.id.layout_weather,piWeather);

        Intent intentClock = new Intent(Intent.ACTION_MAIN);
        intentClock.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cnClock = new
                ComponentName("com.freeme.deskclock", "com.freeme.deskclock.DeskClock");
        intentClock.setComponent(cnClock);
        PendingIntent piClock = PendingIntent.getActivity(context, 0, intentClock, 0);
        views.setOnClickPendingIntent(R.id.widget_time, piClock);

        Intent intentCalendar = new Intent(Intent.ACTION_MAIN);
        intentCalendar.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cnCalendar = new
                ComponentName("com.android.freeme.calendar", "com.android.freeme.calendar.LaunchActivity");
        intentCalendar.setComponent(cnCalendar);
        PendingIntent piCalendar = PendingIntent.getActivity(context, 0, intentCalendar, 0);
        views.setOnClickPendingIntent(R.id.layout_date, piCalendar);

        // The two service PendingIntents differ by action, so each gets its own entry;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, which keeps update_all at
        // false.
        Intent i = new Intent(WIDGET_SWITCH_CITY_4x2).setPackage(context.getPackageName());
        views.setOnClickPendingIntent(R.id.widget_city, PendingIntent.getService(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT));

        views.setOnClickPendingIntent(R.id.quiet_weather_icon, PendingIntent.getService(context, 0,
                new Intent(WIDGET_UPDATE_WEARHER_CITY).setPackage(context.getPackageName())
                .putExtra("update_all", false), PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
