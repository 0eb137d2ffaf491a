/*
 * Shows snow through a GLSnowFallRender on a translucent GL surface drawn above other views, and
 * passes pause, resume, detach and shake on to that renderer.
 */
package com.jalvetra.weather.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import com.jalvetra.weather.utils.WeatherUtils;

public class GLSnowFallView extends LiveWeatherGLView {

	GLSnowFallRender mSnowRender = null;

	public GLSnowFallView(Context context){
		super(context);

		init(context);
	}

	public GLSnowFallView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {

		mWeatherType = WeatherUtils.LIVE_WEATHER_TYPE_SNOW;

		// Uses 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; the alpha channel
		// lets the TRANSLUCENT format show what lies beneath.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		mSnowRender = new GLSnowFallRender(context, this);

		setRenderer(mSnowRender);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);

		setZOrderOnTop(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		mSnowRender.unregisterHandler();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The handler is unregistered both here and on detach, and onResume registers it again.
		mSnowRender.unregisterHandler();
	}

	@Override
	public void onResume() {
		super.onResume();
		mSnowRender.registerHandler();
	}

	@Override
	public void shake() {
		if(mSnowRender != null) {
			mSnowRender.shake();
		}
	}
}
