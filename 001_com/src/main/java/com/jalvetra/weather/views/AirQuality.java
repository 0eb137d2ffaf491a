/*
 * Inflates the city_air_quality layout into this LinearLayout. Its air-quality and warning text
 * views are then wired to click listeners of the inner class.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;

public class AirQuality extends LinearLayout {

    private Context mContext;

    private TextView mAirQuality;

    private TextView mWeatherWarning;


    public AirQuality(Context context) {
        super(context);
        this.mContext = context;
        setupView();
    }

    private void setupView() {
        // inflate attaches the layout's views under this view, so the findViewById lookups below
        // must come after it.
        inflate(getContext(), R.layout.city_air_quality, this);
        mAirQuality = (TextView) findViewById(R.id.tv_quality);
        mWeatherWarning = (TextView) findViewById(R.id.tv_waining);

        // Each text view gets its own instance of the listener class, and onClick tells them apart
        // by view id.
        mAirQuality.setOnClickListener(new mQualityClick());
        mWeatherWarning.setOnClickListener(new mQualityClick());

    }


    class mQualityClick implements OnClickListener {

        public void onClick(View v) {
            switch (v.getId()) {


            }
        }
    }

}
