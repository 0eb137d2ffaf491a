/*
 * Holds the content URIs of the weather provider's four tables and the column lists passed as
 * projections when they are read. A reader that takes a column by its position in one of these
 * arrays depends on that array's order, so inserting or moving a name shifts the index of every
 * later column.
 */
package com.jalvetra.weather.data;

import android.net.Uri;

/**
 * The provider's URIs (com.jalvetra.provider.weather, see WeatherProvider) and the projections
 * that the readers use.
 */
public class WeatherColumns {
	/**
	 * Must match the authority the provider registers, or the resolver finds no provider for these
	 * URIs.
	 */
	public static final String AUTHORITY = "com.jalvetra.provider.weather";

	public static final Uri CITY_URI = Uri.parse("content://" + AUTHORITY + "/cityinfo");
	public static final Uri TODAY_URI = Uri.parse("content://" + AUTHORITY + "/todayinfo");
	public static final Uri FIVEDAY_URI = Uri.parse("content://" + AUTHORITY + "/fivedayinfo");
	public static final Uri ONEDAY_URI = Uri.parse("content://" + AUTHORITY + "/onedayinfo");

	// code comes first: widget/WeatherDataHelper reads column 0.
	public static final String[] CITY_INDEX_QUERY = { "code", "_id", "code_real", "city", "num",
			"display", "location", "time" };

	/**
	 * TODAY_QUERY begins with these same fifteen columns in the same order, so an index into this
	 * array names the same column in a today cursor.
	 */
	public static final String[] COMMON_QUERY = { "_id", "city", "code", "code_real",
			"weather_date", "weather_date_diff", "weather_description",
			"night_weather_description", "temp_hign", "temp_low", "wind", "icon1", "icon2", "code1",
			"code2" };

	public static final String[] TODAY_QUERY = { "_id", "city", "code", "code_real",
			"weather_date", "weather_date_diff", "weather_description",
			"night_weather_description", "temp_hign", "temp_low", "wind", "icon1", "icon2", "code1",
			"code2", "current_tempreture", "current_wind", "current_humidity", "current_air",
			"current_upf", "comment", "washing", "travels", "flus", "sport", "warn_icon",
			"warn_info", "pm_api", "pm25_hour", "pm25_day", "pm_quality", "pm_quality_level",
			"pm10_hour", "pm10_day", "pm_co", "pm_co_day", "pm_so2", "pm_so2_day", "pm_no2",
			"pm_no2_day", "pm_o3", "pm_o3_day", "pm_o3_max", "pm_o3_h8", "pm_o3_h8_max",
			"pm_primary_pollutant", "pm_position_name", "pm_station_code", "pm_time_point",
			"sun_rise_time", "sun_set_time", "moon_phase_name", "weather_release_date",
			"current_feelslike", "current_pressure", "current_visiblity", "current_wind_scale",
			"current_wind_speed", "dressing", "traffic", "car_washing", "makeup", "flu",
			"sunscreen", "travel", "airing", "warn_title", "warn_level", "warn_status",
			"warn_pubdate", "warn_description", "warn_type" };

	/**
	 * Shares only its first four columns (_id, city, code, code_real) with the other lists; of the
	 * hourly columns, saveHoursWeatherToDatabase writes hours_text, hours_time, hours_code and
	 * hours_temperature.
	 */
	public static final String[] ONEDAY_QUERY = { "_id", "city", "code", "code_real",
			"hours_text", "hours_time", "hours_humidity", "hours_wind_direction",
			"hours_wind_speed", "hours_code", "hours_temperature" };
}
