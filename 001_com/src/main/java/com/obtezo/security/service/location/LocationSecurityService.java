/*
 * Bound Android service that answers location requests from other processes asynchronously. The
 * binder stub posts a request code to the static main-thread Handler and returns "1" at once. The
 * handler then starts a location fix through LocationPerformer or a reverse geocode through the
 * GeoCoder. Those callbacks build a JSON string with LocationUtils and post it back as a
 * completion code, and the handler passes it to every listener in the keyed map. onCreate must run
 * before onBind, because it creates the map, handler, stub and SDK objects.
 */
package com.obtezo.security.service.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationSecurityService extends Service {
	/**
	 * These are the values of the JSON "msg" field, which tells listeners whether the location
	 * fields were filled.
	 */
	public static final String MSG_ERROR = "error";
	public static final String MSG_SUCESS = "sucess";
	
	
	// Binder threads register and unregister while the main thread delivers to the listeners.
	private Map<String, ILocationListener> mLocationListener;

	/**
	 * Codes 3 to 5 are what the binder stub posts to mHandler to start work.
	 */
	public static final int	LISTENUSEREVENT 			   = 1;
	public static final int UNREGISTERLISTENER			   = 2;
	public static final int GETLOCATIONSTRFROMSECURITYBYCOO= 3;
	public static final int GETCOORDINATES                 = 4;
	public static final int GETLOCATIONSTRFROMSECURITY	   = 5;
	
	
	/**
	 * Completion codes come back from LocationPerformer and choose the listener callback.
	 * GETLOCATIONSTRFROMSECURITY plus 3 equals GETLOCATIONSTRCOMPLETED, and the handler depends on
	 * that.
	 */
	public static final int GETLOCATIONSTRBYCOOCOMPLETED   = 6;
	public static final int GETCOORDINATESCOMPLETED        = 7;
	public static final int GETLOCATIONSTRCOMPLETED        = 8;
	
	private Context mContext;
	/**
	 * Static so the stub and the nested listener classes can post to it; each onCreate replaces
	 * it.
	 */
	public static Handler mHandler;
    
	GeoCoder mSearch =null;
	private LocationPerformer mLocation;
	
	@Override
	public void onCreate() {
		Log.i("luch", "onCreate");
		mContext = this;
		// The map SDK is initialized with the application context before its GeoCoder is created
		// below.
		SDKInitializer.initialize(mContext.getApplicationContext());
		if(mLocation == null)
		mLocation = new LocationPerformer(mContext);
		mSearch = GeoCoder.newInstance();
		// LocationPerformer handles geocoder results as well as location fixes, so both request
		// paths end by posting a completion message.
		mSearch.setOnGetGeoCodeResultListener(mLocation);
		

		// A put with a key that is already present replaces the earlier listener, so each key
		// holds exactly one listener.
		mLocationListener = new ConcurrentHashMap<String,ILocationListener>();
		
		// The Handler is created on the thread running onCreate, the main thread. Request
		// handling, SDK calls and listener callbacks therefore run one at a time there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String locationInfo;
				
				switch (msg.what) {
				case GETLOCATIONSTRFROMSECURITYBYCOO:
					Bundle bundleData = msg.getData();
					if (bundleData != null) {
						// The bundle keys must match those set in getLocationStrFromSecurityByCoo,
						// and a missing key reads as 0.0. LatLng takes latitude first.
						LatLng ptCenter = new LatLng(bundleData.getDouble("latitude"), bundleData.getDouble("longitude"));
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
					}
					
					break;
				case GETCOORDINATES:
					// The action passed here becomes msg_action, the code MyLocationListener gives
					// its fix message.
					mLocation.startLocation(GETCOORDINATESCOMPLETED);	
					
					break;
				case GETLOCATIONSTRFROMSECURITY:
					// 5 + 3 = 8, which is GETLOCATIONSTRCOMPLETED, so this fix reaches listeners
					// through getLocationStrCompleted.
					mLocation.startLocation(msg.what + 3);
					
					break;
				case GETLOCATIONSTRBYCOOCOMPLETED:
					// This path never started the location client, so unlike the other completions
					// it has nothing to stop.
					locationInfo = (String) msg.obj;
					// Iterating a ConcurrentHashMap view does not throw if a binder thread changes
					// the map meanwhile. A listener whose call throws RemoteException is logged
					// and kept, and the rest still receive the result.
					Iterator iter = mLocationListener.entrySet().iterator();
					while (iter.hasNext()) {
						@SuppressWarnings("unchecked")
					    Map.Entry<String, ILocationListener> entry = (Map.Entry<String, ILocationListener>) iter.next();
					    ILocationListener val = entry.getValue();
					    
					    try {
							val.getLocationStrByCooCompleted(locationInfo);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
					break;
				case GETCOORDINATESCOMPLETED:
					// Stopping after the first fix makes the periodic client a one-shot request;
					// the next coordinate or address request starts it again.
					mLocation.stopLocation();
					locationInfo = (String) msg.obj;
					Iterator iter1 = mLocationListener.entrySet().iterator();
					while (iter1.hasNext()) {
						@SuppressWarnings("unchecked")
					    Map.Entry<String, ILocationListener> entry = (Map.Entry<String, ILocationListener>) iter1.next();
					    ILocationListener val = entry.getValue();
					    
					    try {
							val.getCoordinatesCompleted(locationInfo);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
					break;
				case GETLOCATIONSTRCOMPLETED:
					// This is the same one-shot stop as above, after which the JSON goes to
					// getLocationStrCompleted.
					mLocation.stopLocation();
					
					locationInfo = (String) msg.obj;
					Iterator iter2 = mLocationListener.entrySet().iterator();
					while (iter2.hasNext()) {
						@SuppressWarnings("unchecked")
					    Map.Entry<String, ILocationListener> entry = (Map.Entry<String, ILocationListener>) iter2.next();
					    ILocationListener val = entry.getValue();
					    
					    try {
							val.getLocationStrCompleted(locationInfo);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
					break;

				default:
					break;
				}
			}

		};
			
		
		// These methods run on binder threads and only post to mHandler or touch the concurrent
		// map. The returned "1" acknowledges the request; the result arrives later through the
		// listener.
		mLocationService = new  ILocationSecurityService.Stub() {
			
			@Override
			public String getLocationStrFromSecurityByCoo(double longitude, double latitude)
					throws RemoteException {
				Message msg = Message.obtain();
				msg.what = GETLOCATIONSTRFROMSECURITYBYCOO;
				Bundle bundleData = new Bundle();
				bundleData.putDouble("longitude", longitude);
				bundleData.putDouble("latitude", latitude);
				msg.setData(bundleData);
				// The parameters arrive as longitude then latitude, but the named bundle keys keep
				// them apart for the LatLng built in the handler.
				mHandler.sendMessage(msg);
				return "1";
			}
			
			@Override
			public String getCoordinates() throws RemoteException {
				mHandler.sendEmptyMessage(GETCOORDINATES);
				return "1";
			}
			
			@Override
			public String getLocationStrFromSecurity() throws RemoteException {
				mHandler.sendEmptyMessage(GETLOCATIONSTRFROMSECURITY);
				return "1";
			}
			
			@Override
			public void unregisterListener(String key, ILocationListener listener)
					throws RemoteException {
				// Removal goes by key only, and an unknown key leaves the map unchanged.
				mLocationListener.remove(key);
			}
			
			@Override
			public void listenUserEvent(String key, ILocationListener listener,
					String pkgName, int verCode) throws RemoteException {
				// pkgName and verCode are not kept.
				mLocationListener.put(key, listener);
			}
		};
		
		super.onCreate();
	}

	/**
	 * This stays null until onCreate assigns the stub, and onBind returns whatever it holds.
	 */
	private IBinder mLocationService = null;
	@Override
	public IBinder onBind(Intent intent) {
		return mLocationService;
	}
	
	/**
	 * Owns the location client and receives geocoder results; msg_action decides which completion
	 * code a fix is reported under.
	 */
	public class LocationPerformer implements OnGetGeoCoderResultListener{
		private Context 				  mContext;
		private LocationClient 			  mLocationClient;
		private MyLocationListener 		  mMyLocationListener;
		/**
		 * Each startLocation call overwrites this, so the most recent request decides the code of
		 * the next fix.
		 */
		private int			                 msg_action = GETLOCATIONSTRCOMPLETED;
		
		public LocationPerformer(Context context) {
			mContext = context;
			mLocationClient = new LocationClient(context);
			mMyLocationListener = new MyLocationListener();
			
		}
		
		/**
		 * Address data is requested so that getAddrStr and the province, city and street getters
		 * have values on a successful fix.
		 */
		private void InitLocation() {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("gcj02");
			
			option.setScanSpan(5000);
			option.setIsNeedAddress(true);
		
			mLocationClient.setLocOption(option);
		}
		public void startLocation(int action) {
			// Unregistering first keeps repeated startLocation calls from registering the same
			// listener twice.
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.registerLocationListener(mMyLocationListener);
			msg_action = action;
			// A running client only gets a new request; a stopped one is given its options before
			// it starts.
			if (mLocationClient != null && mLocationClient.isStarted()) {
	        	mLocationClient.requestLocation();
	        } else {
	    		InitLocation();
	    		mLocationClient.start();
	    		mLocationClient.requestLocation();
	        }
		}
		  
		public void stopLocation() {
			// Only a started client is stopped, so calling this when already stopped does nothing.
			if (mLocationClient != null && mLocationClient.isStarted()) {
				if (mMyLocationListener != null) {
					mLocationClient.unRegisterLocationListener(mMyLocationListener);
				}
				mLocationClient.stop();
			}
		}
		  
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			} else {
				
			}
	
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Every reverse-geocode result, success or error, produces one
			// GETLOCATIONSTRBYCOOCOMPLETED message. On error only the message field is set.
			Message msg = Message.obtain();
			msg.what = GETLOCATIONSTRBYCOOCOMPLETED;
			
			LocationInfo mLocationInfo = new LocationInfo();
			String str;
			
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				mLocationInfo.setMsg(MSG_ERROR);
			} else {
				mLocationInfo.setMsg(MSG_SUCESS);  
				mLocationInfo.setLongitude(result.getLocation().longitude);
				mLocationInfo.setLatitude(result.getLocation().latitude);
				mLocationInfo.setAddressStr(result.getAddress());
				mLocationInfo.setProvince(result.getAddressDetail().province);
				mLocationInfo.setCity(result.getAddressDetail().city);
				mLocationInfo.setDistrict(result.getAddressDetail().district);
				mLocationInfo.setStreet(result.getAddressDetail().street);
				mLocationInfo.setStreetNumber(result.getAddressDetail().streetNumber);
			}					  
			
			str = LocationUtils.createJsonString(mLocationInfo);
			msg.obj = str;
			mHandler.sendMessage(msg);
		}

		public class MyLocationListener implements BDLocationListener {
		        @Override
		        public void onReceiveLocation(BDLocation location) {
		            //Receive Location		
		        	Message msg = Message.obtain();
		        	// msg_action is read when the fix arrives, so the code comes from the latest
		        	// startLocation.
		        	msg.what = msg_action;
		        	
		        	LocationInfo mLocationInfo = new LocationInfo();
		        	String str;
		        	
					// location types that carry a usable position
					if ((location.getLocType() == 61)
							 || (location.getLocType() == 161)
							 || (location.getLocType() == 66)
							 || (location.getLocType() == 65)
							 || (location.getLocType() == 68)) {
						mLocationInfo.setMsg(MSG_SUCESS);  
						mLocationInfo.setAddressStr(location.getAddrStr());
						mLocationInfo.setLongitude(location.getLongitude());
						mLocationInfo.setLatitude(location.getLatitude());
						
						mLocationInfo.setProvince(location.getProvince());
						mLocationInfo.setCity(location.getCity());
						mLocationInfo.setDistrict(location.getDistrict());
						mLocationInfo.setStreet(location.getStreet());
						mLocationInfo.setStreetNumber(location.getStreetNumber());
					} else {
						// For any other type the JSON carries msg "error", and no position or
						// address setter is called.
						mLocationInfo.setMsg(MSG_ERROR);
					}			 
		            
		            
					str = LocationUtils.createJsonString(mLocationInfo);
					msg.obj = str;
		            // The message goes through the static handler to the main thread, where the
		            // completion case stops the client.
		            mHandler.sendMessage(msg);
		        }
		 
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the map ends delivery to registered clients before the client is stopped and
		// the geocoder destroyed.
		if (mLocationListener != null) {
			mLocationListener.clear();
		}
		mLocation.stopLocation();
		mSearch.destroy();
	}
}
