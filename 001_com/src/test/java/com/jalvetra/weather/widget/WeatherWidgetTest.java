/*
 * Robolectric tests of the default home-screen widget, with WidgetHostShadow installed. The widget
 * shows the displayed city's name and temperature, and a tap on the city switches it to the next
 * followed city. With only one city, the switch service shows a warning toast instead of
 * switching.
 */
package com.jalvetra.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvetra.weather.Host;
import com.jalvetra.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget shows the displayed city and switches to the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class WeatherWidgetTest {
	private Context app;
	/**
	 * Shadow of the widget manager: it creates the widget and returns the views it was last
	 * updated with.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		Host.server();
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void theWidgetShowsTheDisplayedCityAndATapOnTheCitySwitchesIt() {
		Host.followCity("BJ0001", "北京", 1, 1);
		Host.followCity("GD0001", "广州", 2, 0);
		Host.updateAll();
		// Creating the widget triggers its update; settle lets that work fill in the first city.
		int id = widgets.createWidget(DefaultWeatherWidget.class, R.layout.widget_default);
		Host.settle(1);
		View widget = widgets.getViewFor(id);

		assertEquals("北京", text(widget, R.id.widget_city));
		assertEquals("3℃", text(widget, R.id.widget_temp));

		widget.findViewById(R.id.widget_city).performClick();
		Host.settle(2);
		// Fetched again because the switch updates the widget with new views.
		widget = widgets.getViewFor(id);
		assertEquals("广州", text(widget, R.id.widget_city));
		assertEquals("22℃", text(widget, R.id.widget_temp));
	}

	@Test
	public void withOneCityTheSwitchOnlyWarns() {
		Host.followCity("BJ0001", "北京", 1, 1);
		// Starts the switch service directly with the 4x2 action, limited to this package.
		app.startService(new Intent(WeatherWidgetUtil.WIDGET_SWITCH_CITY_4x2).setPackage(app.getPackageName()));
		Host.settle(1);

		assertEquals(app.getString(R.string.widget_toast_warning_4x2), ShadowToast.getTextOfLatestToast());
	}
}
