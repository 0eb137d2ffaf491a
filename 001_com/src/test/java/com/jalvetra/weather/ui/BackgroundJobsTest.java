/*
 * Robolectric tests of work that runs outside the visible screens. They cover the alarm that
 * schedules the next weather update, the plug-in download that a Wi-Fi connectivity broadcast
 * starts and a stored last-check time can hold back, the statistic file written over an activity's
 * life, and a volume-key sequence that toasts channel and version. Each test starts from
 * Host.server() in setUp and drives the app through the Host helpers. It then checks results in
 * preferences, files, shadow alarms and toasts.
 */
package com.jalvetra.weather.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.jalvetra.weather.Host;
import com.jalvetra.weather.managecity.DataHelper;
import com.jalvetra.weather.statistic.StatisticUtil;
import com.jalvetra.weather.utils.SharedPrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update schedule, plug-in self-update, statistics, channel info. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	private Context app;

	@Before
	public void setUp() {
		// Called before each test so the Host server is in place before any code under test runs;
		// the plug-in tests call it again to serve a file.
		Host.server();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void afterAnUpdateTheNextIsScheduledGapHoursOnAndFiringItUpdates() {
		SharedPrefSettings settings = new SharedPrefSettings(app);
		// Opening the update window to the whole day, 00:00 to 23:59, keeps the next alarm from
		// being moved to the window's start, so the gap itself is measured.
		settings.setIntValue("range_begin_hour", 0);
		settings.setIntValue("range_end_hour", 23);
		settings.setIntValue("range_end_minute", 59);
		Host.followCity("BJ0001", "北京", 1, 1);
		Host.updateAll();
		// Lets the update and the scheduling after it finish before the alarm is read.
		Host.settle(1);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		// Rounds the delay to whole hours: six hours less a few milliseconds of test time, e.g.
		// 21,599,990 ms, gives 5.99999 and rounds to 6.
		assertEquals(6, Math.round((next.getTriggerAtMs() - System.currentTimeMillis()) / 3600000.0));
		// The count is taken before firing so the wait below ends only on a new
		// WEATHER_DATA_CHANGE, not on the one left by the first update.
		int before = Host.broadcasts(Host.WEATHER_DATA_CHANGE);
		alarms.fireAlarm(next);
		Host.until(() -> Host.broadcasts(Host.WEATHER_DATA_CHANGE) > before, 10);
		// 1 is the result the successful pull-to-refresh test also expects; -1 shows the extra was
		// missing.
		assertEquals(1, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
	}

	/**
	 * Marks connected Wi-Fi as the active network before sending the connectivity broadcast, so a
	 * receiver that reads the network state on that broadcast already sees Wi-Fi.
	 */
	private static void connectWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void onWifiANewerPluginReplacesTheCopiedOne() throws Exception {
		Path plugin = Files.createTempFile("plugin", ".dex");
		plugin.toFile().deleteOnExit();
		Files.write(plugin, new byte[] { 1, 2, 3, 4 });
		Host.server().servePlugin(plugin, 3);
		// ClassUpdate holds the plug-in's currentVersion and lastUpdateTime, which the app writes
		// after a check.
		SharedPreferences prefs = app.getSharedPreferences("ClassUpdate", 0);

		connectWifi();
		// until returns whether the condition came true within its limit, so the test fails if
		// version 3 is never stored.
		assertTrue(Host.until(() -> prefs.getInt("currentVersion", 0) == 3, 10));

		// The download must land at DATABASE_PATH + CLASS_NAME with the served bytes unchanged.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 },
				Files.readAllBytes(new File(DataHelper.DATABASE_PATH + DataHelper.CLASS_NAME).toPath()));
		assertTrue(prefs.getLong("lastUpdateTime", 0) > 0);
		// Serving nothing again keeps this plug-in away from later tests.
		Host.server().servePlugin(null, 0);
	}

	@Test
	public void withinSevenDaysOfTheLastCheckNothingIsAsked() throws Exception {
		Path plugin = Files.createTempFile("plugin", ".dex");
		plugin.toFile().deleteOnExit();
		Host.server().servePlugin(plugin, 3);
		SharedPreferences prefs = app.getSharedPreferences("ClassUpdate", 0);
		// One day ago lies inside the seven-day window, so the Wi-Fi broadcast must not start a
		// check.
		long dayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
		prefs.edit().putLong("lastUpdateTime", dayAgo).commit();

		connectWifi();
		// Nothing is awaited here; the pause only gives a wrongly started download time to show.
		Host.settle(2);

		// Version 0, the default, and the unchanged timestamp show that no download happened and
		// no new check was recorded.
		assertEquals(0, prefs.getInt("currentVersion", 0));
		assertEquals(dayAgo, prefs.getLong("lastUpdateTime", 0));
		Host.server().servePlugin(null, 0);
	}

	@Test
	public void startAndExitAreCountedAndWrittenToTheStatisticFile() throws Exception {
		ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
		Host.settle(1);
		// The full teardown after the start is what the file must record along with it.
		controller.pause().stop().destroy();

		String file = new String(Files.readAllBytes(new File(app.getFilesDir(), StatisticUtil.STATISTIC_FILE).toPath()), "UTF-8");
		// The file text is the failure message, so a mismatch shows what was written.
		assertTrue(file, file.startsWith("00020001,1,"));
	}

	@Test
	public void theKeySequenceShowsChannelAndVersion() {
		WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		int[] keys = { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
				KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN };
		for (int key : keys) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("channel default, version 2.0 (2)", ShadowToast.getTextOfLatestToast());
	}
}
