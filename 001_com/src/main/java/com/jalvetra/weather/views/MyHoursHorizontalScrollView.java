/*
 * Shows a scrolling hourly panel whose single child, a vertical LinearLayout, stacks an XYView
 * chart, a temperature slider TextView and a OneDayHoursWeatherView row of time labels. As the
 * content scrolls, setMove shifts the slider's left margin in proportion to the scroll offset. It
 * also shows the temperature at the matching index of the list last passed to setXYViewData.
 * During a drag, onTouchEvent updates the slider on each move; after the finger lifts, the handler
 * polls the offset every 5 ms until it stops changing, so the slider follows the fling. Parent
 * interception follows the same edge and dominant-axis rules as MyHorizontalScrollView.
 */
package com.jalvetra.weather.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.MainViewCityInfo;

import java.util.ArrayList;

@SuppressLint({
        "NewApi", "ResourceAsColor"
})
public class MyHoursHorizontalScrollView extends HorizontalScrollView {
    // Static, so shared by all instances; these fields are separate from the same-named ones in
    // MyHorizontalScrollView.
    public static boolean VIEWPAGER_Y_MOVE_ENOUGH = false;
    public static boolean VIEWPAGERGETFOCUS = true;
    // Only toggled by collapse and expand and read by isExpand; nothing in this class changes
    // layout from it.
    private boolean mIsExpand = true;
    private Context mContext;
    private int mCoefficient = 1;
    // Last offset passed to setMove; the handler compares it with the current offset to detect
    // that scrolling has stopped.
    private int lastScrollX = 0;
    private int mTemperature = 1;// 温度文本的横向位置
    private int mFutureWidth = 0; // One Day 时候的宽度
    // Upper bound applied to the offset in the handler before the slider moves.
    private int mOnedayWidthLimit = 0;
    // Together with mOnedayWidthSlide2 this sets the ratio of slider movement to scroll offset in
    // setMove; it is a divisor there, so it must be nonzero.
    private int mOnedayWidthSlide1 = 0;
    private int mOnedayWidthSlide2 = 0;
    private Animation mCollapseAnimation;
    private Animation mExpandAnimation;
    private VelocityTracker mVelocityTracker;
    private float startX;
    private float startY;
    private XYView mZXView;
    private LinearLayout mLinearLayout;
    private TextView mhourSlider;
    private OneDayHoursWeatherView mOneDayHoursWeatherView;
    private ArrayList<Integer> temperature;
    private float distanceX;
    private float distanceY;
    private boolean isMyScrollViewScrolling;
    private int isFirstX;

    // 滚动停止前每 5ms 同步一次滑块位置
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int scrollX = getScrollX();
            Log.i("weatherdev", "scrollX:" + scrollX + "  mOnedayWidthLimit:"
                    + mOnedayWidthLimit);
            // Once the offset passes the limit, repeated polls see the same clamped value, and the
            // loop ends.
            if (scrollX > mOnedayWidthLimit) {
                scrollX = mOnedayWidthLimit;
            }
            // An offset unchanged since the last poll ends the chain; each changed offset moves
            // the slider and schedules one more poll.
            if (lastScrollX != scrollX) {
                lastScrollX = scrollX;
                setMove();
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
        }
    };

    public MyHoursHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public MyHoursHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        mTemperature = (int) getResources().getDimension(R.dimen.oneday_temperature_left);
        mFutureWidth = (int) getResources().getDimension(R.dimen.hours_width);
        mOnedayWidthLimit = (int) getResources().getDimension(R.dimen.oneday_width_limit);
        mOnedayWidthSlide1 = (int) getResources().getDimension(R.dimen.oneday_width_slide);
        mOnedayWidthSlide2 = (int) getResources().getDimension(R.dimen.xyview_width);
        setScrollBarSize(0);
        setHorizontalScrollBarEnabled(false);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams mLLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mLLParams.topMargin = (int) getContext().getResources().getDimension(
                R.dimen.zxview_margintop);
        // The vertical LinearLayout is the only direct child, as HorizontalScrollView allows just
        // one.
        addView(mLinearLayout, mLLParams);
        
        //添加折线图
        mZXView = new XYView(context);
        LinearLayout.LayoutParams paramsZXView = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) getContext().getResources().getDimension(R.dimen.xyview_height_lim));
        paramsZXView.leftMargin = (int) getResources().getDimension(R.dimen.hor_scrollview_hours_mb);
        mLinearLayout.addView(mZXView, paramsZXView);
        
        //添加Slider
        mhourSlider = new TextView(context);
        mhourSlider.setBackgroundResource(R.drawable.hour_slider);
        mhourSlider.setTextColor(getResources().getColor(R.color.white));
        mhourSlider.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsSlider = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // This is only the starting margin; setMove later overwrites leftMargin with mTemperature
        // plus the scaled offset.
        paramsSlider.leftMargin = (int) getResources().getDimension(R.dimen.hor_scrollview_hours_temperature);
        mLinearLayout.addView(mhourSlider, paramsSlider);
        
        //添加Hours信息布局
        mOneDayHoursWeatherView = new OneDayHoursWeatherView(context);
        LinearLayout.LayoutParams paramsCityNightLayout = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramsCityNightLayout.topMargin =
        (int) getResources().getDimension(R.dimen.hor_scrollview_hours_mt);
        paramsCityNightLayout.leftMargin = (int) getResources().getDimension(R.dimen.hor_scrollview_hours_mb);
        mLinearLayout.addView(mOneDayHoursWeatherView, paramsCityNightLayout);
    }

    public void collapse() {
        // Only flips mIsExpand; calling it again is a no-op.
        if (mIsExpand) {
            mIsExpand = false;
        }
    }

    public void expand() {
        if (!mIsExpand) {
            mIsExpand = true;
        }
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setXYViewData(
            ArrayList<Integer> hourslist_icon,
            ArrayList<Integer> hourslist_temperature,
            int w, int h) {
        // Null or empty input returns early, so the previous list, slider text and chart data stay
        // in place.
        if (hourslist_temperature == null || hourslist_temperature.size() == 0) {
            return;
        }
        // Keeps the caller's list itself, so setMove sees any later changes made to it.
        temperature = hourslist_temperature;
        // The slider starts on the first value, which matches index 0 at scroll offset 0 in
        // setMove.
        mhourSlider.setText(String.valueOf(hourslist_temperature.get(0)) + "℃");
        mZXView.setWidthHeight(w, h);
        mZXView.setTempArray(hourslist_icon, hourslist_temperature);
    }

    public void setCityNightViewInfo(ArrayList<String> time){
        mOneDayHoursWeatherView.setInfo(time);
    }

    // Requests a redraw of the chart, then calls its clear method.
    public void invalidates() {
        mZXView.invalidate();
        mZXView.clear();
    }

    public void setWeatherIconChange(MainViewCityInfo mCityInfo) {
        mZXView.setWeatherIconChange(mCityInfo);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int scrollX = getScrollX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 按下的时候重置标志位
                VIEWPAGER_Y_MOVE_ENOUGH = false;
                this.startX = ev.getX();
                this.startY = ev.getY();
                mCoefficient = 1;
                isFirstX = getScrollX();
                // As in MyHorizontalScrollView, only a down at offset 0 or exactly at mFutureWidth
                // marks the gesture as starting at an edge.
                if (isFirstX == 0 || isFirstX == mFutureWidth) {
                    isMyScrollViewScrolling = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                isMyScrollViewScrolling = false;
                VIEWPAGERGETFOCUS = true;
                VIEWPAGER_Y_MOVE_ENOUGH = false;
                // Starts the post-lift polling, so the slider keeps tracking a fling after the
                // finger leaves.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isMyScrollViewScrolling = false;
                VIEWPAGERGETFOCUS = true;
                VIEWPAGER_Y_MOVE_ENOUGH = false;
            }
                break;
            case MotionEvent.ACTION_MOVE: {
                // 移动滑块，并根据横纵速度决定父视图是否拦截
                lastScrollX = scrollX;
                setMove();
                distanceX = Math.abs(ev.getX() - this.startX);
                distanceY = Math.abs(ev.getY() - this.startY);
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocities come out in pixels per second, the scale of the ±100 thresholds
                // below.
                velocityTracker.computeCurrentVelocity(1000);

                int velocityX = (int) velocityTracker.getXVelocity();
                int velocityY = (int) velocityTracker.getYVelocity();

                Log.i("weatherdev", "isMyScrollViewScrolling:" + isMyScrollViewScrolling
                        + "  scrollX:" + scrollX + "  velocityX:" + velocityX);
                // At offset 0 moving right faster than 100 px/s, or at mFutureWidth moving left
                // faster, the parent may intercept only when the gesture started at that edge.
                if ((scrollX == 0 && velocityX > 100)//横向滑动
                        || (scrollX == mFutureWidth && velocityX < -100)) {
                    VIEWPAGERGETFOCUS = true;
                    if (isMyScrollViewScrolling) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (Math.abs(velocityX) > Math.abs(velocityY)) {//横向滑动中
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @SuppressWarnings("unused")
    private void setMove() {
        // Without temperatures from setXYViewData there is nothing to show, so the slider is left
        // where it is.
        if (temperature == null || temperature.size() == 0) {
            return;
        }
        // Integer scale in ten-thousandths, so the offset is multiplied by 5 × slide2 / slide1.
        // For example, slide2 300 and slide1 600 give parameter 25000, and lastScrollX 120 then
        // gives 120 × 25000 / 10000 = 300.
        int parameter = (mOnedayWidthSlide2 * 50000) / mOnedayWidthSlide1;
        int ScrollX = (lastScrollX * parameter) / 10000;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mhourSlider
                .getLayoutParams();
        // The margin is measured from mTemperature, so offset 0 puts the slider there; the example
        // above places it at mTemperature + 300.
        layoutParams.leftMargin = mTemperature + ScrollX;
        mhourSlider.setLayoutParams(layoutParams);
        // Integer division picks the list index: 300 / 102 gives index 2, the third temperature.
        int i = (int) Math.floor(ScrollX / 102);
        // The index must lie in 0..25 and inside the list; otherwise the text keeps its last value
        // while the slider still moves.
        if (i < 26 && i > -1 && i < temperature.size()) {
            mhourSlider.setText(String.valueOf(temperature.get(i)) + "℃");
        }
    }

}
