/*
 * Finds the user's city from Android's network location provider and stores it as the location
 * city. requestLocationInfo registers mLocationListener for updates every 1000 ms or 5 m, but only
 * if that provider is enabled. Each fix starts a GetLocationTask unless one is already running.
 * parseLocationAddress rounds the coordinates, resolves them by a reflective getLocation call and
 * inserts or updates the first match in the city database, returning 0 or -1. onPostExecute maps
 * that result to the listener set through setListener, which must be set first because it is used
 * without a null check.
 */
package com.jalvetra.weather.managecity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.WeatherInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class GetLocationInfoByGeo {

	/**
	 * Passed as the minimum time between updates, in milliseconds.
	 */
	private static final int MINTIME = 1000; // 最小更新时间
	private static final int MININSTANCE = 5; // 最小更新距离（m）
	private static final String TAG = "GetLocation";
	private CityDataHelper dataHelper = null;

	private ProvinceDataHelper proDataHelper = null;
	private LocationManager mLocationManager;
	private Context mContext;
	private GetLocationTask mGetLocationTask;

	private final LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			Log.i(TAG, "onLocationChanged "+location.toString());
			// At most one task at a time; fixes that arrive during a lookup are dropped.
			if (mGetLocationTask == null) {
				mGetLocationTask = new GetLocationTask();
				mGetLocationTask.execute(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.e(TAG, "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.e(TAG, "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.e(TAG, "onStatusChanged");
		}

	};

	class GetLocationTask extends AsyncTask<Location, Integer, Integer> {

		@Override
		protected Integer doInBackground(Location... params) {
			return parseLocationAddress(params[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// -1 means no city was found; 0 means a city row was inserted or updated.
			if (result == -1) {
				mListener.getLocationResult(false);
				Toast.makeText(mContext,
						mContext.getString(R.string.auto_position_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				mListener.getLocationResult(true);
			}
			mGetLocationTask = null;
		}

	}

	public GetLocationInfoByGeo(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationInfo() {
		// 判断网络定位是否可用
		if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// 监听位置变化，按照最小时间间隔：1000ms或最小位移变化：5米执行
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, MINTIME, MININSTANCE,
					mLocationListener);
		}
	}

	public void removeLocationUpdates() {
		// Stops updates; a cancelled task skips onPostExecute.
		mLocationManager.removeUpdates(mLocationListener);
		if (mGetLocationTask != null) {
			mGetLocationTask.cancel(true);
			mGetLocationTask = null;
		}

	}

	private int parseLocationAddress(Location location) {

		Log.v("LocTrace", "location.getLatitude()" + location.getLatitude());
		Log.v("LocTrace", "location.getLatitude()" + location.getLongitude());
		// Rounds to two decimals: 39.9163 becomes round(3991.63) = 3992, and 3992 / 100f = 39.92.
		float latitude = (float) Math.round(location.getLatitude() * 100) / 100;
		float longitude = (float) Math.round(location.getLongitude() * 100) / 100;
		// For example, "39.92:116.39".
		String cityLocation = "" + latitude + ":" + longitude;
		String cityInfo = "";
		Log.v("LocTrace", "cityLocation" + cityLocation);
		// A null class makes the getConstructor call below throw; the catch leaves cityInfo as "".
		Class DroiWeatherUtils = DataHelper.getWeatherUtilsClass(mContext);

		try {
			Log.v("LocTrace", "getlocationInfo,DroiWeatherUtils" + (DroiWeatherUtils == null));
			Constructor<?> constructor = DroiWeatherUtils.getConstructor();
			Object weatherUtilsInstance = constructor.newInstance();
			Method method = DroiWeatherUtils.getDeclaredMethod("getLocation", String.class, String.class, String.class);
			method.setAccessible(true);
			cityInfo = (String) method.invoke(weatherUtilsInstance, cityLocation, "en", "c");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays 0 unless the search finds no city.
		int result = 0;
		List<CityBean> locationCityList = WeatherInfo.getCitybySearch(cityInfo);

		if (locationCityList != null && locationCityList.size() != 0) {
			String cityname = locationCityList.get(0).getCityName();
			String cityCode = locationCityList.get(0).getCityID();
			String province = locationCityList.get(0).getCityCountry();
			ContentResolver cr = mContext.getContentResolver();
			dataHelper = new CityDataHelper(mContext);
			// "" means no stored row has this city name.
			String cityCodeData = CityDataHelper.getCodeWithCityName(cr,
					cityname);
			dataHelper.ModifyLocationCity(cr);
			Log.i(TAG, "parseLocation cityname = " + cityname + ",cityCode = "
					+ cityCode);
			// Inserts only when the lookup gave a code and no row matches the name; otherwise it
			// updates the row matched by cityCodeData.
			if (!"".equals(cityCode) && cityCodeData.equals("")) {
				dataHelper.ModifyDisplayCity(cr);
				Log.i(TAG, "parseLocation cityCode1 = " + cityCode);
				ContentValues values = new ContentValues();
				values.put("city", cityname);//城市名
                values.put("province", province);
				// Stores the String hash of the real code, with the real code in code_real.
				values.put("code", cityCode.hashCode());//城市编号
				values.put("code_real", cityCode);
				// Places the new city after the highest stored num.
				values.put("num", dataHelper.getMaxNumOfCityInfo() + 1);//最大序号
				values.put("display", 1); // 设置默认显示
				values.put("time", 0);
				values.put("location", 1);
				dataHelper.insertOneCity(values);
			} else {
				dataHelper.ModifyDisplayCity(cr);
				ContentValues values = new ContentValues();
				values.put("location", 1);
				values.put("display", 1); // 设置默认显示
				dataHelper.updateDisplayCity(values, cityCodeData);
			}

		} else {
			result = -1;
		}
		return result;
	}

	public void setListener(GetLocationInfo.LocationActionListener listener) {
		mListener = listener;
	}

	private GetLocationInfo.LocationActionListener mListener = null;

}
