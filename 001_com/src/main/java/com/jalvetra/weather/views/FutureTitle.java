/*
 * Builds a fixed section header entirely in code: an inner vertical LinearLayout with a background
 * drawable holds a white title label above a thin, faint white divider. All sizes and margins come
 * from dimension resources, read once while the constructor runs. The class has no setters, so its
 * text and look stay as built.
 */
package com.jalvetra.weather.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.utils.DataUtils;

@SuppressLint("NewApi")
public class FutureTitle extends LinearLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	private TextView mFuture;
	private TextView mLine;

	public FutureTitle(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}

	private void initView(Context context) {
		// The outer view only wraps the inner layout. Its scrollbar size is zeroed so that no
		// scrollbar area is reserved.
		this.setScrollBarSize(0);
		mLinearLayout = new LinearLayout(context);
		mLinearLayout.setBackgroundResource(R.drawable.weather_sunsetview_bg);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mLLParams = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);	
		// The top margin sits on the inner layout, so the background drawable starts below this
		// gap rather than filling it.
		mLLParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.future_margintop);
		addView(mLinearLayout, mLLParams);
		mFuture = new TextView(context);
		// With COMPLEX_UNIT_PX, the number from DataUtils.getDimenById is applied as raw pixels,
		// with no further scaling.
		mFuture.setTextSize(TypedValue.COMPLEX_UNIT_PX, DataUtils.getDimenById(getContext(),
				R.dimen.life_info_text_size_title));
		mFuture.setTextColor(Color.WHITE);
		mFuture.setGravity(Gravity.CENTER_VERTICAL);
		mFuture.setText(R.string.future_title);
		LinearLayout.LayoutParams ParamsTitle = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) getContext()
						.getResources().getDimension(R.dimen.future_title_height)); 
		ParamsTitle.topMargin = (int)getResources().getDimension(R.dimen.hor_scrollview_title);
		ParamsTitle.leftMargin = (int) getContext().getResources().getDimension(R.dimen.today_left_right);
		mLinearLayout.addView(mFuture, ParamsTitle);
		// The divider is a TextView with no text. Its height comes from future_line_height, and
		// alpha 0.2 turns its solid white fill into a faint line.
		mLine = new TextView(context);
		mLine.setBackgroundColor(Color.WHITE);
		mLine.setAlpha(0.2f);
		LinearLayout.LayoutParams ParamsLine = new LinearLayout.LayoutParams(
				 LayoutParams.MATCH_PARENT, (int) getContext()
							.getResources().getDimension(R.dimen.future_line_height));
		mLinearLayout.addView(mLine, ParamsLine);
	}
}
