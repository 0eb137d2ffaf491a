/*
 * Renders a temperature as a row of digit images instead of text. setTempNumber shows a minus
 * sign, up to three digit icons and a degree icon, and hides the icons it does not need.
 * setTempNone and out-of-range values show only the not-available icon. The layout is inflated
 * once in the constructor and the six ImageView fields are looked up from it, so every other
 * method depends on viewInit having run first.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvetra.weather.R;

public class WeatherTempShowView extends LinearLayout {

    private Context mContext;

    // temp show icons
    private ImageView mTempNaIcon;
    private ImageView mTempBelowIcon;
    private ImageView mTempHundredIcon;
    private ImageView mTempTenIcon;
    private ImageView mTempBitIcon;
    private ImageView mTempShowDegree;

    /**
     * Bounds of what the three digit slots can draw; anything beyond them falls back to the
     * not-available icon.
     */
    public static final int MAX_TEMP = 999;
    public static final int MIN_TEMP = -999;

    /**
     * Indexed directly by a decimal digit, so entry n must be the image for n and the order of the
     * ten entries matters.
     */
    private static int[] temp_number = {
        R.drawable.rom_temp_zero,
        R.drawable.rom_temp_one,
        R.drawable.rom_temp_two,
        R.drawable.rom_temp_three,
        R.drawable.rom_temp_four,
        R.drawable.rom_temp_five,
        R.drawable.rom_temp_six,
        R.drawable.rom_temp_seven,
        R.drawable.rom_temp_eight,
        R.drawable.rom_temp_nine,
    };

    public WeatherTempShowView(Context context) {
        super(context);
        mContext = context;
        viewInit();
    }

    public WeatherTempShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        viewInit();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, which is
     * what lets the findViewById calls below find them.
     */
    private void viewInit() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.temp_show_layout, this, true);

        // init icons of temp
        mTempNaIcon = (ImageView) findViewById(R.id.temp_na);
        mTempBelowIcon = (ImageView) findViewById(R.id.temp_below);
        mTempHundredIcon = (ImageView) findViewById(R.id.temp_hundred);
        mTempTenIcon = (ImageView) findViewById(R.id.temp_ten);
        mTempBitIcon = (ImageView) findViewById(R.id.temp_bit);
        mTempShowDegree = (ImageView)findViewById(R.id.temp_format);
    }

    /**
     * Sets the same icons as the out-of-range path in setTempNumber, but leaves this view's own
     * visibility untouched.
     */
    public void setTempNone() {
        mTempNaIcon.setVisibility(View.VISIBLE);
        mTempHundredIcon.setVisibility(View.GONE);
        mTempTenIcon.setVisibility(View.GONE);
        mTempBitIcon.setVisibility(View.GONE);
        mTempBelowIcon.setVisibility(View.GONE);
        mTempShowDegree.setVisibility(View.GONE);
    }

    public void setTempNumber(int temp) {
        // if the temp is outside [-999, 999], show the "N/A : temp_na"
    	
    	  /*温度显示*/
    	
    	
        if (temp > MAX_TEMP || temp < MIN_TEMP) {
            mTempNaIcon.setVisibility(View.VISIBLE);
            mTempHundredIcon.setVisibility(View.GONE);
            mTempTenIcon.setVisibility(View.GONE);
            mTempBitIcon.setVisibility(View.GONE);
            mTempBelowIcon.setVisibility(View.GONE);
            mTempShowDegree.setVisibility(View.GONE);
            return;
        }

        // A valid temperature forces the whole view visible, even if a caller had hidden it.
        this.setVisibility(View.VISIBLE);
        mTempNaIcon.setVisibility(View.GONE);

        if (temp < 0) {
            mTempBelowIcon.setVisibility(View.VISIBLE);
        } else {
            mTempBelowIcon.setVisibility(View.GONE);
        }
        mTempShowDegree.setVisibility(View.VISIBLE);
        // The minus icon already shows the sign, so the digits come from the absolute value. The
        // range check above keeps it at most 999, so every digit index stays within 0 to 9.
        temp = Math.abs(temp);

        // if the temp < 10, show "+ - 5 °" use the resource "temp_five"
        if (temp < 10) {
            mTempHundredIcon.setVisibility(View.GONE);
            mTempTenIcon.setVisibility(View.GONE);
            mTempBitIcon.setVisibility(View.VISIBLE);
            mTempBitIcon.setImageResource(temp_number[temp]);
        } else if (temp >= 10 && temp < 100) {
            // if the temp < 100, show "+ - 5 6 °" use the resources "temp_five temp_six"
            mTempHundredIcon.setVisibility(View.GONE);
            mTempTenIcon.setVisibility(View.VISIBLE);
            mTempBitIcon.setVisibility(View.VISIBLE);

            // Example: 56 gives 56/10 = 5 for the tens icon and 56%10 = 6 for the ones icon.
            int n = temp / 10; // get the 10 place
            mTempTenIcon.setImageResource(temp_number[n]);
            n = temp % 10; // get the 1 place
            mTempBitIcon.setImageResource(temp_number[n]);
        } else if (temp >= 100) {
            //if the temp >100, show "+ - 5 6 6 °" use the resources "temp_five temp_six temp_six"
            mTempHundredIcon.setVisibility(View.VISIBLE);
            mTempTenIcon.setVisibility(View.VISIBLE);
            mTempBitIcon.setVisibility(View.VISIBLE);

            // Example: 305 gives 305/100 = 3, 305%100/10 = 0 and 305%10 = 5, so an inner zero is
            // drawn rather than hidden.
            int n = temp / 100; // get the100 place
            mTempHundredIcon.setImageResource(temp_number[n]);
            n = temp % 100 / 10; // get the 10 place
            mTempTenIcon.setImageResource(temp_number[n]);
            n = temp % 10;  // get the 1 place
            mTempBitIcon.setImageResource(temp_number[n]);
        }
    }
}
