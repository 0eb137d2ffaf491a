package com.jalvetra.weather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetra.weather.ui.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the weather server replacement on 127.0.0.1, then the app and its launcher activity
 * under Robolectric, run until the screen has settled; prints the window's visible texts and the
 * screens the app opened over it, and saves a screenshot as target/screenshot.png. The place that the location stand-in reports is the
 * system property stub.location (default "tianhe", Guangzhou).
 * Run: mvn -q -pl 001_com test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.server();
		if (System.getProperty("stub.location") == null) {
			System.setProperty("stub.location", "tianhe");
		}
		Activity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		Host.settle(Double.parseDouble(System.getProperty("start.seconds", "8")));
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== visible texts ==\n" + texts);
		StringBuilder started = new StringBuilder();
		for (android.content.Intent next; (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null;) {
			started.append(next.getComponent().getShortClassName()).append('\n');
		}
		System.out.println("== screens it opened over the main screen ==\n" + started);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}
}
