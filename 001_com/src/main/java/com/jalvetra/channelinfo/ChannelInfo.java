/*
 * Counts key presses toward volume up, down, up, down, and on the fourth in a row shows a long
 * toast of the fixed channel and the app's version name and code. The count lives in the instance,
 * so every key press must reach the same object.
 */
package com.jalvetra.channelinfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Shows the app's channel and version after the key sequence volume up, volume down, volume up,
 * volume down.
 */
public class ChannelInfo {
	private static final int[] SEQUENCE = { KeyEvent.KEYCODE_VOLUME_UP,
			KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP,
			KeyEvent.KEYCODE_VOLUME_DOWN };
	private static final String CHANNEL = "default";
	private int mMatched = 0;

	public void displaySomeInfo(int keyCode, KeyEvent event, Activity activity) {
		if (keyCode == SEQUENCE[mMatched]) {
			mMatched++;
		} else {
			// A wrong key restarts the count, except that a volume up starts a new match at 1: up,
			// down, up, up leaves the count at 1.
			mMatched = keyCode == SEQUENCE[0] ? 1 : 0;
		}
		if (mMatched == SEQUENCE.length) {
			mMatched = 0;
			// Stays empty if the package lookup fails, and the toast still shows.
			String version = "";
			try {
				PackageInfo info = activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0);
				version = info.versionName + " (" + info.versionCode + ")";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Toast.makeText(activity, "channel " + CHANNEL + ", version " + version,
					Toast.LENGTH_LONG).show();
		}
	}
}
