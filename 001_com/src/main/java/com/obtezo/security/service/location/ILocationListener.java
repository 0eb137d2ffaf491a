/*
 * Declares the three callbacks through which a location result comes back, each carrying one
 * string, and a Binder-based Stub that registers itself under its descriptor so that a
 * same-process lookup by that descriptor finds it.
 */
package com.obtezo.security.service.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of LocationSecurityService, in the form the AIDL tool gives, for in-process binding.
 */
public interface ILocationListener extends IInterface {

	void getLocationStrCompleted(String locationInfo) throws RemoteException;

	void getCoordinatesCompleted(String locationInfo) throws RemoteException;

	void getLocationStrByCooCompleted(String locationInfo) throws RemoteException;

	abstract class Stub extends Binder implements ILocationListener {
		private static final String DESCRIPTOR = "com.obtezo.security.service.location.ILocationListener";

		public Stub() {
			// attachInterface ties this object to DESCRIPTOR, so queryLocalInterface with the same
			// string returns this object instead of null.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
