/*
 * Drives the city search, province picker and city manager screens under Robolectric against the
 * weather server replacement, then checks what ends up in the cityinfo table through the content
 * provider. Followed cities are seeded with Host.followCity. Screens are built directly, or from
 * the intent that another screen started. Host.settle or Host.until runs the looper and any
 * started services until asynchronous work lands. Table rows are read back ordered by num, so list
 * assertions compare cities in their followed order.
 */
package com.jalvetra.weather.managecity;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetra.weather.Host;
import com.jalvetra.weather.R;
import com.jalvetra.weather.data.WeatherColumns;
import com.jalvetra.weather.ui.WeatherActivity;
import com.jalvetra.weather.ui.WeatherActivityTest;
import com.jalvetra.weather.views.WeatherMainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a city by search and from the province list, the city manager. */
@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {

	@Before
	public void setUp() {
		// The first call starts the shared server replacement; later calls return the same
		// instance.
		Host.server();
	}

	/**
	 * Returns one column of every followed city as strings, ordered by num ascending, for example
	 * ["北京", "杭州"] for the city column.
	 */
	private static List<String> followed(String column) {
		List<String> values = new ArrayList<>();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(WeatherColumns.CITY_URI, null, null, null, "num ASC")) {
			while (c.moveToNext()) {
				values.add(c.getString(c.getColumnIndexOrThrow(column)));
			}
		}
		return values;
	}

	/**
	 * Two seconds of app time give the search reply time to fill the result list before the caller
	 * looks at it.
	 */
	private static CityAddActivity search(String text) {
		CityAddActivity activity = Robolectric.buildActivity(CityAddActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.search_edit)).setText(text);
		Host.settle(2);
		return activity;
	}

	@Test
	public void aSearchedCityIsAddedAndShownFirst() {
		// The first city is followed with display 1. After the pick, the display column reads 0
		// then 1: the added city becomes the shown one and the earlier one is cleared.
		Host.followCity("BJ0001", "北京", 1, 1);
		CityAddActivity activity = search("杭州");
		ListView results = (ListView) activity.findViewById(R.id.serrch_city_list);

		// The server replacement gives exactly one match for this name.
		assertEquals(1, results.getAdapter().getCount());
		shadowOf(results).performItemClick(0);

		assertEquals(List.of("北京", "杭州"), followed("city"));
		assertEquals(List.of("0", "1"), followed("display"));
		assertTrue(activity.isFinishing());
		// The screen hands the picked code back to its caller in the city_code extra.
		assertEquals("ZJ0001", shadowOf(activity).getResultIntent().getStringExtra("city_code"));
	}

	@Test
	public void aCityFollowedAlreadyIsRefusedWithAToast() {
		// The same code is already followed, so the pick must leave the table with its single row.
		Host.followCity("ZJ0001", "杭州", 1, 1);
		CityAddActivity activity = search("杭州");
		shadowOf((ListView) activity.findViewById(R.id.serrch_city_list)).performItemClick(0);

		assertEquals(activity.getString(R.string.exist_same_city), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("杭州"), followed("city"));
	}

	@Test
	public void aNameTheServiceDoesNotKnowShowsNoResult() {
		// For a name that the server has no match for, the empty-result view becomes visible.
		CityAddActivity activity = search("伦敦");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_search_result).getVisibility());
	}

	@Test
	public void aDeletedSelectionGoesWholeAndCancelLeavesNothingShown() {
		CityAddActivity activity = search("杭州");
		EditText edit = (EditText) activity.findViewById(R.id.search_edit);
		// Deleting both characters of the two-character text must leave the field empty.
		edit.getText().delete(0, 2);
		assertEquals("", edit.getText().toString());

		edit.setText("杭州");
		Host.settle(2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.serrch_city_list).getVisibility());
		// Cancelling the search must hide both the result list and the no-result view.
		activity.findViewById(R.id.btnFinishSearch).performClick();
		Host.settle(2);
		assertTrue(activity.findViewById(R.id.serrch_city_list).getVisibility() != View.VISIBLE);
		assertTrue(activity.findViewById(R.id.no_search_result).getVisibility() != View.VISIBLE);
	}

	@Test
	public void aRecycledRowOfTheProvinceGridShowsOnlyItsOwnCities() {
		CityAddActivity activity = Robolectric.buildActivity(CityAddActivity.class).setup().get();
		List<City> cities = new ArrayList<>();
		for (String name : new String[] { "广州", "深圳", "香格里拉市区", "阿拉善左旗" }) {
			City city = new City();
			city.setCityName(name);
			cities.add(city);
		}
		CityShowAdapter adapter = new CityShowAdapter(activity, cities);
		GridView grid = ((CityShowView) activity.findViewById(R.id.city_show)).mGridView;
		// the long names' row: slots 2 and 4 hidden; then the short names' row drawn on it
		View row = adapter.getView(0, adapter.getView(1, null, grid), grid);

		// Once the long-name row is recycled for the short names, slot 2 must be visible again
		// with its own city, and slot 3 must keep no text from the earlier row.
		assertEquals(View.VISIBLE, row.findViewById(R.id.textview_layout2).getVisibility());
		assertEquals("深圳", ((TextView) row.findViewById(R.id.text2)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.text3)).getText().toString());
	}

	@Test
	public void aProvinceShowsItsCitiesAndAPickAddsTheCity() {
		CityAddActivity activity = Robolectric.buildActivity(CityAddActivity.class).setup().get();
		// One second lets the province list fill before its entry is clicked.
		Host.settle(1);
		clickText(activity.findViewById(R.id.province_show), "广东");
		CityShowView cities = (CityShowView) activity.findViewById(R.id.city_show);
		assertEquals(View.VISIBLE, cities.getVisibility());
		GridView grid = cities.mGridView;
		// Row 0 is taken straight from the grid's adapter so that its city texts can be clicked.
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("广东", cities.mTitle.getText().toString());

		clickText(row, "深圳");

		// Only the picked city is followed, stored under its real code.
		assertEquals(List.of("GD0002"), followed("code_real"));
		assertEquals("GD0002", shadowOf(activity).getResultIntent().getStringExtra("city_code"));
	}

	@Test
	public void theManagerListsDeletesAndReordersCities() {
		Host.followCity("BJ0001", "北京", 1, 1);
		Host.followCity("SH0001", "上海", 2, 0);
		Host.followCity("GD0001", "广州", 3, 0);
		CityManagement activity = Robolectric.buildActivity(CityManagement.class).setup().get();
		DragListView list = (DragListView) activity.findViewById(R.id.city_management_list);
		CityManagement.ListAdapter adapter = (CityManagement.ListAdapter) list.getAdapter();
		assertEquals(3, adapter.getCount());

		// Edit mode comes first, since the delete button used next belongs to it; deleting row 1
		// removes the second city by num.
		activity.findViewById(R.id.city_management_edit).performClick();
		adapter.getView(1, null, list).findViewById(R.id.city_item_delete).performClick();
		assertEquals(List.of("北京", "广州"), followed("city"));

		// a drag of row 1 onto row 0, then the drop
		adapter.update(1, 0);
		// The drop stores the adapter's new order, so reading back by num shows the two remaining
		// cities swapped.
		list.onDrop();
		assertEquals(List.of("广州", "北京"), followed("city"));
	}

	/**
	 * True only when the city has rows in each of the today, days and hours tables; the first
	 * empty table ends the check with false.
	 */
	private static boolean hasWeather(String code) {
		for (android.net.Uri uri : List.of(WeatherColumns.TODAY_URI, WeatherColumns.FIVEDAY_URI,
				WeatherColumns.ONEDAY_URI)) {
			try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
					"code_real=?", new String[] { code }, null)) {
				if (c.getCount() == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/** The manager's add button, and the add screen it starts for a result. */
	private static CityAddActivity openAdd(CityManagement manager) {
		manager.findViewById(R.id.city_management_add).performClick();
		CityAddActivity add = Robolectric.buildActivity(CityAddActivity.class,
				shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
		Host.settle(1);
		return add;
	}

	/** The add screen's result, handed back to the manager as the system does. */
	private static void returnResult(CityManagement manager, CityAddActivity add) {
		// The add screen must have finished before its result is handed over.
		assertTrue(add.isFinishing());
		// Delivers the add screen's result code and data to the manager, as the system would for
		// the request the manager started.
		shadowOf(manager).receiveResult(new android.content.Intent(manager, CityAddActivity.class),
				shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	@Test
	public void citiesAddedInTheManagerGetTheirWeatherAndTheNextAlarmUpdatesThemAll() {
		// One city with stored weather is in place before the main screen opens, so the manager
		// starts with one entry.
		Host.followCity("GD0001", "广州", 1, 1);
		Host.updateAll();
		ActivityController<WeatherActivity> main = Robolectric.buildActivity(WeatherActivity.class).setup();
		Host.settle(4);
		WeatherActivityTest.inTheManager(main, manager -> {
			CityAddActivity add = openAdd(manager);
			((EditText) add.findViewById(R.id.search_edit)).setText("深圳");
			Host.settle(2);
			shadowOf((ListView) add.findViewById(R.id.serrch_city_list)).performItemClick(0);
			returnResult(manager, add);
			// The picked city's weather must be stored within ten seconds of app time; this shows
			// that adding it started an update for it.
			assertTrue(Host.until(() -> hasWeather("GD0002"), 10));

			add = openAdd(manager);
			clickText(add.findViewById(R.id.province_show), "四川");
			CityShowView cities = (CityShowView) add.findViewById(R.id.city_show);
			clickText(cities.mGridView.getAdapter().getView(0, null, cities.mGridView), "成都");
			returnResult(manager, add);
			assertTrue(Host.until(() -> hasWeather("SC0001"), 10));
			// In the last data-change broadcast, an update_result of 1 marks the latest update as
			// a success; -1 would mean that the extra is missing.
			assertEquals(1, Host.lastBroadcast(Host.WEATHER_DATA_CHANGE).getIntExtra("update_result", -1));
		});
		List<String> shown = new ArrayList<>();
		// Reads the current-weather text from each page of the main screen's pager, in page order.
		for (int i = 0; i < WeatherMainView.mViewPager.getAdapter().getCount(); i++) {
			shown.add(((TextView) ((com.jalvetra.weather.adapters.MyViewPagerAdapter) WeatherMainView.mViewPager
					.getAdapter()).getItem(i).findViewById(R.id.weather_current_weather)).getText().toString());
		}
		// Three pages: the first city and the two added cities, each showing the description the
		// server gives for it.
		assertEquals(List.of("阵雨", "多云", "阴"), shown);

		// The update times are taken before a second update-all. One second of settle lets the
		// clock move, so each later time must be strictly greater.
		List<String> times = followed("time");
		Host.settle(1);
		Host.updateAll();
		List<String> later = followed("time");
		for (int i = 0; i < times.size(); i++) {
			assertTrue(Long.parseLong(later.get(i)) > Long.parseLong(times.get(i)));
		}
	}

	/**
	 * Searches the whole tree depth first and clicks each text view whose trimmed text equals the
	 * given text; nothing happens when none matches.
	 */
	private static void clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
