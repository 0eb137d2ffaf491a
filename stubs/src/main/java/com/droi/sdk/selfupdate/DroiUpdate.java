/*
 * Stand-in for the app-update service (com.droi.sdk.selfupdate): it finds no update.
 */
package com.droi.sdk.selfupdate;

import android.content.Context;

public class DroiUpdate {
	public static void initialize(Context context) {
	}

	public static void update(Context context) {
	}

	public static void setDefault() {
	}
}
