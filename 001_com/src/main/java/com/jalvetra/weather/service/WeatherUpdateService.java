/*
 * An IntentService that handles two widget actions on its worker thread: refreshing weather for
 * one or more cities, and moving the widget's displayed city to the next one. A refresh gathers
 * city codes from CityDataHelper and fetches JSON for each city through a utils class loaded by
 * reflection. When that JSON cannot be parsed it falls back to DataUtils.connectToServer, and it
 * stores each parsed WeatherInfo through the content resolver. It then reports through a
 * WEATHER_DATA_CHANGE broadcast and, on success, starts the warning-info service. Toasts are
 * posted to the main looper because onHandleIntent runs off the main thread.
 */
package com.jalvetra.weather.service;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jalvetra.weather.R;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.managecity.DataHelper;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.CityIndex;
import com.jalvetra.weather.models.WeatherInfo;
import com.jalvetra.weather.ui.WeatherActivity;
import com.jalvetra.weather.utils.DataUtils;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class WeatherUpdateService extends IntentService {
	private static final boolean DEBUG = true;
	private static final String TAG = "com.jalvetra.weather";
	private ContentResolver resolver;
	private CityDataHelper dataHelper;
	private Cursor cursor = null;
	private Handler mHandler;
    /**
     * Set by initClass before each fetch; getWeather is looked up on this class by reflection and
     * invoked on weatherUtilsInstance.
     */
    private Class DroiWeatherUtils=null;
    private Object weatherUtilsInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public WeatherUpdateService() {
		super("WeatherUpdateService");
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		resolver = getBaseContext().getContentResolver();
		dataHelper = new CityDataHelper(getBaseContext());
		if(action.equals("com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY")) {
			boolean isUpdateAll = intent.getBooleanExtra("update_all", false);
			// One-city mode comes from a preference flag, which is cleared after use so the next
			// update-all covers every city again.
			boolean isUpdateOneCity = getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).getBoolean("get_onecity", false);
			boolean isAutoUpdate = intent.getBooleanExtra("isAutoUpdate", false);
			if(!DataUtils.haveNetwork(getBaseContext())) {
				// Automatic updates with no network skip the toast and broadcast. The service
				// stops itself once no start is pending, as every IntentService does.
				if(!isAutoUpdate) {
					PostToast(R.string.no_available_network);
					Intent intent2 = new Intent("com.jalvetra.weather.WEATHER_DATA_CHANGE");
					intent2.putExtra("update_result", 0);
					getBaseContext().sendBroadcast(intent2);
					return;
				}
			} else {
				List<CityIndex> cityList = new ArrayList<>();
				if(isUpdateAll) {
					if(isUpdateOneCity) {
						cityList = dataHelper.getOneCityIndexs(resolver);
						getSharedPreferences("update_cityinfo", Context.MODE_PRIVATE).edit().putBoolean("get_onecity", false).commit();
					} else {
						cityList = dataHelper.getAllCityIndexs(resolver);
					}
				} else {
					PostToast(R.string.is_updating_data);
					cityList.add(new CityIndex(dataHelper.whichDisplayNow()));
				}
				// An empty list is reported as success (update_result 1) without any fetch.
				if(cityList == null || cityList.size() == 0) {
					Intent intent2 = new Intent("com.jalvetra.weather.WEATHER_DATA_CHANGE");
					intent2.putExtra("update_result", 1);
					getBaseContext().sendBroadcast(intent2);
					return;
				}
				boolean flag = true;
				for(int i = 0; i < cityList.size(); i++) {
					String result = null;
					// initClass runs on every pass, so the class is fetched again and a new
					// instance is created for each city.
					initClass(getBaseContext());
					// fetch the weather json through the dynamically loaded utils class
					try {
						Log.v("weather_trace", "libProviderClazz111" + (DroiWeatherUtils == null));
						Method method = DroiWeatherUtils.getDeclaredMethod("getWeather", String.class, String.class, String.class);
						method.setAccessible(true);
						Log.v("weather_trace", "weatherUpdateService,start==" + (method == null));
						// Arguments are the city code, WeatherActivity's language constant and
						// "c". Any reflection failure is caught and leaves result null, which
						// counts as a failed city.
						result = (String) method.invoke(weatherUtilsInstance, cityList.get(i).getCode(), WeatherActivity.WEATHER_LANGUAGE, "c");
					} catch (Exception exception) {
						Log.v("weather_trace", "weatherUpdateService,exception" + exception.toString());
						exception.printStackTrace();
					}
					Log.i("weather_trace", "weatherJson ====== " + result);
					if(result != null && !"".equals(result)) {
						// If the fetched JSON does not parse into a WeatherInfo, the city is
						// retried once with a direct server query.
						if(updateWeatherOfOneCity(result, cityList.get(i).getCode())) {
							flag = true;
						} else {
							// fall back to querying the server directly
							HttpURLConnection con = null;
							result = DataUtils.connectToServer(cityList.get(i).getCode(), con);
							if(result != null && !"".equals(result)) {
								flag = updateWeatherOfOneCity(result, cityList.get(i).getCode());
							} else {
								flag = false;
							}
						}
					} else {
						flag = false;
					}
				}
				// flag is reassigned on each pass, so the result sent reflects the last city in
				// the list; for example, city A failing and then city B succeeding sends
				// update_result 1.
				Intent intent2 = new Intent("com.jalvetra.weather.WEATHER_DATA_CHANGE");
				if(flag) {
					intent2.putExtra("update_result", 1);
					if(isUpdateAll) {
						intent2.putExtra("update_all", true);
					}
				} else {
					intent2.putExtra("update_result", 0);
				}
				getBaseContext().sendBroadcast(intent2);
				if(flag) {
					// setPackage limits the intent to this app's own package, which makes it
					// explicit as startService requires on recent Android versions.
					Intent mIntent = new Intent("com.jalvetra.weather.WARNING_INFO");
					mIntent.putExtra("update_all", isUpdateAll);
					mIntent.setPackage(getPackageName());
					getBaseContext().startService(mIntent);
				}
			}
		} else if (action.equals("com.freeme.tadpolesweather.WIDGET_SWITCH_CITY_4X2")) {
			switch_city_4x2(AppWidgetManager.getInstance(getBaseContext()),getBaseContext());
		}
		return;	
	}
	
	/**
	 * Parses result with DataUtils.handleData for the given city code. It returns false without
	 * writing when parsing yields null, and otherwise saves to the database and returns true.
	 */
	public boolean updateWeatherOfOneCity(String result,String location) {
		WeatherInfo weatherInfo = DataUtils.handleData(result, location);
		if (weatherInfo == null) {
			return false;
		}
		WeatherInfo.saveToDatabase(getBaseContext().getContentResolver(),weatherInfo);
		return true;
	}
	
	private void switch_city_4x2(AppWidgetManager gm,Context context) {
		int position = -1;
		String old_city_id = "";
		String old_city_code = "";
		DataUtils.closeCursor(cursor);
		// Cities are read in num order, and that order sets the rotation order.
		cursor=resolver.query(WeatherColumns.CITY_URI,WeatherColumns.CITY_INDEX_QUERY,null,null, "num ASC");
		if(cursor.getCount() >= 1) {
			if(cursor.getCount() == 1) {
				// only one city left, nothing to switch to
				PostToast(R.string.widget_toast_warning_4x2);
    		}else {
	    		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
					if(cursor.getInt(cursor.getColumnIndex("display")) == 1) {
						position = cursor.getPosition();
						old_city_id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
						old_city_code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
						break;
					}
				}
	    		if(DEBUG) Log.i(TAG, "position_first " + position);
				// Moves to the row after the displayed one, wrapping to 0 from the last row or
				// when no row has display 1; with 3 rows, position 2 becomes 0 and position 1
				// becomes 2.
				if(position < cursor.getCount()-1 && position != -1)
					position++;
				else
					position = 0;
				if(DEBUG) Log.i(TAG, "position_last " + position);
				cursor.moveToPosition(position);
				String code_other = cursor.getString(cursor.getColumnIndex("code"));
				String city_id = cursor.getString(cursor.getColumnIndex("_id"));
				if(code_other.equals(old_city_code)) {
					// both positions point to the same city
					PostToast(R.string.widget_toast_warning_4x2);
	    		} else {
		    		ContentValues values1 = new ContentValues(1);
					values1.put("display", 0);
					// old_city_id stays empty when no row was marked as displayed, and in that
					// case nothing is updated or broadcast.
					if(!old_city_id.equals("")) {
						// The old city is cleared before the new one is set, so if both updates
						// succeed at most one city is marked displayed.
						resolver.update(Uri.withAppendedPath(WeatherColumns.CITY_URI,""+old_city_id),values1,"code = ?", new String[] { old_city_code });
						ContentValues values2 = new ContentValues(1);
						values2.put("display", 1);
						resolver.update(Uri.withAppendedPath(WeatherColumns.CITY_URI,""+city_id),values2,"code = ?", new String[] { code_other });
						
						Intent intent2 =new Intent("com.jalvetra.weather.WEATHER_DATA_CHANGE");
						intent2.putExtra("isSwitch", true);
	   				 	context.sendBroadcast(intent2);// update main view
						
					}
				}
			}
		}
		if(cursor!= null) cursor.close();
		return;
	}
	
	/**
	 * The toast runs on the main thread through mHandler, and the resource id is resolved only
	 * when it is shown.
	 */
	private void PostToast(final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG).show();
			}
		});
	}
	
    private void initClass(Context mcontext){
    	// Gets the class from DataHelper and creates it with its public no-argument constructor. A
    	// failure is only logged, so any earlier instance stays in weatherUtilsInstance.
    	DroiWeatherUtils = DataHelper.getWeatherUtilsClass(mcontext);
        try {
                 Log.v("weather_trace", "weatherupdateservice,DroiWeatherUtils"+((DroiWeatherUtils) == null));
                 weatherUtilsInstance = DroiWeatherUtils.getConstructor().newInstance();
         } catch (Exception e) {
               e.printStackTrace();
         }
    }
}
