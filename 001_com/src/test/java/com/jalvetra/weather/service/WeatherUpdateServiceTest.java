/*
 * Runs the update service through Host.updateAll against the server replacement and checks what
 * lands in the today, days and hours tables, counted by code_real. Each test follows a city first,
 * then starts the update and waits for the data-change broadcast. That broadcast's update_result
 * extra is 1 on success and 0 on failure.
 */
package com.jalvetra.weather.service;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.jalvetra.weather.Host;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The update service fetches through the plug-in and stores the weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Host.server();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Counts the rows that the given table holds for one city code; zero when none.
	 */
	private int count(Uri uri, String code) {
		try (Cursor c = resolver.query(uri, null, "code_real=?", new String[] { code }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void updateStoresTheServedWeatherOfAFollowedCity() {
		Host.followCity("SH0001", "上海", 1, 1);
		List<Uri> changed = new CopyOnWriteArrayList<>();
		// The observer watches the cities URI and its descendants. A null handler makes onChange
		// run on the notifying thread, which is why a CopyOnWriteArrayList collects the URIs.
		resolver.registerContentObserver(WeatherColumns.CITY_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				changed.add(uri);
			}
		});
		Host.updateAll();

		assertEquals(1, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		try (Cursor c = resolver.query(WeatherColumns.TODAY_URI, null, "code_real=?",
				new String[] { "SH0001" }, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(9, c.getInt(c.getColumnIndexOrThrow("current_tempreture")));
			// The stored date must be today's, which ties the row to this fetch.
			assertEquals(LocalDate.now().toString(), c.getString(c.getColumnIndexOrThrow("weather_date")));
			assertEquals("良", c.getString(c.getColumnIndexOrThrow("pm_quality")));
		}
		// yesterday, today and 14 more days; 24 hours
		assertEquals(16, count(WeatherColumns.FIVEDAY_URI, "SH0001"));
		assertEquals(24, count(WeatherColumns.ONEDAY_URI, "SH0001"));
		// the city's update time is written, and those watching the cities hear of it
		assertFalse(changed.isEmpty());
		// Reading back through DataUtils must find the stored row under the same code.
		assertEquals("SH0001", DataUtils.readDataOnlyToday(resolver, "SH0001").getTodayWeather().getCode());
	}

	@Test
	public void aSavedPagePastTheLastCityUpdatesTheLastCity() {
		Host.followCity("SH0001", "上海", 1, 1);
		// the page of a second city, deleted since
		RuntimeEnvironment.getApplication().getSharedPreferences("ViewPagerIndex", 0).edit()
				.putInt("index", 1).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("update_cityinfo", 0).edit()
				.putBoolean("get_onecity", true).commit();
		// Page 1 is saved while only one city is followed, and a one-city update is asked for. The
		// update must fall back to the last city, page 0, and still report 1.
		Host.updateAll();

		assertEquals(1, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		assertEquals(1, count(WeatherColumns.TODAY_URI, "SH0001"));
	}

	@Test
	public void aSecondUpdateReplacesTheRowsInsteadOfAddingMore() {
		Host.followCity("SH0001", "上海", 1, 1);
		Host.updateAll();
		// After two updates the counts must stay at 1, 16 and 24, so the second update replaces
		// rows instead of adding more.
		Host.updateAll();

		assertEquals(1, count(WeatherColumns.TODAY_URI, "SH0001"));
		assertEquals(16, count(WeatherColumns.FIVEDAY_URI, "SH0001"));
		assertEquals(24, count(WeatherColumns.ONEDAY_URI, "SH0001"));
	}

	@Test
	public void anUnknownCityCodeReportsFailureAndStoresNothing() {
		// For a code the server does not know, the update must report 0 and leave the today and
		// days tables without rows for it.
		Host.followCity("XX9999", "无名", 1, 1);
		Host.updateAll();

		assertEquals(0, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		assertEquals(0, count(WeatherColumns.TODAY_URI, "XX9999"));
		assertEquals(0, count(WeatherColumns.FIVEDAY_URI, "XX9999"));
	}
}
