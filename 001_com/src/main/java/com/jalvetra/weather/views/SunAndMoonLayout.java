/*
 * Inflates a sun-and-moon panel and feeds its sun-path view the day's sunrise and sunset.
 * setSunMoonInfo passes the raw "HH:mm" strings and also turns them into today's epoch millis
 * through getTimeMillions. It then hands the view the daylight span and the sunrise instant.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;

import java.util.Calendar;
import java.util.TimeZone;

public class SunAndMoonLayout extends RelativeLayout {

    private SunSetView mSunMoonView;
    private ImageView mMoonPhase_iv;
    private TextView mMooonPhase_tv;

    public SunAndMoonLayout(Context context) {
        super(context);
        setupView(context);
    }

    public SunAndMoonLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private final long ONEDAYMILLIS = 24 * 60 * 60 * 1000;

    private void setupView(Context context) {
        inflate(context, R.layout.sun_layout, this);
        mSunMoonView = (SunSetView) findViewById(R.id.sunmoon_view);
        mMoonPhase_iv = (ImageView) findViewById(R.id.moon_phase_iv);
        mMooonPhase_tv = (TextView) findViewById(R.id.moon_phase_tv);

    }

    public void setSunMoonInfo(CommonDaysWeather mWeather) {
        mSunMoonView.setSunriseSunset(mWeather.getmSunRise(), mWeather.getmSunSet());
        long SunRiseLong = getTimeMillions(mWeather.getmSunRise());
        long SunSetLong = getTimeMillions(mWeather.getmSunSet());
        // For "06:30" to "18:45" this is 12.25 h, or 44,100,000 ms. An empty time counts as 0,
        // which makes the span an epoch value.
        dayMillis = SunSetLong - SunRiseLong;
        mSunMoonView.setSunMillis(dayMillis, SunRiseLong);
    }

    private long dayMillis;

    /**
     * Expects "H:mm" with a colon; only hour and minute are replaced, so the date, seconds and
     * millis come from now in the default zone. Null or "" gives 0.
     */
    private long getTimeMillions(String hhmm) {
        long result;
        if (hhmm == null || hhmm.equals("")) {
            result = 0;
        } else {
            String[] hours = hhmm.split(":");
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getDefault());
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(hours[1]));
            result = cal.getTimeInMillis();
        }
        return result;
    }

}
