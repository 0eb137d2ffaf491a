/*
 * Finds the user's city through a bound location service and stores it as the location city. The
 * constructor binds the service; on connection, mLocationListener is registered and a location is
 * requested. The service answers through getLocationStrCompleted with JSON holding latitude and
 * longitude. That callback starts at most one GetLocationCityTask. The task resolves the
 * coordinates to cities by a reflective getLocation call, then inserts or updates the first match
 * in the city database. onPostExecute reports the outcome to the LocationActionListener, which is
 * used without a null check, so setmListener must be called before results arrive.
 */
package com.jalvetra.weather.managecity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.WeatherInfo;
import com.obtezo.security.service.location.ILocationListener;
import com.obtezo.security.service.location.ILocationSecurityService;
import com.obtezo.security.service.location.LocationSecurityService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationInfo{
	
	private static final String TAG = "com.jalvetra.weather";
	private Context mContext;
	private CityDataHelper dataHelper = null;
	private ProvinceDataHelper proDataHelper = null;
	/**
	 * Being a constant true, every DEBUG-guarded log call runs.
	 */
	private static final boolean DEBUG = true;
	private LocationActionListener mListener = null;
	
	private LocationServiceConnection connection = null;
	private ILocationSecurityService service = null;
	/**
	 * Non-null while a lookup runs; it keeps lookups to one at a time.
	 */
	private GetLocationCityTask mGetLocationCityTask;
	
	public GetLocationInfo(Context context) {
		mContext = context;
		initLocation();
	}
	private void initLocation() {
		
		connection = new LocationServiceConnection();
		Intent intent = new Intent(mContext, LocationSecurityService.class);
		// Restricts the intent to the named package.
		intent.setPackage("com.obtezo.security.service.location");
		mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	public void stopGetLocation() {
		try {
			if (connection != null) {
				// unbindService throws IllegalArgumentException for a connection that is not
				// bound; the catch lets stopGetLocation be called more than once.
				mContext.unbindService(connection);
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
		if (mGetLocationCityTask != null){
			// A cancelled AsyncTask skips onPostExecute, so the listener hears nothing for a
			// cancelled lookup.
			mGetLocationCityTask.cancel(true);
			mGetLocationCityTask = null;
		}
	}
	
	ILocationListener mLocationListener = new ILocationListener.Stub() {
		
		String cityCode = "";

		@Override
		public void getLocationStrCompleted(String s) throws RemoteException {
    	   if (s != null) {
    		   if (DEBUG) {
    			   Log.i(TAG, "GetLocationInfo onReceiveLocation location = "+s);
    		   }
    		   // If either key is missing or not a number, JSONException reports failure and no
    		   // task starts.
    		   float latitude = 0;
    		   float longitude = 0;
    		   try {
				  JSONObject jsonObj = new JSONObject(s);
				  latitude = (float)jsonObj.getDouble("latitude");
				  longitude = (float)jsonObj.getDouble("longitude");
    		   } catch (JSONException e) {
    			   mListener.getLocationResult(false);
    			   return;
    		   }
    		   if (DEBUG) {
        		   Log.i(TAG, "GetLocationInfo onReceiveLocation cityname = "+latitude);
        		   Log.i(TAG, "GetLocationInfo onReceiveLocation province = "+longitude);
    		   }
    		   // Builds "lat:lon" from the floats; 39.9 and 116.4 give "39.9:116.4".
    		   String cityLocation =  latitude + ":" + longitude;
    		   // Fixes that arrive while a task runs are dropped.
    		   if (mGetLocationCityTask == null){
    			   mGetLocationCityTask = new GetLocationCityTask();
    			   mGetLocationCityTask.execute(cityLocation);
    		   }
    	   }
		}

		@Override
		public void getLocationStrByCooCompleted(String s)
				throws RemoteException {
			
		}

		@Override
		public void getCoordinatesCompleted(String s) throws RemoteException {
			
		}

	};
	
	
	public void setmListener(LocationActionListener listener){
		mListener = listener;
	}
	
	class LocationServiceConnection implements ServiceConnection{
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			
			service = ILocationSecurityService.Stub.asInterface(boundService);
			try {
				PackageManager packageManage = mContext.getPackageManager();
				PackageInfo info = packageManage.getPackageInfo(mContext.getPackageName(), 0);
				// Registers the listener with its toString() as the key, plus this app's package
				// name and version code; failures are swallowed, and the request below still runs.
				service.listenUserEvent(mLocationListener.toString(), mLocationListener, info.packageName, info.versionCode);
			} catch (Exception e) {
			}
 	       
			try {
				// The answer arrives later through mLocationListener.
				service.getLocationStrFromSecurity();
			} catch (RemoteException e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the reference is cleared; nothing here binds again.
			service = null;
		}
		
	}
	
	

	public interface LocationActionListener {
		void getLocationResult(boolean result);
	}
	
	
	class GetLocationCityTask extends AsyncTask<String, String, String> {
		   @Override
		   protected String doInBackground(String... params) {
			   String cityInfo = "";
			   Log.v("LocTrace", "cityLocation" +params[0]);
			   // Any failure in the reflection below, including a null class, leaves cityInfo as
			   // "", which then goes to getCitybySearch.
			   Class DroiWeatherUtils = DataHelper.getWeatherUtilsClass(mContext);
			   try {
				   Constructor<?> constructor = DroiWeatherUtils.getConstructor();
				   Object weatherUtilsInstance = constructor.newInstance();
				   // getDeclaredMethod with setAccessible also reaches a non-public getLocation.
				   Method method =DroiWeatherUtils.getDeclaredMethod("getLocation", String.class, String.class, String.class);
				   method.setAccessible(true);
				   cityInfo = (String)method.invoke(weatherUtilsInstance, params[0], "zh-Hans", "c");
			} catch (Exception e) {
				Log.v("LocTrace", "GetLocationCityTask,Exception" +e.toString());
				e.printStackTrace();
			}
			Log.v("LocTrace", "cityInfo" + cityInfo);
		    List<CityBean> locationCityList = WeatherInfo.getCitybySearch(cityInfo);
			
			if (locationCityList != null && locationCityList.size() != 0) {
				String cityname = locationCityList.get(0).getCityName();
				String cityCode = locationCityList.get(0).getCityID();
				String province = locationCityList.get(0).getCityCountry();
				ContentResolver cr = mContext.getContentResolver();
				dataHelper = new CityDataHelper(mContext);
				// The stored code for this city name; "" means the name is not stored yet.
				String cityCodeData = CityDataHelper.getCodeWithCityName(cr, cityname);
				dataHelper.ModifyLocationCity(cr);
				if (DEBUG) {
					Log.i(TAG, "parseLocation cityname = "+cityname+",cityCode = "+cityCode);
				}
				// A new row is inserted only when the lookup gave a code and the database has none
				// for the name; otherwise the row matched by cityCodeData is updated, even when
				// both are "".
				if (!"".equals(cityCode) && cityCodeData.equals("")) {
					dataHelper.ModifyDisplayCity(cr);
					if (DEBUG) {
						Log.i(TAG, "parseLocation cityCode1 = "+cityCode);
					}
						ContentValues values = new ContentValues();
						values.put("city", cityname);//城市名
                        values.put("province", province);
						// code holds the String hash of the real code; "abc" would store 96354,
						// with "abc" kept in code_real.
						values.put("code", cityCode.hashCode());//城市编号
						values.put("code_real", cityCode);
						// Appends the city after the highest stored num.
						values.put("num", dataHelper.getMaxNumOfCityInfo() + 1);//最大序号
						values.put("display", 1);    //设置默认显示
						values.put("time", 0);
						values.put("location", 1);
						dataHelper.insertOneCity(values);
				} else {
					dataHelper.ModifyDisplayCity(cr);
					ContentValues values = new ContentValues();
					values.put("location", 1);
					values.put("display", 1);    //设置默认显示
					dataHelper.updateDisplayCity(values, cityCodeData);
				}
			}
		 	// "" tells onPostExecute that no city was found.
		 	return locationCityList != null && locationCityList.size() != 0 ? cityInfo : "";
		   }

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty result also shows the auto_position_fail toast.
			if (result == ""){
				mListener.getLocationResult(false); 
				Toast.makeText(mContext, mContext.getString(R.string.auto_position_fail), Toast.LENGTH_SHORT).show();
			}else {
				mListener.getLocationResult(true); 
			}
			// Clearing the field lets the next location start a new task.
			mGetLocationCityTask = null;
		}
	}

	

}
