package com.jalvetra.weather;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.WeatherServer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device does around the app: the weather server replacement (one per run), the main
 * looper, and the services that the app starts, run as the system would run them.
 */
public final class Host {
	public static final String WEATHER_DATA_CHANGE = "com.jalvetra.weather.WEATHER_DATA_CHANGE";
	private static WeatherServer sServer;
	/** The running instance of each service: the system runs one a service. */
	private static final java.util.Map<Class<?>, Service> sServices = new java.util.HashMap<>();

	private Host() {
	}

	public static synchronized WeatherServer server() {
		if (sServer == null) {
			try {
				sServer = WeatherServer.startAndConfigure();
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		return sServer;
	}

	/**
	 * Runs the main looper, with the clock moving on, and starts every service the app asked
	 * for, until seconds of app time have passed.
	 */
	public static void settle(double seconds) {
		until(() -> false, seconds);
	}

	/** Like settle, but stops as soon as the condition holds; returns whether it does. */
	public static boolean until(java.util.function.BooleanSupplier condition, double seconds) {
		Application app = RuntimeEnvironment.getApplication();
		for (int step = 0; step < seconds * 10 && !condition.getAsBoolean(); step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				startService(app, intent);
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Follows a city as the city screens do: a cityinfo row; the last one followed is shown. */
	public static void followCity(String code, String name, int num, int display) {
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("city", name);
		values.put("province", "");
		values.put("code", code.hashCode());
		values.put("code_real", code);
		values.put("num", num);
		values.put("display", display);
		values.put("time", 0);
		values.put("location", 0);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(com.jalvetra.weather.data.WeatherColumns.CITY_URI, values);
	}

	/** Updates every followed city, as the title bar's update button does, and waits for it. */
	public static void updateAll() {
		Application app = RuntimeEnvironment.getApplication();
		int before = broadcasts(WEATHER_DATA_CHANGE);
		app.startService(new Intent("com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY")
				.putExtra("update_all", true).setPackage(app.getPackageName()));
		until(() -> broadcasts(WEATHER_DATA_CHANGE) > before, 10);
	}

	public static int broadcasts(String action) {
		int count = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			count += action.equals(sent.getAction()) ? 1 : 0;
		}
		return count;
	}

	/** The last broadcast with this action that the app sent, or null. */
	public static Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				last = sent;
			}
		}
		return last;
	}

	/**
	 * The services of the test before stop once the work they are doing is done, as they would
	 * when the app's process ends, before the new app's data folder is made.
	 */
	static void endPreviousServices() {
		for (Service service : sServices.values()) {
			if (service instanceof android.app.IntentService) {
				Looper looper = org.robolectric.util.ReflectionHelpers.getField(service, "mServiceLooper");
				service.onDestroy();
				try {
					looper.getThread().join(10000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		sServices.clear();
	}

	/**
	 * A new app: no service runs yet but the ones given. Work that a test before left running in
	 * the background ends first, before the new app has any screen it could reach.
	 */
	static void reset(Service... running) {
		java.util.concurrent.ThreadPoolExecutor pool =
				(java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 200 && pool.getActiveCount() > 0; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (Service service : running) {
			sServices.put(service.getClass(), service);
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Application app, Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null) {
			return;
		}
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
			Service service = sServices.get(type);
			if (service == null) {
				service = Robolectric.buildService(type, intent).create().get();
				sServices.put(type, service);
			}
			service.onStartCommand(intent, 0, 1);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
