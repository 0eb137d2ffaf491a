/*
 * Inflates R.layout.future_layout into itself when constructed and has no other behaviour.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalvetra.weather.R;

public class FutureBackgroundLayout extends LinearLayout {
    private Context mContext;


    public FutureBackgroundLayout(Context context) {
        super(context);
        mContext = context;
        setupView(mContext);
    }


    private void setupView(Context context) {
        inflate(context, R.layout.future_layout, this);
    }

}
