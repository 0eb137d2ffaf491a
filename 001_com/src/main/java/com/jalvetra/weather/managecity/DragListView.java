/*
 * A ListView that, while the hosting CityManagement activity is in edit mode, lets the user drag a
 * row to a new place. On ACTION_DOWN, onInterceptTouchEvent records the touch and finds the row.
 * It copies the row into a bitmap and shows it as a floating ImageView through WindowManager
 * (startDrag). Later moves are claimed only after isLongPressed reports that the finger stayed
 * within 10 pixels for 500 ms. onTouchEvent then sends moves to onDrag, which moves the overlay,
 * lets onChange reorder the adapter and lets doScroller scroll near the edges. ACTION_UP goes to
 * stopDrag and onDrop, which restore row visibility and notify the OnDragChangeListener.
 */
package com.jalvetra.weather.managecity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 显示可拖动的ListView界面
 */
public class DragListView extends ListView {
	
    private int downX;//按下时的X坐标
    private int downY;//按下时的Y坐标
    private int moveX;//移动时的X坐标
	private int moveY;//持续移动时的Y坐标
    /**
     * Set on each down as min(downY - slop, height / 3); for example, with height 900, downY 100
     * and slop 16, it is min(84, 300) = 84, and a drag above y 84 scrolls the list.
     */
    private int upScrollBounce;//设置向上滚动的边界值
    private int downScrollBounce;//设置向下滚动的边界值

    // 屏幕管理器
    private WindowManager windowManager;

    // 屏幕管理器的布局
    private WindowManager.LayoutParams windowParams;

    // 每次滚动附加的步长
    private static final int step = 1;
    
    // 当前滚动步长
    private int mCurrent_step = 0;
    
    // 当前拖动到的位置
    private int dragPosition;

    // 被拖拽的item当前所在的position
    private int mTempDragPos;
    
    // 拖动点的偏移量
    private int dragPoint;

    // 控件相对屏幕的偏移量
    private int dragOffset;

    //拖动的镜像
    private ImageView dragImageView;

    /**
     * Set true by ACTION_UP in onTouchEvent and false by every drag move; read through isDroped().
     */
    private boolean isDroped = false;
    
    // 按下的时间
    private long lastDownTime = 0;
    
    // 移动的时间
    private long thisEventTime = 0;
    
    // 是否长按
    private boolean isLongPressed = false;

    //长按持续的时间
    private static final long LONG_PRESSED_MILLIS = 500;
    
    /**
     * The system touch slop in pixels; it widens both scroll bounds around the down point, so a
     * drag that starts near an edge does not begin scrolling at once.
     */
    private int scaledTouchSlop;

    /**
     * The host activity, cast from the constructor's context; its getEditMode gates all drag
     * handling.
     */
    private CityManagement mCityManagement;
    
    /**
     * Called by onDrop after a drop inside the adapter range, so the host can act on the new
     * order.
     */
    public interface OnDragChangeListener{
        void onDragChanged();
    }

    private OnDragChangeListener mDragChangeListener;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflating this view with any context that is not a CityManagement throws
        // ClassCastException here.
        mCityManagement = (CityManagement)context;
    }
   
    // “更多”项所在的位置
    private static final int TAG_MORE_INDEX = 9;
    
	public int getTagMoreIndex() {
		return TAG_MORE_INDEX;
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Outside edit mode, the list behaves as a plain ListView.
    	if(!mCityManagement.getEditMode()) return super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // 获取按down时的当前时间
            lastDownTime = System.currentTimeMillis();
            // The target and the tracked position both start at the touched row; onChange later
            // compares them to detect a move.
            dragPosition = mTempDragPos = pointToPosition(downX, downY);
            if (dragPosition == AdapterView.INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }
            // 当点击的项是第10个时则不拖动，因为该项代表“更多”字样
            if (dragPosition == TAG_MORE_INDEX){
            	return super.onInterceptTouchEvent(ev);
            }
            
            // getChildAt indexes only the visible children, so the adapter position is shifted by
            // the first visible position.
            ViewGroup item = (ViewGroup) getChildAt(dragPosition
                    - getFirstVisiblePosition());
            // dragPoint is the finger's offset inside the row, and dragOffset is the gap between
            // screen and view Y. With downY 250, row top 200 and raw Y 400, they are 50 and 150,
            // so the overlay's y = 250 - 50 + 150 = 350, the row's top on screen.
            dragPoint = downY - item.getTop();
            dragOffset = (int) (ev.getRawY() - downY);

            if (downX >= 0) {
                
                // 上下自动滚动的边界
            	upScrollBounce = Math.min(downY - scaledTouchSlop, getHeight() / 3);
                downScrollBounce = Math.max(downY + scaledTouchSlop, getHeight() * 2 / 3);
                item.setDrawingCacheEnabled(true);
                // Create a copy of the drawing cache so that it does not get recycled
                // by the framework when the list tries to clean up memory
                Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                item.setDrawingCacheEnabled(false);
                // The overlay appears on the down event itself, before any long press is
                // confirmed.
                startDrag(bitmap, downY);
            }
           
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once isLongPressed becomes true, it stays true until ACTION_UP resets it.
            moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			// 获取第二个事件发生时的时间，两个事件的时间差为long pressed时间
			thisEventTime = System.currentTimeMillis();
			// 如果不是长按则判断是否为长按
			if(isLongPressed == false)
				isLongPressed = isLongPressed(downX, downY, moveX, moveY,
						lastDownTime, thisEventTime, LONG_PRESSED_MILLIS);
			// 如果长按完成则返回true，说明这个事件被消费掉，但是无法向主Activity传递这个事件，故此时不能调用父类的onTouchEvent
			return isLongPressed && mCityManagement.getEditMode();
        }else if(ev.getAction() == MotionEvent.ACTION_UP){
        	// For a touch that never became a drag, the UP seen here removes the overlay created
        	// on down.
        	stopDrag();
            isLongPressed = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Drag handling runs only while an overlay exists and the target is valid; otherwise
        // normal scrolling and clicks apply.
        if (dragImageView != null && dragPosition != INVALID_POSITION) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    stopDrag();
                    // The overlay is removed before onDrop restores the rows and notifies the
                    // listener.
                    onDrop();
                    isDroped = true;
                    isLongPressed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveY = (int) ev.getY();
                    onDrag(moveY);
                    isDroped = false;
                    break;
            }
        } else {
            return super.onTouchEvent(ev);
        }
        // While dragging, actions other than UP and MOVE are consumed with no effect.
        return true;
    }
    
	/**
	 * 判断是否长按，长按不判断方向，如果长按完成，则不再分发事件操作，直接拖拽
	 */
	public static boolean isLongPressed(int lastX, int lastY, int thisX,
			int thisY, long lastDownTime, long thisEventTime,
			long longPressTime) {
		// 判断是否移动
		int offsetX = Math.abs(thisX - lastX);
		// The 10-pixel limit is fixed per axis and does not use the touch slop; a move of 8 by 12
		// pixels is not a long press.
		int offsetY = Math.abs(thisY - lastY);
		// Time since the down event; it must reach longPressTime (500 ms from the caller).
		long intervalTime = thisEventTime - lastDownTime;
		// 保证位置基本不动的手动感应
		if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime)
			return true;
		return false;
	}
	
    @SuppressWarnings("deprecation")
	public void startDrag(Bitmap bm, int y) {
        // Removes any earlier overlay, so at most one floating image exists.
        stopDrag();
        
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = y - dragPoint + dragOffset;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The overlay is not focusable and not touchable, so touches keep reaching this list while
        // it floats above.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    public void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    public void onDrag(int y) {

        if (dragImageView != null) {
            // The overlay turns half transparent only from the first move onward.
            windowParams.alpha = 0.5f;
            windowParams.y = y - dragPoint + dragOffset;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
        
        // The position is updated before scrolling, so doScroller works with the latest
        // dragPosition.
        onChange(y);
        // 滚动算法
        doScroller(y);
    }
    
    private void onChange(int y) {
        // Uses the dragPosition found on the previous move; this call's new target is computed at
        // the end.
        if (dragPosition >= 0 && dragPosition < getAdapter().getCount()) {
            if (dragPosition != TAG_MORE_INDEX){
	        	CityManagement.ListAdapter adapter = (CityManagement.ListAdapter) getAdapter();
	            if (dragPosition != mTempDragPos) {
	                // When the target has changed, the adapter receives the old and new positions,
	                // and mTempDragPos then follows the dragged entry.
	                adapter.update(mTempDragPos, dragPosition);
	                mTempDragPos = dragPosition;
	            }
	
	            /* 除了拖动的那个items，其他的都按原来的样子显示 */
	            for (int i = 0; i < getAdapter().getCount(); i++) {
	                if (i != mTempDragPos) {
	                	if (getChildAt(i) != null) {
	                		getChildAt(i).setVisibility(View.VISIBLE);
	                	}
	                } else {
	                    // 隐藏被拖动的item
	                	if (mTempDragPos != TAG_MORE_INDEX){
	                	    if ( mTempDragPos  < getFirstVisiblePosition()) {
	                	    	getChildAt(mTempDragPos).setVisibility(View.INVISIBLE);
	                	    } else {
	                	    	if (getChildAt(mTempDragPos - getFirstVisiblePosition()) != null) {
	                	        	getChildAt(mTempDragPos - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
	                	    	}
	                	    }
	                	}
	                }
	            }
	        }
        }

        // Probing at x = 0 finds the row under the finger; a y between or outside rows gives
        // INVALID_POSITION and keeps the old target.
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != INVALID_POSITION) {
            dragPosition = tempPosition;
        }

        // With at least two children, a finger below the last visible child's bottom targets the
        // last adapter item.
        if (getChildAt(1) != null && y >= getChildAt(1).getTop() && y > getChildAt(getChildCount() - 1).getBottom()) {
            dragPosition = getAdapter().getCount() - 1;
        }
    }


    public void doScroller(int y) {
        if (y < upScrollBounce) {
            // Speed grows with the distance past the bound: with bound 84 and y 34, the step is 50
            // / 10 + 1 = 6 pixels per move.
            mCurrent_step = (upScrollBounce - y) / 10 + step;
            if (mTempDragPos == TAG_MORE_INDEX){
            	getChildAt(mTempDragPos + 1).setVisibility(View.INVISIBLE);
            }
        } else if (y > downScrollBounce) {
            // For example, with bound 600 and y 650, the step is -(50 + 1) / 10 = -5, which moves
            // rows upward.
            mCurrent_step = -(y - downScrollBounce + step) / 10;
            if (mTempDragPos == TAG_MORE_INDEX){
            	getChildAt(mTempDragPos - 1).setVisibility(View.INVISIBLE);
            }
        } else {
        	if (mTempDragPos == TAG_MORE_INDEX){
        		getChildAt(mTempDragPos + 1).setVisibility(View.INVISIBLE);
            }
        }

        /* 按上下边界移动时，如果第一个或最后一个item没有显示完整时，那么位置进一移动调整 */
        if (mCurrent_step != 0 && getChildAt(dragPosition - getFirstVisiblePosition()) != null) {
	        if (y < upScrollBounce || y > downScrollBounce){
	        	setSelectionFromTop(dragPosition,
	                getChildAt(dragPosition - getFirstVisiblePosition()).getTop() + mCurrent_step);
	        }
        }
        
    }

    public void onDrop() {
        // Shows every child again and notifies the listener.
        if (dragPosition < getAdapter().getCount()) {
            
            for (int i = 0; i < getAdapter().getCount(); i++) {
            	if (getChildAt(i) != null) {
            		getChildAt(i).setVisibility(View.VISIBLE);
            	}
            }
            if(mDragChangeListener != null){
                mDragChangeListener.onDragChanged();
            }
        }
    }
    
    public boolean isDroped(){
        return isDroped;
    }

    public void setDragChangeListener(OnDragChangeListener dragChangeListener){
        mDragChangeListener = dragChangeListener;
    }
}
