/*
 * Compound view that inflates a title and a grid of cities, then sizes itself to fit the adapter's
 * rows. The two heights come from dimension resources read once in init. setAdapter sets the
 * grid's adapter and then changes this view's own layout height, so the view must already have
 * LinearLayout layout params when it is called.
 */
package com.jalvetra.weather.managecity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;

public class CityShowView extends LinearLayout {
	
	public TextView mTitle;
	public GridView mGridView;

	/**
	 * Both heights stay -1 until init reads them from dimension resources in the constructor.
	 */
	private int mTitleHeight = -1; 
	
	private int mGridViewItemHeight = -1; 
	
	public CityShowView(Context context) {
		this(context, null);
	}
	
	public CityShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Adds one row more than the item count; for example, a 40 px title, 50 px rows and 3 rows
	 * give 40 + 50 * 4 = 240 px.
	 */
	private int getViewHeight(int itemCount) {
		return mTitleHeight + mGridViewItemHeight * (itemCount + 1);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.city_show, this, true);
		
		mGridView = (GridView)findViewById(R.id.city_list);
		mTitle = (TextView)findViewById(R.id.city_list_title);
		mTitleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.city_show_title_height);
		mGridViewItemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.city_show_item_height);
	}
	
	/**
	 * Changes the existing layout params in place, so getLayoutParams must be non-null and of the
	 * LinearLayout type, or this throws.
	 */
	private void setViewHeight(int height) {
		LayoutParams lp = (LayoutParams)getLayoutParams();
		lp.height = height;
		invalidate();
	}

    public void setAdapter(CityShowAdapter adapter) {
        if (adapter != null) {
            mGridView.setAdapter(adapter);
            setViewHeight(getViewHeight(adapter.getCount()));
        }
    }
	
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
