/*
 * Lays out a fixed row of 26 equally wide label cells and fills them from a list of time strings.
 * setInfo shows one cell per string, up to 26, and hides the rest. It puts the main_view_now
 * string in the second cell, and a null or empty list hides every cell. The cells are built once
 * during setup and reused on every call, with the first cell drawn at 35% opacity.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.utils.DataUtils;

import java.util.ArrayList;

public class OneDayHoursWeatherView extends LinearLayout {
    private DaysWeatherItem[] mDaysWeatherItems;  
    private MainViewCityInfo mCityInfo;
    /**
     * Cell width in pixels, used for each cell's layout params in createDaysWeatherItems.
     */
    private int itemWidth;
    private int mDaysWeatherLeftMargin;

    public OneDayHoursWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }
    
    public OneDayHoursWeatherView(Context context) {
        super(context);
        setupView();
    }
    
    /**
     * Order matters: itemWidth is read before the cells are created, because their layout params
     * take it at creation.
     */
    public void setupView() {
        mDaysWeatherLeftMargin = (int)getResources().getDimension(R.dimen.oneday_hours_width);
        itemWidth = (int)getResources().getDimension(R.dimen.oneday_times_width);
        mDaysWeatherItems = createDaysWeatherItems();
    }
    
    public void setInfo(ArrayList<String> time) {
    	if(time == null || time.size() == 0){
    		setItemsVisible(View.INVISIBLE);
    		return;
    	}
        int count = time.size();
        // Always walks all 26 cells, so entries past 26 are ignored and cells past the list end
        // are hidden. For example, 10 strings show cells 0 to 9 and hide 10 to 25.
        for (int i = 0; i < 26; i++) {
            if (i < count) {
                mDaysWeatherItems[i].setVisibility(View.VISIBLE);
                mDaysWeatherItems[i].setItemInfo(time.get(i));
                // Runs after setItemInfo so the main_view_now text replaces the time in the second
                // cell; a one-string list never reaches this branch.
                if(i ==1){
                	mDaysWeatherItems[i].setDateToday();
                }
            } else {
            	mDaysWeatherItems[i].setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private void setItemsVisible(int visible) {
        // Also bounded by the array length, though createDaysWeatherItems always builds 26 cells.
        for (int i = 0; i < 26 && i < mDaysWeatherItems.length; ++i) {        	
            mDaysWeatherItems[i].setVisibility(visible);
        }
    }
    
    private DaysWeatherItem[] createDaysWeatherItems() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        // Each cell is kept in the array as well as added to the inner row, so setInfo can reach
        // it by index.
        DaysWeatherItem[] daysWeatherItems = new DaysWeatherItem[26];
        for (int j = 0; j < 26; ++j) {
            DaysWeatherItem daysWeatherItem = new DaysWeatherItem(getContext());
            // Only the first cell is dimmed.
            if(j == 0){
                daysWeatherItem.setAlpha(0.35f);
            }
            daysWeatherItems[j] = daysWeatherItem;
            daysWeatherItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                    LayoutParams.MATCH_PARENT));
            linearLayout.addView(daysWeatherItem, j);
        }
        addView(linearLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        return daysWeatherItems;
    }
    
    /**
     * One cell: a vertical layout holding a single centred, single-line white TextView.
     */
    private class DaysWeatherItem extends LinearLayout {
        private TextView mDate;
        
        public DaysWeatherItem(Context context) {
            super(context);
            setupView();
        }
        
        private TextView getTextView() {
            TextView textView = new TextView(getContext());
            // LayoutParams resolves to LinearLayout.LayoutParams here, which setupView relies on
            // when it casts them back to add a top margin.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine();
            return textView;
        }
        
        private void setupView() {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setPadding(0, 0, 0, 0);
            mDate = getTextView();
            mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, DataUtils.getDimenById(getContext(),
                    R.dimen.life_info_text_size));
            LayoutParams dateParams = (LayoutParams) this.mDate
                    .getLayoutParams();
            dateParams.topMargin = (int) DataUtils.getDimenById(getContext(),
                    R.dimen.citydaysweatherview_temprange_topmargin);
            this.mDate.setLayoutParams(dateParams);
            addView(this.mDate);
        }
        
        public void setItemInfo(String time) {
        	// A null entry hides the cell instead of showing empty text.
        	if(time == null){
        		setVisibility(View.INVISIBLE);
        	}else{
                setVisibility(View.VISIBLE);
                mDate.setText(time);
        	}
        }
        
        @Override
        public void setSelected(boolean select) {
            if (select) {
                setBackgroundResource(R.drawable.rom_days_weather_info_bg);
            } else {
                setBackgroundDrawable(null);
            }
        }
        
        @Override
        public void setVisibility(int visible) {
            super.setVisibility(visible);
            mDate.setVisibility(visible);
        }
        
        public void setDateToday(){
        	mDate.setText(getResources().getString(R.string.main_view_now));
        }
    }    
}
