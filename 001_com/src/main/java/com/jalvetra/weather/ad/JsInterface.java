package com.jalvetra.weather.ad;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jalvetra.weather.ui.ChangeSkin;

/**
 * Reached from assets/skin.html as "AdroiWeather": a tap on the skin opens the skin screen.
 */
public class JsInterface {
	private final Context mContext;

	public JsInterface(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void onSkinClick() {
		Intent intent = new Intent(mContext, ChangeSkin.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
