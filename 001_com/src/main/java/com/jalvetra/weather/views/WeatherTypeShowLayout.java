/*
 * Hosts the animated weather-type view built by WeatherTypeShowFactory, forwards playback and
 * display calls to it, and draws a saved background behind it. setupViews sets the background and
 * adds the child, creating the child only the first time. While this layout is attached to a
 * window, a broadcast receiver listens for the weather-type-changed action. On that action it
 * rebuilds the layout by removing all children and running setupViews again, which re-adds the
 * same child and refreshes the background. saveLatestBackground writes the preference that
 * setupViews reads to pick the background on the next start.
 */
package com.jalvetra.weather.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvetra.weather.R;
import com.jalvetra.weather.logic.WeatherTypeShowFactory;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.utils.WeatherUtils;

public class WeatherTypeShowLayout extends RelativeLayout {

    /**
     * Created by the factory on the first setupViews call and kept across rebuilds, so any state
     * held by that view survives a type-changed broadcast.
     */
    private AbstractShowWeatherType mWeatherTypeShow = null;

    public WeatherTypeShowLayout(Context context) {
        super(context);
        setupViews();
    }

    public WeatherTypeShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * Gives the factory's view MATCH_PARENT in both directions so it fills this layout.
     */
    private AbstractShowWeatherType getWeatherTypeView() {
        AbstractShowWeatherType view = WeatherTypeShowFactory.createWeatherTypeShowLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(params);
        return view;
    }

    private void setupViews() {
        // get latest static background
        int resId = WeatherUtils.getWeatherTypePreview(WeatherUtils.getLatestBackgroundPrefs(getContext()));
        if (resId == -1) {
            resId = R.drawable.rom_pic_black;
        }
        setBackgroundResource(resId);

        // The null check keeps a single instance, so a rebuild re-adds the existing view rather
        // than creating a new one.
        if (mWeatherTypeShow == null) {
            mWeatherTypeShow = getWeatherTypeView();
        }

        // addView rejects a view that still has a parent, which is why the receiver calls
        // removeAllViews before calling setupViews.
        addView(mWeatherTypeShow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and undone in onDetachedFromWindow, so only an
        // attached layout reacts. Failures in either call are printed and otherwise ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oppo.weather.action.show_weather_type_changed");
        try {
            getContext().registerReceiver(mWeatherTypeShowChangedReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(mWeatherTypeShowChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mWeatherTypeShowChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.oppo.weather.action.show_weather_type_changed".equals(action)) {
                removeAllViews();
                setupViews();
            }
        };
    };

    public void setInfo(MainViewCityInfo info) {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.setTypeInfo(info);
        } else {
            mWeatherTypeShow.setTypeInfo(null);
        }
    }

    public ImageView getBlurView() {
        return mWeatherTypeShow.getBlurView();
    }

    public void showWeatherType(int type, boolean isInvertType) {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.showWeatherType(type, isInvertType);
        }
    }

    public void stop() {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.stop();
        }
    }

    public void start() {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.start();
        }
    }

    public void suspend() {
        if (mWeatherTypeShow != null) {
            mWeatherTypeShow.suspend();
        }
    }

    public void saveLatestBackground() {
        if (mWeatherTypeShow != null) {
            // When mLastestResId is -1, the black drawable id is stored. Otherwise the shared
            // WeatherUtils.mLatestBackgroundIndex is stored. setupViews reads this value back on
            // the next start.
            if(mWeatherTypeShow.mLastestResId == -1) {
                WeatherUtils.saveLatestBackgroundPrefs(getContext(), R.drawable.rom_pic_black);
            } else {
                WeatherUtils.saveLatestBackgroundPrefs(getContext(), WeatherUtils.mLatestBackgroundIndex);
            }
        }
    }

    public void setWeatherTypeVisible(boolean visible) {
        if (mWeatherTypeShow != null) {
            if (visible) {
                mWeatherTypeShow.setVideoVisible(true);
            } else {
                mWeatherTypeShow.setVideoVisible(false);
            }
        }
    }

    public void showBackground(boolean show) {
        mWeatherTypeShow.showBackground(show);
    }
}
