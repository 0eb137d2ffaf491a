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
	private static WeatherServer sServer;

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
		Application app = RuntimeEnvironment.getApplication();
		for (int step = 0; step < seconds * 10; step++) {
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
	}

	@SuppressWarnings("unchecked")
	private static void startService(Application app, Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null) {
			return;
		}
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
