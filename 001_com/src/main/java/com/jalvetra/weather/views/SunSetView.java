/*
 * Draws a dashed half-circle sun path with sunrise and sunset dots, their time labels, and a
 * translucent fill plus sun icon that climb the arc one degree per frame up to a target angle.
 * setSunMillis turns the time elapsed since sunrise into that angle and restarts the sweep at 0,
 * while setSunriseSunset only stores the label strings. Each onDraw paints the background and
 * labels and rebuilds the fill path from mSweep. drawSunAngle then advances mSweep and requests
 * the next frame until the target is reached.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvetra.weather.R;

/** <p>日出日落时间</p>
 */
public class SunSetView extends View{
    /**
     * Degrees added to mSweep per frame, so the animation advances one degree each time the view
     * is redrawn.
     */
    private final int SWEEP = 1;
    
    /**
     * Radius used to turn the sweep angle into the icon's offset from the sunrise point. Like the
     * other dimensions below, it is loaded from resources in each constructor.
     */
    private final float RADIUS;
    private final float dotLineLength;
    private final float dotLineSweep;
    /**
     * Bounds of the oval whose top half is the sun arc. The background arc, the full half disc and
     * the per-frame fill path all share it.
     */
    private final float mBgRectF_x1;
    private final float mBgRectF_y1;
    private final float mBgRectF_x2;
    private final float mBgRectF_y2;
    private final float sunRise_x;
    private final float sunRise_y;
    private final float sunSet_x;
    private final float sunSet_y;
    private final float bgLine_x1;
    private final float bgLine_y1;
    private final float bgLine_x2;
    private final float bgLine_y2;
    private final float mPaintStrokeWidth;
    private final float mTextSize;

    private final long ONEDAYMILLIS = 86400000; // 24*60*60*1000
    
    /**
     * Canvas of the onDraw call in progress. The draw helpers use it instead of taking a
     * parameter, so they only work while onDraw runs.
     */
    private Canvas mCanvas;
    private Paint mBgPaint;
    private Paint mBgLine;
    private Paint mBgTopLine;
    private Paint mBgPoint;
    private Paint mTextPaint;
    private Paint mSunRiseAreaPaint;
    private RectF mBgRectF;
    private Bitmap mSunIconBitmap;
    private PathEffect dotPE;
    private PathEffect dotPETopLine;
    
    private Path mBgLinePath;
    private Path mBgTopLinePath;
    // 日出的区域
    private Path mLinePath;
    // 实心半圆
    private Path mSemicirclePath;
    
    private int mCurrentAngle;
    private int mSweep, sunAngle;
    /**
     * Offsets of the sun from the sunrise point, recomputed from mSweep by drawSunRise before
     * onDraw places the icon.
     */
    private float xLine, yLine;
    private String mSunrise, mSunset;
    
    private long dayMillis, currentMillis;
    
    /**
     * All dimensions are loaded before initPaint, because initPaint builds the dash effect, oval
     * and fixed paths from them.
     */
    public SunSetView(Context context) {
        super(context);
        RADIUS = getResources().getDimension(R.dimen.sunsetview_radius);
        dotLineLength = getResources().getDimension(R.dimen.sunsetview_dotLineLength);
        dotLineSweep = getResources().getDimension(R.dimen.sunsetview_dotLineSweep);
        mBgRectF_x1 = getResources().getDimension(R.dimen.sunsetview_RectF_x1);
        mBgRectF_y1 = getResources().getDimension(R.dimen.sunsetview_RectF_y1);
        mBgRectF_x2 = getResources().getDimension(R.dimen.sunsetview_RectF_x2);
        mBgRectF_y2 = getResources().getDimension(R.dimen.sunsetview_RectF_y2);
        sunRise_x = getResources().getDimension(R.dimen.sunsetview_point_sunrise_x);
        sunRise_y = getResources().getDimension(R.dimen.sunsetview_point_sunrise_y);
        sunSet_x = getResources().getDimension(R.dimen.sunsetview_point_sunset_x);
        sunSet_y = getResources().getDimension(R.dimen.sunsetview_point_sunset_y);
        bgLine_x1 = getResources().getDimension(R.dimen.sunsetview_bgLine_x1);
        bgLine_y1 = getResources().getDimension(R.dimen.sunsetview_bgLine_y1);
        bgLine_x2 = getResources().getDimension(R.dimen.sunsetview_bgLine_x2);
        bgLine_y2 = getResources().getDimension(R.dimen.sunsetview_bgLine_y2);
        mPaintStrokeWidth = getResources().getDimension(R.dimen.sunsetview_paint_width);
        mTextSize = getResources().getDimension(R.dimen.sunsetview_text_size);
        
        mSweep = 0;
        mSunrise = "";
        mSunset = "";
        
        initPaint();
    }

    public SunSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RADIUS = getResources().getDimension(R.dimen.sunsetview_radius);
        dotLineLength = getResources().getDimension(R.dimen.sunsetview_dotLineLength);
        dotLineSweep = getResources().getDimension(R.dimen.sunsetview_dotLineSweep);
        mBgRectF_x1 = getResources().getDimension(R.dimen.sunsetview_RectF_x1);
        mBgRectF_y1 = getResources().getDimension(R.dimen.sunsetview_RectF_y1);
        mBgRectF_x2 = getResources().getDimension(R.dimen.sunsetview_RectF_x2);
        mBgRectF_y2 = getResources().getDimension(R.dimen.sunsetview_RectF_y2);
        sunRise_x = getResources().getDimension(R.dimen.sunsetview_point_sunrise_x);
        sunRise_y = getResources().getDimension(R.dimen.sunsetview_point_sunrise_y);
        sunSet_x = getResources().getDimension(R.dimen.sunsetview_point_sunset_x);
        sunSet_y = getResources().getDimension(R.dimen.sunsetview_point_sunset_y);
        bgLine_x1 = getResources().getDimension(R.dimen.sunsetview_bgLine_x1);
        bgLine_y1 = getResources().getDimension(R.dimen.sunsetview_bgLine_y1);
        bgLine_x2 = getResources().getDimension(R.dimen.sunsetview_bgLine_x2);
        bgLine_y2 = getResources().getDimension(R.dimen.sunsetview_bgLine_y2);
        mPaintStrokeWidth = getResources().getDimension(R.dimen.sunsetview_paint_width);
        mTextSize = getResources().getDimension(R.dimen.sunsetview_text_size);
        
        mSweep = 0;
        mSunrise = "";
        mSunset = "";
        
        initPaint();
    }

    private void initPaint() {
        mSunIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.weather_sun_rise_icon);
        
        // 背景半圆
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(mPaintStrokeWidth);
        mBgPaint.setColor(0x88eaeaea);
        
        // Dash and gap repeat from phase 0, so the arc alternates dotLineLength of stroke with
        // dotLineSweep of space.
        dotPE = new DashPathEffect(new float[]{dotLineLength, dotLineSweep,  
                dotLineLength, dotLineSweep}, 0);
        mBgPaint.setPathEffect(dotPE);
        
        mBgRectF = new RectF(mBgRectF_x1,mBgRectF_y1,mBgRectF_x2, mBgRectF_y2);
        
        // 半圆上的 直线
        mBgTopLine = new Paint();
        mBgTopLine.setAntiAlias(true);
        mBgTopLine.setStyle(Paint.Style.STROKE);
        mBgTopLine.setStrokeWidth(mPaintStrokeWidth);
        mBgTopLine.setColor(0x88eaeaea);
        
        dotPETopLine = new DashPathEffect(new float[]{3, 2,  
                3, 2}, 0);
        mBgTopLine.setPathEffect(dotPETopLine);
        
        mBgTopLinePath = new Path();
        mBgTopLinePath.moveTo(bgLine_x1, 0);
        mBgTopLinePath.lineTo(bgLine_x2, 0);
        
        // 半圆下的直线
        mBgLine = new Paint();
        mBgLine.setAntiAlias(true);
        mBgLine.setStyle(Paint.Style.STROKE);
        mBgLine.setStrokeWidth(mPaintStrokeWidth);
        mBgLine.setColor(0x88eaeaea);
        mBgLinePath = new Path();
        mBgLinePath.moveTo(bgLine_x1, bgLine_y1);
        mBgLinePath.lineTo(bgLine_x2, bgLine_y2);
        
        // Full half disc filled whenever no partial sweep is shown. In Android angles, 180 is the
        // oval's left side, so a 180-degree sweep passes over the top.
        mSemicirclePath = new Path();
        mSemicirclePath.moveTo(sunRise_x, sunRise_y);
        mSemicirclePath.addArc(mBgRectF, 180, 180);
        
        mBgPoint = new Paint();
        mBgPoint.setAntiAlias(true);
        mBgPoint.setStyle(Paint.Style.FILL);
        mBgPoint.setStrokeWidth(mPaintStrokeWidth);
        mBgPoint.setColor(0xffffffff);
        
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(0xffeaeaea);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        
        mSunRiseAreaPaint = new Paint();
        mSunRiseAreaPaint = new Paint();
        mSunRiseAreaPaint.setAntiAlias(true);
        mSunRiseAreaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSunRiseAreaPaint.setStrokeWidth(mPaintStrokeWidth);
        mSunRiseAreaPaint.setColor(0x27ffffff);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        mCanvas = canvas;
        
        // 画背景
        drawBg();
        
        // 画日出日落时间文字
        drawSunRiseSunSetText();
        
        // 画角度
        drawSunRise();
        
        // 画动画
        if (mSweep > 0 && mSweep < 180) {
            // The icon's centre is at sunRise_x + xLine, sunRise_y − yLine; subtracting raises it
            // because y grows downward. This lands on the arc when the sunrise dot is the oval's
            // left end and RADIUS is its radius. Half the bitmap size is subtracted so the bitmap
            // is centred there.
            canvas.drawBitmap(mSunIconBitmap, sunRise_x 
                    + xLine - mSunIconBitmap.getWidth()/2,
                                sunRise_y - yLine - mSunIconBitmap.getHeight()/2, null);
            canvas.drawPath(mLinePath, mSunRiseAreaPaint);
        } else {
            // Taken when mSweep is 0 or at least 180, as on the first frame after setSunMillis, so
            // the whole half disc is tinted and no icon appears.
            canvas.drawPath(mSemicirclePath, mSunRiseAreaPaint); 
        }
        // Runs last because it changes mSweep; everything drawn above must use the sweep this
        // frame started with.
        drawSunAngle();
    }
    
    private void drawBg() {
        mCanvas.drawColor(Color.TRANSPARENT);
        
        // 画背景半圆
        mCanvas.drawArc(mBgRectF, 180, 180, false, mBgPaint);
        
        // 画直线
        mCanvas.drawPath(mBgTopLinePath, mBgTopLine);
        mCanvas.drawPath(mBgLinePath, mBgLine);
        
        // 日出 日落 点
        mCanvas.drawCircle(sunRise_x, sunRise_y, 5.0f, mBgPoint);
        mCanvas.drawCircle(sunSet_x, sunSet_y, 5.0f, mBgPoint);
    }
    
    private void drawSunRiseSunSetText() {
        Paint.FontMetrics fontmetrics = mTextPaint.getFontMetrics();
        // Full font height from top to bottom, so each label's baseline sits one text line below
        // its dot; the centre alignment from initPaint centres it on the dot's x.
        float fontHeight = fontmetrics.bottom - fontmetrics.top;
        mCanvas.drawText(mSunrise, sunRise_x , sunRise_y + fontHeight, mTextPaint);
        mCanvas.drawText(mSunset, sunSet_x , sunSet_y + fontHeight, mTextPaint);
    }
    
    private void drawSunAngle() {
        // Advances first, then clamps. With mCurrentAngle 45, frames draw 0, 1, … 45; the frame
        // that pushes mSweep to 46 sets it back to 45 and skips invalidate, ending the loop.
        mSweep += SWEEP;
        if(mSweep > mCurrentAngle){
            mSweep = mCurrentAngle;
            return;
        }
        // Requesting another draw is what drives the animation, so its speed depends on how fast
        // frames are rendered.
        invalidate();
    }
    
    private void drawSunRise() {
        // Both branches give RADIUS·(1 − cos θ) and RADIUS·sin θ, since cos(180 − θ) = −cos θ.
        // With RADIUS 100 and θ 60 that is xLine 50 and yLine about 86.6. Outside 0 to 180 the
        // previous offsets stay.
        if(mSweep>=0 && mSweep<=90){
            xLine = (float) (RADIUS*(1 - Math.cos(mSweep*Math.PI/180)));
            yLine = (float) (RADIUS * (Math
                    .sin(mSweep * Math.PI / 180)));
        }else if(mSweep>90 && mSweep<=180){
            xLine = (float) (RADIUS*(1 + Math.cos((180 - mSweep)*Math.PI/180)));
            yLine = (float) (RADIUS * (Math
                    .sin((180 - mSweep) * Math.PI / 180)));
        }
        
        // Built anew each frame from three edges: the arc from the left end through mSweep
        // degrees, a straight drop from the arc's end to the baseline at sunRise_x + xLine, and a
        // close back to the start, which outlines the region the sun has passed.
        mLinePath = new Path();
        mLinePath.moveTo(sunRise_x, sunRise_y);
        mLinePath.addArc(mBgRectF, 180, mSweep);
        mLinePath.lineTo(sunRise_x+xLine, sunRise_y);
        mLinePath.close();
    }
    
    /** 设置日出日落时间
     */
    public void setSunriseSunset(String sunrise, String sunset) {
        // Null or empty values keep the previous label. Nothing is redrawn here, so new text
        // appears on the next draw, such as the one setSunMillis requests.
        if (sunrise != null && !sunrise.isEmpty()) {
            mSunrise = sunrise;
        } 
        if (sunset != null && !sunset.isEmpty()) {
            mSunset = sunset;
        }
    }
    
    /** 计算这一天,24小时和日出当前多少时间
     * @param daymillis   这一天,24小时的时间
     * @param sunrisemillis 日出时刻的毫秒数
     */
    public void setSunMillis(long daymillis, long sunrisemillis) {
        dayMillis = daymillis;
        // Measured against the device clock once, at the time of the call, and not updated
        // afterwards. A call before sunrise gives a negative value and so a negative target angle.
        currentMillis = System.currentTimeMillis() - sunrisemillis;
        // Maps daymillis onto 180 degrees, so 3 h elapsed of a 12 h span gives 0.25 × 180 = 45.
        // Past the span the angle exceeds 180. A zero daymillis makes the int cast yield
        // Integer.MAX_VALUE, Integer.MIN_VALUE or 0. The sun then rises again from the sunrise
        // point towards the new angle.
        mCurrentAngle = (int) ((float)currentMillis / dayMillis * 180);
        mSweep = 0;
        invalidate();
    }
}
