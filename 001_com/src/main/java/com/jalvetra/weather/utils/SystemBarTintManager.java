package com.jalvetra.weather.utils;

import android.app.Activity;
import android.view.Window;

/**
 * Tints the status and navigation bars of an activity with one colour.
 */
public class SystemBarTintManager {
	private final Window mWindow;
	private boolean mStatusBarTint;
	private boolean mNavigationBarTint;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTint = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		mNavigationBarTint = enabled;
	}

	public void setTintColor(int color) {
		if (mStatusBarTint) {
			mWindow.setStatusBarColor(color);
		}
		if (mNavigationBarTint) {
			mWindow.setNavigationBarColor(color);
		}
	}
}
