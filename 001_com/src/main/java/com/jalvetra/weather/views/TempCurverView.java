/*
 * Plots up to five day and night temperatures as two coloured polylines with dots and number
 * labels, scaled so the combined minimum and maximum span the view height minus vertical margins.
 * setInfo stores a TempTrand and requests a redraw. onDraw reads the view size, finds the range
 * over both lists and sets the x and y pixel steps. It then draws the day series with labels above
 * the points and the night series with labels below. The coordinate helpers read fields that
 * onDraw sets first, so they only give meaningful results during a draw.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.TempTrand;
import com.jalvetra.weather.utils.DataUtils;

import java.util.List;

public class TempCurverView extends View{
    /**
     * Cap on points drawn per series, and the number of slots the horizontal spacing is divided
     * into.
     */
    public static final int MAX_POINT_COUNT = 5; 
    public static final String TAG = "com.jalvetra.weather";
    /** 画笔线宽*/
    private int mPaintStrokeWidth;
    /** 温度文字的大小*/
    private int mTempTextSize;
    /** 温度点的圆点半径*/
    private int mTempPointRadius;
    /** 上下两端的空间*/
    private int mVerticalSpace;
    /** 左右两边的空间*/
    private int mHorizontalSpace;
    /** X坐标轴标准距离*/
    private int mBaseDistancXaxis;
    /** Y坐标轴标准距离*/
    private int mBaseDistanceYaxis;
    /** 视图宽和高*/
    private int mViewWidth, mViewHeight;
    /** 最大温度*/ 
    private int mMaxTemp;
    /** 最小温度*/
    private int mMinTemp;
    /** 上下文*/
    private Context mContext;
    /** 画笔*/
    private Paint mPaint;
    /** 温度趋势*/
    private TempTrand mTempTrand; 
    
    
    public TempCurverView(Context context) {
        super(context);
        mContext = context;
        setupValues();
        setupView();
    }
    
    public TempCurverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupValues();
        setupView();
    }
    
    /** 比较出一个集合中的最大整数 */
    private int getMaxInteger(List<Integer> infoList) {
        // A null or empty list yields Integer.MIN_VALUE, so the two-list version then takes the
        // other list's maximum.
        int ret = Integer.MIN_VALUE;
        if (infoList != null) {
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                if (infoList.get(i) > ret) {
                    ret = infoList.get(i);
                }
            }
        }
        return ret;
    }
    /** 比较2个集合中的最大整数 */
    private int getMaxInteger(List<Integer> listA, List<Integer> listB) {
        int maxA = getMaxInteger(listA);
        int maxB = getMaxInteger(listB);
        return Math.max(maxA, maxB);
    }
    
    /** 比较出一个集合中的最小整数*/
    private int getMinInteger(List<Integer> infoList) {
        // A null or empty list yields Integer.MAX_VALUE and so drops out of the combined minimum.
        int ret = Integer.MAX_VALUE;
        if (infoList != null) {
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                if (infoList.get(i) < ret) {
                    ret = infoList.get(i);
                }
            }
        }
        return ret;
    }
    /** 比较2个集合中的最小整数*/
    private int getMinInteger(List<Integer> listA, List<Integer> listB) {
        int minA = getMinInteger(listA);
        int minB = getMinInteger(listB);
        return Math.min(minA, minB);
    }

    /** 画坐标图*/
    private void doDrawCoordinate(Canvas canvas, List<Integer> infoList, boolean flag) {
        float[] startPoint = null;
        float[] endPoint = null;
        // Day series (flag true) in orange and night series in blue, the same colours
        // drawTempNumber uses for their labels.
        if (flag) {
            mPaint.setColor(0xffff7404);
        } else {
            mPaint.setColor(0xff148df3);
        }
        // At most five points are drawn. The list needs at least one value, because the last point
        // is read at index size − 1 after the loop.
        int size = Math.min(infoList.size(), MAX_POINT_COUNT);
        // Each step draws the segment to the next point, then the current point's label and dot,
        // so the dot covers the line end. The final point gets its dot and label after the loop.
        for (int i = 0; i < size - 1; i++) {
            startPoint = new float[] {getXCoordinate(i), transformYCoordinate(infoList.get(i))}; 
            endPoint = new float[] {getXCoordinate(i + 1), transformYCoordinate(infoList.get(i + 1))};
            drawLine(canvas, startPoint, endPoint);
            drawTempNumber(canvas, infoList.get(i), i, flag);
            drawPoint(canvas, startPoint);
        }
        startPoint = new float[] {getXCoordinate(size - 1), transformYCoordinate(infoList.get(size - 1))};
        drawPoint(canvas, startPoint);
        drawTempNumber(canvas, infoList.get(size - 1), size - 1, flag);
    }
    
    /** 画线*/
    private void drawLine(Canvas canvas, float[] startPoint, float[] endPoint) {
        if (startPoint != null && endPoint != null && startPoint.length >= 2 && endPoint.length >= 2) {
            canvas.drawLine(startPoint[0], startPoint[1], endPoint[0], endPoint[1], mPaint);
        }
    }
    
    /** 画点*/
    private void drawPoint(Canvas canvas, float[] pointCentre) {
        if (canvas != null){
            canvas.drawCircle(pointCentre[0], pointCentre[1], mTempPointRadius, mPaint);
        }
    }
    
    /** 画出温度*/
    private void drawTempNumber(Canvas canvas, int tempNumber, int pointPosition, boolean flag) {
        if (canvas != null) {
            // A fresh local paint per label that shadows the field, so text styling never alters
            // the line paint's colour or width.
            Paint mPaint = new Paint();
            mPaint.setColor(0xffff7404); 
            mPaint.setTextSize(mTempTextSize);
            mPaint.setStrokeWidth(mTempTextSize);
            mPaint.setAntiAlias(true);
            float fBaselineOffset1 = DataUtils.getDimenById(mContext, R.dimen.tempcurverview_baseline_offsety1);
            float fBaselineOffset2 = DataUtils.getDimenById(mContext, R.dimen.tempcurverview_baseline_offsety2);
            float x = getXCoordinate(pointPosition) -
                    DataUtils.getDimenById(mContext, R.dimen.tempcurverview_baseline_offsetx);
            // Day labels are lifted above their point by both baseline offsets. For night labels,
            // y is replaced by the point plus both offsets plus a text-size dimension, which
            // places the number below its curve.
            float y = transformYCoordinate(tempNumber) - fBaselineOffset1 - fBaselineOffset2;
            if (!flag) {
                mPaint.setColor(0xff148df3); 
                y = DataUtils.getDimenById(mContext, R.dimen.pageshowview_textsize)
                    + (transformYCoordinate(tempNumber) + fBaselineOffset2 + fBaselineOffset1);
            }
            canvas.drawText(tempNumber + "", x, y, mPaint);
        }
    }
    
    /** 返回X坐标轴的标尺 */
    private int getBaseDistancXaxi(int size, int viewWidth) {
        int ret = -1;
        // Spreads size points across the width minus both side margins. Width 500, margin 50 and
        // size 5 give 400 / 4 = 100, so points fall at x 50, 150, 250, 350 and 450. A view
        // narrower than the margins yields -1.
        if (viewWidth >= 2 * mHorizontalSpace) {
            ret = (viewWidth - 2 * mHorizontalSpace) / (size - 1);
        }
        return ret;
    }


    /** X坐标的转换*/
    private int getXCoordinate(int pointPosition) {
        // Spacing is always computed for five slots, so a shorter list ends before the right
        // margin.
        return mHorizontalSpace + mBaseDistancXaxis * pointPosition;
    }
    
    /** 初始化相关变量*/
    private void setupValues() {
        Resources res = getResources();
        mPaintStrokeWidth = (int) res.getDimension(R.dimen.temp_paint_stroke_width);
        mTempTextSize = (int) res.getDimension(R.dimen.temp_text_size);
        mTempPointRadius = (int) res.getDimension(R.dimen.temp_point_radius);
        mVerticalSpace = (int) res.getDimension(R.dimen.temp_vertical_space);
        mHorizontalSpace = (int) res.getDimension(R.dimen.temp_horizontal_space);
    }
    
    /** 初始化视图*/
    private void setupView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mPaintStrokeWidth);
    }
    
    /** Y坐标转换*/
    private float transformYCoordinate(int value) {
        // Maps the minimum to the bottom margin and rises mBaseDistanceYaxis pixels per degree.
        // Height 300, margin 30 and a range of 10 to 20 give a step of 24, so 10 maps to 270 and
        // 20 to 30.
        return (mViewHeight - (value - mMinTemp) * mBaseDistanceYaxis - mVerticalSpace);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTempTrand != null && !mTempTrand.isInfoNull()) {
            // Size and scale are recomputed on every draw, so a resize or new data needs no
            // separate handling.
            mViewWidth = getWidth();
            mViewHeight = getHeight();
            List<Integer> hignTemp = mTempTrand.getDayWeatherTempList();
            List<Integer> lowTemp = mTempTrand.getNightWeatherTempList();
            mMaxTemp = getMaxInteger(hignTemp,lowTemp);
            mMinTemp = getMinInteger(hignTemp,lowTemp);
            // Integer step. When every temperature is the same, the range counts as one degree.
            mBaseDistanceYaxis = (mViewHeight - 2 * mVerticalSpace) / Math.max(1, mMaxTemp - mMinTemp);
            mBaseDistancXaxis = getBaseDistancXaxi(MAX_POINT_COUNT, mViewWidth);
            doDrawCoordinate(canvas, hignTemp, true);
            doDrawCoordinate(canvas, lowTemp, false);
        }
    }

    /** 设置温度趋势*/
    public void setInfo(TempTrand tempTrand) {
        // Null, or a TempTrand that reports no info, clears the data so onDraw draws nothing.
        // Either way a redraw is requested.
        if (tempTrand != null && !tempTrand.isInfoNull()) {
               mTempTrand = tempTrand;
        } else {
            mTempTrand = null;
        }
        invalidate();
    }
}
