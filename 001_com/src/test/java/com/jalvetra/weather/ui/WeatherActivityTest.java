/*
 * Robolectric tests of the main weather screen: the no-city tip and failed location, first-start
 * locating through the stub.location property, one pager page per followed city with its title and
 * stored index, pull-to-refresh success and failure, the title-bar buttons, the hours strip and
 * the skin overlay. Tests follow cities through Host, start WeatherActivity and settle, then read
 * views, the static WeatherMainView.mViewPager, providers and preferences. The helpers swipe, pull
 * and inTheManager send real touch events and lifecycle calls; pull and inTheManager are visible
 * to other test classes, and SecondaryScreensTest uses pull.
 */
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
import com.jalvetra.weather.adapters.MyViewPagerAdapter;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.managecity.CityManagement;
import com.jalvetra.weather.managecity.DragListView;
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

/**
 * The main screen: the no-city tip, locating the city on a first start, a page for each city and
 * the hours strip, the title bar, pull-to-refresh and the skin overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Before
	public void setUp() {
		Host.server();
		// Cleared before every test so only the test that sets stub.location locates a city; a
		// value left in the JVM would leak into later tests.
		System.clearProperty("stub.location");
	}

	private WeatherActivity start() {
		ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
		// Settling after setup lets the city load and the location attempt finish before the
		// assertions.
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
		// tianhe must locate to GD0001, stored as the only city row with location=1, and the
		// screen shows 广州.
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
		// Moving to page 1 must switch the title to the second city and store index 1 under
		// ViewPagerIndex.
		WeatherMainView.mViewPager.setCurrentItem(1);
		Host.settle(1);

		assertEquals("上海", text(activity, R.id.title_bar_message));
		assertEquals(1, activity.getSharedPreferences("ViewPagerIndex", 0).getInt("index", -1));
	}

	/** The page whose view lies at the pager's scroll position once a frame is drawn: the one on screen. */
	private static int pageOnScreen(WeatherActivity activity) {
		View screen = activity.getWindow().getDecorView();
		// Drawing one full frame brings layout and scrolling up to date before page positions are
		// compared.
		screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(),
				screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		ViewPager pager = WeatherMainView.mViewPager;
		MyViewPagerAdapter adapter = (MyViewPagerAdapter) pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View page = adapter.getItem(i);
			// A page is on screen when it is attached to the pager and its left edge equals the
			// pager's scroll x; -1 means no page matched.
			if (page.getParent() == pager && page.getLeft() == pager.getScrollX()) {
				return i;
			}
		}
		return -1;
	}

	/** A finger's swipe from right to left across the pager. */
	private static void swipe() {
		ViewPager pager = WeatherMainView.mViewPager;
		// Every event shares this down time, as the events of one gesture do.
		long t = android.os.SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 100, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 25 px every 10 ms take x from 280 down to 30: a leftward drag long
			// enough to turn to the next page.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 280 - i * 25, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 30, 100, 0));
		Host.settle(1);
	}

	/** Pulls the screen down until the header says release, lets go, and waits for the update and the header's end. */
	static void pull(WeatherActivity activity) {
		// Counted first, so the wait ends only on the update this pull starts.
		int before = Host.broadcasts(Host.WEATHER_DATA_CHANGE);
		View scroll = activity.findViewById(R.id.sv_mainview);

		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Twenty moves in 30 px steps, y = 110, 140, ... 680, drag the header down; the up event
		// at y 700 lets go. The event time follows y only so that it rises.
		for (int y = 110; y <= 700; y += 30) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 100, 700, 0));
		// Waits for the update's broadcast, then for the header to leave the refreshing text, so
		// callers read the final tip.
		Host.until(() -> Host.broadcasts(Host.WEATHER_DATA_CHANGE) > before, 10);
		String refreshing = activity.getString(R.string.refreshing);
		Host.until(() -> !refreshing.equals(text(activity, R.id.head_tipsTextView)), 10);
	}

	/** The manager opened from the title bar, changed by the given step, then left with back. */
	public static void inTheManager(ActivityController<WeatherActivity> main,
			java.util.function.Consumer<CityManagement> change) {
		// The add-city button starts CityManagement, and the manager is built from that very
		// intent.
		main.get().findViewById(R.id.add_city_button).performClick();
		ActivityController<CityManagement> manager = Robolectric.buildActivity(CityManagement.class,
				shadowOf(main.get()).getNextStartedActivity());
		// The calls follow the order the system uses when one activity covers another: main
		// pauses, the manager starts, then main stops. On back the manager pauses, main restarts
		// and resumes, and the manager then stops and is destroyed.
		main.pause();
		manager.setup();
		main.stop();
		change.accept(manager.get());
		manager.get().onBackPressed();
		manager.pause();
		main.restart().resume();
		manager.stop().destroy();
		Host.settle(3);
	}

	@Test
	public void afterAReloadThePageOnScreenIsTheOneTheTitleNames() {
		Host.followCity("BJ0001", "北京", 1, 0);
		Host.followCity("SH0001", "上海", 2, 0);
		Host.followCity("GD0001", "广州", 3, 1);
		Host.updateAll();
		ActivityController<WeatherActivity> main = Robolectric.buildActivity(WeatherActivity.class).setup();
		Host.settle(4);
		WeatherActivity activity = main.get();

		inTheManager(main, manager -> {
			DragListView list = (DragListView) manager.findViewById(R.id.city_management_list);
			((CityManagement.ListAdapter) list.getAdapter()).update(2, 0);
			list.onDrop();
		});
		assertEquals("广州", text(activity, R.id.title_bar_message));
		// The title and the visible page must agree: 广州 on page 0.
		assertEquals(0, pageOnScreen(activity));
		swipe();
		// A swipe now lands on 北京, second in the new order.
		assertEquals("北京", text(activity, R.id.title_bar_message));
		assertEquals(1, pageOnScreen(activity));

		inTheManager(main, manager -> {
			DragListView list = (DragListView) manager.findViewById(R.id.city_management_list);
			manager.findViewById(R.id.city_management_edit).performClick();
			// In edit mode the delete control of row 1, 北京 after the move, is clicked.
			list.getAdapter().getView(1, null, list).findViewById(R.id.city_item_delete).performClick();
		});
		assertEquals("广州", text(activity, R.id.title_bar_message));
		assertEquals(0, pageOnScreen(activity));

		// The pages must still agree with the title after the refresh, with 上海 next to 广州.
		pull(activity);
		Host.settle(3);
		assertEquals("广州", text(activity, R.id.title_bar_message));
		assertEquals(0, pageOnScreen(activity));
		swipe();
		assertEquals("上海", text(activity, R.id.title_bar_message));
		assertEquals(1, pageOnScreen(activity));
	}

	@Test
	public void theHoursStripExpandsAndCollapses() {
		Host.followCity("BJ0001", "北京", 1, 1);
		Host.updateAll();
		WeatherActivity activity = start();
		ViewPager pager = WeatherMainView.mViewPager;
		View expand = pager.findViewById(R.id.btn_expand);
		// Height before the first tap; the second tap must restore it exactly.
		int closed = pager.getLayoutParams().height;

		expand.performClick();
		int expanded = pager.getLayoutParams().height;
		expand.performClick();

		// The expanded height is the viewpager_height_expand dimension, truncated to int.
		assertEquals((int) activity.getResources().getDimension(R.dimen.viewpager_height_expand), expanded);
		assertEquals(closed, pager.getLayoutParams().height);
	}

	@Test
	public void pullingTheScreenDownRefreshesTheShownCity() {
		Host.followCity("BJ0001", "北京", 1, 1);
		WeatherActivity activity = start();
		pull(activity);

		// A successful pull broadcasts 1, and the header ends on the success text.
		assertEquals(1, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		Host.settle(3);
		// the day text of today's forecast
		assertEquals("多云", text(activity, R.id.weather_current_weather));
		assertEquals(activity.getString(R.string.success_refresh), text(activity, R.id.head_tipsTextView));
	}

	@Test
	public void aFailedRefreshSaysSo() {
		// in the province list, but not known to the weather service
		Host.followCity("SC0002", "绵阳", 1, 1);
		WeatherActivity activity = start();

		pull(activity);
		// The failed update broadcasts 0, and the header ends on the failure text.
		assertEquals(0, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		Host.settle(3);
		assertEquals(activity.getString(R.string.fail_refresh), text(activity, R.id.head_tipsTextView));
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
		// The share chooser is read from the application's queue rather than the activity's.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the actual share intent, which carries share_text.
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
		// The overlay is visible and has loaded the bundled skin.html asset.
		assertEquals("file:///android_asset/skin.html", shadowOf(skin).getLastLoadedUrl());
		// Calls the JavaScript bridge's click handler directly, as the page's script would, and
		// ChangeSkin must start.
		new com.jalvetra.weather.ad.JsInterface(activity).onSkinClick();
		assertEquals(ChangeSkin.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
