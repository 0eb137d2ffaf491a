/*
 * Shows one day's weather for a city in an inflated layout: current temperature, description,
 * feels-like, humidity, wind, release time, air quality and a warning banner. The caller stores a
 * MainViewCityInfo with setInfo and then picks a day with setDayIndex. setDayIndex looks up that
 * entry in the info's weather list and passes it to setWeatherInfo, which fills the child views;
 * it passes null when the index has no entry. Taps on the air-quality and warning areas go to
 * listeners the caller registers. Air-quality taps pass through a 500 ms debounce whose timestamp
 * is static, so every instance shares it.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.statistic.StatisticDBData;
import com.jalvetra.weather.statistic.StatisticUtil;
import com.jalvetra.weather.utils.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CityWeatherInfoView extends RelativeLayout {

    public static final String TAG = "com.jalvetra.weather";

    private Context mContext;
    private WeatherTempShowView mCityCurrentTemp;
    private TextView mWeatherInfo;
    private LinearLayout mAirQualityLayout;
    private ImageView mAirQualityView;
    private TextView mAirQualityState;
    private TextView mWeatheReliseDate;
    /**
     * Source of the day list that setDayIndex reads. It stays null until setInfo receives a
     * non-null value, and until then setDayIndex shows the empty state.
     */
    private MainViewCityInfo mCityInfo = null;
    private OnAirQualityClickListener mAirQualityClickListener = null;
    private OnWarningClickListener mWarningClickListener = null;
    /**
     * Static, so the debounce window is shared by all instances and by the static
     * isFastDoubleClick. Each new instance resets it to 0 in setupView.
     */
    private static long lastClickTime;
    private TextView mFeelsLike;

    private TextView mHumidity;
    private TextView mWind;


    private LinearLayout mWarnWeatherLayout;
    private ImageView mWarnWeatherIcon;
    private TextView mWarnWeatherType;

    public CityWeatherInfoView(Context context) {
        super(context);
        this.mContext = context;
        setupView();
    }

    private void setCityInfo(String cityDesc) {
        if (WeatherUtils.isInfoNone(cityDesc)) {
            cityDesc = getContext().getString(R.string.weather_none);
        }
    }

    private void setCurrentTempInfo(int currentTemp) {
        // An int can never be beyond these bounds, so this matches only the exact values
        // Integer.MAX_VALUE or Integer.MIN_VALUE, which mark a missing temperature.
        if (currentTemp >= Integer.MAX_VALUE || currentTemp <= Integer.MIN_VALUE) {
            mCityCurrentTemp.setTempNone();
        } else {
            // Makes the temperature visible again after noWeatherView set it INVISIBLE.
            mCityCurrentTemp.setVisibility(View.VISIBLE);
            mCityCurrentTemp.setTempNumber(currentTemp);
        }
    }

    /**
     * Values that WeatherUtils.isInfoNone rejects are skipped, so the view keeps whatever text it
     * already had instead of being blanked.
     */
    private void setTextViewInfo(TextView view, String info) {
        if (WeatherUtils.isInfoNone(info)) {
            return;
        } else
            if (view != null) {
                view.setText(info);
            }

    }

    /**
     * Each field is checked on its own. A missing feels-like, humidity or wind value shows the
     * no-data string. A missing description, temperature or release date leaves the earlier text
     * in place. With a null dayWeather, the three numeric rows show no-data and the air-quality
     * and warning blocks are hidden.
     */
    private void setWeatherInfo(CommonDaysWeather dayWeather) {
        if (dayWeather != null) {
            setTextViewInfo(mWeatherInfo, dayWeather.getWeatherDescription());
        }
        // 体感温度
        if (dayWeather != null && dayWeather.getmFeelsLike() != null) {
            mFeelsLike.setText(dayWeather.getmFeelsLike() + "\u2103");
        } else {
            mFeelsLike.setText(getResources().getString(R.string.humidity_view_nodata));
        }

        // 湿度
        if (dayWeather != null && dayWeather.getCurHumidity() != null) {
            mHumidity.setText(dayWeather.getCurHumidity() + "%");
        } else {
            mHumidity.setText(getResources().getString(R.string.humidity_view_nodata));
        }

        // 风力
        if (dayWeather != null && dayWeather.getmWindScale() != null) {
            mWind.setText(dayWeather.getmWindScale() + getResources().getString(R.string.main_view_windscale));
        } else {
            mWind.setText(getResources().getString(R.string.humidity_view_nodata));
        }

        if (dayWeather != null) {
            setCurrentTempInfo(dayWeather.getCurTemp());
        }

        if (dayWeather != null && dayWeather.getReleaseDate() != null) {
            // Expects the time at character offsets 11 to 16; a value laid out as yyyy-MM-dd
            // HH:mm:ss yields "HH:mm". A string shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            String txt = dayWeather.getReleaseDate().substring(11, 16);
            // The first two characters are read as the hour, so "08:30" gives 8, and that hour
            // goes to WeatherUtils.setIsDays. A non-numeric hour throws NumberFormatException.
            int hour = Integer.parseInt(txt.substring(0, 2));
            WeatherUtils.setIsDays(hour);
            mWeatheReliseDate.setText(txt + " " + getResources().getString(R.string.release_time));
        }

        if (dayWeather != null && dayWeather.getmQuality() != null) {
            mAirQualityLayout.setVisibility(View.VISIBLE);
            mCityCurrentTemp.setVisibility(View.VISIBLE);
            setTextViewInfo(mAirQualityState, "  " + dayWeather.getmQuality());
            // The icon resource comes from WeatherUtils mapping the same quality string that is
            // shown as text.
            mAirQualityView.setBackgroundResource(
                    WeatherUtils.getAirQualityView(getResources(), dayWeather.getmQuality()));
        } else {
            mAirQualityLayout.setVisibility(View.GONE);
        }

        // The banner shows only for a non-empty warning type. Its label is type, level and the
        // warning suffix joined with no separators.
        if (dayWeather != null && dayWeather.getmWarnType() != null && !TextUtils.isEmpty(dayWeather.getmWarnType())) {
            mWarnWeatherLayout.setVisibility(View.VISIBLE);
            mWarnWeatherType.setText(
                    dayWeather.getmWarnType() + dayWeather.getmWarnLevel() + getContext().getResources().getString(R.string.weather_warning));
        } else {
            mWarnWeatherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置快速点击标志
     */
    public static boolean isFastDoubleClick() {
        // Returns true when under 500 ms have passed since the last accepted click, and only
        // accepted clicks move lastClickTime. Example: a click accepted at 1000 ms, then a tap at
        // 1400 gives a difference of 400, which is rejected; a tap at 1600 gives 600, which is
        // accepted and becomes the new timestamp.
        long time = System.currentTimeMillis();
        boolean flag = false;
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            flag = true;
        } else {
            lastClickTime = time;
        }
        return flag;
    }


    private void setupView() {
        // The findViewById calls below look up children of this inflated layout, so inflation must
        // come first.
        inflate(getContext(), R.layout.city_weather_info, this);

        // With the timestamp at 0, the difference on the first tap after construction is large, so
        // that tap passes the debounce.
        lastClickTime = 0;

        mCityCurrentTemp = (WeatherTempShowView) findViewById(R.id.city_weather_current_temp);
        mWeatherInfo = (TextView) findViewById(R.id.weather_current_weather);
        mWarnWeatherLayout = (LinearLayout) findViewById(R.id.warn_weather_layout);
        mWarnWeatherIcon = (ImageView) findViewById(R.id.warn_weather_icon);
        mWarnWeatherType = (TextView) findViewById(R.id.warn_weather_type);
        mAirQualityLayout = (LinearLayout) findViewById(R.id.air_quality_layout);
        mAirQualityState = (TextView) findViewById(R.id.air_quality_state);
        mAirQualityView = (ImageView) findViewById(R.id.air_quality_view);


        mFeelsLike = (TextView) findViewById(R.id.feels_like);

        mHumidity = (TextView) findViewById(R.id.tv_humidity);
        mWind = (TextView) findViewById(R.id.tv_wind);

        mAirQualityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeats are dropped. The listener call and the statistic entry happen only
                // when a listener is set and the tap passed the debounce.
                if (!(isFastDoubleClick())) {
                    if (mAirQualityClickListener != null) {
                        mAirQualityClickListener.OnAirQualityClick();
                        StatisticUtil.generateExitStatisticInfo(mContext, StatisticDBData.OPTION_AIRQUALITY_WEATHER);
                    }
                }
            }
        });

        mWarnWeatherLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Warning taps are not debounced, unlike air-quality taps.
                if (mWarningClickListener != null) {
                    mWarningClickListener.OnWarningClick();
                }
            }
        });


        mWeatheReliseDate = (TextView) findViewById(R.id.weather_relise_date);
    }

    /**
     * INVISIBLE keeps the temperature's space in the layout, while GONE removes the air-quality
     * block. setWeatherInfo shows them again when data arrives.
     */
    public void noWeatherView() {
        mCityCurrentTemp.setVisibility(View.INVISIBLE);
        mAirQualityLayout.setVisibility(View.GONE);
    }

    /**
     * A negative or too-large index, a null info or a null list all lead to null being passed on,
     * which shows the placeholder state.
     */
    public void setDayIndex(int index) {
        CommonDaysWeather dayWeather = null;
        if (mCityInfo != null) {
            List<CommonDaysWeather> weatherList = mCityInfo.getWeatherInfoList();
            if (weatherList != null && index >= 0) {
                int count = weatherList.size();
                if (index < count) {
                    dayWeather = weatherList.get(index);
                }
            }
        }
        setWeatherInfo(dayWeather);
    }

    /**
     * A null argument is ignored and the earlier info is kept, so this setter cannot clear the
     * stored info.
     */
    public void setInfo(MainViewCityInfo cityInfo) {
        if (cityInfo != null) {
            mCityInfo = cityInfo;
        }
    }

    /**
     * A null argument leaves the current listener in place; passing null does not unregister it.
     */
    public void setOnAirQualityClickListener(OnAirQualityClickListener AirQualityClickListener) {
        if (AirQualityClickListener != null) {
            mAirQualityClickListener = AirQualityClickListener;
        }
    }

    /**
     * Same rule as the air-quality setter: a null argument keeps the existing warning listener.
     */
    public void setOnWarningClickListener(OnWarningClickListener warningClickListener) {
        if (warningClickListener != null) {
            mWarningClickListener = warningClickListener;
        }
    }

    private void setWeatherUpdateState(long updateTime) {
        if (updateTime != 0 && updateTime != -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            String mUpdateTime = sdf.format(updateTime);
            setCityInfo(mUpdateTime + getResources().getString(R.string.update_time));
        } else {
            setCityInfo(getContext().getString(R.string.weather_none));
        }
    }

    public interface OnAirQualityClickListener {
        public void OnAirQualityClick();
    }

    public interface OnWarningClickListener {
        public void OnWarningClick();
    }

}
