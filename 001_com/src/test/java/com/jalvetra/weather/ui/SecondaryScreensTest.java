/*
 * Robolectric tests of the screens reached from the main weather screen: air quality, weather
 * warnings and their notifications, settings that feed the update alarm, the first-start guide
 * page and skin choice. Most tests follow a city through Host, update it, start WeatherActivity
 * and settle. They then build the target activity from the intent that the activity or a
 * notification started. Helpers read text views, the latest alert dialog's title, statistic rows
 * by option and the queue of started activities, and the tests assert on stored rows, view text,
 * dialogs, alarms and preferences.
 */
package com.jalvetra.weather.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvetra.weather.Host;
import com.jalvetra.weather.R;
import com.jalvetra.weather.adapters.MyViewPagerAdapter;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.statistic.StatisticDBData;
import com.jalvetra.weather.utils.SharedPrefSettings;
import com.jalvetra.weather.views.WeatherMainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Air quality, weather warnings, settings, guide pages, skins. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {
	private Context app;

	@Before
	public void setUp() {
		Host.server();
		app = RuntimeEnvironment.getApplication();
	}

	private static String text(android.app.Activity activity, int id) {
		// The id must name a TextView on that activity; a missing view fails with a null error and
		// another type with a cast error.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Follows and updates the city before the screen exists, so its first load already has served
	 * data.
	 */
	private ActivityController<WeatherActivity> mainScreenOf(String code, String name) {
		Host.followCity(code, name, 1, 1);
		Host.updateAll();
		return started(Robolectric.buildActivity(WeatherActivity.class));
	}

	private static ActivityController<WeatherActivity> started(ActivityController<WeatherActivity> main) {
		// setup() creates, starts and resumes the activity; settle(4) lets the loading after the
		// start finish. The same controller is returned so callers can drive its lifecycle
		// further.
		main.setup();
		Host.settle(4);
		return main;
	}

	/** The intent that a tap on the warning notification of the city sends: a copy, as delivered. */
	private Intent notificationTap(String code) {
		// Looks through every posted notification for the content intent whose code extra matches.
		// A copy is returned so a test's changes stay off the saved intent; null means no
		// notification carries that code.
		for (Notification posted : shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
			if (code.equals(tap.getStringExtra("code"))) {
				return new Intent(tap);
			}
		}
		return null;
	}

	private static String dialogTitle() {
		// Reads the newest AlertDialog; with none shown this fails on null.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static int statistics(String option) {
		// Counts provider rows whose op column equals the option; try-with-resources closes the
		// cursor.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				StatisticDBData.CONTENT_URI, null, "op=?", new String[] { option }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void theAirQualityRowOpensTheCitysServedValues() {
		WeatherActivity main = mainScreenOf("GD0001", "广州").get();
		main.findViewById(R.id.air_quality_layout).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		AirQualityAcitivity activity = Robolectric.buildActivity(AirQualityAcitivity.class, opened).setup().get();

		assertEquals("110", text(activity, R.id.PM10));
		assertEquals("90", text(activity, R.id.PM2_5));
		assertEquals("1.1", text(activity, R.id.CO));
		assertEquals(String.format(activity.getString(R.string.city_air_quality_level3), "广州"),
				text(activity, R.id.air_quality_level));
		// One row per option: opening air quality and starting the main screen are each recorded
		// exactly once.
		assertEquals(1, statistics(StatisticDBData.OPTION_AIRQUALITY_WEATHER));
		assertEquals(1, statistics(StatisticDBData.OPTION_START_FREEMECALENDAR));
	}

	@Test
	public void aServedAlarmIsStoredShownAndNotifiedAndEachTapShowsItsDialogOnce() {
		ActivityController<WeatherActivity> running = mainScreenOf("GD0001", "广州");
		WeatherActivity main = running.get();
		// The warning is stored on the city's today row, found by code_real.
		try (Cursor c = app.getContentResolver().query(WeatherColumns.TODAY_URI, null,
				"code_real=?", new String[] { "GD0001" }, null)) {
			c.moveToFirst();
			// species 1 (台风), rank 1 (蓝色)
			assertEquals("0101", c.getString(c.getColumnIndexOrThrow("warn_icon")));
			assertEquals("台风", c.getString(c.getColumnIndexOrThrow("warn_type")));
		}
		// A tap on the warning row starts WarningInfoActivity, which the test builds from that
		// started intent.
		main.findViewById(R.id.warn_weather_layout).performClick();
		WarningInfoActivity screen = Robolectric.buildActivity(WarningInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("广州市气象台发布台风蓝色预警", text(screen, R.id.warn_title));
		assertEquals("蓝色", text(screen, R.id.warn_level));

		// One warned city gives exactly one notification.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
		Intent tap = notificationTap("GD0001");
		// enable_warn is the extra that makes a start from this intent open the warning dialog.
		assertTrue(tap.getBooleanExtra("enable_warn", false));
		// the app closed, then started from the notification; a pull does not show it again
		running.pause().stop().destroy();
		ActivityController<WeatherActivity> launched = started(Robolectric.buildActivity(WeatherActivity.class, tap));
		assertEquals("台风蓝色预警", dialogTitle());
		// Dialog count after the launch dialog; the pull below must not change it.
		int dialogs = ShadowDialog.getShownDialogs().size();
		WeatherActivityTest.pull(launched.get());
		Host.settle(3);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// a tap while it runs shows it once more
		launched.pause().newIntent(notificationTap("GD0001")).resume();
		Host.settle(3);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void roadIcingAndSeaGaleAlarmsHaveTheirOwnTitles() {
		Host.followCity("BJ0002", "海淀", 1, 1);
		Host.followCity("ZJ0002", "宁波", 2, 0);
		Host.updateAll();
		Host.settle(1);
		List<String> titles = new java.util.ArrayList<>();
		for (Notification posted : shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			titles.add(posted.extras.getString(Notification.EXTRA_TITLE));
		}
		// Compared as sets, so the order of the posted notifications does not matter; each title
		// joins the city name and the warning headline.
		assertEquals(java.util.Set.of("海淀 海淀区气象台发布道路结冰黄色预警", "宁波 宁波市气象台发布海上大风橙色预警"),
				java.util.Set.copyOf(titles));

		// The first tap starts the screen with 海淀's dialog; the second reaches the running screen
		// and shows 宁波's.
		ActivityController<WeatherActivity> main = started(Robolectric.buildActivity(WeatherActivity.class,
				notificationTap("BJ0002")));
		assertEquals("道路结冰黄色预警", dialogTitle());
		main.pause().newIntent(notificationTap("ZJ0002")).resume();
		Host.settle(3);
		assertEquals("海上大风橙色预警", dialogTitle());
		MyViewPagerAdapter pages = (MyViewPagerAdapter) WeatherMainView.mViewPager.getAdapter();
		// Page 0 belongs to 海淀 and page 1 to 宁波, and each page keeps its own warning text.
		assertEquals("道路结冰黄色" + app.getString(R.string.weather_warning),
				((TextView) pages.getItem(0).findViewById(R.id.warn_weather_type)).getText().toString());
		assertEquals("海上大风橙色" + app.getString(R.string.weather_warning),
				((TextView) pages.getItem(1).findViewById(R.id.warn_weather_type)).getText().toString());
	}

	@Test
	public void settingsAreStoredAndReachTheUpdateSchedule() {
		// A full-day window lets the alarm land exactly one gap away instead of at the window's
		// start.
		new SharedPrefSettings(app).setIntValue("range_begin_hour", 0);
		new SharedPrefSettings(app).setIntValue("range_end_hour", 23);
		new SharedPrefSettings(app).setIntValue("range_end_minute", 59);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		((RadioGroup) activity.findViewById(R.id.update_gap)).check(R.id.gap_2);
		Host.settle(1);
		assertEquals("2", new SharedPrefSettings(app).getStringValue("update_gap"));
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		assertNotNull(next);
		// Two hours less a little test time still rounds to 2.
		long hours = Math.round((next.getTriggerAtMs() - System.currentTimeMillis()) / 3600000.0);
		assertEquals(2, hours);

		// The click turns auto update off: the stored flag becomes false and no alarm stays
		// scheduled.
		activity.findViewById(R.id.auto_update).performClick();
		Host.settle(1);
		assertFalse(new SharedPrefSettings(app).getBooleanValue("auto_update"));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	private static boolean guideStarted() {
		Intent started;
		// Drains the application's queue of started activities and stops at the first guide page.
		// Each call consumes what it reads, so a later call sees only starts that were not yet
		// drained.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (GuidePagesActivity.class.getName().equals(started.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theFirstGuidePageShowsOnTheFirstStartOnlyAndClosesOnATap() {
		ActivityController<WeatherActivity> first = mainScreenOf("BJ0001", "北京");
		// The first start of the main screen opens the guide; a second start after the first is
		// destroyed must not.
		assertTrue(guideStarted());
		first.pause().stop().destroy();
		started(Robolectric.buildActivity(WeatherActivity.class));
		assertFalse(guideStarted());

		GuidePagesActivity page = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
		page.findViewById(R.id.guide_pages_picture).performClick();
		// A tap on the picture finishes the guide.
		assertTrue(page.isFinishing());
	}

	@Test
	public void aFreeSkinIsChosenAndALockedOneRefusedOnADeviceWithoutAMobileRadio() {
		// Removing the mobile network info models a device with no mobile radio, the case in which
		// a locked skin is refused.
		shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
		ChangeSkin skins = Robolectric.buildActivity(ChangeSkin.class).setup().get();
		GridView grid = (GridView) skins.findViewById(R.id.my_skin);

		// Item 5 is locked: the no-permission toast appears and the chooser stays open.
		shadowOf(grid).performItemClick(5);
		assertEquals(skins.getString(R.string.no_premission), ShadowToast.getTextOfLatestToast());
		assertFalse(skins.isFinishing());

		// Item 2 is chosen: it is stored as current_skin and the chooser finishes.
		shadowOf(grid).performItemClick(2);
		assertEquals(2, app.getSharedPreferences("skin_config", 0).getInt("current_skin", -1));
		assertTrue(skins.isFinishing());
	}
}
