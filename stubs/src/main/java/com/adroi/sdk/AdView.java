/*
 * Stand-in for the ad SDK's ad view (com.adroi.sdk): the ad service is not here. A banner is a
 * plain grey placeholder box; a splash ad, having no ad to show, stays hidden. Either reports
 * "no ad" to its listener and never a click.
 */
package com.adroi.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize mSize;

	public AdView(Context context, AdSize size, String slotId) {
		super(context);
		mSize = size;
		setBackgroundColor(Color.LTGRAY);
		if (size == AdSize.SplashAd) {
			setVisibility(GONE);
		}
	}

	public static void setAdSize(String slotId, int width, int height) {
	}

	public static void preLoad(Context context) {
	}

	public void setListener(AdViewListener listener) {
		if (listener != null) {
			listener.onAdFailed("no ad: " + mSize + " stand-in");
		}
	}

	public void onDesroyAd() {
	}
}
