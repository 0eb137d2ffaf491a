/*
 * Persists and restores the current-day weather for a city: a CommonDaysWeather extended with
 * current conditions, air-quality readings, living indexes and warnings.
 * saveTodayWeatherToDatabase may first clear the city's weather through CityDataHelper, then
 * inserts one row at WeatherColumns.TODAY_URI and writes the new row id back onto the object.
 * readTodayWeatherFromDatabase queries the same URI by code_real and rebuilds an object from the
 * first row. saveUpdateTimeToCityIndex passes the city code to CityDataHelper. Column names are
 * repeated as string literals in both save and read, so the two must stay in step.
 */
package com.jalvetra.weather.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.jalvetra.weather.data.WeatherColumns;

/**
 * 获取今天天气实体类
 **/
public class TodayWeather extends CommonDaysWeather {


    /**
     * A null argument is ignored. The delete runs only when CityDataHelper.CheckExistWithCode
     * returns 0 for the code; for any other result this method removes nothing before inserting.
     */
    public static void saveTodayWeatherToDatabase(ContentResolver resolver, TodayWeather data) {
        if (data == null) return;
        if (CityDataHelper.CheckExistWithCode(resolver, data.getCode()) == 0) {
            CityDataHelper.deleteOneCityWeatherInfo(resolver, data.getCode());
        }

        ContentValues values = new ContentValues();
        // The code column holds String.hashCode() of the code, so two distinct codes can share a
        // value. The readable code goes into code_real, which is the column the read path filters
        // on. With a null code, the code column is left out of the row while code_real is stored
        // as null.
        if (data.getCode() != null) {
            values.put("code", data.getCode().hashCode());
        }
        values.put("code_real", data.getCode());
        values.put("city", data.getCity());
        values.put("weather_date", data.getWeatherDate());
        // readTodayWeatherFromDatabase sorts on weather_date_diff, so the stored row with the
        // smallest value is the one read back.
        values.put("weather_date_diff", data.getWeatherDiff());
        values.put("weather_description", data.getWeatherDescription());
        values.put("night_weather_description", data.getNightWeatherDescription());

        values.put("temp_hign", data.getTempHign());
        values.put("temp_low", data.getTempLow());
        values.put("icon1", data.getIcon1());
        values.put("icon2", data.getIcon2());

        values.put("code1", data.getCode1());
        values.put("code2", data.getCode2());

        // Each key from here on is paired with an identical literal in
        // readTodayWeatherFromDatabase. Renaming one side alone breaks the round trip for that
        // field.
        values.put("current_tempreture", data.getCurTemp());
        values.put("current_humidity", data.getCurHumidity());
        values.put("current_air", data.getCurAir());
        values.put("current_upf", data.getCurUPF());
        values.put("comment", data.getComment());

        // washing, travels, flus and sport are separate columns from car_washing, travel and flu
        // further down, and each is filled from a different getter.
        values.put("washing", data.getmWashing());
        values.put("travels", data.getmTravel());
        values.put("flus", data.getmFlu());
        values.put("sport", data.getmSport());
        values.put("warn_icon", data.getWarnIcon());
        values.put("warn_info", data.getmWarnInfo());
        values.put("pm_api", data.getmAqi());
        values.put("pm25_hour", data.getmPm25Hour());
        values.put("pm25_day", data.getmPm25Day());
        values.put("pm_quality", data.getmQuality());
        values.put("pm_quality_level", data.getmQualityLevel());
        values.put("pm10_hour", data.getmPm10());
        values.put("pm10_day", data.getmPm10Day());
        values.put("pm_co", data.getmCo());
        values.put("pm_co_day", data.getmCoDay());
        values.put("pm_so2", data.getmSo2());
        values.put("pm_so2_day", data.getmSo2Day());
        values.put("pm_no2", data.getmNo2());
        values.put("pm_no2_day", data.getmNo2Day());
        values.put("pm_o3", data.getmO3());
        values.put("pm_o3_day", data.getmO3Day());
        values.put("pm_o3_max", data.getmO3Max());
        values.put("pm_o3_h8", data.getmO3_H8());
        values.put("pm_o3_h8_max", data.getmO3Max_H8());
        values.put("pm_primary_pollutant", data.getmPrimaryPollutant());
        values.put("pm_position_name", data.getmPositionName());
        values.put("pm_station_code", data.getmStationCode());
        values.put("pm_time_point", data.getmTimePoint());
        values.put("current_feelslike", data.getmFeelsLike());
        values.put("current_wind_scale", data.getmWindScale());
        values.put("sun_rise_time", data.getmSunRise());
        values.put("sun_set_time", data.getmSunSet());
        values.put( "weather_release_date" , data.getReleaseDate());

        values.put("dressing", data.getmLiveDressing() );
        values.put("traffic", data.getmLiveTraffic() );
        values.put("car_washing", data.getmLiveCarWashing() );
        values.put("makeup", data.getmLiveMakeup() );
        values.put("flu", data.getmLiveFlu() );
        values.put("sunscreen", data.getmLiveSunscreen() );
        values.put("travel", data.getmLiveTravel() );
        values.put("airing", data.getmLiveAiring() );

        values.put("warn_title", data.getmWarnTitle()  );
        values.put("warn_level" ,  data.getmWarnLevel());
        values.put("warn_status" , data.getmWarnStatus());
        values.put( "warn_pubdate" , data.getmWarnPubdate() );
        values.put( "warn_description" , data.getmWarnDescription() );
        values.put( "warn_type" , data.getmWarnType() );

        // insert returns the new row's URI, and its second path segment is parsed as the row id. A
        // path of /table/42 gives segments [table, 42] and id 42.
        Uri uri = resolver.insert(WeatherColumns.TODAY_URI, values);
        // A null URI, a path with fewer than two segments, or a non-numeric segment each throws
        // inside the try. The exception is only printed, and the object keeps its previous id.
        try {

            data.setId(Long.parseLong((uri.getPathSegments().get(1))));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first row is read, even if several match. With ascending weather_date_diff order,
     * that is the row with the smallest diff. Returns null when the query gives no cursor or no
     * rows.
     */
    public static TodayWeather readTodayWeatherFromDatabase(ContentResolver resolver, String id) {
        TodayWeather data = null;
        Cursor cursor;
        String condition = "code_real = ?";
        cursor = resolver.query(WeatherColumns.TODAY_URI, WeatherColumns.TODAY_QUERY,condition,new String[]{"" + id}, "weather_date_diff ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = new TodayWeather();
            data.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            data.setCode(cursor.getString(cursor.getColumnIndex("code_real")));
            data.setCity(cursor.getString(cursor.getColumnIndex("city")));
            data.setWeatherDate(cursor.getString(cursor.getColumnIndex("weather_date")));
            data.setWeatherDiff(cursor.getInt(cursor.getColumnIndex("weather_date_diff")));

            data.setWeatherDescription(cursor.getString(cursor.getColumnIndex("weather_description")));
            data.setNightWeatherDescription(cursor.getString(cursor.getColumnIndex("night_weather_description")));
            data.setTempHign(cursor.getInt(cursor.getColumnIndex("temp_hign")));
            data.setTempLow(cursor.getInt(cursor.getColumnIndex("temp_low")));

            data.setIcon1(cursor.getInt(cursor.getColumnIndex("icon1")));
            data.setIcon2(cursor.getInt(cursor.getColumnIndex("icon2")));
            data.setCode1(cursor.getInt(cursor.getColumnIndex("code1")));
            data.setCode2(cursor.getInt(cursor.getColumnIndex("code2")));


            data.setCurTemp(cursor.getInt(cursor.getColumnIndex("current_tempreture")));
            data.setCurHumidity(cursor.getString(cursor.getColumnIndex("current_humidity")));
            data.setCurAir(cursor.getString(cursor.getColumnIndex("current_air")));
            data.setCurUPF(cursor.getString(cursor.getColumnIndex("current_upf")));
            // The pm_api column feeds setmAqi, mirroring the save path, which writes getmAqi into
            // pm_api.
            data.setmAqi(cursor.getString(cursor.getColumnIndex("pm_api")));
            data.setmPm25Hour(cursor.getString(cursor.getColumnIndex("pm25_hour")));
            data.setmPm25Day(cursor.getString(cursor.getColumnIndex("pm25_day")));
            data.setmQuality(cursor.getString(cursor.getColumnIndex("pm_quality")));
            data.setmQualityLevel(cursor.getString(cursor.getColumnIndex("pm_quality_level")));
            data.setmPm10(cursor.getString(cursor.getColumnIndex("pm10_hour")));
            data.setmPm10Day(cursor.getString(cursor.getColumnIndex("pm10_day")));
            data.setmCo(cursor.getString(cursor.getColumnIndex("pm_co")));
            data.setmCoDay(cursor.getString(cursor.getColumnIndex("pm_co_day")));
            data.setmSo2(cursor.getString(cursor.getColumnIndex("pm_so2")));
            data.setmSo2Day(cursor.getString(cursor.getColumnIndex("pm_so2_day")));
            data.setmNo2(cursor.getString(cursor.getColumnIndex("pm_no2")));
            data.setmNo2Day(cursor.getString(cursor.getColumnIndex("pm_no2_day")));
            data.setmO3(cursor.getString(cursor.getColumnIndex("pm_o3")));
            data.setmO3Day(cursor.getString(cursor.getColumnIndex("pm_o3_day")));
            data.setmO3Max(cursor.getString(cursor.getColumnIndex("pm_o3_max")));
            data.setmO3_H8(cursor.getString(cursor.getColumnIndex("pm_o3_h8")));
            data.setmO3Max_H8(cursor.getString(cursor.getColumnIndex("pm_o3_h8_max")));
            data.setmPrimaryPollutant(cursor.getString(cursor.getColumnIndex("pm_primary_pollutant")));
            data.setmPositionName(cursor.getString(cursor.getColumnIndex("pm_position_name")));
            data.setmStationCode(cursor.getString(cursor.getColumnIndex("pm_station_code")));
            data.setmTimePoint(cursor.getString(cursor.getColumnIndex("pm_time_point")));

            //生活指数
            data.setmComment(cursor.getString(cursor.getColumnIndex("comment")));
            // These four columns fill the older living-index setters. The dressing-to-airing block
            // below fills the mLive setters from their own columns.
            data.setmWashing(cursor.getString(cursor.getColumnIndex("washing")));
            data.setmTravel(cursor.getString(cursor.getColumnIndex("travels")));
            data.setmFlu(cursor.getString(cursor.getColumnIndex("flus")));
            data.setmSport(cursor.getString(cursor.getColumnIndex("sport")));

            data.setmFeelsLike(cursor.getString(cursor.getColumnIndex("current_feelslike")));
            data.setmWindScale(cursor.getString(cursor.getColumnIndex("current_wind_scale")));
            data.setmSunRise(cursor.getString(cursor.getColumnIndex("sun_rise_time")));
            data.setmSunSet(cursor.getString(cursor.getColumnIndex("sun_set_time")));
            data.setReleaseDate( cursor.getString(cursor.getColumnIndex("weather_release_date")) );

            data.setmLiveDressing( cursor.getString(cursor.getColumnIndex("dressing")) );
            data.setmLiveTraffic( cursor.getString(cursor.getColumnIndex("traffic")) );
            data.setmLiveCarWashing( cursor.getString(cursor.getColumnIndex("car_washing")) );
            data.setmLiveMakeup( cursor.getString(cursor.getColumnIndex("makeup")) );
            data.setmLiveFlu( cursor.getString(cursor.getColumnIndex("flu")) );
            data.setmLiveSunscreen( cursor.getString(cursor.getColumnIndex("sunscreen")) );
            data.setmLiveTravel( cursor.getString(cursor.getColumnIndex("travel")) );
            data.setmLiveAiring( cursor.getString(cursor.getColumnIndex("airing")) );

            data.setmWarnTitle( cursor.getString(cursor.getColumnIndex("warn_title"))  );
            data.setmWarnLevel( cursor.getString(cursor.getColumnIndex("warn_level"))  );
            data.setmWarnStatus(cursor.getString(cursor.getColumnIndex("warn_status")) );
            data.setmWarnPubdate(cursor.getString(cursor.getColumnIndex("warn_pubdate")) );
            data.setmWarnDescription(cursor.getString(cursor.getColumnIndex("warn_description")) );
            data.setmWarnType(cursor.getString(cursor.getColumnIndex("warn_type")) );

            // getColumnIndexOrThrow throws IllegalArgumentException if warn_icon or warn_info is
            // missing from TODAY_QUERY, whereas the getColumnIndex calls above return -1. A null
            // or empty value skips the setter, so the new object keeps whatever value it already
            // had for that field.
            String warnIcon = cursor.getString(cursor.getColumnIndexOrThrow("warn_icon"));
            if(warnIcon != null && !"".equals(warnIcon)) {
                data.setWarnIcon(warnIcon);
            }
            String warnInfo = cursor.getString(cursor.getColumnIndexOrThrow("warn_info"));
            if(warnInfo != null && !"".equals(warnInfo)){
                data.setmWarnInfo(warnInfo);
            }
             // The cursor is closed on both branches, including the empty-cursor case. On the else
             // branch the cursor may also be null, and it is still passed to closeCursor.
             closeCursor(cursor);
        } else {
            closeCursor(cursor);
            data = null;
        }
        return data;
    }

    /**
     * Does nothing for null data. Otherwise only the city code is passed on, so the time recorded
     * is chosen inside CityDataHelper.saveUpdateTime, not taken from data.
     */
    public static void saveUpdateTimeToCityIndex(ContentResolver resolver, TodayWeather data) {
        if (null != data) {
            CityDataHelper.saveUpdateTime(resolver, data.getCode());
        }
    }

}
