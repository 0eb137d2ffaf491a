/*
 * Shows a formatted date in a single white, partly transparent TextView. The one-argument
 * constructor lays it out horizontally with right-aligned text, and the two-argument one lays it
 * out vertically and centred. Callers pass a Calendar, a Date, epoch milliseconds or a
 * hyphen-separated date string. Each path builds a Calendar and ends in setGregorianDate, which
 * checks the system date-format setting to decide whether to add the weekday.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.Calendar;
import java.util.Date;

public class DateView extends LinearLayout {
    private Context mContext;
    private TextView mGregorianDate;

    public DateView(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        init();
    }

    public DateView(Context context, int textSignSize) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mGregorianDate = getTextView();
        LayoutParams dateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dateParams.gravity = Gravity.CENTER;
        mGregorianDate.setGravity(Gravity.CENTER);
        mGregorianDate.setLayoutParams(dateParams);
        addView(mGregorianDate);

    }

    private TextView getTextView() {
        TextView mView = new TextView(mContext);
        // 0xFFFFFFFF is opaque white; the alpha on the next line then makes the whole view 80%
        // opaque.
        mView.setTextColor(0xFFFFFFFF);
        mView.setAlpha(0.8f);
        // COMPLEX_UNIT_PX applies the dimension as raw pixels, so no further sp scaling happens.
        mView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DataUtils.getDimenById(mContext, R.dimen.dataview_textsize));
        return mView;
    }

    private void init() {
        mGregorianDate = getTextView();
        LayoutParams dateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dateParams.gravity = Gravity.RIGHT;
        mGregorianDate.setGravity(Gravity.RIGHT);
        mGregorianDate.setLayoutParams(dateParams);
        addView(mGregorianDate);

    }

    private boolean isShouldShowLunder() {
        return true;
    }

    private void setGregorianDate(Calendar calendar) {
        if (calendar != null) {
            long time = calendar.getTimeInMillis();
            StringBuilder buffer = new StringBuilder();

            // The setting can be null when no date format has been chosen, and then the date is
            // followed by the weekday.
            String date_format = Settings.System.getString(getContext().getContentResolver(),
                    Settings.System.DATE_FORMAT);
            if (date_format == null) {
                buffer.append(WeatherUtils.getDateString(mContext, time)).append(" ")
                        .append(WeatherUtils.getWeekString(mContext, time));
            } else {
                String items[] = getResources().getStringArray(R.array.date_format_values);

                // If the setting equals entry 4, 5 or 6 of R.array.date_format_values, only the
                // date is shown; any other format adds the weekday. The array needs at least seven
                // entries, or this line throws ArrayIndexOutOfBoundsException.
                if (date_format.equals(items[4]) || date_format.equals(items[5])
                        || date_format.equals(items[6])) {
                    buffer.append(WeatherUtils.getDateString(mContext, time));
                } else {
                    buffer.append(WeatherUtils.getDateString(mContext, time)).append(" ")
                            .append(WeatherUtils.getWeekString(mContext, time));
                }
            }

            mGregorianDate.setText(buffer.toString());
        }
    }

    public void setCalendar(Calendar calendar) {
        if (calendar != null) {
            setGregorianDate(calendar);
        }
    }

    public void setDate(Date date) {
        if (date != null) {
            setDateMillion(date.getTime());
        }
    }

    public void setDateMillion(long millis) {
        // Negative input is replaced by the current time.
        if (millis < 0) {
            millis = System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        setCalendar(calendar);
    }

    public void setDateMillion(String date) {

        Calendar calendar = Calendar.getInstance();
        if (date == null || TextUtils.isEmpty(date)) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            // Expects year, month and day separated by hyphens. The month is 1-based in the string
            // but 0-based in Calendar, hence the -1. Fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            // The hour and minute keep the current time, because only year, month and day are set.
            String[] temp = date.split("-");
            calendar.set(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1,
                    Integer.parseInt(temp[2]));

        }
        setCalendar(calendar);
    }
}
