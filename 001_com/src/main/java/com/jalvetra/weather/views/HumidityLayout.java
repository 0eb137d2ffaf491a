/*
 * Inflates a weather-detail layout and fills its feels-like and humidity labels from a
 * CommonDaysWeather. setHumidityLayoutInfo can be called again whenever new data arrives. Each
 * call overwrites both labels, using a no-data string in place of any missing value.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;

public class HumidityLayout extends LinearLayout {

	private TextView tv_visiblity;
	private TextView tv_wind;
	private TextView tv_feelslike;
	private TextView tv_humidity;
	private ImageView iv_wind;
	private Context mContext;
	private String currentwind = "";

	public HumidityLayout(Context context) {
		super(context);
		this.mContext = context;
		setupView(mContext);
	}

	public HumidityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setupView(mContext);
	}

	private void setupView(Context context) {
		// Passing this as the root attaches the inflated children to this view, which is why
		// findViewById on this finds them.
		inflate(context, R.layout.humidity_layout, this);
		tv_visiblity = (TextView) findViewById(R.id.tv_visiblity);
		tv_wind = (TextView) findViewById(R.id.tv_wind);
		tv_feelslike = (TextView) findViewById(R.id.tv_feelslike);
		tv_humidity = (TextView) findViewById(R.id.tv_humidity);
	}

	/**
	 * A null weather takes the no-data branch for both labels instead of throwing. Feels-like gets
	 * a Celsius suffix, so "23" shows as "23℃".
	 */
	public void setHumidityLayoutInfo(CommonDaysWeather weather) {
		if (weather != null && weather.getmFeelsLike() != null) {
			tv_feelslike.setText(weather.getmFeelsLike() + "℃");
		} else {
			tv_feelslike.setText(getResources().getString(
					R.string.humidity_view_nodata));
		}

		// Humidity also treats the literal string "na" as missing. A value of "65" shows as "65%".
		if (weather != null && weather.getCurHumidity() != null
				&& !weather.getCurHumidity().equals("na")) {
			tv_humidity.setText(weather.getCurHumidity() + "%");
		} else {
			tv_humidity.setText(getResources().getString(
					R.string.humidity_view_nodata));
		}
	}

	private void setWindIcon(String winddirection) {
	}

}
