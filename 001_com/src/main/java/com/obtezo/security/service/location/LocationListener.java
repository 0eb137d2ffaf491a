/*
 * Client-side helper that registers a logging listener stub with the location service and later
 * removes it. Both calls key the stub by its toString(), so removal only matches if it uses the
 * same instance that registered.
 */
package com.obtezo.security.service.location;

import android.os.RemoteException;
import android.util.Log;

public class LocationListener {
	
	/**
	 * Each callback only logs the JSON string the service delivers.
	 */
	ILocationListener mLocationListener = new ILocationListener.Stub() {

		
		@Override
		public void getLocationStrCompleted(String locationInfo)
				throws RemoteException {
			 Log.i("luch", " getLocationStrCompleted = " + locationInfo);
		}

		@Override
		public void getCoordinatesCompleted(String locationInfo)
				throws RemoteException {
			
			 Log.i("luch", "getCoordinatesCompleted = " + locationInfo);
		}

		@Override
		public void getLocationStrByCooCompleted(String locationInfo)
				throws RemoteException {
			
			 Log.i("luch", " getLocationStrByCooCompleted = " + locationInfo);
		}

	};
	
	public int testLocation() {
		 
		return 0;
	}

	public void setCallback(ILocationSecurityService service) {
		try {
			// The "test" and 1 arguments fill the package-name and version slots, which the shown
			// service does not store.
			service.listenUserEvent(mLocationListener.toString(), mLocationListener,"test",1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void removeCallback(ILocationSecurityService service) {
		try {
			service.unregisterListener(mLocationListener.toString(), mLocationListener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
