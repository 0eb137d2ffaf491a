package com.jalvetra.weather.service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.jalvetra.weather.Host;
import com.jalvetra.weather.data.WeatherColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** Job 6: the update service fetches through the plug-in and stores the weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Host.server();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private int count(Uri uri, String code) {
		try (Cursor c = resolver.query(uri, null, "code_real=?", new String[] { code }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void updateStoresTheServedWeatherOfAFollowedCity() {
		Host.followCity("SH0001", "上海", 1, 1);
		Host.updateAll();

		assertEquals(1, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		try (Cursor c = resolver.query(WeatherColumns.TODAY_URI, null, "code_real=?",
				new String[] { "SH0001" }, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(9, c.getInt(c.getColumnIndexOrThrow("current_tempreture")));
			assertEquals(LocalDate.now().toString(), c.getString(c.getColumnIndexOrThrow("weather_date")));
			assertEquals("良", c.getString(c.getColumnIndexOrThrow("pm_quality")));
		}
		// yesterday, today and 14 more days; 24 hours
		assertEquals(16, count(WeatherColumns.FIVEDAY_URI, "SH0001"));
		assertEquals(24, count(WeatherColumns.ONEDAY_URI, "SH0001"));
	}

	@Test
	public void aSecondUpdateReplacesTheRowsInsteadOfAddingMore() {
		Host.followCity("SH0001", "上海", 1, 1);
		Host.updateAll();
		Host.updateAll();

		assertEquals(1, count(WeatherColumns.TODAY_URI, "SH0001"));
		assertEquals(16, count(WeatherColumns.FIVEDAY_URI, "SH0001"));
		assertEquals(24, count(WeatherColumns.ONEDAY_URI, "SH0001"));
	}

	@Test
	public void anUnknownCityCodeReportsFailureAndStoresNothing() {
		Host.followCity("XX9999", "无名", 1, 1);
		Host.updateAll();

		assertEquals(0, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		assertEquals(0, count(WeatherColumns.TODAY_URI, "XX9999"));
		assertEquals(0, count(WeatherColumns.FIVEDAY_URI, "XX9999"));
	}
}
