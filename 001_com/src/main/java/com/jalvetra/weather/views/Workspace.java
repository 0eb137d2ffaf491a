/*
 * A horizontally paged ViewGroup that lays its children side by side. Each child is the view width
 * times a factor wide, and the view moves between them by finger drags, flings and programmatic
 * snaps. onInterceptTouchEvent decides when a horizontal drag begins. doOnTouchEvent then shifts a
 * target position, mTouchX, on each move, and computeScroll eases the real scroll toward that
 * target every frame. On release or cancel, snapToScreen starts a Scroller animation to a whole
 * screen. When that animation stops, computeScroll commits mNextScreen into mCurrentScreen and
 * reports to the registered listener. setAdapter fills the screens from an Adapter, and
 * dispatchDraw draws only the current screen at rest but the pair around the scroll position while
 * moving.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jalvetra.weather.views.WorkspaceItem;

import java.util.ArrayList;

public class Workspace extends ViewGroup {
	
	/**
	 * Marks mInitScreen, mPreScreen and mNextScreen as unset; removeAllScreens also stores it in
	 * mCurrentScreen.
	 */
	private static final int INVALID_SCREEN = -1;

	/**
	 * A release whose horizontal speed exceeds this, in pixels per second as computed in
	 * doOnTouchEventUp, moves one screen in the fling direction instead of to the nearest screen.
	 */
	private static final int SNAP_VELOCITY = 150;  

    /**
     * REST means no drag is in progress; SCROLLING means a horizontal drag has started, or a snap
     * animation was still running when the finger went down.
     */
    public static final int TOUCH_STATE_REST = 0;
    public static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Milliseconds of snap animation per screen crossed in snapToScreen, which also adds it once
     * more to snaps without fling velocity.
     */
    protected static int SCREEN_SCROLL_VELOCITY = 350;  
    /**
     * With MESURE_ALIGN_PARENT, onMeasure passes this view's own specs to every child; with
     * MESURE_SELF, children are measured only when one of the two specs is EXACTLY.
     */
    protected int mChildMesureMode = MESURE_ALIGN_PARENT;  
    public static final int MESURE_ALIGN_PARENT = 1;   
    public static final int MESURE_SELF = 2;          

    private int mDefaultScreen = 0;
    /**
     * Screen shown after the first measure; if it is still negative at that point, mDefaultScreen
     * is used instead.
     */
    private int mInitScreen = INVALID_SCREEN;    

    /**
     * True until the first onMeasure has scrolled to the initial screen.
     */
    private boolean mFirstLayout = true;

    /**
     * The committed screen; it changes when computeScroll finishes a snap, or directly through
     * setCurrentScreen and setScreen.
     */
    private int mCurrentScreen = 0;
    /**
     * Screen at the start of the last drag, or where the last snap ended; doEndScroll compares it
     * with the new screen to detect a return to the same screen.
     */
    private int mPreScreen = INVALID_SCREEN;
    /**
     * Target of a running snap, otherwise INVALID_SCREEN; computeScroll uses it to spot the first
     * frame after a snap stops.
     */
    private int mNextScreen = INVALID_SCREEN;
    public int mTouchState = TOUCH_STATE_REST;

    /**
     * Drives snap animations through mScrollInterpolator, so the curve set with setPow applies to
     * the next startScroll.
     */
    private Scroller mScroller;
    /**
     * Exists only from the first tracked event of a gesture until its up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private MultiScreenViewOvershootInterpolator mScrollInterpolator; 
	private static final String TAG = "com.jalvetra.weather";
	private static final boolean DEBUG = true;

    /**
     * Last pointer position, used for slop checks while intercepting and for per-move deltas while
     * dragging.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    private int mActivePointerId = INVALID_POINTER;

    /**
     * Both values come from ViewConfiguration in init and are scaled for screen density.
     */
    private int mTouchSlop;
    private int mMaximumVelocity;

    private static final int INVALID_POINTER = -1;

    /**
     * In snapToScreen, a fling at this baseline speed lengthens the duration by a fifth; at twice
     * the speed it lengthens it by a tenth.
     */
    private static final float BASELINE_FLING_VELOCITY = 2500.f;
    private static final float FLING_VELOCITY_INFLUENCE = 0.2f;
    
    /**
     * Multiplies the view width to give each screen's width and the step between screens;
     * computeScroll also scales each easing step by it.
     */
    private float factor = 1f;
    
    /**
     * Static, so every Workspace instance shares it; it is set when a horizontal drag starts and
     * cleared when a snap finishes.
     */
    public static boolean isScrolling = false;
    
    /**
     * Number of screens actually added by setAdapter, which excludes adapter views that are GONE.
     */
    private int mTotalScreen = 0;
    /**
     * Used to decode the border and background bitmaps.
     */
    Resources mRes = null;
    
    Paint mBorderPaint = new Paint();
    
    private Drawable mScreenBackground = null;
    /**
     * Each of these bitmaps is decoded at most once, by setBorder or setBg.
     */
    private Bitmap mLeft  = null;
    private Bitmap mRight = null;
    private Bitmap mBg = null;
    
    //scroll rate
    private static final float NANOTIME_DIV = 1000000000.0f;
    private static final float SMOOTHING_SPEED = 0.75f;
    private float mSmoothingTime;
    private float mTouchX;
    /**
     * Negative, because ln 0.75 < 0. After a 16 ms frame, exp(0.016 / SMOOTHING_CONSTANT) equals
     * 0.75, so each frame closes three quarters of the gap to mTouchX (times factor).
     */
    private static final float SMOOTHING_CONSTANT = (float) (0.016 / Math.log(SMOOTHING_SPEED));
    
    /**
     * Mirrors isScrolling each time updateChildrenLayersEnabled runs on a hardware-accelerated
     * view.
     */
    boolean mChildrenLayersEnabled = true;
    
    /**
     * onScreenChangeStart fires when a horizontal drag begins, with the screen current at that
     * moment. onScreenScroll fires on each drag move, with mNextScreen. onScreenChangeEnd fires
     * when a snap ends at rest, and onSameScreen when that end matches mPreScreen.
     */
    public interface onScreenChangeListener{
    	abstract void onScreenChangeStart(int screenIndex); 
    	abstract void onScreenChangeEnd(int screenIndex); 
    	abstract void onScreenScroll(int screenIndex); 
    	abstract void onSameScreen();
    }
    
    /**
     * When true, dispatchTouchEvent turns every incoming event into a cancel for the children.
     */
    private boolean mRejectEventEnable = false;
    
    private onScreenChangeListener mOnSrceenChangeListener = null;
    
    /**
     * Every view returned by the adapter in the last setAdapter, GONE ones included, in adapter
     * order. Its indexes are adapter positions, which can differ from child indexes.
     */
    private ArrayList<View> mWorkspaceItem = null;
    
    private Adapter mAdapter = null;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    	// Cached for the bitmap decoding in setBorder and setBg.
    	mRes = context.getResources();

    	setHapticFeedbackEnabled(false);
        init();
        requestFocus();
    }

    /**
     * Must run before any touch or snap, since those use mScroller and the touch slop.
     */
    private void init() {
        mScrollInterpolator = new MultiScreenViewOvershootInterpolator();
       
        Context context = getContext();
        mScroller = new Scroller(context, mScrollInterpolator);
        mCurrentScreen = mDefaultScreen;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }
    
    public static double square(double d) {
    	return d*d;
    }
    
    /**
     * Stops any running snap before removing the children, then leaves mCurrentScreen at
     * INVALID_SCREEN until something sets a screen again.
     */
    public void removeAllScreens()
	{
    	if(!mScroller.isFinished())
    	{
    		mScroller.abortAnimation();
    	}
    	removeAllViews();
    	mTotalScreen = 0;
    	mCurrentScreen = INVALID_SCREEN;
	}
	    
	   /**
     * Replaces the screens with views from the adapter, reusing
     * previous views whose tag equals the adapter item.
     */
   public void setAdapter(Adapter adapter) { 
		 // Children are removed before the empty check, so a null or empty adapter leaves no
		 // screens, while mWorkspaceItem keeps the old views.
		 removeAllViews();
	    if (adapter == null || adapter.getCount() == 0) { 
	    	mAdapter = null;
	    	mTotalScreen = 0;
		 return; 
		 }
	   mAdapter = adapter;
		 mPreScreen = -1;
       if (mWorkspaceItem == null) { 
		 mWorkspaceItem = new ArrayList<View>(); 
		 }
	   // A snapshot of the previous views, offered back to the adapter as convert views while
	   // mWorkspaceItem is refilled. Example: old views tagged A and B, new items B and C: B's old
	   // view goes to getView for position 0, and C gets null. When several tags match, the last
	   // match wins.
	   ArrayList<View> children = new ArrayList<View>(mWorkspaceItem);
		 final int childrenCount = children.size();
		 mWorkspaceItem.clear();
	    if (mAdapter != null) {
	    	// Every added screen fills this view in both directions.
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	    	int newItemCount = adapter.getCount();
               for (int i = 0; i < newItemCount; i++) {
		    	View cachedItem = null;
			   for (int j = 0; j < childrenCount; j++) {
			    if (children.get(j).getTag().equals(adapter.getItem(i))) {
			    	cachedItem = children.get(j);
			    	}
			   }
			   View newItem = adapter.getView(i, cachedItem, this);
			    // Appended, so a GONE item before it leaves no gap in the child indexes.
			    if (newItem.getVisibility() != View.GONE) {
			   	addView(newItem,params);
			    	}
			   // GONE views are still recorded, keeping the list aligned with adapter positions
			   // for getViewByPostion.
			   mWorkspaceItem.add(newItem);
		          }
		    	// If the new list is shorter than the current index, clamp to the last item and
		    	// animate there; current screen 4 with 3 items becomes screen 2.
		    	if(mCurrentScreen > mAdapter.getCount() -1)  
		    	{
		    		mCurrentScreen = mAdapter.getCount() -1;
		    		snapToScreen(mCurrentScreen);
		    	}	        
	      }
	   // Counts only the views actually added, so GONE items are excluded.
	   mTotalScreen = getChildCount();
	   children.clear();
	   // A drag in progress is dropped; moves are not treated as scrolling again until intercept
	   // sees the slop exceeded.
	   mTouchState = TOUCH_STATE_REST;
	}
    
    public int getTotalScreen() { 
		return mTotalScreen; 
		}
    
    /**
     * Screen pitch in pixels: width times factor, rounded to the nearest integer. Width 481 with
     * factor 0.9 gives 432.9 + 0.5, truncated to 433.
     */
    public int getWidthFactor() {
    	return (int)(0.5+ getWidth()*factor); 
    	}
    
    public boolean isScrolling() { 
		return isScrolling; 
		}
    
    public void moveToCurrentScreen() { 
		snapToScreen(mCurrentScreen); 
		}
    
    boolean isDefaultScreenShowing() {
        return mCurrentScreen == mDefaultScreen;
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }
    
    /**
     * Indexes by adapter position, GONE views included; returns null when no views are recorded or
     * the position is out of range.
     */
    public View getViewByPostion(int position){
    	if(mWorkspaceItem != null )
		{
			final int childrenCount = mWorkspaceItem.size();
			if(childrenCount > 0 && position >=0 && position < childrenCount)
			{
				return mWorkspaceItem.get(position);
			}
		}
    	
    	return null;
    }
   
    public int getDefaultScreen(){
    	return mDefaultScreen;
    }
    
    public float getFactor() {
    	return factor; 
    	}
    
    /**
     * A null listener is ignored, so this method cannot clear an existing listener.
     */
    public void setOnScreenChangedListener(onScreenChangeListener changeListener){
    	if(changeListener!= null)
    	mOnSrceenChangeListener = changeListener;
    }
    
	/**
	 * Acts only once the Scroller has stopped and no drag is active. It reports the end, then
	 * either signals a return to mPreScreen or records the new screen as mPreScreen for the next
	 * comparison.
	 */
	private void doEndScroll() {
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			selectEnd();
			if (mPreScreen == mCurrentScreen) {
				sameScreen();
			} else {

				mPreScreen = mCurrentScreen;
			}
		}
	}
	
	private void sameScreen() {
		if (mOnSrceenChangeListener != null) {
			mOnSrceenChangeListener.onSameScreen();
		}
	}
    
    /**
     * Passes mNextScreen, which stays INVALID_SCREEN during a plain drag with no snap pending.
     */
    private void screenScroll(){
    	if(mOnSrceenChangeListener != null){
    		mOnSrceenChangeListener.onScreenScroll(mNextScreen);
    	}
    }
	
	private void selectEnd(){
		if(mOnSrceenChangeListener != null)
		{
			mOnSrceenChangeListener.onScreenChangeEnd(mCurrentScreen);
		}
	}	
    
    private void selectStart(){
		if(mOnSrceenChangeListener != null)
		{
			mOnSrceenChangeListener.onScreenChangeStart(mCurrentScreen);
		}
	}	
    
    /**
     * Jumps without animation, clamped to the existing children: index 7 with 5 children lands on
     * 4; with no children the index becomes 0.
     */
    void setCurrentScreen(int currentScreen) {
        if (!mScroller.isFinished())
            mScroller.abortAnimation();

        mCurrentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
        scrollTo(mCurrentScreen * getWidthFactor(), 0);
        invalidate();
    }
    
	@Override
    public void scrollTo(int x, int y){
        super.scrollTo(x, y);
		mTouchX = x;
		mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
    }
    
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
			mTouchX = mScroller.getCurrX();    
			setScrollX(mScroller.getCurrX());
			mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
			postInvalidate();
			if(DEBUG)	Log.d(TAG,"computeScroll: mScroller.computeScrollOffset() --- mScrollX = "+getScrollX()+" mScrollY = "+getScrollY());
        } else if (mNextScreen != INVALID_SCREEN) {
        	if(DEBUG)	Log.d(TAG,"computeScroll:mNextScreen != INVALID_SCREEN ---mNextScreen =  "+mNextScreen );
            // Clamped again, since children may have been removed while the snap ran.
            mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            isScrolling = false;
            mNextScreen = INVALID_SCREEN;
            // End callbacks fire only if no finger drag has started meanwhile.
            doEndScroll();    
        } else if (mTouchState == TOUCH_STATE_SCROLLING) {
			final float now = System.nanoTime() / NANOTIME_DIV;
			final float e = (float) Math.exp((now - mSmoothingTime) / SMOOTHING_CONSTANT);
			final float dx = mTouchX - getScrollX();
            // super.scrollTo, because the override would move mTouchX, the finger target, too.
            super.scrollTo((int) (getScrollX() + dx *e*factor), getScrollY());
            mSmoothingTime = now;
            // Repainting continues only while the remaining gap exceeds one pixel, so the easing
            // loop stops by itself.
            if (dx > 1.f || dx < -1.f) {
            	postInvalidate();
            }
            if(DEBUG)	Log.d(TAG,"computeScroll: mTouchState == TOUCH_STATE_SCROLLING --- mScrollX = "+getScrollX());
        }
    }
    
    @Override
	protected void dispatchDraw(Canvas canvas) {
		boolean restore = false;
		int restoreCount = 0;
		int childCount = getChildCount();
		// True at rest with no snap pending; any drag or running snap takes the two-screen branch.
		final boolean fastDraw = mTouchState != TOUCH_STATE_SCROLLING
				&& mNextScreen == INVALID_SCREEN;
		if (fastDraw) {
			View child = getChildAt(mCurrentScreen);
			if (child != null) {
				drawChild(canvas, child, getDrawingTime());
			}
			super.dispatchDraw(canvas);
			if (restore) {
				canvas.restoreToCount(restoreCount);
			}
		}else {
			final long drawingTime = getDrawingTime();
			// While scrolling, draw the screens on both sides of the scroll position
            int leftScreen = getScrollX() / getWidthFactor();

            // Example: with pitch 480 and scroll 700, the left screen is 1 and the right screen is
            // 2.
            int rightScreen = leftScreen + 1;
            boolean checkScroll = false;
            boolean fromTop = false;
            boolean fromBottom = false;

            // A negative scroll, from dragging before the first screen, pairs the last screen on
            // the left with screen 0 on the right; only screen 0 is drawn first.
            if(getScrollX()<0)
            {  
            	leftScreen = childCount-1;
                rightScreen = 0;
                checkScroll = true;
                fromTop = true;
            }
            // Past the last screen's left edge, the right index wraps to 0, and only the left
            // screen is drawn first.
            if(rightScreen>=childCount)
            {  
                rightScreen = 0;
                checkScroll = true;
                fromBottom = true;
            }
            // Children must be WorkspaceItem views, or these casts throw ClassCastException.
            WorkspaceItem leftChild = (WorkspaceItem)getChildAt(leftScreen);
            WorkspaceItem rightChild = (WorkspaceItem)getChildAt(rightScreen);
            if(checkScroll)
			{ 
               if(fromTop)
               {
            	   drawChild(canvas, rightChild, drawingTime);
            	   super.dispatchDraw(canvas);
               }
               else if(fromBottom)
			   {
            	   drawChild(canvas, leftChild, drawingTime);
            	   super.dispatchDraw(canvas);
               }
			}
			else
			{
				drawChild(canvas, leftChild, drawingTime);
				drawChild(canvas, rightChild, drawingTime);
				super.dispatchDraw(canvas);
			}
        }
	}
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        computeScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY || mChildMesureMode == MESURE_ALIGN_PARENT) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        if (mFirstLayout) {
            if(mInitScreen<0)mInitScreen = mDefaultScreen;
            mCurrentScreen = mInitScreen;
            setHorizontalScrollBarEnabled(false);
            scrollTo(mCurrentScreen * width, 0);
            setHorizontalScrollBarEnabled(true);
            mFirstLayout = false;
        }
    }
     
    /**
     * Places visible children edge to edge at full height, shifting the first left by half the
     * extra width. Width 400 with factor 1.2 gives 480-pixel screens; screen 0 spans -40 to 440,
     * and screen 1 spans 440 to 920.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int childWidth = (int) ((right - left) * factor);
		int startLeft = -(childWidth - (right - left)) / 2;
		int childTop = bottom - top;
        final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(startLeft, 0, startLeft + childWidth, childTop);
				startLeft += childWidth;
            }
        }
	}
    
    /**
     * While rejecting, the event itself is rewritten as a cancel so children end any gesture, and
     * false is returned so the caller treats it as unhandled.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = true;
        if(mRejectEventEnable)
    	{
    		ev.setAction(MotionEvent.ACTION_CANCEL);
    		super.dispatchTouchEvent(ev);
    		b = false;
    	}   		
    	else 
    	{
    		b = super.dispatchTouchEvent(ev);
    	}
        return b;
    }	
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean b = true;
    	b = doOnInterceptTouchEvent(ev);    	
    	return b;
    }
    
    /**
     * Once a drag is underway, moves are claimed at once without tracking. Otherwise the event
     * feeds the velocity tracker and may change the touch state; the gesture is claimed whenever
     * the state leaves REST.
     */
    public boolean doOnInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        boolean intercept = false;
        if ((action == MotionEvent.ACTION_MOVE) &&
                (mTouchState != TOUCH_STATE_REST)) {
        	intercept = true;
        } else {
            acquireVelocityTrackerAndAddMovement(ev);

            switch (action & MotionEvent.ACTION_MASK) {
               case MotionEvent.ACTION_MOVE: {
                    // With no known active pointer, findPointerIndex gives -1, getX throws, and
                    // the catch leaves the touch state unchanged.
                    int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    try {
                    	final float x = ev.getX(pointerIndex);
                    	final float y = ev.getY(pointerIndex);
                    	final int xDiff = (int) Math.abs(x - mLastMotionX);
                    	final int yDiff = (int) Math.abs(y - mLastMotionY);
                    	final int touchSlop = mTouchSlop;
                    	boolean xMoved = xDiff > touchSlop;
                    	boolean yMoved = yDiff > touchSlop;

                    	// Only horizontal travel past the slop starts a drag; a move that is
                    	// vertical only leaves the state at REST, so children keep the gesture.
                    	if (xMoved || yMoved) {
                    		if (xMoved) {
                    			mTouchState = TOUCH_STATE_SCROLLING;  
                    			isScrolling = true;
                    			mLastMotionX = x;
                    			// The target starts at the current scroll so easing begins with no
                    			// gap. Resetting mLastMotionX keeps the slop distance from being
                    			// applied as a jump.
                    			mTouchX  = getScrollX();
                    			mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
                    			enableChildrenCache(mCurrentScreen - 1, mCurrentScreen + 1);
                    			mPreScreen = getCurrentScreen();
                    			selectStart();
                    		}
                    	}
                    	break;
                    }catch(Exception e) {
                    	e.printStackTrace();  
                    	Log.e(TAG, "pointerIndex is "+pointerIndex);
                    	break;
                    }
                }

                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mActivePointerId = ev.getPointerId(0);
                    
                    // A down during a running snap counts as scrolling at once, so the gesture is
                    // intercepted and the finger takes over the moving screens.
                    mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                    	break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mTouchState = TOUCH_STATE_REST;
                    mActivePointerId = INVALID_POINTER;
                    releaseVelocityTracker();
                    break;
            }

            if(DEBUG)	Log.v(TAG,"doOnInterceptTouchEvent:  mTouchState: "+mTouchState+"  action: "+action );

            intercept = mTouchState != TOUCH_STATE_REST;
        }
        
        return intercept;
    }
    
    /**
     * If the lifted pointer was the active one, another takes over: index 1 if index 0 lifted,
     * else index 0. Its position becomes the new reference so the scroll does not jump, and
     * velocity history is cleared because it belonged to the old pointer.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = ev.getX(newPointerIndex);
            mLastMotionY = ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    /**
     * No layout is requested here. getWidthFactor uses the new value at once, but child widths
     * change only at the next layout.
     */
    public void setFactor(float factor){
    	this.factor = factor;
    }
    
    public void setDefaultScreen(int page){
    	mDefaultScreen = page;
    }

    /**
     * Only read during the first onMeasure.
     */
    public void setInitScreen(int page){
    	mInitScreen = page;
    }

    public void setRejectEventEnable(boolean enable){
    	mRejectEventEnable = enable;
    }

    public void setChildMesureMode(int mode){
    	if(mode == mChildMesureMode) return;
    	mChildMesureMode = mode;
    }

    /**
     * The same drawable instance goes to every child present now; children added later do not
     * receive it.
     */
    public void setScreenBackgroud(Drawable drawable){
    	final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setBackgroundDrawable(drawable);
        }
        mScreenBackground  = drawable;
    }

    public void setScreenBackgroud(int res){
        mScreenBackground  = this.getContext().getResources().getDrawable(res);
        setScreenBackgroud(mScreenBackground);
    }
    
    /**
     * With hardware acceleration, only the layer flag is updated. Otherwise the range is ordered,
     * clamped to existing children, and drawing caches are enabled in it. At screen 0 with 3
     * children, the range -1..1 becomes 0..1.
     */
    void enableChildrenCache(int fromScreen, int toScreen) {
        if(isHardwareAccelerated()){
        	updateChildrenLayersEnabled();
        	syncCellChildrenLayers(fromScreen,toScreen);
        }else{
	        if (fromScreen > toScreen) {
	            final int temp = fromScreen;
	            fromScreen = toScreen;
	            toScreen = temp;
	        }
	        
	        final int count = getChildCount();
	
	        fromScreen = Math.max(fromScreen, 0);
	        toScreen = Math.min(toScreen, count - 1);
	
	        for (int i = fromScreen; i <= toScreen; i++) {
	            final WorkspaceItem layout = (WorkspaceItem) getChildAt(i);
	            layout.setChildrenDrawnWithCacheEnabled(true);
	            layout.setChildrenDrawingCacheEnabled(true);
	        }
        }
    }
    
    private void syncCellChildrenLayers(int current, int next){
    	
    }
    
    /**
     * In software mode, this turns off drawing with the cache for every child, while leaving their
     * drawing caches enabled.
     */
    void clearChildrenCache() {
        if(isHardwareAccelerated()){
        	updateChildrenLayersEnabled();
        }else{
	        final int count = getChildCount();
	        for (int i = 0; i < count; i++) {
	            final WorkspaceItem layout = (WorkspaceItem) getChildAt(i);
	            layout.setChildrenDrawnWithCacheEnabled(false);
	        }
        }
    }
    
    /**
     * Copies the shared isScrolling flag into mChildrenLayersEnabled.
     */
    private void updateChildrenLayersEnabled() {
        boolean small = isScrolling();
        boolean enableChildrenLayers = small;
        if(small)
        Log.d(TAG,"updateChildrenLayersEvnabled-----------start");
        if (enableChildrenLayers != mChildrenLayersEnabled) {
            mChildrenLayersEnabled = enableChildrenLayers;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Passing -1 makes up and cancel choose the screen nearest the scroll position.
    	doOnTouchEvent(event,-1);
    	super.onTouchEvent(event);
    	// Taken, so the rest of a gesture whose down this view intercepted comes here too.
    	return true;
    }
    
    /**
     * Every event, down included, is added to the velocity tracker before being routed by masked
     * action. whichscreen is a target for up; negative or out of range means nearest. Up and
     * cancel return the chosen screen, and other actions return whichscreen.
     */
    public int doOnTouchEvent(MotionEvent event,int whichscreen) {
		acquireVelocityTrackerAndAddMovement(event);
		final int action = event.getAction();
		if (DEBUG)
			Log.v(TAG, "doOnTouchEvent:  action: " + action + "    mTouchState: "+ mTouchState);
		int curScreen = whichscreen;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: 
			doOnTouchEventDown(event);
			break;
		case MotionEvent.ACTION_UP: 
			curScreen = doOnTouchEventUp(event, whichscreen);
			break;
		case MotionEvent.ACTION_MOVE:
			doOnTouchEventMove(event);
			screenScroll();
			break;
		case MotionEvent.ACTION_CANCEL: 
			curScreen = doOnTouchEventCancel(event, whichscreen);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(event);
			break;
		}
		return curScreen;
	}
    
    /**
     * A running snap is stopped so the finger continues from the current position.
     */
    private boolean doOnTouchEventDown(MotionEvent event){
    	if (DEBUG) Log.v(TAG, "doOnTouchEventDown");
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        
        mLastMotionX = event.getX();
        mActivePointerId = event.getPointerId(0);
        if(mTouchState == TOUCH_STATE_SCROLLING){
        	enableChildrenCache(mCurrentScreen - 1, mCurrentScreen + 1);
        }
        return true;
    }
    
    /**
     * Moves the target mTouchX by the finger delta, and computeScroll eases the scroll after it. A
     * move of 30 px to the right gives deltaX -30, shifting the target 30 px left. canDelete is
     * true for leftward target moves and zero deltas, and false for rightward ones.
     */
    public boolean doOnTouchEventMove(MotionEvent event){
        boolean canDelete = false;
		if (DEBUG)
			Log.v(TAG, "doOnTouchEventMove " + mTouchState);

		if (mTouchState == TOUCH_STATE_SCROLLING) {
			// Scroll to follow the motion event
			int pointerIndex = event.findPointerIndex(mActivePointerId);
			try {
				final float x = event.getX(pointerIndex);
				final float deltaX = mLastMotionX - x;
				mLastMotionX = x;
				Log.e(TAG, "deltaX: "+deltaX);
				if (deltaX < 0) {
					mTouchX += deltaX;
					if (mTouchX <= 0) {
						// The target may go at most half a pitch before screen 0; with pitch 480,
						// it stops at -240.
						mTouchX = Math.max(-getWidthFactor() / 2, mTouchX);
					}
					mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
					invalidate();
					canDelete = true;
				} else if (deltaX > 0) {
					mTouchX += deltaX;
					// The scroll that puts the last screen's right edge at this view's right edge;
					// beyond it, the target may go up to half the view width further.
					final float availableToScroll = getChildAt(
							getChildCount() - 1).getRight()
							- getWidth();
					if (mTouchX >= availableToScroll) {
						mTouchX = Math.min(getChildAt(getChildCount() - 1)
								.getRight()
								- getWidth() / 2, mTouchX);
					}
					mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
					invalidate();
					canDelete = false;
				} else {
					awakenScrollBars();
					canDelete = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "pointerIndex is "+pointerIndex);
			}
		}
        return canDelete;
    }
    
	/**
	 * Velocity is in pixels per second, capped at the maximum fling velocity; positive means the
	 * finger moved right, toward the previous screen. At screen 2, a velocity of 800 snaps to 1. A
	 * velocity of 100 at scroll 700 with pitch 480 snaps to (700 + 240) / 480 = 1. The returned
	 * value is curScreen even when a fling picked a neighbour.
	 */
	public int doOnTouchEventUp(MotionEvent event, int whichscreen) {
		if (DEBUG)
			Log.v(TAG, "doOnTouchEventUp");
		int curScreen = whichscreen;
		if (mTouchState == TOUCH_STATE_SCROLLING) {
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityX = (int) velocityTracker
					.getXVelocity(mActivePointerId);

			int width = getWidthFactor();

			Log.i(TAG, "whichScreen:" + whichscreen + "  factor:" + factor);

			if (whichscreen < 0 || whichscreen >= getChildCount()) {
				curScreen = (getScrollX() + width / 2) / width;
			}

			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				// Fling hard enough to move left.
				// Don't fling across more than one screen at a time.
				snapToScreen(mCurrentScreen - 1, velocityX, true);

			} else if (velocityX < -SNAP_VELOCITY
					&& mCurrentScreen < (getChildCount() - 1)) {
				snapToScreen(mCurrentScreen + 1, velocityX, true);
			} else {
				snapToScreen(curScreen, 0, true);
			}
		}
		// This reset runs even without a drag, releasing the tracker obtained for this gesture.
		mTouchState = TOUCH_STATE_REST;
		mActivePointerId = INVALID_POINTER;
		releaseVelocityTracker();
		return curScreen;
	}
	
	/**
	 * While dragging, always snaps to the screen nearest the scroll position, whatever whichscreen
	 * is.
	 */
	public int doOnTouchEventCancel(MotionEvent event, int whichscreen) {
		if (DEBUG)
			Log.v(TAG, "doOnTouchEventCancel");
		int curScreen = whichscreen;
		if (mTouchState == TOUCH_STATE_SCROLLING) {
			int width = getWidthFactor();
			if (whichscreen >= 0 && whichscreen >= getChildCount()) {
			}

			curScreen = (getScrollX() + width / 2) / width;
			snapToScreen(curScreen, 0, true);
		}
		mTouchState = TOUCH_STATE_REST;
		mActivePointerId = INVALID_POINTER;
		releaseVelocityTracker();
		return curScreen;
	}
    
    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }
    
    /**
     * The recycled tracker must not be used again; clearing the field makes the next gesture
     * obtain a fresh one.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
    
    /**
     * Checks against the adapter count rather than the child count; with GONE items these differ,
     * and snapToScreen then clamps to the children.
     */
    private boolean isScreenLegal(int Screen){
    	return Screen >= 0 && mAdapter != null && Screen < mAdapter.getCount();
    }
	/**
	 * Throws IllegalStateException for a negative index, no adapter, or an index at or past the
	 * count. Because mCurrentScreen is set first, snapToScreen sees no screen change: the duration
	 * is one screen plus the extra, 700 ms, and focus is not cleared.
	 */
	public void setScreen(int Screen) {
		if (!isScreenLegal(Screen)) {
			throw new IllegalStateException("couldn't move to position "+Screen);
		}
		mCurrentScreen = Screen;
		snapToScreen(mCurrentScreen);
	}
    
    void snapToScreen(int whichScreen) {
    	snapToScreen(whichScreen, 0, false);
	 }

    /**
     * Duration grows with screens crossed while distance is measured from the current scroll, so a
     * snap from mid-drag covers only what remains. From screen 1 to 3 without velocity, 2 × 350 +
     * 350 = 1050 ms with power 2.2. A one-screen fling at 2500 px/s gives 350 + 70 = 420 ms. Five
     * screens without velocity give 2100 ms, which switches to power 3.
     */
    private void snapToScreen(int whichScreen, int velocity, boolean settle) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        enableChildrenCache(mCurrentScreen, whichScreen);

        mNextScreen = whichScreen;
        
        final View focusedChild = getFocusedChild();
        // Focus is cleared only when the focused child is the screen being left.
        if (focusedChild != null && whichScreen != mCurrentScreen &&
                focusedChild == getChildAt(mCurrentScreen)) {
            focusedChild.clearFocus();
        }

        final int screenDelta = Math.max(1, Math.abs(whichScreen - mCurrentScreen));
        final int newX = whichScreen * getWidthFactor();
        final int delta = newX - getScrollX();
        int duration = screenDelta * SCREEN_SCROLL_VELOCITY;
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        
            // velocity flinging - scale duration by velocity
            velocity = Math.abs(velocity);
            if (velocity > 0) {
                duration += (duration / (velocity / BASELINE_FLING_VELOCITY))
                        * FLING_VELOCITY_INFLUENCE;
            } else {
                duration += SCREEN_SCROLL_VELOCITY;  
            }
        
        if(duration == 0 || duration > 2000){
        	mScrollInterpolator.setPow(3.0f);
        }else{
        	mScrollInterpolator.setPow(2.2f);
        }
        if(DEBUG){
        	Log.d(TAG,"snap to screen, whichScreen - mCurrentScreen is "+(whichScreen-mCurrentScreen));
        	Log.d(TAG,"snap to screen , screenDelta is "+screenDelta);
        	Log.d(TAG,"snap to screen , velocity is "+velocity);
        	Log.d(TAG,"snap to screen , duration is "+duration);
        }
        awakenScrollBars(duration);
        // computeScroll follows this animation frame by frame and commits mNextScreen when it
        // ends.
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    /**
     * While a snap runs, steps from its target, so repeated calls move further; a snap heading to
     * 3 becomes one heading to 2.
     */
    public void scrollLeft() {
        if (mScroller.isFinished()) {
            if (mCurrentScreen > 0)
                snapToScreen(mCurrentScreen - 1);
        } else {
            if (mNextScreen > 0)
                snapToScreen(mNextScreen - 1);
        }
    }
    
   /**
    * Mirrors scrollLeft, stepping right from the current screen or from the running snap's target.
    */
   public void scrollRight() {
        if (mScroller.isFinished()) {
            if (mCurrentScreen < (getChildCount() -1))
                snapToScreen(mCurrentScreen + 1);
        } else {
            if (mNextScreen < (getChildCount() -1))
                snapToScreen(mNextScreen + 1);
        }
    }

    /**
     * mDefaultScreen must index an existing child, since getChildAt's result is used directly for
     * focus.
     */
    void moveToDefaultScreen(boolean snap) {
        if (snap) {
            snapToScreen(mDefaultScreen);
        } else {
            setCurrentScreen(mDefaultScreen);
        }
        getChildAt(mDefaultScreen).requestFocus();
    }

    /**
     * Stores the current screen after the superclass state; writeToParcel and the Parcel
     * constructor must keep the same order.
     */
    public static class SavedState extends BaseSavedState {
        int currentScreen = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentScreen = in.readInt();
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentScreen);
        }


        /**
         * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }

                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
        };
    }
    
    /**
     * Each bitmap is decoded only on the first call, so later calls keep the first images. RGB_565
     * stores two bytes per pixel with no alpha.
     */
    public void setBorder(int left,int right){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
    	if(null == mLeft )
    	{
    		mLeft = BitmapFactory.decodeResource(mRes, left,opts);
    	}
    	if(null ==mRight)
    	{
    		mRight = BitmapFactory.decodeResource(mRes, right,opts);
    	}
    	mBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }
    
    /**
     * As with setBorder, only the first decoded background is kept.
     */
    public void setBg(int Bg)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		if(null == mBg )
		{
			mBg = BitmapFactory.decodeResource(mRes, Bg,opts);
		}
	}
    
    /**
     * Parallax: the background moves at 30% of the scroll speed and starts 15% of the width to the
     * left. At scroll 1000 with width 480, it is drawn at -372.
     */
    public void drawBg(Canvas canvas)
	{
		if(null != mBg)
		{
			int left = (int) (-getScrollX()*0.3F-getWidth()*0.15);
			canvas.drawBitmap(mBg, left, 0, null);
		}
	}       
    
    /**
     * Computes 1 - (1 - t)^pow: a curve that starts fast and slows, reaching exactly 1 at t = 1
     * without passing it. With power 2.2 at t = 0.5, it gives about 0.78.
     */
    public static class MultiScreenViewOvershootInterpolator implements Interpolator {
        private static final float DEFAULT_TENSION = 2.2f;
        private float mPow = DEFAULT_TENSION;
        public float getInterpolation(float t) {
            return 1.0f - (float)Math.pow(1.0f - t, mPow);
        }
        
        public void setPow(float tension){
    	    mPow = tension;
    	}
    }
    
}
