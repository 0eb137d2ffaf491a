/*
 * Draws two line charts across up to 15 columns, one for high temperatures and one for low ones,
 * with a point and a centred "℃" label at each value. setWidthHeight fixes the column x positions
 * and the height, and setTempArray stores both lists and derives the reference values subH and
 * subL from the first entry of each. onDraw places each point at a fixed top offset plus
 * (reference minus temperature) times a per-degree spacing, so a warmer value sits higher. Index 0
 * is drawn with faded paints and index 1 with a larger point radius, and a -1000 in either list is
 * replaced by the value before it while drawing.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.jalvetra.weather.R;
import com.jalvetra.weather.utils.DataUtils;

import java.util.ArrayList;

public class ZXView extends View {

	private Paint mPaintPoint;
	private Paint mPaintPointT;
	private Paint mPaintPointY;
	private Paint mPaintLine1;
	private Paint mPaintLine2;
	private Paint mPaintLine1Y;
	private Paint mPaintLine2Y;
	private Paint mPaintTemp;
	private Paint mPaintTempY;
	private ArrayList<Integer> tempLowList = null;
	private ArrayList<Integer> tempHighList = null;
	private int h;
	/**
	 * Column centres from setWidthHeight, shared by both lines, so the high and low points of one
	 * index line up vertically.
	 */
	private int x[] = new int[15];

	private int maxHighTemp;
	private int minHighTemp;
	private int maxLowTemp;
	private int minLowTemp;
	private int subL;
	/**
	 * A temperature equal to its reference is drawn on the offset line, and each degree below it
	 * moves the point tempspace pixels down.
	 */
	private int subH;
	private int sub;

	private float radius;
	private float radiusToday;
	private Context mContext;

	public ZXView(Context context) {
		super(context);
		mContext = context;
		initPaint();
	}

	public ZXView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPaint();
	}

	public ZXView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float startY;
		float endY;
		float faqiu;
		// Pixels per degree, read again on every draw.
		int tempspace = (int)DataUtils.getDimenById(mContext, R.dimen.zxview_tempspace);
		FontMetrics fontmetrics = mPaintTemp.getFontMetrics();
		float fontHeight = fontmetrics.bottom - fontmetrics.top;
		// With h = 400 this top offset is 100 + 26 = 126.
		int h = this.h / 4 +26;
		// Label baselines: high labels half a font height above their point, low labels a full
		// font height below, so each label clears its point.
		int hh = (int) (h - fontHeight/2);
		int hl = (int) (h + fontHeight);

		if (tempHighList.size() != 0 && tempLowList.size() != 0) {
			for (int i = 0; (float) i < 15 && (float) i < tempHighList.size(); i++) {
				// Example: with subH = 25, tempspace = 10 and offset 126, a high of 20 is drawn at
				// y 126 + 50 = 176 and a high of 25 at 126.
				startY = (subH - tempHighList.get(i)) * tempspace;
				// Segments run to i+1, so index 14, or the last day of a shorter list, gets only a
				// point.
				if (i < 14 && i + 1 < tempHighList.size()) {
					// -1000 marks a missing value; reuse the previous one
					if (tempHighList.get(i + 1) == -1000) {

						// The same list object passed to setTempArray is kept, so this fill is
						// written into it and later draws see it already done. A -1000 at index 0
						// is never replaced.
						tempHighList.set(i + 1, tempHighList.get(i));
					}

					endY = (subH - tempHighList.get(i + 1)) * tempspace;
					if (i == 0) {

						canvas.drawLine(x[i], h + startY, x[i + 1], h + endY, mPaintLine1Y);

					} else {
						if (x[i + 1] == -1000) {
							x[i + 1] = x[i];
						}

						canvas.drawLine(x[i], h + startY, x[i + 1], h + endY, mPaintLine1);

					}
				}

				// Index 0 uses the tinted point paint and the label paint with alpha 90; index 1
				// uses the radius from radiusToday.
				if (i == 0) {

					canvas.drawCircle(x[i], h + startY, radius, mPaintPointY);

					canvas.drawText(tempHighList.get(i) + "℃", x[i], hh + startY, mPaintTempY);

				} else if (i == 1) {
					canvas.drawCircle(x[i], h + startY, radiusToday, mPaintPoint);

					canvas.drawText(tempHighList.get(i) + "℃", x[i], hh + startY, mPaintTemp);

				} else {
					canvas.drawCircle(x[i], h + startY, radius, mPaintPoint);

					canvas.drawText(tempHighList.get(i) + "℃", x[i], hh + startY, mPaintTemp);

				}

			}
			// Same scheme as the high line, with its own reference and labels below the points.
			for (int i = 0; i < 15 && i < tempLowList.size(); i++) {
				// The low reference is subL plus sub, so the first day's low lands (sub - dl) *
				// tempspace below the offset line.
				faqiu = subL + sub;
				startY = (faqiu - tempLowList.get(i)) * tempspace;

				if (i < 14 && i + 1 < tempLowList.size()) {

					if (tempLowList.get(i + 1) == -1000) {

						tempLowList.set(i + 1, tempLowList.get(i));
					}

					faqiu = subL + sub;
					endY = (faqiu - tempLowList.get(i + 1)) * tempspace;
					if (i == 0) {

						canvas.drawLine(x[i], h + startY, x[i + 1], h + endY, mPaintLine2Y);

					} else {
						canvas.drawLine(x[i], h + startY, x[i + 1], h + endY, mPaintLine2);

					}
				}
				if (i == 0) {

					canvas.drawCircle(x[i], h + startY, radius, mPaintPointY);

					canvas.drawText(tempLowList.get(i) + "℃", x[i], hl + startY, mPaintTempY);

				} else if (i == 1) {
					canvas.drawCircle(x[i], h + startY, radiusToday, mPaintPoint);

					canvas.drawText(tempLowList.get(i) + "℃", x[i], hl + startY, mPaintTemp);

				} else {
					canvas.drawCircle(x[i], h + startY, radius, mPaintPoint);

					canvas.drawText(tempLowList.get(i) + "℃", x[i], hl + startY, mPaintTemp);

				}

			}
		}

	}

	private void initPaint() {
		radius = DataUtils.getDimenById(mContext, R.dimen.zxview_radius);
		radiusToday =DataUtils.getDimenById(mContext, R.dimen.zxview_radius_today);
		float textsixe = DataUtils.getDimenById(mContext, R.dimen.zxview_textsize);
		float paintstrokewidth = DataUtils.getDimenById(mContext, R.dimen.zxview_paint_strokewidth);

		tempLowList = new ArrayList<Integer>();
		tempHighList = new ArrayList<Integer>();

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

		mPaintLine2 = new Paint();
		mPaintLine2.setAntiAlias(true);
		mPaintLine2.setColor(Color.WHITE);
		mPaintLine2.setStrokeWidth(paintstrokewidth);
		mPaintLine2.setStyle(Style.FILL);

		mPaintLine2Y = new Paint();
		mPaintLine2Y.setAntiAlias(true);
		mPaintLine2Y.setColor(Color.WHITE);
		mPaintLine2Y.setAlpha(90);
		mPaintLine2Y.setStrokeWidth(paintstrokewidth);
		mPaintLine2Y.setStyle(Style.FILL);

		// Both label paints centre text on x, so each label sits over its point; mPaintTempY
		// differs only by its alpha of 90.
		mPaintTemp = new Paint();
		mPaintTemp.setAntiAlias(true);
		mPaintTemp.setColor(Color.WHITE);

	
		mPaintTemp.setTextSize(textsixe);
		mPaintTemp.setTextAlign(Align.CENTER);

		mPaintTempY = new Paint();
		mPaintTempY.setAntiAlias(true);
		mPaintTempY.setColor(Color.WHITE);

		mPaintTempY.setAlpha(90);
		mPaintTempY.setTextSize(textsixe);
		mPaintTempY.setTextAlign(Align.CENTER);

	}

	public void setWidthHeight(int w, int h) {

		// Column i sits at w*(2i+1)/10, spaced w/5 apart; with w = 1000 the columns run 100, 300,
		// ... 2900 and only the first five fall within w.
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
		this.h = h;

	}

	public void setTempArray(ArrayList<Integer> high, ArrayList<Integer> low) {

		// Both lists must be non-null and non-empty, since get(0) below throws on an empty list;
		// the lists may differ in length, and each line is drawn to its own length.
		tempHighList = high;

		tempLowList = low;

		maxHighTemp = high.get(0);
		for (int i = 0; i < high.size(); i++) {
			if (maxHighTemp < high.get(i)) {

				maxHighTemp = high.get(i);
			}
		}
		minHighTemp = high.get(0);
		for (int i = 0; i < high.size(); i++) {
			if (minHighTemp > high.get(i)) {
				minHighTemp = high.get(i);
			}
		}
		maxLowTemp = low.get(0);
		for (int i = 0; i < low.size(); i++) {
			if (maxLowTemp < low.get(i)) {
				maxLowTemp = low.get(i);
			}
		}
		minLowTemp = low.get(0);
		for (int i = 0; i < low.size(); i++) {

			if (minLowTemp > low.get(i)) {
				minLowTemp = low.get(i);
			}

		}

		// widen or narrow the margins depending on how far the curve strays from the first day
		int dh = (int)DataUtils.getDimenById(mContext, R.dimen.zxview_dh);
		int dl = (int)DataUtils.getDimenById(mContext, R.dimen.zxview_dl);
		// The first day's high sits dh steps of tempspace below the offset line and the hottest
		// day (dh - (maxHigh - high0)) steps. If the peak is 10 or more degrees above day 0, dh
		// grows and the whole line moves down to keep it lower; if at most 2 above, dh shrinks and
		// the line moves up.
		if (maxHighTemp - high.get(0) >= 10) {
			dh += DataUtils.getDimenById(mContext, R.dimen.zxview_d_adjustment_0);
		} else if (maxHighTemp - high.get(0) <= 2) {
			dh -= DataUtils.getDimenById(mContext, R.dimen.zxview_d_adjustment_1);
		}
		// Since subL = low0 - dl, a larger dl lowers the reference and moves the low line up,
		// which keeps a coldest day 10 or more degrees under day 0 from dropping too far.
		if (low.get(0) - minLowTemp >= 10) {
			dl += DataUtils.getDimenById(mContext, R.dimen.zxview_d_adjustment_0);
		} else if (low.get(0) - minLowTemp <= 2) {
			dl -= DataUtils.getDimenById(mContext, R.dimen.zxview_d_adjustment_1);
		}
		subH = high.get(0) + dh;
		subL = low.get(0) - dl;
		// sub is added to subL in onDraw, shifting the whole low line down by sub * tempspace.
		sub = (int)DataUtils.getDimenById(mContext, R.dimen.zxview_sub);

		// postInvalidate may be called from any thread; the new lists show on the next draw.
		postInvalidate();
	}

}
