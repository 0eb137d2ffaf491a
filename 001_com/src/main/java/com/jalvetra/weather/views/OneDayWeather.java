/*
 * Inflates a daily summary panel and fills its high, middle and low temperature labels from an
 * hourly list. setXYViewData scans up to the first 26 values for the maximum and minimum.
 * setExpand shows or hides the temperature range and swaps the toggle icon, and getLayout hands
 * out that icon view so the caller can react to it.
 */
package com.jalvetra.weather.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class OneDayWeather extends LinearLayout {
	private Context mContext;
	private TextView mTempHigh;
	private TextView mTempLow;
	private TextView mTempCenter;
	private ImageView btn_expand;
	private int high = 0;
	private int low = 0;
	private int center = 0;
	private LinearLayout temperature_range;

	public OneDayWeather(Context context) {
		super(context);
		mContext = context;
		setupView(mContext);
	}

	private void setupView(Context context) {
		inflate(context, R.layout.onedayweather_layout, this);
		temperature_range = (LinearLayout) findViewById(R.id.temperature_range);
		btn_expand = (ImageView) findViewById(R.id.btn_expand);
		mTempHigh = (TextView) findViewById(R.id.temphigh);
		mTempCenter = (TextView) findViewById(R.id.tempcenter);
		mTempLow = (TextView) findViewById(R.id.templow);
	}

	public void setXYViewData(ArrayList<Integer> hourslist_temperature) {
		// Null or empty input returns early and leaves the previous labels and fields unchanged.
		if (hourslist_temperature == null || hourslist_temperature.size() <= 0)
			return;

		high = hourslist_temperature.get(0);
		low = hourslist_temperature.get(0);
		int temp = hourslist_temperature.get(0);
		int length = hourslist_temperature.size();
		// Starts at index 1 because index 0 seeds both high and low; values after index 25 are
		// ignored.
		for (int i = 1; (i < length) && (i < 26); i++) {
			temp = hourslist_temperature.get(i);
			if (high < temp) {
				high = temp;
			}
			if (low > temp) {
				low = temp;
			}
		}
		// Integer division truncates toward zero: high 5 and low -2 give 1, and high -1 and low -4
		// give -2.
		center = (high + low) / 2;
		mTempHigh.setText(high + "℃");
		mTempCenter.setText(center + "℃");
		mTempLow.setText(low + "℃");
	}

	public ImageView getLayout() {
		return btn_expand;
	}

	public void setExpand(boolean isexpand) {
		if (isexpand) {
			temperature_range.setVisibility(View.VISIBLE);
			btn_expand.setImageResource(R.drawable.onedayweather_open);
		} else {
			// GONE also frees the range's space in the layout, unlike INVISIBLE.
			temperature_range.setVisibility(View.GONE);
			btn_expand.setImageResource(R.drawable.onedayweather_close);
		}
	}
}
