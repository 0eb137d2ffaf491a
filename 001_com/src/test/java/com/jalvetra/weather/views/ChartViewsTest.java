package com.jalvetra.weather.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.ui.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hours curve, the days chart and the day row with data that is short or given again. */
@RunWith(RobolectricTestRunner.class)
public class ChartViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Draws one frame and returns the y of each point (circle) drawn; icons are left out. */
	private static List<Float> frame(View view) {
		List<Float> points = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				points.add(cy);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			}
		});
		return points;
	}

	/** Draws frames until the view asks for no more, then returns the last frame's points. */
	private static List<Float> settled(View view) {
		for (int i = 0; i < 500; i++) {
			shadowOf(view).clearWasInvalidated();
			frame(view);
			if (!shadowOf(view).wasInvalidated()) {
				break;
			}
		}
		return frame(view);
	}

	private static ArrayList<Integer> list(Integer... values) {
		return new ArrayList<>(Arrays.asList(values));
	}

	private static MainViewCityInfo city(int days) {
		List<CommonDaysWeather> list = new ArrayList<>();
		for (int i = 0; i < days; i++) {
			CommonDaysWeather day = new CommonDaysWeather();
			day.setWeatherDate("2026-12-1" + (7 + i));
			day.setWeatherDescription("晴");
			list.add(day);
		}
		MainViewCityInfo info = new MainViewCityInfo();
		info.setCityName("北京");
		info.setWeatherInfoList(list);
		return info;
	}

	@Test
	public void theHoursCurveEndsEachPointAtItsHeightForTheLatestHours() {
		XYView curve = new XYView(activity);
		curve.setWidthHeight(100, 400);
		ArrayList<Integer> icons = new ArrayList<>(Collections.nCopies(26, R.drawable.sunrise));
		ArrayList<Integer> rising = new ArrayList<>();
		for (int t = 0; t < 26; t++) {
			rising.add(t);
		}
		curve.setTempArray(icons, rising);
		settled(curve);
		// 200 px over 25 degrees: 8 px a degree above the baseline at 300; the highest rises last
		List<Float> points = settled(curve);
		assertEquals(26, points.size());
		for (int t = 0; t < 26; t++) {
			assertEquals(300f - 8 * t, points.get(t), 0.01);
		}

		curve.setTempArray(list(R.drawable.sunrise, R.drawable.sunset, R.drawable.sunrise), list(5, 1, 3));
		curve.clear();
		// three hours: three points, each at the new heights, 50 px a degree
		assertEquals(Arrays.asList(100f, 300f, 200f), settled(curve));
	}

	@Test
	public void aShortForecastDrawsWithoutFailing() {
		ZXView days = new ZXView(activity);
		days.setWidthHeight(100, 400);
		days.setTempArray(list(20, 22, 21, 19, 18, 20, 23), list(10, 12, 11, 9, 8, 10, 13));
		assertEquals(14, frame(days).size());

		// only yesterday: no today to name the days by, so no cell shows
		CityDayWeatherView row = new CityDayWeatherView(activity);
		row.setInfo(city(1));
		assertEquals(View.INVISIBLE, ((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0).getVisibility());
	}

	@Test
	public void aCityWithOnlyYesterdaysForecastShowsWithoutFailing() {
		com.jalvetra.weather.Host.server();
		WeatherActivity main = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		WeatherMainView view = (WeatherMainView) ((android.view.ViewGroup) main.findViewById(
				android.R.id.content)).getChildAt(0);
		view.setInfo(Collections.singletonList(city(1)));
		view.doScreenChanged(0);
		assertEquals("北京", ((android.widget.TextView) main.findViewById(R.id.title_bar_message)).getText().toString());
	}
}
