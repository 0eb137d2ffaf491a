/*
 * Stand-in for the app-update service's core SDK (com.droi.sdk.core): nothing to set up.
 */
package com.droi.sdk.core;

import android.content.Context;

public class Core {
	public static void initialize(Context context) {
	}
}
