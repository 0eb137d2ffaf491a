/*
 * Draws an animated line chart of up to 26 hourly temperatures, each point topped by a weather
 * icon decoded from a drawable resource id. setWidthHeight fixes the x positions and the height,
 * setTempArray turns the temperatures into pixel heights and decodes the icons, and onDraw draws
 * the chart from the animated heights in mSweep. Each onDraw pass moves the points 3 pixels toward
 * their heights through drawSunAngle and asks for another draw until they arrive, so the points
 * rise from a baseline at three quarters of the height.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.utils.DataUtils;

import java.util.ArrayList;

public class XYView extends View {

	private Paint mPaintPoint;
	private Paint mPaintPointT;
	private Paint mPaintPointY;
	private Paint mPaintLine1;
	private Paint mPaintLine2;
	private Paint mPaintLine1Y;
	private Paint mPaintLine2Y;
	private Paint mPaintTemp;
	private Paint mPaintTempY;
	private ArrayList<Integer> hourslist_icon = null;
	private ArrayList<Integer> hourslist_temperature = null;
	/**
	 * Target height of each point above the baseline, one entry per hour up to 26; mSweep is
	 * animated toward these values.
	 */
	private ArrayList<Float> mHeight = null;
	private int h;
	/**
	 * Horizontal centre of each point, filled by setWidthHeight; it stays all zero until that
	 * call.
	 */
	private int x[] = new int[26];

	private int maxHighTemp;
	private int minHighTemp;

	private int subH;
	private int subL;
	private int spaceheight;
	private int spacewidth;

	private float radius;
	private float radiusToday;
	private Context mContext;
	private MainViewCityInfo mCityInfo;

	/**
	 * Decoded icon per hour, indexed like hourslist_icon; entries past the current list's size
	 * keep what an earlier call decoded.
	 */
	private Bitmap[] mHoursIconBitmap = new Bitmap[26];

	// current animated height of each point
	private Float[] mSweep = { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
			0f, 0f, 0f };

	public XYView(Context context) {
		super(context);
		mContext = context;
		initPaint();
	}

	public XYView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPaint();
	}

	public XYView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A point's y is this baseline minus its animated height, so warmer hours sit higher: with
		// h = 400 the baseline is 300 and a point raised 100 pixels is drawn at y 200.
		int h = this.h * 3 / 4;
		float startX;
		float startY;
		float endX;
		float endY;
		// initPaint leaves both lists empty, so nothing is drawn until setTempArray accepts
		// non-empty data. Up to 26 points are drawn, one per hour given.
		int count = Math.min(26, Math.min(hourslist_icon.size(), mHeight.size()));
		if (hourslist_icon.size() != 0 && hourslist_temperature.size() != 0) {
			for (int i = 0; i < count; i++) {

				if (i < count - 1) {
					endX = x[i + 1];
					endY = h - mSweep[i + 1];
					startX = x[i];
					startY = h - mSweep[i];
					// The segment leaving index 0 uses the paint with alpha 90, so it is fainter
					// than the others.
					if (i == 0) {

						canvas.drawLine(startX, startY, endX, endY, mPaintLine1Y);

					} else {
						canvas.drawLine(startX, startY, endX, endY, mPaintLine1);

					}
				}
				// Index 0 gets the tinted point paint and its icon goes through mPaintTemp, whose
				// alpha of 50 fades it; index 1 gets the radius from radiusToday.
				if (i == 0) {
					canvas.drawCircle(x[i], h - mSweep[i], radius, mPaintPointY);
					// The icon's top-left corner sits spacewidth left of and spaceheight above the
					// point, so it rises with the point while animating.
					canvas.drawBitmap(mHoursIconBitmap[i], x[i] - spacewidth, h - spaceheight - mSweep[i], mPaintTemp);
				} else if (i == 1) {
					canvas.drawCircle(x[i], h - mSweep[i], radiusToday, mPaintPoint);
					canvas.drawBitmap(mHoursIconBitmap[i], x[i] - spacewidth, h - spaceheight - mSweep[i], null);
				} else {
					canvas.drawCircle(x[i], h - mSweep[i], radius, mPaintPoint);
					// only draw the icon where it changes from the previous hour
					if (!hourslist_icon.get(i - 1).equals(hourslist_icon.get(i))) {

						canvas.drawBitmap(mHoursIconBitmap[i], x[i] - spacewidth, h - spaceheight - mSweep[i], null);

					}
				}

			}
			// Runs after the chart is drawn, so heights advanced here appear on the next frame.
			for (int i = 0; (float) i < mHeight.size() && i < 26; i++) {
				drawSunAngle(i);
			}
		}

	}

	private void initPaint() {
		radius = DataUtils.getDimenById(mContext, R.dimen.zxview_radius);
		radiusToday = DataUtils.getDimenById(mContext, R.dimen.zxview_radius_today);
		DataUtils.getDimenById(mContext, R.dimen.zxview_textsize);
		float paintstrokewidth = DataUtils.getDimenById(mContext, R.dimen.zxview_paint_strokewidth);
		spaceheight = (int) DataUtils.getDimenById(mContext, R.dimen.zxview_tempspace_height);
		spacewidth = (int) DataUtils.getDimenById(mContext, R.dimen.zxview_tempspace_width);
		hourslist_icon = new ArrayList<Integer>();
		mHeight = new ArrayList<Float>();
		hourslist_temperature = new ArrayList<Integer>();

		mPaintPoint = new Paint();
		mPaintPoint.setAntiAlias(true);
		mPaintPoint.setColor(Color.WHITE);

		mPaintPointY = new Paint();
		mPaintPointY.setAntiAlias(true);
		mPaintPointY.setColor(mContext.getResources().getColor(R.color.zxview_yday_point_color));

		mPaintLine1 = new Paint();
		mPaintLine1.setAntiAlias(true);
		mPaintLine1.setColor(Color.WHITE);
		mPaintLine1.setStrokeWidth(paintstrokewidth);
		mPaintLine1.setStyle(Style.FILL);

		mPaintLine1Y = new Paint();
		mPaintLine1Y.setAntiAlias(true);
		mPaintLine1Y.setColor(Color.WHITE);
		mPaintLine1Y.setAlpha(90);
		mPaintLine1Y.setStrokeWidth(paintstrokewidth);
		mPaintLine1Y.setStyle(Style.FILL);

		mPaintTemp = new Paint();
		mPaintTemp.setAlpha(50);

	}

	public void setWidthHeight(int w, int h) {

		// Point i sits at w*(2i+1)/10, so points are w/5 apart and only the first five fall inside
		// w; with w = 1000 the values run 100, 300, ... 5100.
		x[0] = w / 10;
		x[1] = w * 3 / 10;
		x[2] = w * 5 / 10;
		x[3] = w * 7 / 10;
		x[4] = w * 9 / 10;
		x[5] = w * 11 / 10;
		x[6] = w * 13 / 10;
		x[7] = w * 15 / 10;
		x[8] = w * 17 / 10;
		x[9] = w * 19 / 10;
		x[10] = w * 21 / 10;
		x[11] = w * 23 / 10;
		x[12] = w * 25 / 10;
		x[13] = w * 27 / 10;
		x[14] = w * 29 / 10;
		x[15] = w * 31 / 10;
		x[16] = w * 33 / 10;
		x[17] = w * 35 / 10;
		x[18] = w * 37 / 10;
		x[19] = w * 39 / 10;
		x[20] = w * 41 / 10;
		x[21] = w * 43 / 10;
		x[22] = w * 45 / 10;
		x[23] = w * 47 / 10;
		x[24] = w * 49 / 10;
		x[25] = w * 51 / 10;
		this.h = h;

	}

	public void setTempArray(ArrayList<Integer> icon, ArrayList<Integer> temperature) {
		// Null or empty input is ignored, and the previous data and heights stay in place.
		if (icon != null && icon.size() > 0 && temperature != null && temperature.size() > 0) {
			hourslist_icon = icon;

			// Each icon value is handed to decodeResource as a drawable id; at most 26 are
			// decoded.
			for (int i = 0; (float) i < icon.size() && i < 26; i++) {

				mHoursIconBitmap[i] = BitmapFactory.decodeResource(getResources(), icon.get(i));

			}
			hourslist_temperature = temperature;
			maxHighTemp = temperature.get(0);
			minHighTemp = temperature.get(0);
			int minH;
			float hh = 1;
			for (int i = 1; i < temperature.size() && i < 26; i++) {
				if (maxHighTemp < temperature.get(i)) {
					maxHighTemp = temperature.get(i);

				}
				if (minHighTemp > temperature.get(i)) {
					minHighTemp = temperature.get(i);
				}
			}
			// Reads the h stored by setWidthHeight, so that must be called first; with h still 0
			// every height comes out 0 and the chart stays flat.
			minH = h / 2;

			// pixels per degree, scaled to half the view height
			if (maxHighTemp != minHighTemp) {
				// The division is done in ints, so h = 400 and a range of 7 degrees gives 200 / 7
				// = 28 pixels per degree; when all temperatures are equal hh stays 1 and every
				// height is 0.
				hh = minH / (maxHighTemp - minHighTemp);
			}

			// The heights of earlier data are replaced, not added to.
			mHeight.clear();
			for (int i = 0; i < temperature.size() && i < 26; i++) {
				// The coldest hour gets 0 and the warmest about h/2: with 28 per degree and a
				// minimum of 18, a 23 degree hour gets 140.
				float hhh = hh * (temperature.get(i) - minHighTemp);

				mHeight.add(hhh);

			}

			// postInvalidate, unlike invalidate, may be called from a thread other than the UI
			// thread.
			postInvalidate();
		}
	}

	// raises point i step by step until it reaches its target height
	private void drawSunAngle(int i) {
		// Redraws are requested while the point is off its height; a step past it is clamped to
		// it, so every point, the last one too, ends at its height and stays there.
		if (mSweep[i].floatValue() != mHeight.get(i)) {
			// Example: a target of 100 is reached on the 34th step, where 99 plus 3 is clamped to
			// 100. A point above a lower new target drops straight to it, since the step
			// overshoots and is clamped.
			mSweep[i] += 3;
			if (mSweep[i] > mHeight.get(i)) {
				mSweep[i] = mHeight.get(i);
			}
			// This schedules the next onDraw, which calls back here, so the animation advances one
			// step per frame.
			invalidate();
		}

	}

	/**
	 * Puts every point back on the baseline, so the next draws animate from zero.
	 */
	public void clear() {
		// No redraw is requested here; points stay where they were drawn until the view is next
		// drawn.
		for (int i = 0; i < 26; i++) {
			mSweep[i] = 0f;
		}
	}

	public void setWeatherIconChange(MainViewCityInfo citys) {
		mCityInfo = citys;
	}

}
