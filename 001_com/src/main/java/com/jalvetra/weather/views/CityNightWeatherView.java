/*
 * Shows the same row of fifteen fixed-width cells as the day view, but each cell shows only an
 * icon above a night weather description. setupView builds the cells once from the constructors,
 * and setInfo either fills them from the city's forecast list or hides all of them. Unlike the day
 * view, a single entry is enough to fill cells; only a null or empty list hides the row. Cell 1
 * has its text written a second time through setDateToday.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.List;

public class CityNightWeatherView extends LinearLayout {
    /**
     * Kept from the last setInfo call; no other code in this class reads it.
     */
    private MainViewCityInfo mCityInfo;
    private DaysWeatherItem[] mDaysWeatherItems;
    private int itemWidth;
    private int mDaysWeatherLeftMargin = 0;

    public CityNightWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public CityNightWeatherView(Context context) {
        super(context);
        setupView();
    }

    public void setupView() {
        itemWidth = (int) getResources().getDimension(R.dimen.future_times_width);
        mDaysWeatherItems = createDaysWeatherItems();
    }

    public void setInfo(MainViewCityInfo mainViewCityInfo) {
        mCityInfo = mainViewCityInfo;
        if (WeatherUtils.isCityHasWeatherInfo(mainViewCityInfo)) {
            setDaysWeatherInfo(mainViewCityInfo.getWeatherInfoList());
        } else {
            setItemsVisible(INVISIBLE);
        }
    }

    /**
     * Example: 3 entries fill and show cells 0 to 2 and hide 3 to 14; entries past the fifteenth
     * are not shown.
     */
    private void setDaysWeatherInfo(List<CommonDaysWeather> list) {

        if (list == null || list.size() == 0) {
            setItemsVisible(INVISIBLE);
            return;
        }

        int count = list.size();

        for (int i = 0; i < 15; i++) {
            if (i < count) {
                mDaysWeatherItems[i].setVisibility(VISIBLE);
                mDaysWeatherItems[i].setItemInfo(list.get(i));
                // setDateToday writes the entry's night description unconditionally, so cell 1
                // gets the text even when setItemInfo skipped it for a missing date.
                if (i == 1) {
                    mDaysWeatherItems[i].setDateToday(list.get(i));
                }
            } else {
                mDaysWeatherItems[i].setVisibility(INVISIBLE);
            }
        }

    }

    private void setItemsVisible(int visibility) {
        for (int i = 0; i < 15; i++) {
            mDaysWeatherItems[i].setVisibility(visibility);
        }
    }

    /**
     * Builds one centred horizontal row as this view's child and adds 15 cells, each itemWidth
     * wide and matching the row's height, in the same order as the list entries.
     */
    private DaysWeatherItem[] createDaysWeatherItems() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        DaysWeatherItem[] items1 = new DaysWeatherItem[15];
        for (int i = 0; i < 15; i++) {
            DaysWeatherItem item1 = new DaysWeatherItem(getContext());
            // The whole first cell is dimmed, so its icon and text fade together.
            if (i == 0) {
                item1.setAlpha(0.35f);
            }

            items1[i] = item1;
            item1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(item1, i);

        }
        addView(linearLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return items1;
    }

    /**
     * One night column with the icon stacked above the weather text.
     */
    private class DaysWeatherItem extends LinearLayout {
        private TextView mWeather;
        private ImageView mWeatherTypeIcon;

        public DaysWeatherItem(Context context) {
            super(context);
            setupView();
        }

        /**
         * The icon's top margin uses its own dimen, distinct from the text's.
         */
        private ImageView getImageView() {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) DataUtils.getDimenById(getContext(), R.dimen.days_weather_item_icon_topmargin);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(lp);

            return imageView;
        }

        /**
         * The view is fully styled here with size, colour, 0.7 alpha and margin, so setupView only
         * adds it.
         */
        @SuppressWarnings("SuspiciousNameCombination")
        private TextView getTextView() {

            final TextView textView = new TextView(getContext());
            textView.setTextColor(Color.WHITE);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DataUtils.getDimenById(getContext(), R.dimen.life_info_text_size_weather));
            textView.setAlpha(0.7f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) DataUtils.getDimenById(getContext(), R.dimen.citydaysweatherview_temprange_topmargin);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            return textView;
        }

        /**
         * Null views and resource ids of zero or below are skipped, leaving the previous image.
         */
        @SuppressWarnings("unused")
        private void setImageInfo(ImageView view, int resId) {
            if (view != null && resId > 0)
                view.setImageResource(resId);
        }

        private void setTextViewInfo(TextView view, String text) {
            if (view != null && !WeatherUtils.isInfoNone(text)) {
                String s = text.length() > 8 ? text.substring(0, 8) : text;
                view.setText(s);
            }
        }

        /**
         * The icon is added before the text, which places it on top.
         */
        private void setupView() {

            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setPadding(0, 0, 0, 0);

            mWeather = getTextView();
            mWeatherTypeIcon = getImageView();

            addView(mWeatherTypeIcon);
            addView(mWeather);

        }

        /**
         * A null entry hides the cell and returns early. The text is updated only when the date is
         * non-empty, and TextUtils.isEmpty already treats a null date as empty.
         */
        public void setItemInfo(CommonDaysWeather info) {
            if (info == null) {
                setVisibility(INVISIBLE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            if (info.getWeatherDate() != null && !TextUtils.isEmpty(info.getWeatherDate())) {

                //取天气
                String weather = info.getNightWeatherDescription();

                mWeather.setText(weather);

            }
            // The icon is set even when the text was skipped.
            setImageInfo(mWeatherTypeIcon, info.getDaysWeatherTypeIcon(2));
        }

        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                setBackgroundResource(R.drawable.rom_days_weather_info_bg);
            } else {
                setBackgroundDrawable(null);
            }
        }

        /**
         * Both children get the same visibility as the cell itself.
         */
        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            mWeather.setVisibility(visibility);
            mWeatherTypeIcon.setVisibility(visibility);
        }

        /**
         * info must be non-null. The caller passes the entry it has just given to setItemInfo for
         * cell 1.
         */
        public void setDateToday(CommonDaysWeather info) {
            mWeather.setText(info.getNightWeatherDescription());

        }
    }

}
