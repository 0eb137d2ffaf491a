/*
 * Shows a horizontal row of fifteen fixed-width day cells, each with a label, a month/day date, a
 * weather description and an icon. setupView builds the cells once from the constructors, and
 * setInfo either fills them from the city's forecast list or hides every one. The same cell
 * instances are reused on each update, only their text, icon and visibility change. The second
 * list entry's date counts as today: a cell whose date equals it is labelled today, the calendar
 * day before it is labelled yesterday, and any other date gets a weekday name.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Color;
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

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CityDayWeatherView extends LinearLayout {
    /**
     * Kept from the last setInfo call; no other code in this class reads it.
     */
    private MainViewCityInfo mCityInfo;
    private DaysWeatherItem[] mDaysWeatherItems;
    /**
     * Pixel width of each cell; it must be read before createDaysWeatherItems, which sizes every
     * cell with it.
     */
    private int itemWidth;
    private int mDaysWeatherLeftMargin = 0;

    public CityDayWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public CityDayWeatherView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Called from both constructors, so the cell array exists before any setInfo call indexes it.
     */
    public void setupView() {
        itemWidth = (int) getResources().getDimension(R.dimen.future_times_width);
        mDaysWeatherItems = createDaysWeatherItems();
    }

    /**
     * When WeatherUtils reports no weather info, cells are only hidden, so their previous text
     * stays in them.
     */
    public void setInfo(MainViewCityInfo mainViewCityInfo) {
        mCityInfo = mainViewCityInfo;
        if (WeatherUtils.isCityHasWeatherInfo(mainViewCityInfo)) {
            setDaysWeatherInfo(mainViewCityInfo.getWeatherInfoList());
        } else {
            setItemsVisible(INVISIBLE);
        }
    }

    private void setDaysWeatherInfo(List<CommonDaysWeather> list) {

        // A null list, or one without today's entry, hides every cell instead of leaving old
        // data on screen.
        if (list == null || list.size() < 2) {
            setItemsVisible(INVISIBLE);
            return;
        }

        // Entries past 15 are ignored, and cells past count are hidden.
        int count = list.size();

        // the second entry is today's forecast
        String todayDate = list.get(1).getWeatherDate();

        // Example: 7 entries fill and show cells 0 to 6 and hide 7 to 14; 20 entries fill all 15
        // cells.
        for (int i = 0; i < 15; i++) {
            if (i < count) {
                mDaysWeatherItems[i].setVisibility(VISIBLE);
                // Every cell gets the same todayDate so it can decide its own label by comparing
                // its date with it.
                mDaysWeatherItems[i].setItemInfo(list.get(i), todayDate);
            } else {
                mDaysWeatherItems[i].setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Goes through DaysWeatherItem.setVisibility, so each icon is switched along with its cell.
     */
    private void setItemsVisible(int visibility) {
        for (int i = 0; i < 15; i++) {
            mDaysWeatherItems[i].setVisibility(visibility);
        }
    }

    /**
     * Builds one centred horizontal row as this view's child and adds the 15 cells left to right.
     * Each cell is itemWidth wide and as tall as the row, and array index i matches list entry i.
     */
    private DaysWeatherItem[] createDaysWeatherItems() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        DaysWeatherItem[] items1 = new DaysWeatherItem[15];
        for (int i = 0; i < 15; i++) {
            DaysWeatherItem item1 = new DaysWeatherItem(getContext());
            // The first cell holds the entry before today and is dimmed by lowering the alpha of
            // each child, not of the whole cell.
            if (i == 0) {
                item1.mWeek.setAlpha(0.5f);
                item1.mDate.setAlpha(0.3f);
                item1.mWeather.setAlpha(0.45f);
                item1.mWeatherTypeIcon.setAlpha(0.35f);
            }

            items1[i] = item1;
            item1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(item1, i);
        }
        addView(linearLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return items1;
    }

    /**
     * One day column stacking, from top to bottom, the label, the date, the weather text and the
     * icon.
     */
    private class DaysWeatherItem extends LinearLayout {
        private TextView mWeek;
        private TextView mDate;
        private ImageView mWeatherTypeIcon;
        private TextView mWeather;

        public DaysWeatherItem(Context context) {
            super(context);
            setupView();
        }

        /**
         * The icon is centred horizontally and shares the top-margin dimen used by the text rows.
         */
        private ImageView getImageView() {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) DataUtils.getDimenById(getContext(), R.dimen.citydaysweatherview_temprange_topmargin_height);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(lp);

            return imageView;
        }

        /**
         * The view is full width, single line, white and centred; each caller sets its own text
         * size and top margin afterwards.
         */
        private TextView getTextView() {
            final TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine();

            return textView;
        }

        /**
         * Null views and resource ids of zero or below are skipped, leaving whatever image the
         * view already showed.
         */
        @SuppressWarnings("unused")
        private void setImageInfo(ImageView view, int resId) {
            if (view != null && resId > 0)
                view.setImageResource(resId);
        }

        /**
         * Text that WeatherUtils.isInfoNone rejects is ignored, so the old text stays. Longer text
         * is cut to 8 characters: a 10-character label keeps its first 8.
         */
        private void setTextViewInfo(TextView view, String text) {
            if (view != null && !WeatherUtils.isInfoNone(text)) {
                String s = text.length() > 8 ? text.substring(0, 8) : text;

                view.setText(s);
            }
        }

        /**
         * Children are added in display order. Each text row's top margin is set by editing its
         * LayoutParams and applying them again.
         */
        private void setupView() {

            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setPadding(0, 0, 0, 0);


            mWeek = getTextView();
            mWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, DataUtils.getDimenById(getContext(), R.dimen.life_info_text_size_week));
            // The cast holds because getTextView gave the view LinearLayout.LayoutParams.
            LayoutParams lp = (LayoutParams) mWeek.getLayoutParams();
            lp.topMargin = (int) DataUtils.getDimenById(getContext(), R.dimen.citydaysweatherview_temprange_topmargin_height);
            mWeek.setLayoutParams(lp);

            mDate = getTextView();
            mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DataUtils.getDimenById(getContext(), R.dimen.life_info_text_size_date));
            mDate.setAlpha(0.6f);
            LayoutParams lp1 = (LayoutParams) mDate.getLayoutParams();
            lp1.topMargin = (int) DataUtils.getDimenById(getContext(), R.dimen.citydaysweatherview_temprange_topmargin_height);
            mDate.setLayoutParams(lp1);

            mWeather = getTextView();
            mWeather.setTextSize(TypedValue.COMPLEX_UNIT_PX, DataUtils.getDimenById(getContext(), R.dimen.life_info_text_size_weather));
            mWeather.setAlpha(0.9f);
            LayoutParams lp2 = (LayoutParams) mWeather.getLayoutParams();
            lp2.topMargin = (int) DataUtils.getDimenById(getContext(), R.dimen.citydaysweatherview_temprange_topmargin_height);
            mWeather.setLayoutParams(lp2);

            mWeatherTypeIcon = getImageView();

            addView(mWeek);
            addView(mDate);
            addView(mWeather);
            addView(mWeatherTypeIcon);

        }

        /**
         * A null entry hides the cell and returns early. Otherwise both dates are split on '-'
         * into year, month and day, so each must have three numeric parts or the indexing or
         * parseInt throws.
         */
        public void setItemInfo(CommonDaysWeather info, String time) {
            if (info == null) {
                setVisibility(INVISIBLE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            // Entries missing a date or description keep their old text, but still get the icon
            // update at the end.
            if (info.getWeatherDate() != null && info.getWeatherDescription() != null) {
                //取日期
                String[] date = info.getWeatherDate().split("-");
                //取天气
                String weather = info.getWeatherDescription();


                // mWeek first gets the same month/day as mDate; the label chosen below then
                // replaces it unless isInfoNone rejects that label.
                mWeek.setText(date[1] + "/" + date[2]);
                mDate.setText(date[1] + "/" + date[2]);

                mWeather.setText(weather);

                String[] data = time.split("-");
                // The day before today, across a month or year start too: a day of 0 rolls back.
                Calendar yesterday = new GregorianCalendar(Integer.parseInt(data[0]),
                        Integer.parseInt(data[1]) - 1, Integer.parseInt(data[2]) - 1);

                // The parts are compared as numbers, so "03" and "3" count as the same month or
                // day.
                if (Integer.parseInt(date[0]) == Integer.parseInt(data[0]) && Integer.parseInt(date[1]) == Integer.parseInt(data[1])
                        && Integer.parseInt(date[2]) == Integer.parseInt(data[2])) {
                    setTextViewInfo(mWeek, getContext().getResources().getString(R.string.main_view_today));
                } else if (Integer.parseInt(date[0]) == yesterday.get(Calendar.YEAR)
                        && Integer.parseInt(date[1]) == yesterday.get(Calendar.MONTH) + 1
                        && Integer.parseInt(date[2]) == yesterday.get(Calendar.DAY_OF_MONTH)) {

                    // Yesterday is the calendar day before today; every other date gets a weekday
                    // name.
                    setTextViewInfo(mWeek, getContext().getResources().getString(R.string.main_view_yesterday));
                } else {
                    setTextViewInfo(mWeek, WeatherUtils.getWeekString(getContext(), Integer.parseInt(date[0]),
                            Integer.parseInt(date[1]), Integer.parseInt(date[2])));
                }

            }
            // The icon is set whether or not the date and description were present.
            setImageInfo(mWeatherTypeIcon, info.getDaysWeatherTypeIcon(1));
        }

        /**
         * A selected cell gets the highlight drawable; an unselected one has its background
         * cleared.
         */
        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                setBackgroundResource(R.drawable.rom_days_weather_info_bg);
            } else {
                setBackgroundDrawable(null);
            }
        }

        /**
         * The icon's visibility is set explicitly alongside the cell's own.
         */
        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            mWeatherTypeIcon.setVisibility(visibility);
        }

        public void setDateToday() {
            mDate.setText(getResources().getString(R.string.main_view_today));
        }
    }

}
