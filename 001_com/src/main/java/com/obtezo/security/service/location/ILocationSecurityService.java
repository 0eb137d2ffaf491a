package com.obtezo.security.service.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of LocationSecurityService, in the form the AIDL tool gives, for in-process binding.
 */
public interface ILocationSecurityService extends IInterface {

	String getLocationStrFromSecurityByCoo(double longitude, double latitude) throws RemoteException;

	String getCoordinates() throws RemoteException;

	String getLocationStrFromSecurity() throws RemoteException;

	void unregisterListener(String key, ILocationListener listener) throws RemoteException;

	void listenUserEvent(String key, ILocationListener listener, String pkgName, int verCode)
			throws RemoteException;

	abstract class Stub extends Binder implements ILocationSecurityService {
		private static final String DESCRIPTOR = "com.obtezo.security.service.location.ILocationSecurityService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service bound in this process; null for any other binder. */
		public static ILocationSecurityService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (ILocationSecurityService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
