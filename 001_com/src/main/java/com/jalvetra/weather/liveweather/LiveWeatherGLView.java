package com.jalvetra.weather.liveweather;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A live-weather scene drawn with OpenGL: its weather type (WeatherUtils.LIVE_WEATHER_TYPE_*),
 * whether it answers the microphone or the motion sensor, and its renderer.
 */
public class LiveWeatherGLView extends GLSurfaceView {
	protected int mWeatherType;
	protected boolean mCanResponseMic;
	protected boolean mCanResponseSensor;
	protected Renderer mRenderer;

	public LiveWeatherGLView(Context context) {
		super(context);
	}

	public LiveWeatherGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setRenderer(Renderer renderer) {
		mRenderer = renderer;
		super.setRenderer(renderer);
	}

	/** A shake of the device; scenes that answer it override this. */
	public void shake() {
	}
}
