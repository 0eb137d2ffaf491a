/*
 * Inflates a title bar with three image buttons and forwards their clicks to a single
 * ITitleBarClickListener. One shared click listener tells the buttons apart by identity and drops
 * any click that comes within 500 ms of the last accepted one. Clicks that arrive before a
 * listener is set are ignored.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jalvetra.weather.R;

public class MainViewTitle extends RelativeLayout {

	public static final int STATE_NORMAL = 1;
	public static final int STATE_UPDATE = 2;
	public static final int STATE_NOCIYT = 3;

	private ImageButton mAddCityButton;
	private ImageButton mSettingWeatherButton;//ic_setting_button
	private ImageButton mShareFreemeOSButton;

	/**
	 * Static, so it is shared by every instance: a click on one title bar can suppress a click on
	 * another. Each setupView resets it to 0.
	 */
	private static long lastClickTime;

	private ITitleBarClickListener mTitleBarClickListener = null;

	public interface ITitleBarClickListener {
		public void onCityManager();

		public void onSettingWeather();

		public void onShareFreemeOS();

		public void onUpdateWeather();

		public void onCancelUpdate();
	}
	
	public MainViewTitle(Context context) {
		super(context);
		setupView();
	}

	public MainViewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView() {
		inflate(getContext(), R.layout.main_view_title_bar, this);
		lastClickTime = 0;
		mAddCityButton = (ImageButton)findViewById(R.id.add_city_button);
		mSettingWeatherButton = (ImageButton)findViewById(R.id.ic_setting_button);
		mShareFreemeOSButton = (ImageButton)findViewById(R.id.share_freemeos_button);

		mAddCityButton.setOnClickListener(mViewOnClickListener);
		mSettingWeatherButton.setOnClickListener(mViewOnClickListener);
		mShareFreemeOSButton.setOnClickListener(mViewOnClickListener);
	}

	private OnClickListener mViewOnClickListener = new OnClickListener() {

		public void onClick(final View view) {
			// With no listener set, the click is dropped before isFastDoubleClick runs, so
			// lastClickTime is not updated.
			if (null != mTitleBarClickListener) {
				if (view == mAddCityButton) {
					if(!isFastDoubleClick() ){
						mTitleBarClickListener.onCityManager();
					}
				} else if (view == mSettingWeatherButton) {
					if(!isFastDoubleClick() ){
						mTitleBarClickListener.onSettingWeather();
					}
				} else if (view == mShareFreemeOSButton) {
					if(!isFastDoubleClick() ){
						mTitleBarClickListener.onShareFreemeOS();
					}
				}
			}
		}
	};

	/**
	 * A null argument is ignored, so a listener once set cannot be cleared this way.
	 */
	public void setOnTitleBarClickListener(ITitleBarClickListener l) {
		if (null != l) {
			mTitleBarClickListener = l;
		}
	}
	
	/**
	 * The time is updated only on accepted clicks, so rejected clicks do not extend the window.
	 * With an accepted click at 1000 ms, a click at 1300 ms is rejected because 300 is less than
	 * 500, and a click at 1500 ms is accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
