/*
 * Builds a vertical stack inside itself: a day weather row, a ZXView with a fixed height, then a
 * night weather row, all with the same left margin. The three public setters pass data straight to
 * these children. setZXViewData passes the width and height to the ZXView before its high and low
 * temperature lists.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.MainViewCityInfo;

import java.util.ArrayList;

public class FutureLinearLayout extends LinearLayout {
    private Context mContext;
    private LinearLayout mLinearLayout;
    private ZXView mZXView;
    private CityDayWeatherView mCityDayWeatherView;
    private CityNightWeatherView mCityNightWeatherView;

    public FutureLinearLayout(Context context) {
        super(context);
        mContext = context;
        setupView(mContext);
    }


    private void setupView(Context context) {
        // The inner layout is vertical, while this outer LinearLayout keeps the default horizontal
        // orientation and holds only this one child.
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams mLLParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The vertical offset of the whole stack comes from R.dimen.zxview_margintop.
        mLLParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.zxview_margintop);
        addView(mLinearLayout, mLLParams);

        mCityDayWeatherView =  new CityDayWeatherView(context);
        LayoutParams paramsCitydayLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsCitydayLayout.topMargin = (int)getResources().getDimension(R.dimen.hor_scrollview_dayweather_mt);
        paramsCitydayLayout.leftMargin = (int)getResources().getDimension(R.dimen.future_left);
        mLinearLayout.addView(mCityDayWeatherView, paramsCitydayLayout);

        mZXView = new ZXView(context);
        LayoutParams paramsZXView = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.xyview_height));
        paramsZXView.topMargin = (int) getResources().getDimension(R.dimen.future_top_icon);
        paramsZXView.leftMargin = (int)getResources().getDimension(R.dimen.future_left);
        mLinearLayout.addView(mZXView, paramsZXView);


        mCityNightWeatherView = new CityNightWeatherView(context);
        LayoutParams paramsCityNightLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsCityNightLayout.topMargin = (int)getResources().getDimension(R.dimen.future_top_icon);
        paramsCityNightLayout.leftMargin = (int)getResources().getDimension(R.dimen.future_left);
        mLinearLayout.addView(mCityNightWeatherView, paramsCityNightLayout);

    }


    public void setZXViewData(ArrayList<Integer> maxData, ArrayList<Integer> minData, int mScreenWidth, int mScaleHeight) {
        // maxData and minData are passed to the ZXView unchanged, after the width and height.
        mZXView.setWidthHeight(mScreenWidth, mScaleHeight);
        mZXView.setTempArray(maxData, minData);
    }


    /**
     * The night row reads its data from the MainViewCityInfo given here; the day row gets its own
     * through setCityDayViewInfo.
     */
    public void setCityNightViewInfo(MainViewCityInfo info) {
        mCityNightWeatherView.setInfo(info);
    }
    public void setCityDayViewInfo(MainViewCityInfo info) {
        mCityDayWeatherView.setInfo(info);
    }

}
