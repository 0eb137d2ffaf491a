/*
 * Static helpers that turn numeric weather condition codes (0 to 38, plus 99 in most tables) into
 * drawable resource ids for several screens, into live background type constants and into warning
 * dialog titles, alongside small date, city lookup, preference and layout helpers. Day or night
 * artwork depends on the static hour in isDays, which setIsDays stores and isDaytime reads at the
 * moment an icon method runs, so the hour should be set first; until then it is 0, which counts as
 * night. The paired overloads that take two codes use the second code only when the first is -1,
 * while the five-day and today/tomorrow variants pick by a flag, 1 for the first code and 2 for
 * the second. Codes with no case leave the result at -1, or at LIVE_WEATHER_TYPE_NONE for the live
 * type mapping. The static field mLatestBackgroundIndex keeps the last code chosen by
 * getWeatherTypeVideo for any caller that reads it.
 */
package com.jalvetra.weather.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.models.WeatherInfo;
import com.jalvetra.weather.views.MainViewScrollView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method here is static and works only on its arguments, the two static fields and Android
 * resources, so callers use the class directly and need no instance.
 */
public class WeatherUtils {

    /**
     * Same preferences file name that saveLatestBackgroundPrefs and getLatestBackgroundPrefs pass
     * as a literal, so renaming the file means changing all three places together.
     */
    private final String WEATHERACTIVITY_PREFERENCES = "com.freeme.weather_preferences";
    /**
     * The daytime window is inclusive at both ends: hour 7 and hour 18 count as day, while hours 6
     * and 19 count as night.
     */
    private static final int DAYTIME_BEGIN_HOUR = 7;
    private static final int DAYTIME_END_HOUR = 18;
    /**
     * Suffix appended by getWarnDialogTitle after the species and rank texts for every numbered
     * species; the default branch does not use it.
     */
    private static final String WARN_CONSTANT = "预警";

    public static final String INIT_WEATHER_WDIGET = "com.jalvetra.weather.INIT_WEATHER_WDIGET";
    public static final String WEATHER_DATA_CHANGE = "com.jalvetra.weather.WEATHER_DATA_CHANGE";

    /**
     * Live background type codes. Within this class getWeatherTypeIcon yields only NONE, SUNNY,
     * CLOUDY, RAIN, THUNDERSHOWER, SNOW and FOG; the other values are defined here for code
     * elsewhere to compare against.
     */
    public static final int LIVE_WEATHER_TYPE_NONE = 200;
    public static final int LIVE_WEATHER_TYPE_DYNAMIC = 201;
    public static final int LIVE_WEATHER_TYPE_SNOW = 202;
    public static final int LIVE_WEATHER_TYPE_RAIN = 203;
    public static final int LIVE_WEATHER_TYPE_FOG = 204;
    public static final int LIVE_WEATHER_TYPE_DANDELION = 205;
    public static final int LIVE_WEATHER_TYPE_SUNNY = 206;
    public static final int LIVE_WEATHER_TYPE_CLOUDY = 207;
    public static final int LIVE_WEATHER_TYPE_THUNDERSHOWER = 208;
    public static final int LIVE_WEATHER_TYPE_NOCITY = 220;
    public static final int LIVE_WEATHER_TYPE_NODATA = 221;

    /**
     * SimpleDateFormat patterns: h runs 1 to 12 and needs the aa marker to tell morning from
     * afternoon, while kk in MD24 runs 1 to 24, so a time just after midnight prints as 24 rather
     * than 00. Choose between them with get24HourMode.
     */
    public static final String MD12 = "MM-dd h:mm aa";
    public static final String MD24 = "MM-dd kk:mm";

    public static final String ENABLE_WARN = "enable_warn";
    public static final String UPDATE_WARN = "update_warn";
    public static final String UPDATE_RESULT = "update_result";
    public static final String WIDGET_UPDATE_ALL_TIME = "com.freeme.tadpolesweather.UPDATE_ALL_TIME";
    public static final String WIDGET_STOP_UPDATE_TIME = "com.freeme.tadpolesweather.STOP_UPDATE_TIME";
    public static final String WIDGET_SWITCH_CITY_4x2 = "com.freeme.tadpolesweather.WIDGET_SWITCH_CITY_4X2";
    public static final String WIDGET_UPDATE_WEARHER_CITY = "com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY";
    public static final String WIDGET_UPDATE_ALL_CITY = "com.freeme.tadpolesweather.WIDGET_UPDATE_ALL_CITY";
    /**
     * Starts at -1 and changes only inside getWeatherTypeVideo, which stores the code it returns;
     * being static, the value is shared by every caller in the process.
     */
    public static int mLatestBackgroundIndex = -1;
    /**
     * Hour of day compared against the daytime window by isDaytime. It stays 0, and therefore
     * night, until setIsDays is called.
     */
    public static int isDays = 0;

    /**
     * Stores the hour that isDaytime checks. getWeatherTypePreview, getCityManagementWeatherIcon,
     * getFiveDaysWeatherIcon and getTodayTomorrowWeatherIcon all read it when they run, so call
     * this before them whenever the hour changes.
     */
    public static void setIsDays(int time) {
        isDays = time;
    }

    /**
     * Uses the stored hour: with isDays 12 the result is true, with 19 or the initial 0 it is
     * false.
     */
    public static boolean isDaytime() {
        return !(isDays < DAYTIME_BEGIN_HOUR || isDays > DAYTIME_END_HOUR);
    }

    /**
     * Same inclusive 7 to 18 test applied to a passed hour instead of the stored one;
     * getHoursWeatherIcon relies on it so that each forecast hour gets its own day or night art.
     */
    public static boolean isDaytimes(int time) {
        return !(time < DAYTIME_BEGIN_HOUR || time > DAYTIME_END_HOUR);
    }

    /**
     * Null-safe check that the city object exists and its weather list is non-null and non-empty;
     * the checks short-circuit left to right, so the list is read only after the object is known
     * to be non-null.
     */
    public static boolean isCityHasWeatherInfo(MainViewCityInfo mainViewCityInfo) {
        return !(mainViewCityInfo == null || mainViewCityInfo.getWeatherInfoList() == null || mainViewCityInfo.getWeatherInfoList().size() <= 0);
    }

    /**
     * Reuses isCityHasWeatherInfo to rule out null or empty lists before reading the size. With
     * three entries, indexes 0 to 2 return true, and 3 or -1 return false.
     */
    public static boolean isDayIndexHasWeather(MainViewCityInfo mainViewCityInfo, int index) {
        if (isCityHasWeatherInfo(mainViewCityInfo)) {
            int count = mainViewCityInfo.getWeatherInfoList().size();
            if (index >= 0 && index < count) {
                return true;
            }
        }

        return false;
    }

    /**
     * Treats null, empty text and the exact text None as missing. The comparison is
     * case-sensitive, so none or NONE count as real values.
     */
    public static boolean isInfoNone(String i) {
        return i == null || "" == i || "".equals(i) || "None" == i || "None".equals(i);
    }

    /**
     * Parses text of the form year-month-day into milliseconds for local midnight of that day in
     * the default time zone, or returns -1 for empty input or any parse failure.
     */
    public static long getDateMilllion(String date) {
        long dateMill = -1;
        if (!TextUtils.isEmpty(date)) {
            try {
                // Splits on dashes, so input with fewer than three parts throws
                // ArrayIndexOutOfBoundsException and non-numeric parts throw
                // NumberFormatException; both are caught below and leave dateMill at -1.
                String[] dates = date.split("-");
                int year = Integer.parseInt(dates[0]);
                int month = Integer.parseInt(dates[1]);
                int day = Integer.parseInt(dates[2]);
                Calendar calendar = Calendar.getInstance();
                // clear() drops the current time fields, including milliseconds, so the result is
                // exactly midnight rather than carrying over part of the current second.
                calendar.clear();
                // Calendar months are zero-based, hence month - 1: an input month of 1 becomes
                // January. The default calendar is lenient, so an out-of-range month such as 13
                // rolls into the next year instead of failing.
                calendar.set(year, month - 1, day, 0, 0, 0);
                dateMill = calendar.getTimeInMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateMill;
    }

    /**
     * Formats a millisecond time as two-digit month and day separated by a slash, in the default
     * time zone and locale. A new formatter is built on each call, so concurrent callers never
     * share one.
     */
    public static String getDateString(Context context, long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Prints the low value first even though the high value is the first argument:
     * getTempRange(30, 20) returns 20℃/30℃.
     */
    public static String getTempRange(int tempHigh, int tempLow) {
        return tempLow + "℃" + "/" + tempHigh + "℃";
    }

    /**
     * Collapses a condition code into a small group index, with several codes sharing one index;
     * codes without a case, such as 39 or a negative value, return -1.
     */
    public static int getIcon(int code) {
        int icon = -1;
        switch (code) {

            case 0:
            case 1:
            case 2:
            case 3:
                icon = 0;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                icon = 1;
                break;
            case 9:
                icon = 2;
                break;

            case 10:
                icon = 3;
                break;
            case 11:
                icon = 4;
                break;
            case 12:
                icon = 5;
                break;
            case 13:
            case 14:
            case 15:
                icon = 3;
                break;
            case 16:
            case 17:
            case 18:
                // 暴雨
                icon = 4;
                break;
            case 19:
                icon = 3;
                break;
            case 20:
                icon = 6;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                // Example: code 21 falls through the shared cases 21 to 25 and yields 17.
                icon = 17;
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                icon = 20;
                break;
            case 30:
            case 31:
                icon = 18;
                break;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                icon = 20;
                break;
            case 37:
            case 38:
                icon = 2;
                break;
            // Code 99 joins the same group as codes 0 to 3 here.
            case 99:
                icon = 0;
                break;
            default:

                break;

        }
        return icon;
    }
    /**
     * Returns icon1 unless it is -1, in which case icon2 is returned, and records that result in
     * the static mLatestBackgroundIndex. With (-1, 9) the result and the stored value are both 9;
     * with (-1, -1) both become -1.
     */
    public static int getWeatherTypeVideo(int icon1, int icon2) {
        int type;
        if (icon1 == -1) {
            type = icon2;
            mLatestBackgroundIndex = type;
        } else {
            type = icon1;
            mLatestBackgroundIndex = type;
        }
        return type;
    }

    /**
     * Applies the same fallback rule and resolves the chosen code through the single-code
     * overload. If both codes are -1, that overload hits its default branch and the result stays
     * -1.
     */
    public static int getWeatherTypePreview(int icon1, int icon2) {
        int resId = -1;
        if (icon1 == -1) {
            resId = getWeatherTypePreview(icon2);
        } else {
            resId = getWeatherTypePreview(icon1);
        }
        return resId;
    }

    /**
     * Counts the view as at the top while its vertical scroll offset is at most 1000 pixels, so a
     * small scroll still reports true; at 1001 it reports false.
     */
    public static boolean isTopScroll(MainViewScrollView mScrollView) {
        return mScrollView.getScrollY() <= 1000;
    }

    /**
     * Picks the large preview picture for a code. Only codes 0 to 3 vary with isDaytime; every
     * other code maps to one picture regardless of the hour.
     */
    public static int getWeatherTypePreview(int icon) {
        int resId = -1;
        final boolean isDay = isDaytime();
        switch (icon) {

            // 晴
            case 0:
            case 1:
            case 2:
            case 3:
                // isDay was read once before the switch, so an hour change by setIsDays affects
                // only later calls, not one already running.
                if (isDay) {
                    resId = R.drawable.rom_pic_sunny;
                } else {
                    resId = R.drawable.rom_pic_sunny_night;
                }
                break;
            // 多云
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                resId = R.drawable.rom_pic_cloudy;
                break;
            case 9:

                // 阴
                resId = R.drawable.rom_pic_yintian;
                break;
            case 10:
                resId = R.drawable.rom_pic_thundershower;
                break;
            case 11:
            case 12:
                resId = R.drawable.rom_pic_thundershower;
                break;

            // 微雨
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                resId = R.drawable.rom_pic_light_rain;
                break;
            // 微雪
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                resId = R.drawable.rom_pic_light_snow;
                break;
            // Codes 26, 27 and 31 to 36 share rom_pic_fuchen, while 28 and 29 use
            // rom_pic_sand_dust and 30 alone uses rom_pic_foggy.
            case 26:
            case 27:
                resId = R.drawable.rom_pic_fuchen;
                break;
            case 28:
            case 29:
                resId = R.drawable.rom_pic_sand_dust;
                break;
            case 30:
                resId = R.drawable.rom_pic_foggy;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                resId = R.drawable.rom_pic_fuchen;
                break;
            case 37:
                resId = R.drawable.rom_pic_yintian;
                break;
            case 38:
                resId = R.drawable.rom_pic_sunny;
                break;
            // Code 99 has no case in this table, unlike the icon tables below, so it falls here
            // and returns -1.
            default:
                break;
        }
        return resId;
    }

    /**
     * Chooses icon1 unless it is -1 and resolves it with the single-code overload; with (-1, 12)
     * the result is the drawable for code 12.
     */
    public static final int getCityManagementWeatherIcon(int icon1, int icon2) {
        int resId;

        if (icon1 == -1) {
            resId = getCityManagementWeatherIcon(icon2);
        } else {
            resId = getCityManagementWeatherIcon(icon1);
        }
        return resId;
    }

    /**
     * Maps a code to its city management icon. Codes 0 to 8, 10 and 21 have day and night variants
     * chosen by isDaytime; codes 0 to 38 and 99 all have an entry, and any other value returns -1.
     */
    public static final int getCityManagementWeatherIcon(int icon) {
        int resId = -1;
        final boolean isDay = isDaytime();
        switch (icon) {
            // 晴
            case 0:
            case 1:
            case 2:
            case 3:
                if (isDay) {
                    resId = R.drawable.rom_cm_weather_icon_sun_day;
                } else {
                    resId = R.drawable.rom_cm_weather_icon_sun_night;
                }
                break;
            // 多云
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (isDay) {
                    resId = R.drawable.rom_cm_weather_icon_duoyun_day;
                } else {
                    resId = R.drawable.rom_cm_weather_icon_duoyun_night;
                }
                break;
            case 9:
                // 阴
                resId = R.drawable.rom_cm_weather_icon_yin;
                break;
            case 10:

                // 阵雨
                if (isDay) {
                    resId = R.drawable.rom_cm_weather_icon_zhenyu_day;
                } else {
                    resId = R.drawable.rom_cm_weather_icon_zhenyu_night;
                }
                break;
            case 11:
                // 雷阵雨
                resId = R.drawable.rom_cm_weather_icon_leizhenyu;
                break;
            case 12:
                // 雷阵雨伴有冰雹
                resId = R.drawable.rom_cm_weather_icon_bingbao;
                break;
            case 13:
                // 小雨
                resId = R.drawable.rom_cm_weather_icon_rain1;
                break;
            case 14:
                // 中雨
                resId = R.drawable.rom_cm_weather_icon_rain2;
                break;
            case 15:
                // 大雨
                resId = R.drawable.rom_cm_weather_icon_rain3;
                break;

            case 16:
                // 暴雨
                resId = R.drawable.rom_cm_weather_icon_baoyu1;
                break;
            case 17:
            case 18:
                resId = R.drawable.rom_cm_weather_icon_baoyu2;
                break;
            case 19:
                // 冻雨
                resId = R.drawable.rom_cm_weather_icon_rain1;
                break;
            case 20:
                // 雨夹雪
                resId = R.drawable.rom_cm_weather_icon_yujiaxue;
                break;
            case 21:
                // 阵雪
                if (isDay) {
                    resId = R.drawable.rom_cm_weather_zhenxue_day;
                } else {
                    resId = R.drawable.rom_cm_weather_zhenxue_night;
                }
                break;
            case 22:
                // 小雪
                resId = R.drawable.rom_cm_weather_icon_snow1;
                break;
            case 23:
                // 中雪
                resId = R.drawable.rom_cm_weather_icon_snow2;
                break;
            case 24:
                // 大雪
                resId = R.drawable.rom_cm_weather_icon_snow3;
                break;
            // Codes 24 and 25 share the same snow3 drawable, so the two conditions look identical
            // in this list.
            case 25:
                // 暴雪
                resId = R.drawable.rom_cm_weather_icon_snow3;
                break;
            case 26:
            case 27:
                // 浮尘
                // 扬沙
                resId = R.drawable.rom_cm_weather_icon_fuchen;
                break;
            case 28:
                // 沙尘暴
                resId = R.drawable.rom_cm_weather_icon_shachenbao1;
                break;
            case 29:
                // 强沙尘暴
                resId = R.drawable.rom_cm_weather_icon_shachenbao2;
                break;
            case 30:
                // 雾
                resId = R.drawable.rom_cm_weather_icon_fog;
                break;
            case 31:
                // 霾
                resId = R.drawable.rom_cm_weather_icon_mai;
                break;

            case 32:
                // 大风 风
                resId = R.drawable.rom_cm_weather_icon_wind;
                break;
            case 33:
                // 大风中雨 中雨
                resId = R.drawable.rom_cm_weather_icon_blustery;
                break;

            case 34:
                // 台风
                resId = R.drawable.rom_cm_weather_icon_hurricane;
                break;
            case 35:
                // 热带风暴
                resId = R.drawable.rom_cm_weather_icon_tropical_storm;
                break;
            case 36:
                // 龙卷风
                resId = R.drawable.rom_cm_weather_icon_tornado;
                break;
            case 37:
                // 寒冷
                resId = R.drawable.rom_cm_weather_icon_cold;
                break;
            case 38:
                // 炎热
                resId = R.drawable.rom_cm_weather_icon_hot;
                break;
            case 99:
                // 其他

                resId = R.drawable.rom_cm_weather_icon_na;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Flag 1 picks icon1 and flag 2 picks icon2; any other flag, including 0, falls back to icon1.
     * The flag is passed on unchanged, so 0 still lets the single-code overload follow the current
     * hour. Example: (4, 7, 2) resolves code 7 with flag 2 and returns
     * future_days_weather_icon_duoyun_night.
     */
    public static final int getFiveDaysWeatherIcon(int icon1, int icon2, int isDay) {
        int resId = -1;
        if (isDay == 1) {
            // 白天
            resId = getFiveDaysWeatherIcon(icon1, isDay);
        } else if (isDay == 2) {
            // 夜间
            resId = getFiveDaysWeatherIcon(icon2, isDay);
        } else {
            // 缺省是白天
            resId = getFiveDaysWeatherIcon(icon1, isDay);
        }
        return resId;
    }

    /**
     * Same flag rule as getFiveDaysWeatherIcon, resolved through the today/tomorrow overload so
     * the xiao_days drawables are used instead.
     */
    public static final int getTodayTomorrowWeatherIcon(int icon1, int icon2, int isDay) {
        int resId = -1;
        if (isDay == 1) {
            // 白天
            resId = getTodayTomorrowWeatherIcon(icon1, isDay);
        } else if (isDay == 2) {
            // 夜间
            resId = getTodayTomorrowWeatherIcon(icon2, isDay);
        } else {
            // 缺省是白天
            resId = getTodayTomorrowWeatherIcon(icon1, isDay);
        }
        return resId;
    }
    /**
     * The flag works in three states: 0 follows the stored hour through isDaytime, 2 forces night
     * and any other value forces day for codes 0 to 8. Codes 10 and 21 set a drawable only for
     * flags 0, 1 and 2, so a flag of 3 leaves them at -1.
     */
    public static final int getFiveDaysWeatherIcon(int icon, int isDay) {
        int resId = -1;
        // Computed for every call even though only the flag 0 branches read it.
        final boolean dayOrNight = isDaytime();
        switch (icon) {
            // 晴
            case 0:
                // Example for code 0: flag 0 at hour 20 gives sun_night, flag 1 gives sun_day, and
                // flag 5 skips both checks and also gives sun_day.
                if (isDay == 0) {
                    if (dayOrNight) // is day
                        resId = R.drawable.future_days_weather_icon_sun_day;
                    else
                        // is night
                        resId = R.drawable.future_days_weather_icon_sun_night;
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_sun_night;
                    break;
                }
                resId = R.drawable.future_days_weather_icon_sun_day;
                break;
            case 1:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_sun_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_sun_night;
                    }
                    break;
                }

                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_sun_night;
                    break;
                }
                resId = R.drawable.future_days_weather_icon_sun_day;
                break;
            case 2:

                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_sun_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_sun_night;
                    }
                    break;

                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_sun_night;
                    break;
                }
                resId = R.drawable.future_days_weather_icon_sun_day;
                break;
            case 3:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_sun_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_sun_night;
                    }
                    break;

                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_sun_night;
                    break;

                }
                resId = R.drawable.future_days_weather_icon_sun_day;
                break;
            // Codes 4 to 8 repeat the same three-way choice with the duoyun drawables.
            case 4:
            case 5:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_duoyun_night;
                    }
                    break;
                }

                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_duoyun_night;
                    break;
                }

                resId = R.drawable.future_days_weather_icon_duoyun_day;
                break;
            case 6:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_duoyun_night;
                    }
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_duoyun_night;
                    break;
                }
                resId = R.drawable.future_days_weather_icon_duoyun_day;
                break;
            case 7:

                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_duoyun_night;
                    }
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_duoyun_night;
                    break;
                }
                resId = R.drawable.future_days_weather_icon_duoyun_day;
                break;

            case 8:

                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_duoyun_night;
                    }
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_duoyun_night;
                    break;
                }
                resId = R.drawable.future_days_weather_icon_duoyun_day;
                break;
            case 9:
                // 阴
                resId = R.drawable.future_days_weather_icon_yin;
                break;
            // Unlike the sunny and cloudy cases, these checks are separate if statements with no
            // early break, and there is no final default, so a flag outside 0, 1 and 2 leaves
            // resId at -1.
            case 10:

                // 阵雨
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_icon_zhenyu_day;
                    } else {
                        resId = R.drawable.future_days_weather_icon_zhenyu_night;
                    }
                }
                if (isDay == 1) {
                    resId = R.drawable.future_days_weather_icon_zhenyu_day;
                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_icon_zhenyu_night;
                }
                break;
            case 11:
                // 雷阵雨
                resId = R.drawable.future_days_weather_icon_leizhenyu;
                break;
            case 12:
                // 雷阵雨伴有冰雹
                resId = R.drawable.future_days_weather_icon_bingbao;
                break;
            case 13:
                // 小雨
                resId = R.drawable.future_days_weather_icon_rain1;
                break;
            case 14:
                // 中雨
                resId = R.drawable.future_days_weather_icon_rain2;
                break;
            case 15:
                // 大雨
                resId = R.drawable.future_days_weather_icon_rain3;
                break;

            case 16:
                // 暴雨
                resId = R.drawable.future_days_weather_icon_baoyu1;
                break;
            case 17:
            case 18:
                resId = R.drawable.future_days_weather_icon_baoyu2;
                break;
            case 19:
                // 冻雨
                resId = R.drawable.future_days_weather_icon_rain1;
                break;
            case 20:
                // 雨夹雪
                resId = R.drawable.future_days_weather_icon_yujiaxue;
                break;
            // Same separate checks as code 10: flags 0, 1 and 2 choose a zhenxue drawable, and any
            // other flag returns -1.
            case 21:
                // 阵雪
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.future_days_weather_zhenxue_day;
                    } else {
                        resId = R.drawable.future_days_weather_zhenxue_night;
                    }
                }
                if (isDay == 1) {
                    resId = R.drawable.future_days_weather_zhenxue_day;
                }
                if (isDay == 2) {
                    resId = R.drawable.future_days_weather_zhenxue_night;
                }

                break;
            case 22:
                // 小雪
                resId = R.drawable.future_days_weather_icon_snow1;
                break;
            case 23:
                // 中雪
                resId = R.drawable.future_days_weather_icon_snow2;
                break;
            case 24:
                // 大雪
                resId = R.drawable.future_days_weather_icon_snow3;
                break;
            case 25:
                // 暴雪
                resId = R.drawable.future_days_weather_icon_snow3;
                break;
            case 26:
            case 27:
                // 浮尘
                // 扬沙
                resId = R.drawable.future_days_weather_icon_fuchen;
                break;
            case 28:
                // 沙尘暴
                resId = R.drawable.future_days_weather_icon_shachenbao1;
                break;
            case 29:
                // 强沙尘暴
                resId = R.drawable.future_days_weather_icon_shachenbao2;
                break;
            case 30:
                // 雾
                resId = R.drawable.future_days_weather_icon_fog;
                break;
            case 31:
                // 霾
                resId = R.drawable.future_days_weather_icon_mai;
                break;
            case 32:
                // 大风 风
                resId = R.drawable.future_days_weather_icon_wind;
                break;
            case 33:
                // 大风中雨 中雨
                resId = R.drawable.future_days_weather_icon_blustery;
                break;

            case 34:
                // 台风
                resId = R.drawable.future_days_weather_icon_hurricane;
                break;
            case 35:
                // 热带风暴
                resId = R.drawable.future_days_weather_icon_tropical_storm;
                break;
            case 36:
                // 龙卷风
                resId = R.drawable.future_days_weather_icon_tornado;
                break;
            case 37:
                // 寒冷
                resId = R.drawable.future_days_weather_icon_cold;
                break;
            case 38:
                // 炎热
                resId = R.drawable.future_days_weather_icon_hot;
                break;
            // Code 99 has its own na drawable; values outside 0 to 38 and 99 return -1.
            case 99:
                // 其他
                resId = R.drawable.future_days_weather_icon_na;
                break;
            default:
                break;
        }
        return resId;
    }
    /**
     * Mirrors getFiveDaysWeatherIcon case for case, using the xiao_days drawables, so changes to
     * one table usually need matching changes in the other.
     */
    public static final int getTodayTomorrowWeatherIcon(int icon, int isDay) {
        int resId = -1;
        final boolean dayOrNight = isDaytime();
        switch (icon) {
            // 晴
            case 0:
                // Flag 0 uses the stored hour, flag 2 forces night and any other flag falls
                // through to the day drawable below.
                if (isDay == 0) {
                    if (dayOrNight) {
                        // is day
                        resId = R.drawable.xiao_days_weather_icon_sun_day;
                    } else {
                        // is night
                        resId = R.drawable.xiao_days_weather_icon_sun_night;
                    }
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_sun_night;
                    break;
                }
                resId = R.drawable.xiao_days_weather_icon_sun_day;
                break;
            case 1:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_sun_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_sun_night;
                    }
                    break;
                }

                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_sun_night;
                    break;
                }
                resId = R.drawable.xiao_days_weather_icon_sun_day;
                break;
            case 2:

                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_sun_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_sun_night;
                    }
                    break;

                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_sun_night;
                    break;
                }
                resId = R.drawable.xiao_days_weather_icon_sun_day;
                break;
            case 3:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_sun_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_sun_night;
                    }
                    break;

                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_sun_night;
                    break;

                }
                resId = R.drawable.xiao_days_weather_icon_sun_day;
                break;
            case 4:
            case 5:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    }
                    break;
                }

                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    break;
                }

                resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                break;
            case 6:
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    }
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    break;
                }
                resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                break;
            case 7:

                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    }
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    break;
                }
                resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                break;

            case 8:

                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    }
                    break;
                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_duoyun_night;
                    break;
                }
                resId = R.drawable.xiao_days_weather_icon_duoyun_day;
                break;
            case 9:
                // 阴
                resId = R.drawable.xiao_days_weather_icon_yin;
                break;
            // Only flags 0, 1 and 2 assign here; a flag of 3 returns -1 for code 10.
            case 10:

                // 阵雨
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_icon_zhenyu_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_icon_zhenyu_night;
                    }
                }
                if (isDay == 1) {
                    resId = R.drawable.xiao_days_weather_icon_zhenyu_day;
                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_icon_zhenyu_night;
                }
                break;
            case 11:
                // 雷阵雨
                resId = R.drawable.xiao_days_weather_icon_leizhenyu;
                break;
            case 12:
                // 雷阵雨伴有冰雹
                resId = R.drawable.xiao_days_weather_icon_bingbao;
                break;
            case 13:
                // 小雨
                resId = R.drawable.xiao_days_weather_icon_rain1;
                break;
            case 14:
                // 中雨
                resId = R.drawable.xiao_days_weather_icon_rain2;
                break;
            case 15:
                // 大雨
                resId = R.drawable.xiao_days_weather_icon_rain3;
                break;

            case 16:
                // 暴雨
                resId = R.drawable.xiao_days_weather_icon_baoyu1;
                break;
            case 17:
            case 18:
                resId = R.drawable.xiao_days_weather_icon_baoyu2;
                break;
            case 19:
                // 冻雨
                resId = R.drawable.xiao_days_weather_icon_rain1;
                break;
            case 20:
                // 雨夹雪
                resId = R.drawable.xiao_days_weather_icon_yujiaxue;
                break;
            // Code 21 also assigns only for flags 0, 1 and 2, so other flags return -1.
            case 21:
                // 阵雪
                if (isDay == 0) {
                    if (dayOrNight) {
                        resId = R.drawable.xiao_days_weather_zhenxue_day;
                    } else {
                        resId = R.drawable.xiao_days_weather_zhenxue_night;
                    }
                }
                if (isDay == 1) {
                    resId = R.drawable.xiao_days_weather_zhenxue_day;
                }
                if (isDay == 2) {
                    resId = R.drawable.xiao_days_weather_zhenxue_night;
                }

                break;
            case 22:
                // 小雪
                resId = R.drawable.xiao_days_weather_icon_snow1;
                break;
            case 23:
                // 中雪
                resId = R.drawable.xiao_days_weather_icon_snow2;
                break;
            case 24:
                // 大雪
                resId = R.drawable.xiao_days_weather_icon_snow3;
                break;
            case 25:
                // 暴雪
                resId = R.drawable.xiao_days_weather_icon_snow3;
                break;
            case 26:
            case 27:
                // 浮尘
                // 扬沙
                resId = R.drawable.xiao_days_weather_icon_fuchen;
                break;
            case 28:
                // 沙尘暴
                resId = R.drawable.xiao_days_weather_icon_shachenbao1;
                break;
            case 29:
                // 强沙尘暴
                resId = R.drawable.xiao_days_weather_icon_shachenbao2;
                break;
            case 30:
                // 雾
                resId = R.drawable.xiao_days_weather_icon_fog;
                break;
            case 31:
                // 霾
                resId = R.drawable.xiao_days_weather_icon_mai;
                break;
            case 32:
                // 大风 风
                resId = R.drawable.xiao_days_weather_icon_wind;
                break;
            case 33:
                // 大风中雨 中雨
                resId = R.drawable.xiao_days_weather_icon_blustery;
                break;

            case 34:
                // 台风
                resId = R.drawable.xiao_days_weather_icon_hurricane;
                break;
            case 35:
                // 热带风暴
                resId = R.drawable.xiao_days_weather_icon_tropical_storm;
                break;
            case 36:
                // 龙卷风
                resId = R.drawable.xiao_days_weather_icon_tornado;
                break;
            case 37:
                // 寒冷
                resId = R.drawable.xiao_days_weather_icon_cold;
                break;
            case 38:
                // 炎热
                resId = R.drawable.xiao_days_weather_icon_hot;
                break;
            case 99:
                // 其他
                resId = R.drawable.xiao_days_weather_icon_na;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Here isDay is an hour of day, not a flag: it goes to isDaytimes, so 18 gives day art and 19
     * gives night art. The stored isDays hour is not consulted, so each hourly slot can differ
     * from the current time.
     */
    public static final int getHoursWeatherIcon(int icon, int isDay) {
        int resId = -1;
        final boolean dayOrNight = isDaytimes(isDay);
        switch (icon) {
            // 晴
            case 0:
                // Codes 0 to 8, 10 and 21 have day and night drawables in the oneday set; the rest
                // map to a single drawable, and values outside 0 to 38 and 99 return -1.
                if (dayOrNight) { // is day
                    resId = R.drawable.oneday_days_weather_icon_sun_day;
                } else { // is night
                    resId = R.drawable.oneday_days_weather_icon_sun_night;
                }
                break;
            case 1:
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_icon_sun_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_icon_sun_night;
                break;
            case 2:
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_icon_sun_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_icon_sun_night;
                break;
            case 3:
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_icon_sun_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_icon_sun_night;
                break;
            // 多云
            case 4:
            case 5:
                if (dayOrNight) {
                    resId = R.drawable.oneday_days_weather_icon_duoyun_day;
                } else {
                    resId = R.drawable.oneday_days_weather_icon_duoyun_night;
                }
                break;
            case 6:
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_icon_duoyun_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_icon_duoyun_night;
                break;
            case 7:
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_icon_duoyun_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_icon_duoyun_night;
                break;
            case 8:
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_icon_duoyun_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_icon_duoyun_night;
                break;
            case 9:
                // 阴
                resId = R.drawable.oneday_days_weather_icon_yin;
                break;
            case 10:
                // 阵雨
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_icon_zhenyu_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_icon_zhenyu_night;
                break;
            case 11:
                // 雷阵雨
                resId = R.drawable.oneday_days_weather_icon_leizhenyu;
                break;
            case 12:
                // 雷阵雨伴有冰雹
                resId = R.drawable.oneday_days_weather_icon_bingbao;
                break;
            case 13:
                // 小雨
                resId = R.drawable.oneday_days_weather_icon_rain1;
                break;
            case 14:
                // 中雨
                resId = R.drawable.oneday_days_weather_icon_rain2;
                break;
            case 15:
                // 大雨
                resId = R.drawable.oneday_days_weather_icon_rain3;
                break;
            case 16:
                // 暴雨
                resId = R.drawable.oneday_days_weather_icon_baoyu1;
                break;

            case 17:
            case 18:
                resId = R.drawable.oneday_days_weather_icon_baoyu2;
                break;
            case 19:
                // 冻雨
                resId = R.drawable.oneday_days_weather_icon_rain1;
                break;
            case 20:
                // 雨夹雪
                resId = R.drawable.oneday_days_weather_icon_yujiaxue;
                break;
            case 21:
                // 阵雪
                if (dayOrNight) // is day
                    resId = R.drawable.oneday_days_weather_zhenxue_day;
                else
                    // is night
                    resId = R.drawable.oneday_days_weather_zhenxue_night;
                break;
            case 22:
                // 小雪
                resId = R.drawable.oneday_days_weather_icon_snow1;
                break;
            case 23:
                // 中雪
                resId = R.drawable.oneday_days_weather_icon_snow2;
                break;
            case 24:
                // 大雪
                resId = R.drawable.oneday_days_weather_icon_snow3;
                break;
            case 25:
                // 暴雪
                resId = R.drawable.oneday_days_weather_icon_snow3;
                break;
            case 26:
            case 27:
                // 浮尘
                // 扬沙
                resId = R.drawable.oneday_days_weather_icon_fuchen;
                break;
            case 28:
                // 沙尘暴
                resId = R.drawable.oneday_days_weather_icon_shachenbao1;
                break;
            case 29:
                // 强沙尘暴
                resId = R.drawable.oneday_days_weather_icon_shachenbao2;
                break;
            case 30:
                // 雾
                resId = R.drawable.oneday_days_weather_icon_fog;
                break;
            case 31:
                // 霾
                resId = R.drawable.oneday_days_weather_icon_mai;
                break;
            case 32:
                // 大风 风
                resId = R.drawable.oneday_days_weather_icon_wind;
                break;
            case 33:
                // 大风中雨 中雨
                resId = R.drawable.oneday_days_weather_icon_blustery;
                break;

            case 34:
                // 台风
                resId = R.drawable.oneday_days_weather_icon_hurricane;
                break;
            case 35:
                // 热带风暴
                resId = R.drawable.oneday_days_weather_icon_tropical_storm;
                break;
            case 36:
                // 龙卷风
                resId = R.drawable.oneday_days_weather_icon_tornado;
                break;
            case 37:
                // 寒冷
                resId = R.drawable.oneday_days_weather_icon_cold;
                break;
            case 38:
                // 炎热
                resId = R.drawable.oneday_days_weather_icon_hot;
                break;
            case 99:
                // 其他
                resId = R.drawable.oneday_days_weather_icon_na;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Uses icon1 unless it is -1 and maps the chosen code to a live type; with (-1, 20) the result
     * is LIVE_WEATHER_TYPE_SNOW.
     */
    public static final int getWeatherTypeIcon(int icon1, int icon2) {
        int type;
        if (icon1 == -1) {
            type = getWeatherTypeIcon(icon2);
        } else {
            type = getWeatherTypeIcon(icon1);
        }
        return type;
    }

    /**
     * Starts from LIVE_WEATHER_TYPE_NONE, so any code without a case, including 99 and negative
     * values, yields NONE rather than -1.
     */
    public static final int getWeatherTypeIcon(int icon) {

        int type = WeatherUtils.LIVE_WEATHER_TYPE_NONE;
        switch (icon) {
            // 晴
            case 0:
            case 1:
            case 2:
            case 3:
                type = WeatherUtils.LIVE_WEATHER_TYPE_SUNNY;
                break;
            // 多云
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                type = WeatherUtils.LIVE_WEATHER_TYPE_CLOUDY;
                break;
            // Overcast code 9 gets the same CLOUDY type as codes 4 to 8, so both show one
            // background.
            case 9:
                // 阴
                type = WeatherUtils.LIVE_WEATHER_TYPE_CLOUDY;
                break;
            case 10:
                // 阵雨
                type = WeatherUtils.LIVE_WEATHER_TYPE_RAIN;
                break;
            case 11:
            case 12:
                // 雷阵雨伴有冰雹
                // 雷阵雨
                type = WeatherUtils.LIVE_WEATHER_TYPE_THUNDERSHOWER;
                break;
            case 13:
            case 14:
            case 15:
                // 小雨
                // 中雨
                // 大雨
                type = WeatherUtils.LIVE_WEATHER_TYPE_RAIN;
                break;
            case 16:
            case 17:
            case 18:
                // 暴雨
                type = WeatherUtils.LIVE_WEATHER_TYPE_RAIN;
                break;
            case 19:
                // 冻雨
                type = WeatherUtils.LIVE_WEATHER_TYPE_RAIN;
                break;
            case 20:
                // 雨夹雪
                type = WeatherUtils.LIVE_WEATHER_TYPE_SNOW;
                break;
            case 21:
                // 阵雪
                type = WeatherUtils.LIVE_WEATHER_TYPE_SNOW;
                break;
            case 22:
                // 小雪
                type = WeatherUtils.LIVE_WEATHER_TYPE_SNOW;
                break;
            case 23:
                // 中雪
                type = WeatherUtils.LIVE_WEATHER_TYPE_SNOW;
                break;
            case 24:
            case 25:
                // 大雪
                // 暴雪
                type = WeatherUtils.LIVE_WEATHER_TYPE_SNOW;
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                // 浮尘
                // 扬沙
                // 沙尘暴
                // 强沙尘暴
                // 雾
                // 霾
                type = WeatherUtils.LIVE_WEATHER_TYPE_FOG;
                break;
            // Codes 32 to 38 are listed explicitly yet still map to NONE, the same result as the
            // default branch.
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                // 大风
                // 大风中雨
                // 台风
                // 热带风暴
                // 龙卷风
                // 寒冷
                // 炎热
                type = WeatherUtils.LIVE_WEATHER_TYPE_NONE;
                break;

            default:
                break;
        }
        return type;
    }

    /**
     * Month is one-based, as in getDateMilllion, hence month - 1. DAY_OF_WEEK runs from 1 for
     * Sunday to 7 for Saturday, so the label array needs at least seven entries starting with
     * Sunday; a Sunday date reads arrays[0].
     */
    public static String getWeekString(Context context, int year, int month, int day) {

        String[] arrays = context.getResources().getStringArray(R.array.abbr_week_labels);
        // Only year, month and day are set, so the current time of day stays in the calendar; it
        // does not affect the weekday result.
        GregorianCalendar g = new GregorianCalendar();
        // Both Log.i calls run on every invocation, and the second computes the same array lookup
        // again just for the message.
        Log.i("WeatherDebug", "getWeekString month = " + month);
        g.set(year, month - 1, day);
        Log.i("WeatherDebug", "getWeekString week = " + arrays[g.get(Calendar.DAY_OF_WEEK) - 1]);
        return arrays[g.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Same weekday lookup for a millisecond time, taken in the default time zone, so a time near
     * midnight can give a different weekday on devices in other zones.
     */
    public static String getWeekString(Context context, long time) {
        String[] arrays = context.getResources().getStringArray(R.array.abbr_week_labels);
        GregorianCalendar g = new GregorianCalendar();
        g.setTimeInMillis(time);
        return arrays[g.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Prefix search on the city table: input containing any character in the range tested by
     * isChinese matches the city column, otherwise the pycityname column. The input is bound as a
     * parameter, so it never becomes SQL text, but percent and underscore characters inside it
     * still act as LIKE wildcards.
     */
    public static Cursor queryCity(SQLiteDatabase db, String s) {
        Cursor mCursor = null;
        if (isChinese(s)) {
            try {
                // Any exception is swallowed and the method returns null, so callers must check
                // for null and close a returned cursor themselves.
                mCursor = db.rawQuery("select * from city where city like ?;", new String[] { s + "%" });
            } catch (Exception e) {
            }
        } else {
            try {
                mCursor = db.rawQuery("select * from city where pycityname like ?;", new String[] { s + "%" });
            } catch (Exception e) {
            }
        }
        return mCursor;
    }

    /**
     * Returns true if at least one character anywhere in the text lies in U+4E00 to U+9FA5,
     * because find() searches rather than matching the whole text; mixed input such as Latin
     * letters followed by one such character returns true. The pattern is compiled again on every
     * call.
     */
    public static boolean isChinese(CharSequence c) {
        String regEx = "[\u4e00-\u9fa5]"; // unicode编码，判断是否为汉字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(c);
        return m.find();
    }

    /**
     * Reads the system 12 or 24 hour setting for the given context; callers can use it to choose
     * between MD24 and MD12.
     */
    public static final boolean get24HourMode(final Context context) {
        final boolean flag = DateFormat.is24HourFormat(context);
        return flag;
    }

    /**
     * Parses the raw response with its code and counts the update as successful only when both the
     * today part and the five-day part came out non-null.
     */
    public static boolean isUpdateSucess(String result, String code) {
        WeatherInfo mWeatherInfo = WeatherInfo.stringToWeatherInfo(result, code);
        return !(mWeatherInfo.getTodayParent() == null || mWeatherInfo.getFiveDaysParent() == null);
    }

    /**
     * Builds species text plus rank text plus WARN_CONSTANT. Species 1–14 index
     * warnSpecies[species - 1], so both arrays need at least 14 and 4 entries. Ranks 1–4 index
     * warnRank[rank - 1]. A rank with no branch appends nothing before the suffix, so the title is
     * then just WARN_CONSTANT.
     */
    public static final String getWarnDialogTitle(Context context, int species, int rank) {
        final StringBuilder builder = new StringBuilder("");
        final String[] warnSpecies = context.getResources().getStringArray(R.array.warn_species);
        final String[] warnRank = context.getResources().getStringArray(R.array.warn_rank);

        // Rank coverage differs by species: species 1 to 5 build text for ranks 1 to 4, species 6,
        // 7, 9, 12 and 14 for ranks 2 to 4, species 8 and 10 for ranks 3 and 4, species 11 for
        // ranks 1 to 3 and species 13 for ranks 2 and 3. Example: species 2 with rank 3 gives
        // warnSpecies[1], then warnRank[2], then WARN_CONSTANT.
        switch (species) {
        // 台风
            case 1:
                if (rank == 1) {
                    builder.append(warnSpecies[0]);
                    builder.append(warnRank[0]);
                } else if (rank == 2) {
                    builder.append(warnSpecies[0]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[0]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[0]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 暴雨
            case 2:
                if (rank == 1) {
                    builder.append(warnSpecies[1]);
                    builder.append(warnRank[0]);
                } else if (rank == 2) {
                    builder.append(warnSpecies[1]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[1]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[1]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 暴雪
            case 3:
                if (rank == 1) {
                    builder.append(warnSpecies[2]);
                    builder.append(warnRank[0]);
                } else if (rank == 2) {
                    builder.append(warnSpecies[2]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[2]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[2]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 寒潮
            case 4:
                if (rank == 1) {
                    builder.append(warnSpecies[3]);
                    builder.append(warnRank[0]);
                } else if (rank == 2) {
                    builder.append(warnSpecies[3]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[3]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[3]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 大风
            case 5:
                if (rank == 1) {
                    builder.append(warnSpecies[4]);
                    builder.append(warnRank[0]);
                } else if (rank == 2) {
                    builder.append(warnSpecies[4]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[4]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[4]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 沙尘暴
            case 6:

                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    builder.append(warnSpecies[5]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[5]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[5]);
                    builder.append(warnRank[3]);
                }
                // The suffix is appended even when the rank branch added nothing. Species 6 with
                // rank 1, for example, yields only WARN_CONSTANT.
                builder.append(WARN_CONSTANT);
                break;
            // 高温
            case 7:
                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    builder.append(warnSpecies[6]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[6]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[6]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 干旱
            case 8:
                // Only ranks 3 and 4 add text for species 8, so ranks 1 and 2 produce just the
                // suffix.
                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    // no title text for this rank
                } else if (rank == 3) {
                    builder.append(warnSpecies[7]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[7]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 雷电
            case 9:
                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    builder.append(warnSpecies[8]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[8]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[8]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 冰雹
            case 10:
                // Species 10 behaves like species 8: ranks 1 and 2 give only the suffix.
                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    // no title text for this rank
                } else if (rank == 3) {
                    builder.append(warnSpecies[9]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[9]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 霜冻
            case 11:
                // Species 11 has no rank 4 branch, so rank 4 yields only WARN_CONSTANT, while rank
                // 1 still gets full text here, unlike most later species.
                if (rank == 1) {
                    builder.append(warnSpecies[10]);
                    builder.append(warnRank[0]);
                } else if (rank == 2) {
                    builder.append(warnSpecies[10]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[10]);
                    builder.append(warnRank[2]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 大雾
            case 12:
                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    builder.append(warnSpecies[11]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[11]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[11]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 道路结冰
            case 13:
                // Species 13 stops at rank 3; ranks 1 and 4 produce only the suffix.
                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    builder.append(warnSpecies[12]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[12]);
                    builder.append(warnRank[2]);
                }
                builder.append(WARN_CONSTANT);
                break;
            // 海上大风
            case 14:

                if (rank == 1) {
                    // no title text for this rank
                } else if (rank == 2) {
                    builder.append(warnSpecies[13]);
                    builder.append(warnRank[1]);
                } else if (rank == 3) {
                    builder.append(warnSpecies[13]);
                    builder.append(warnRank[2]);
                } else if (rank == 4) {
                    builder.append(warnSpecies[13]);
                    builder.append(warnRank[3]);
                }
                builder.append(WARN_CONSTANT);
                break;
            default:
                // Unknown species get the default title with no WARN_CONSTANT suffix, unlike every
                // numbered case.
                builder.append(context.getResources().getString(R.string.weather_warn_dialog_default_title));
                break;
        }

        return builder.toString();
    }

    /**
     * Returns the dialog without showing it; the caller must call show() and later dismiss it.
     * Back presses and touches outside are both blocked, so nothing but code can close it.
     */
    public static ProgressDialog getLoadDataDialog(final Context context, String title) {
        final ProgressDialog mLoadDataDialog = new ProgressDialog(context);
        mLoadDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadDataDialog.setTitle(title);
        // Indeterminate is turned off while the style is a spinner, so the dialog shows the title
        // with a spinning indicator rather than a progress value.
        mLoadDataDialog.setIndeterminate(false);
        mLoadDataDialog.setCanceledOnTouchOutside(false);
        mLoadDataDialog.setCancelable(false);

        return mLoadDataDialog;
    }

    /**
     * Stores the value under latest_background in the private preferences file. commit() writes
     * synchronously on the calling thread and its boolean result is discarded, so a failed write
     * goes unnoticed.
     */
    public static void saveLatestBackgroundPrefs(Context mContext, int icon) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.freeme.weather_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt("latest_background", icon);
        mEditor.commit();
    }

    /**
     * When nothing has been saved, the fallback is the resource id of rom_pic_black, so callers
     * always receive a drawable id and never a sentinel such as -1.
     */
    public static int getLatestBackgroundPrefs(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.freeme.weather_preferences", Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("latest_background", R.drawable.rom_pic_black);
        return index;
    }

    /**
     * Reads the status_bar_height resource id from the platform's internal R$dimen class by
     * reflection, then converts that dimension to pixels for this context. Any failure, such as
     * the class or field being absent, is printed and leaves the result at -1.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");

            // The field is static, so the instance only serves as the argument to Field.get; the
            // value is parsed through its text form to get the int id.
            Object object = clazz.newInstance();

            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());

            statusHeight = context.getResources().getDimensionPixelSize(height);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Builds a new CityDataHelper on every call and loads all saved cities, so this is not cheap
     * to call repeatedly. It returns the position of the first city flagged as local in list
     * order, or -1 when the list is null, empty or has no local city.
     */
    public static int getLocalCityIndex(Context mContext) {
        CityDataHelper mCityDataHelper = new CityDataHelper(mContext);

        int localIndex = -1;
        List<MainViewCityInfo> cityInfos = mCityDataHelper.getAllCityWeatherInfo();

        if (cityInfos == null || cityInfos.size() == 0) {
            return localIndex;
        }

        int size = cityInfos.size();

        // The loop stops at the first match, so if several entries are flagged local, only the
        // earliest index is returned.
        for (int i = 0; i < size; i++) {
            MainViewCityInfo cityInfo = cityInfos.get(i);
            if(cityInfo.isLocalCity()) {
                localIndex = i;
                break;
            }
        }

        return localIndex;
    }

    /**
     * Compares the level text against the first six entries of the air_quality_level array in
     * order and returns level1 to level6 for the matching position. A level matching none of them,
     * or null, keeps the level1 default.
     */
    public static int getAirQualityView(Resources resources, String level){
        int resId =  R.drawable.level1;
        String[] mArray = resources.getStringArray(R.array.air_quality_level);
        // The comparison calls equals on the array entry, so a null level simply fails each test.
        // The array needs at least six entries, because a level that matches none of the earlier
        // entries reaches mArray[5].
        if(mArray[0].equals(level)){
            resId = R.drawable.level1;
        }else if(mArray[1].equals(level)){
            resId = R.drawable.level2;
        }else if(mArray[2].equals(level)){
            resId = R.drawable.level3;
        }else if(mArray[3].equals(level)){
            resId = R.drawable.level4;
        }else if(mArray[4].equals(level)){
            resId = R.drawable.level5;
        }else if(mArray[5].equals(level)){
            resId = R.drawable.level6;
        }
        return resId;
    }
}
