package com.jalvetra.weather.ui;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvetra.weather.Host;
import com.jalvetra.weather.R;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.managecity.CityManagement;
import com.jalvetra.weather.views.WeatherMainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 7 and the main screen's title bar, pull-to-refresh and skin overlay. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Before
	public void setUp() {
		Host.server();
		System.clearProperty("stub.location");
	}

	private WeatherActivity start() {
		ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
		Host.settle(4);
		return controller.get();
	}

	private static String text(WeatherActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void withNoCityTheTipShowsAndAFailedLocationIsReported() {
		WeatherActivity activity = start();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_view_no_city_tip).getVisibility());
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.auto_position_fail)));
	}

	@Test
	public void firstStartLocatesTheCurrentCityAndShowsItsWeather() {
		System.setProperty("stub.location", "tianhe");
		WeatherActivity activity = start();

		try (Cursor c = activity.getContentResolver().query(WeatherColumns.CITY_URI, null,
				"location=1", null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("GD0001", c.getString(c.getColumnIndexOrThrow("code_real")));
		}
		assertEquals("广州", text(activity, R.id.title_bar_message));
		assertEquals("阵雨", text(activity, R.id.weather_current_weather));
	}

	@Test
	public void eachCityHasItsPageAndASwipeMovesTitleAndStoredIndex() {
		Host.followCity("BJ0001", "北京", 1, 1);
		Host.followCity("SH0001", "上海", 2, 0);
		Host.updateAll();
		WeatherActivity activity = start();

		assertEquals("北京", text(activity, R.id.title_bar_message));
		assertEquals(2, WeatherMainView.mViewPager.getAdapter().getCount());
		WeatherMainView.mViewPager.setCurrentItem(1);
		Host.settle(1);

		assertEquals("上海", text(activity, R.id.title_bar_message));
		assertEquals(1, activity.getSharedPreferences("ViewPagerIndex", 0).getInt("index", -1));
	}

	@Test
	public void theHoursStripExpandsAndCollapses() {
		Host.followCity("BJ0001", "北京", 1, 1);
		Host.updateAll();
		WeatherActivity activity = start();
		ViewPager pager = WeatherMainView.mViewPager;
		View expand = pager.findViewById(R.id.btn_expand);
		int closed = pager.getLayoutParams().height;

		expand.performClick();
		int expanded = pager.getLayoutParams().height;
		expand.performClick();

		assertEquals((int) activity.getResources().getDimension(R.dimen.viewpager_height_expand), expanded);
		assertEquals(closed, pager.getLayoutParams().height);
	}

	@Test
	public void pullingTheScreenDownRefreshesTheShownCity() {
		Host.followCity("BJ0001", "北京", 1, 1);
		WeatherActivity activity = start();
		int before = Host.broadcasts(Host.WEATHER_DATA_CHANGE);
		View scroll = activity.findViewById(R.id.sv_mainview);

		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 700; y += 30) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 100, 700, 0));
		Host.until(() -> Host.broadcasts(Host.WEATHER_DATA_CHANGE) > before, 10);

		assertEquals(1, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		Host.settle(3);
		// the day text of today's forecast
		assertEquals("多云", text(activity, R.id.weather_current_weather));
	}

	@Test
	public void theTitleBarOpensTheCityManagerTheSettingsAndTheShareSheet() throws Exception {
		WeatherActivity activity = start();

		activity.findViewById(R.id.add_city_button).performClick();
		assertEquals(CityManagement.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Thread.sleep(600);
		activity.findViewById(R.id.ic_setting_button).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Thread.sleep(600);
		activity.findViewById(R.id.share_freemeos_button).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(activity.getString(R.string.share_text),
				share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theSkinOverlayLoadsTheSkinPageAndATapOpensTheSkins() {
		Host.followCity("BJ0001", "北京", 1, 1);
		Host.updateAll();
		WeatherActivity activity = start();
		WebView skin = (WebView) activity.findViewById(R.id.zhuoxiaoyi);

		assertEquals(View.VISIBLE, skin.getVisibility());
		assertEquals("file:///android_asset/skin.html", shadowOf(skin).getLastLoadedUrl());
		new com.jalvetra.weather.ad.JsInterface(activity).onSkinClick();
		assertEquals(ChangeSkin.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
