/*
 * Hosts a horizontally scrolling strip whose single child is a FrameLayout holding a
 * FutureLinearLayout with a FutureBackgroundLayout stacked on it, and forwards chart and city data
 * to the FutureLinearLayout. onTouchEvent decides on each move whether the parent may intercept
 * the gesture. A fast move toward either end of the scroll range hands the gesture out only when
 * it began at that end. Otherwise a mostly horizontal move keeps the gesture here and a mostly
 * vertical one releases it. The static flags are shared by every instance and are reset on down,
 * up and cancel.
 */
package com.jalvetra.weather.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.MainViewCityInfo;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * Static, so one value is shared by all instances; this class only ever sets it to true, on
     * up, cancel and edge moves.
     */
    public static boolean VIEWPAGERGETFOCUS = true;
    /**
     * Static like the flag above; this class only resets it to false, on down, up and cancel.
     */
    public static boolean VIEWPAGER_Y_MOVE_ENOUGH = false;
    private static final String TAG = "just";
    private Context mContext;
    private int mCoefficient = 1;
    
    private VelocityTracker mVelocityTracker;
    private float startX;
    private float startY;
    private ZXView mZXView;
    private FrameLayout mFrameLayout;
    private FutureLinearLayout mFutureLinearLayout;
    private FutureBackgroundLayout mLinearLayout;
    private CityDayWeatherView mCityDayWeatherView;
    private CityNightWeatherView mCityNightWeatherView;
    private float distanceX;
    private float distanceY;
    /**
     * True when the current gesture started with the scroll offset at 0 or at mFutureWidth;
     * cleared on up and cancel, so the edge hand-off in onTouchEvent is scoped to one gesture.
     */
    private boolean isMyScrollViewScrolling;

    private int isFirstX;
    /**
     * Scroll offset treated as the far end of the range; onTouchEvent compares getScrollX() with
     * it for exact equality, so the edge checks fire only when the offset lands on this value.
     */
    private int mFutureWidth = 0;

    public MyHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    /**
     * HorizontalScrollView accepts a single direct child, so every other view is added inside
     * mFrameLayout rather than to this view.
     */
    private void initView(Context context) {
        setScrollBarSize(0);
        setHorizontalScrollBarEnabled(false);
        mFrameLayout = new FrameLayout(context);
        mFrameLayout.setBackgroundResource(R.drawable.weather_sunsetview_bg);
        LayoutParams mLLParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mLLParams.topMargin = (int) getContext().getResources().getDimension(
                R.dimen.zxview_margintop);
        addView(mFrameLayout, mLLParams);

        mFutureLinearLayout = new FutureLinearLayout(context);
        FrameLayout.LayoutParams mFutureParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mFrameLayout.addView(mFutureLinearLayout, mFutureParams);

        // 添加背景
        mLinearLayout = new FutureBackgroundLayout(context);
        FrameLayout.LayoutParams paramsZXView = new FrameLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.future_background_width),
                (int) getResources().getDimension(R.dimen.future_background_height));
        // Added after mFutureLinearLayout, so the FrameLayout draws it on top, at its fixed
        // dimension size.
        mFrameLayout.addView(mLinearLayout, paramsZXView);

        mFutureWidth = (int) getResources().getDimension(R.dimen.future_width);

    }

    public void setZXViewData(ArrayList<Integer> high, ArrayList<Integer> low, int w, int h) {
        mFutureLinearLayout.setZXViewData(high, low, w, h);
    }

    public void setCityNightViewInfo(MainViewCityInfo mCityInfo) {
        mFutureLinearLayout.setCityNightViewInfo(mCityInfo);
    }

    public void setCityDayViewInfo(MainViewCityInfo mCityInfo) {
        mFutureLinearLayout.setCityDayViewInfo(mCityInfo);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Sampled before super.onTouchEvent runs, so this is the offset from before this event
        // scrolls the view.
        int scrollX = getScrollX();
        // The tracker is created lazily on the first event and reused for every later gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                VIEWPAGER_Y_MOVE_ENOUGH = false;
                this.startX = ev.getX();
                this.startY = ev.getY();
                mCoefficient = 1;
                isFirstX = getScrollX();
                // Only a gesture that starts exactly at either end counts as an edge gesture: a
                // down at scrollX 0 sets the flag, while a down at 40 leaves it false from the
                // last up or cancel.
                if (isFirstX == 0 || isFirstX == mFutureWidth) {
                    isMyScrollViewScrolling = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                isMyScrollViewScrolling = false;
                VIEWPAGERGETFOCUS = true;
                VIEWPAGER_Y_MOVE_ENOUGH = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isMyScrollViewScrolling = false;
                VIEWPAGERGETFOCUS = true;
                VIEWPAGER_Y_MOVE_ENOUGH = false;
            }
                break;
            case MotionEvent.ACTION_MOVE: {
                distanceX = Math.abs(ev.getX() - this.startX);
                distanceY = Math.abs(ev.getY() - this.startY);
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give pixels per second, the scale of the ±100 thresholds below.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                int velocityY = (int) velocityTracker.getYVelocity();
                Log.i("weatherdev", "isMyScrollViewScrolling:" + isMyScrollViewScrolling
                        + "  scrollX:" + scrollX + "  velocityX:" + velocityX);
                Log.i("weatherdev", "mFutureWidth:" + mFutureWidth);
                // At offset 0 a rightward speed above 100 px/s, or at mFutureWidth a leftward
                // speed below -100, asks for more scroll than remains. A gesture that began at
                // that edge lets the parent intercept, while one that reached the edge mid-gesture
                // keeps the events here.
                if ((scrollX == 0 && velocityX > 100)// 横向滑动
                        || (scrollX == mFutureWidth && velocityX < -100)) {
                    VIEWPAGERGETFOCUS = true;
                    if (isMyScrollViewScrolling) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (Math.abs(velocityX) > Math.abs(velocityY)) {// 横向滑动中
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        // The base class always receives the event, so scrolling and flinging still happen
        // whatever was decided above, and its return value is passed on.
        return super.onTouchEvent(ev);
    }
}
