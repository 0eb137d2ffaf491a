/*
 * Binds LocationSecurityService under Robolectric before each test, registers a listener that
 * records each callback as its kind and JSON text, then drives the service and checks what
 * arrived. The device's place is the one that the stub.location property names in the location
 * stub, and the stub geocoder answers with the nearest stored place. Both stubs post their answers
 * to the main looper, so each call is followed by Host.settle before the results are read.
 */
package com.obtezo.security.service.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvetra.weather.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The location service answers its bound clients through their listener. */
@RunWith(RobolectricTestRunner.class)
public class LocationSecurityServiceTest {
	/**
	 * Filled by the shared listener as "kind json", with kind str, coordinates or coo. The helper
	 * only() consumes entries, so each test can check its replies one at a time.
	 */
	private final List<String> results = new ArrayList<>();
	/**
	 * Set only in onServiceConnected, so it stays null until the bind callback has run.
	 */
	private ILocationSecurityService service;
	private final ILocationListener listener = new ILocationListener.Stub() {
		@Override
		public void getLocationStrCompleted(String info) {
			results.add("str " + info);
		}

		@Override
		public void getCoordinatesCompleted(String info) {
			results.add("coordinates " + info);
		}

		@Override
		public void getLocationStrByCooCompleted(String info) {
			results.add("coo " + info);
		}
	};

	@Before
	public void bind() throws Exception {
		// Selects the stub device's place, so the coordinates and city asserted below come from
		// that entry of the places file.
		System.setProperty("stub.location", "zhongguancun");
		Context app = RuntimeEnvironment.getApplication();
		app.bindService(new Intent(app, LocationSecurityService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = ILocationSecurityService.Stub.asInterface(binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// The binder arrives by callback, so the test waits here before checking that service was
		// set.
		Host.settle(0.2);
		assertNotNull(service);
		service.listenUserEvent("test", listener, app.getPackageName(), 2);
	}

	/**
	 * Requires exactly one recorded result, removes it, checks the word before its first space,
	 * and parses the rest. For example, "coordinates {...}" passes for kind "coordinates" and
	 * yields the JSON after the space.
	 */
	private JSONObject only(String kind) throws Exception {
		assertEquals(1, results.size());
		String result = results.remove(0);
		assertEquals(kind, result.substring(0, result.indexOf(' ')));
		return new JSONObject(result.substring(result.indexOf(' ') + 1));
	}

	@Test
	public void coordinatesAndPlaceOfTheDeviceReachTheListener() throws Exception {
		service.getCoordinates();
		Host.settle(0.5);
		JSONObject coordinates = only("coordinates");
		assertEquals(LocationSecurityService.MSG_SUCESS, coordinates.getString("msg"));
		assertEquals(39.9836, coordinates.getDouble("latitude"), 1e-6);

		// The previous result was removed by only(), so this second call must again leave exactly
		// one entry.
		service.getLocationStrFromSecurity();
		Host.settle(0.5);
		assertEquals("海淀", only("str").getString("city"));
	}

	@Test
	public void aReverseGeocodeAnswersTheNearestPlace() throws Exception {
		service.getLocationStrFromSecurityByCoo(121.47, 31.23);
		Host.settle(0.5);
		JSONObject place = only("coo");
		assertEquals("上海", place.getString("city"));
		assertEquals("黄浦区", place.getString("dist"));
	}

	/**
	 * Each of the three listeners registers yet another listener while it is being called back.
	 * All three must still be heard, and the names are sorted because the order of delivery is not
	 * asserted.
	 */
	@Test
	public void clientsRegisteringWhileAResultIsDeliveredStopNoDelivery() throws Exception {
		List<String> heard = new ArrayList<>();
		for (String key : new String[] { "a", "b", "c" }) {
			service.listenUserEvent(key, new ILocationListener.Stub() {
				@Override
				public void getLocationStrCompleted(String info) {
				}

				@Override
				public void getCoordinatesCompleted(String info) throws android.os.RemoteException {
					heard.add(key);
					service.listenUserEvent(key + "'", listener, "", 2);
				}

				@Override
				public void getLocationStrByCooCompleted(String info) {
				}
			}, "", 2);
		}
		service.getCoordinates();
		Host.settle(0.5);

		java.util.Collections.sort(heard);
		assertEquals(List.of("a", "b", "c"), heard);
	}

	@Test
	public void anUnregisteredListenerHearsNothingMore() throws Exception {
		// After removing the "test" registration, a coordinates request must leave results empty.
		service.unregisterListener("test", listener);
		service.getCoordinates();
		Host.settle(0.5);
		assertEquals(0, results.size());
	}
}
