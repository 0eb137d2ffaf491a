package com.jalvetra.weather.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvetra.weather.managecity.DataHelper;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.TodayParent;
import com.jalvetra.weather.models.WeatherInfo;
import com.jalvetra.weather.ui.WeatherActivity;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;

/**
 * Small shared helpers: cursors, network state, the weather reply and the settings they record.
 */
public class DataUtils {

	public static void closeCursor(Cursor cursor) {
		CommonDaysWeather.closeCursor(cursor);
	}

	public static boolean haveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The weather reply of the plug-in as a WeatherInfo; null when it is rejected. */
	public static WeatherInfo handleData(String result, String code) {
		return WeatherInfo.stringToWeatherInfo(result, code);
	}

	/**
	 * Second try for one city: asks the plug-in, already loaded by the caller, for the same reply
	 * again. Null when it gives none.
	 */
	public static String connectToServer(String code, HttpURLConnection con) {
		try {
			Class utils = DataHelper.getWeatherUtilsClass(null);
			Object instance = utils.getConstructor().newInstance();
			return (String) utils.getDeclaredMethod("getWeather", String.class, String.class,
					String.class).invoke(instance, code, WeatherActivity.WEATHER_LANGUAGE, "c");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** "HH:mm" of the given time. */
	public static String getTimeString(Context context, long millis) {
		return new SimpleDateFormat("HH:mm").format(millis);
	}

	public static TodayParent readDataOnlyToday(ContentResolver resolver, String code) {
		return WeatherInfo.readTodayFromDatabase(resolver, code);
	}

	/** Records when the shown city was last updated ("update_time"). */
	public static void updateLastestTimePrefs(Context context, long time) {
		new SharedPrefSettings(context).setLongValue("update_time", time);
	}

	/** Records when the current city was last located ("get_current_time"), 0 for a failure. */
	public static void updateLocationPrefs(Context context, boolean located) {
		new SharedPrefSettings(context).setLongValue("get_current_time",
				located ? System.currentTimeMillis() : 0);
	}

	public static float getDimenById(Context context, int id) {
		return context.getResources().getDimension(id);
	}
}
