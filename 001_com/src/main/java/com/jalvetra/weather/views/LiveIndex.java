/*
 * Shows eight life-index strings taken from a CommonDaysWeather: dressing, flu, sunscreen, airing,
 * makeup, car washing, traffic and travel. The constructor inflates the layout and binds all eight
 * labels, so setLiveIndex can then be called any number of times. Each call rewrites every label.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;

public class LiveIndex extends LinearLayout {

	private TextView tv_dress;
	private TextView tv_flu;
	private TextView tv_sunscreen;
	private TextView tv_airing;
	private TextView tv_makeup;
	private TextView tv_carwash;
	private TextView tv_traffic;
	private TextView tv_travel;

	private Context mContext;

	public LiveIndex(Context context) {
		super(context);
		this.mContext = context;
		setupView(mContext);
	}

	private void setupView(Context context) {
		// Inflating with this as the root puts the labels inside this view, so the findViewById
		// calls below search this view's own children.
		inflate(context, R.layout.liveindex_layout, this);
		tv_dress = (TextView) findViewById(R.id.tv_dress);
		tv_flu = (TextView) findViewById(R.id.tv_flu);
		tv_sunscreen = (TextView) findViewById(R.id.tv_sunscreen);
		tv_airing = (TextView) findViewById(R.id.tv_airing);
		tv_makeup = (TextView) findViewById(R.id.tv_makeup);
		tv_carwash = (TextView) findViewById(R.id.tv_carwash);
		tv_traffic = (TextView) findViewById(R.id.tv_traffic);
		tv_travel = (TextView) findViewById(R.id.tv_travel);
	}

	/**
	 * Each label is checked on its own, so one null field shows "na" without blanking the others.
	 * A null weather shows "na" in all eight labels. Non-null values are shown as given, with no
	 * trimming or formatting.
	 */
	public void setLiveIndex(CommonDaysWeather weather) {
		if (weather != null && weather.getmLiveDressing() != null) {
			tv_dress.setText(weather.getmLiveDressing());
		} else {
			tv_dress.setText("na");
		}

		if (weather != null && weather.getmLiveTraffic() != null) {
			tv_traffic.setText(weather.getmLiveTraffic());
		} else {
			tv_traffic.setText("na");
		}

		if (weather != null && weather.getmLiveCarWashing() != null) {
			tv_carwash.setText(weather.getmLiveCarWashing());
		} else {
			tv_carwash.setText("na");
		}

		if (weather != null && weather.getmLiveMakeup() != null) {
			tv_makeup.setText(weather.getmLiveMakeup());
		} else {
			tv_makeup.setText("na");
		}

		if (weather != null && weather.getmLiveFlu() != null) {
			tv_flu.setText(weather.getmLiveFlu());
		} else {
			tv_flu.setText("na");
		}

		if (weather != null && weather.getmLiveSunscreen() != null) {
			tv_sunscreen.setText(weather.getmLiveSunscreen());
		} else {
			tv_sunscreen.setText("na");
		}

		if (weather != null && weather.getmLiveTravel() != null) {
			tv_travel.setText(weather.getmLiveTravel());
		} else {
			tv_travel.setText("na");
		}

		if (weather != null && weather.getmLiveAiring() != null) {
			tv_airing.setText(weather.getmLiveAiring());
		} else {
			tv_airing.setText("na");
		}
	}
}
