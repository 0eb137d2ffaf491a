/*
 * Declares the contract for a FrameLayout that draws a city's weather background. Callers pass in
 * city info and control playback through start, suspend and stop. They show a background or a
 * weather type by resource id, with or without a slide, and can toggle video and reach a blur
 * image view.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvetra.weather.models.MainViewCityInfo;

public abstract class AbstractShowWeatherType extends FrameLayout {
    /**
     * Public and set to -1 here; nothing in this class reads or writes it afterwards.
     */
    public int mLastestResId = -1;

    public AbstractShowWeatherType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractShowWeatherType(Context context) {
        super(context);
    }

    public abstract void setTypeInfo(MainViewCityInfo info);

    public abstract void stop();

    public abstract void suspend();

    public abstract void start();

    public abstract ImageView getBlurView();

    public abstract void showBackground(boolean slide);

    public abstract void showWeatherType(int resId, boolean slide);

    public abstract void setVideoVisible(boolean visible);
}
