/*
 * Fills four fixed slots, each with an icon, an hour label and a temperature, inside a layout
 * inflated in the constructor. setInfo takes three parallel lists and writes entry n of each list
 * into slot n. It changes nothing unless every list holds exactly four entries.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;

import java.util.ArrayList;

public class FourHoursLayout extends LinearLayout {
    private Context mContext;

    private ImageView mFourHoursIcon1;
    private ImageView mFourHoursIcon2;
    private ImageView mFourHoursIcon3;
    private ImageView mFourHoursIcon4;

    private TextView mFourHoursTemperature1;
    private TextView mFourHoursTemperature2;
    private TextView mFourHoursTemperature3;
    private TextView mFourHoursTemperature4;

    private TextView mFourHoursTime1;
    private TextView mFourHoursTime2;
    private TextView mFourHoursTime3;
    private TextView mFourHoursTime4;



    public FourHoursLayout(Context context) {
        super(context);
        mContext = context;
        setupView(mContext);
    }


    private void setupView(Context context) {
        inflate(context, R.layout.fourhours_layout, this);

        mFourHoursIcon1 = (ImageView) findViewById(R.id.fourhours_icon1);
        mFourHoursTime1 = (TextView) findViewById(R.id.fourhours_time1);
        mFourHoursTemperature1 = (TextView) findViewById(R.id.fourhours_temperature1);

        mFourHoursIcon2 = (ImageView) findViewById(R.id.fourhours_icon2);
        mFourHoursTime2 = (TextView) findViewById(R.id.fourhours_time2);
        mFourHoursTemperature2 = (TextView) findViewById(R.id.fourhours_temperature2);


        mFourHoursIcon3 = (ImageView) findViewById(R.id.fourhours_icon3);
        mFourHoursTime3 = (TextView) findViewById(R.id.fourhours_time3);
        mFourHoursTemperature3 = (TextView) findViewById(R.id.fourhours_temperature3);

        mFourHoursIcon4 = (ImageView) findViewById(R.id.fourhours_icon4);
        mFourHoursTime4 = (TextView) findViewById(R.id.fourhours_time4);
        mFourHoursTemperature4 = (TextView) findViewById(R.id.fourhours_temperature4);



    }

    public void setInfo(ArrayList<String> time, ArrayList<Integer> icon,
            ArrayList<Integer> temperature) {

        // If any list has a size other than 4, all slots keep their current content. A null list
        // throws NullPointerException here.
        if (time.size() != 4 || icon.size() != 4 || temperature.size() != 4) {
            return;
        }

        // Each icon entry is a drawable resource id.
        mFourHoursIcon1.setImageResource(icon.get(0).intValue());
        mFourHoursIcon2.setImageResource(icon.get(1).intValue());
        mFourHoursIcon3.setImageResource(icon.get(2).intValue());
        mFourHoursIcon4.setImageResource(icon.get(3).intValue());

        // The first two characters of each time string are taken as the hour, so "14:00" shows as
        // "14时". A string shorter than two characters throws StringIndexOutOfBoundsException.
        mFourHoursTime1.setText(time.get(0).substring(0, 2) + "时");
        mFourHoursTime2.setText(time.get(1).substring(0, 2) + "时");
        mFourHoursTime3.setText(time.get(2).substring(0, 2) + "时");
        mFourHoursTime4.setText(time.get(3).substring(0, 2) + "时");

        // A null entry goes through String.valueOf(Object) and shows as "null℃".
        mFourHoursTemperature1.setText(String.valueOf(temperature.get(0)) + "℃");
        mFourHoursTemperature2.setText(String.valueOf(temperature.get(1)) + "℃");
        mFourHoursTemperature3.setText(String.valueOf(temperature.get(2)) + "℃");
        mFourHoursTemperature4.setText(String.valueOf(temperature.get(3)) + "℃");

    }


}
