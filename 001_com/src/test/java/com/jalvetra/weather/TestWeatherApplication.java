/*
 * Replaces the app's Application in test runs so each run starts from a blank device state before
 * the app's own startup. It first stops the services left by the previous test, wipes the database
 * folder and clears a cached preferences singleton. It then runs the real onCreate, binds the
 * location service in-process and hands it to Host as already running. From then on it reports
 * each resumed activity as the top of the only task.
 */
package com.jalvetra.weather;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.jalvetra.weather.managecity.DataHelper;
import com.jalvetra.weather.ui.FreemeWeatherApplication;
import com.jalvetra.weather.utils.SharedPreferencesUtils;
import com.obtezo.security.service.location.LocationSecurityService;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of each run (tests and the start): the app's data folder as a device has it,
 * fresh for each test, the location service bound in-process, and the app's own task with the
 * activity last resumed at its top, as the system would report them.
 */
public class TestWeatherApplication extends FreemeWeatherApplication {

	@Override
	public void onCreate() {
		// This must come before the wipe, because the previous test's service threads are joined
		// here and could otherwise still write into the folder that is about to be deleted.
		Host.endPreviousServices();
		File databases = new File(DataHelper.DATABASE_PATH);
		deleteTree(databases);
		databases.getParentFile().mkdirs();
		// Nulling the singleton field makes it get rebuilt on its next use instead of being
		// carried over from the previous test.
		resetStatic(SharedPreferencesUtils.class, "mSharedPreferencesUtils");
		super.onCreate();
		LocationSecurityService service = Robolectric.buildService(LocationSecurityService.class)
				.create().get();
		ComponentName name = new ComponentName(this, LocationSecurityService.class);
		// Later bindService calls for this component receive the binder of this one service
		// object, so binding stays in the process.
		shadowOf(this).setComponentNameAndServiceForBindService(name,
				service.onBind(new Intent().setComponent(name)));
		Host.reset(service);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.topActivity = activity.getComponentName();
				// The list holds only this task and replaces any earlier one, so the running-tasks
				// query reports the last resumed activity.
				shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(List.of(task));
			}

			@Override
			public void onActivityCreated(Activity activity, android.os.Bundle state) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	static void resetStatic(Class<?> type, String field) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			// Passing null as the target object sets the static field. A missing field name ends
			// the test through AssertionError.
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void deleteTree(File file) {
		// listFiles returns null for a plain file or a missing path, which stops the recursion;
		// delete then removes the entry itself.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
