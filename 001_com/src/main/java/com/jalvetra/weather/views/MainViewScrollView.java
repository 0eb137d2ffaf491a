/*
 * A ScrollView that replaces default scrolling with its own drag-and-snap handling.
 * onInterceptTouchEvent decides whether a gesture belongs to this view. onTouchEvent then moves
 * the content with the finger and, on release, picks a target from velocity and position and
 * starts a Scroller animation. computeScroll steps that animation each frame and maps the scroll
 * offset to the alpha of an optional blur ImageView. Thresholds are read from resources in init,
 * and mTouchState and mLastionMotionX/Y are shared by both touch handlers.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.jalvetra.weather.R;
import com.jalvetra.weather.ui.GuidePagesTwoActivity;

public class MainViewScrollView extends ScrollView {

	/**
	 * Key of a Settings.System value read by the content observer; any nonzero value counts as
	 * shown.
	 */
	public static final String TYD_NAVIGATIONBAR_SHOWED = "navigationbar_showed";

	private static final String TAG = "just";
	private Scroller scroller;
	/**
	 * Measured in pixels per second, because velocity is computed over 1000 ms. The field is
	 * public static and not final, so a change to it affects every instance.
	 */
	public static int SNAP_VELOCITY = 200;

	private static final int VELOCITY_DISTANCE = 3000;
	private static final int VELOCITY_DELAY = 500;

	private OnScrollListener onScrollListener;
	private VelocityTracker mVelocityTracker;
	private float moveY = 0;
	private boolean isFirstMove = false;
	private boolean mDirect = false;
	private int screenWidth;
	private int screenHeight;
	private Context mContext;

	private float yDistance = 0;

	private static final int MOVE_DISTANCE = 60;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * REST or SCROLLING. onInterceptTouchEvent claims the gesture whenever this is not REST.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastionMotionY = 0;
	private float mLastionMotionX = 0;

	/**
	 * Set on each ACTION_DOWN when the touch y lies between noSlideDistanceBegin and
	 * noSlideDistanceEnd inclusive. While it is set, both handlers consume events and nothing
	 * scrolls.
	 */
	private boolean downInNavigationArea = false;
	/**
	 * Scroll offset used as the collapsed end position. Release handling first splits on whether
	 * scrollY lies within plus or minus this value.
	 */
	private int scrollerFinishY = 0;
	private int mXDiff = 0;
	/**
	 * Position thresholds for slow releases inside the plus-or-minus scrollerFinishY band.
	 */
	private int reboundMax = 0;
	private int reboundMin = 0;
	private int reboundMiddle = 0;

	/**
	 * Targets for strong flings released outside that band.
	 */
	private int mMainScrollViewHeight1 = 0;
	private int mMainScrollViewHeight2 = 0;

	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}

	private ImageView blurIV;

	public MainViewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context);
	}

	public MainViewScrollView(Context context) {
		super(context, null);
		init(context);
	}

	public MainViewScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Every threshold is read once here, so later resource changes are not picked up.
	 */
	private void init(Context context) {
		this.mContext = context;
		scroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setFadingEdgeLength(0);
		noSlideDistanceBegin = context.getResources().getInteger(
				R.integer.no_slide_distance_begin);
		noSlideDistanceEnd = context.getResources().getInteger(
				R.integer.no_slide_distance_end);

		WindowManager mWm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWm.getDefaultDisplay();
		screenWidth = mDisplay.getWidth();
		screenHeight = mDisplay.getHeight();

		scrollerFinishY = getContext().getResources().getDimensionPixelSize(
				R.dimen.scrollview_scroller_y);
		mXDiff = getContext().getResources().getDimensionPixelSize(
				R.dimen.scrollview_x_diff);

		reboundMax = getContext().getResources().getDimensionPixelSize(
				R.dimen.scrollview_rebound_top);
		reboundMin = getContext().getResources().getDimensionPixelSize(
				R.dimen.scrollview_rebound_bottom);
		reboundMiddle = getContext().getResources().getDimensionPixelSize(
				R.dimen.scrollview_rebound_middle);

		mMainScrollViewHeight1 = getContext().getResources()
				.getDimensionPixelSize(R.dimen.main_scrollView_height1);
		mMainScrollViewHeight2 = getContext().getResources()
				.getDimensionPixelSize(R.dimen.main_scrollView_height2);
	}

	public void setBlurView(ImageView blurIV) {
		this.blurIV = blurIV;
	}

	/**
	 * Takes sy as getScrollY() divided by 20, in integer steps, from computeScroll. Alpha rises by
	 * 0.2 for every 4 units: scrollY 170 gives sy 8 and alpha 0.4. Values of 20 through 23, and 80
	 * or more, set full opacity; for values in between, the alpha stays as it was.
	 */
	private void setBlurAlpha(int sy) {
		if (blurIV != null) {
			if (sy < 0) {
				blurIV.setAlpha(0.0f);
			} else if (sy >= 0 && sy < 4) {
				blurIV.setAlpha(0.0f);
			} else if (sy >= 4 && sy < 8) {
				blurIV.setAlpha(0.2f);
			} else if (sy >= 8 && sy < 12) {
				blurIV.setAlpha(0.4f);
			} else if (sy >= 12 && sy < 16) {
				blurIV.setAlpha(0.6f);
			} else if (sy >= 16 && sy < 20) {
				blurIV.setAlpha(0.8f);
			} else if (sy >= 20 && sy < 24) {
				blurIV.setAlpha(1.0f);
			} else if (sy >= 48 && sy < 56) {
			} else if (sy >= 56 && sy < 64) {
			} else if (sy >= 80) {
				blurIV.setAlpha(1.0f);
			}
		}
	}

	@Override
	public void setSmoothScrollingEnabled(boolean smoothScrollingEnabled) {
		super.setSmoothScrollingEnabled(smoothScrollingEnabled);
	}

	public void setScrollKeyDown() {
		this.moveY = this.getPivotY();
	}

	private int noSlideDistanceBegin;
	private int noSlideDistanceEnd;

	/**
	 * Once a drag is underway, every ACTION_MOVE is claimed at once, so children stop receiving
	 * moves.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE
				&& mTouchState != TOUCH_STATE_REST) {
			return true;
		}

		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The no-slide band is tested in this view's own coordinates.
			if (y >= noSlideDistanceBegin && y <= noSlideDistanceEnd) {
				downInNavigationArea = true;
			} else {
				downInNavigationArea = false;
			}
			mLastionMotionY = y;
			mLastionMotionX = x;
			// If a snap animation is still running, the new touch is intercepted at once so the
			// finger takes over from it, and the animation stops where it is.
			mTouchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (downInNavigationArea) {
				return true;
			}

			// Only vertical travel beyond the system touch slop turns the gesture into a drag.
			final int yDiff = (int) Math.abs(mLastionMotionY - y);
			int xDiff = (int) Math.abs(mLastionMotionX - x);
			// While Workspace.isScrolling is true, moves are left to the children.
			if (Workspace.isScrolling) {
				return false;
			}
			if (yDiff > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// UP and CANCEL return the state to REST, so the next gesture starts fresh.
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	private boolean isFirstDown = false;// 标志第一次按下
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is obtained lazily, fed every event, and recycled on ACTION_UP.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		yDistance = ev.getY();

		if (downInNavigationArea) {
			return true;
		}

		if (!downInNavigationArea) {

			// Seeds the last y on the first event handled here, because an intercepted drag can
			// arrive without an ACTION_DOWN. The flag is cleared on ACTION_UP.
			if (!isFirstDown) {
				mLastionMotionY = yDistance;
				isFirstDown = true;
			}

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastionMotionY = yDistance;
				mLastionMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE: {
				MyHorizontalScrollView.VIEWPAGERGETFOCUS = true;
				MyHoursHorizontalScrollView.VIEWPAGERGETFOCUS = true;

				// Moving the finger up 30 px gives detaY 30, which scrolls the content 30 px down.
				// A drag that no child took never passed onInterceptTouchEvent, so it is marked
				// here for the snap on release.
				mTouchState = TOUCH_STATE_SCROLLING;
				int detaY = (int) (mLastionMotionY - yDistance);
				scrollBy(0, detaY);
				mLastionMotionY = yDistance;
			}
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_UP: {
				isFirstDown = false;
				// Compute the one-second velocity.
				VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);

				int velocityY = (int) velocityTracker.getYVelocity();
				int scrollY = getScrollY();
				Log.i("weather_scroll", "velocityY:" + velocityY + "  scrollY:" + scrollY);
				// The snap logic runs only after a drag. A plain tap leaves the position where it
				// is, but the tracker is still recycled.
				if (TOUCH_STATE_SCROLLING == mTouchState) {
					// Example inside the band, with scrollerFinishY 400, scrollY 150 and velocity
					// -800: the finger went up fast, so the view animates +250 px to 400 over 375
					// ms. The horizontal check compares against the x saved at ACTION_DOWN.
					if (scrollY <= scrollerFinishY
							&& scrollY >= -scrollerFinishY) {// 仅在-scrollerFinishY与scrollerFinishY之间
						if (velocityY < -SNAP_VELOCITY
								&& (Math.abs(ev.getX() - mLastionMotionX) < 200)) {// 上拉动画
							startScrollToBottom(scrollY, scrollerFinishY
									- scrollY); // 正要隐藏的时候
							
							// show the guide the first time the view is hidden
							SharedPreferences guidePage = mContext.getSharedPreferences("day_frag_guide", Context.MODE_PRIVATE);
							boolean mFristOpen = guidePage.getBoolean("isFirstLoads", true);
							if (mFristOpen) {
							guidePage.edit().putBoolean("isFirstLoads", false).commit();
				             Intent intent = new Intent(mContext,GuidePagesTwoActivity.class);
				             mContext.startActivity(intent);
				             
				             }
							
						} else if (velocityY > SNAP_VELOCITY
								&& (Math.abs(ev.getX() - mLastionMotionX) < 200)) {// 下拉动画--要显示出来
							// A fast downward release returns to offset 0, at 1.2 ms per pixel.
							startScroll(scrollY, -scrollY);
							} else if (scrollY <= reboundMin) {
								startScrollToTopSlowly(scrollY, -scrollY);
							} else if (scrollY >= reboundMax) {
								startScrollToBottomSlowly(scrollY, scrollerFinishY
										- scrollY);
							} else if (scrollY >= reboundMiddle
									&& scrollY <= reboundMax) {
								startScrollToBottom(scrollY, -scrollY);
							} else {
								startScrollToBottom(scrollY, scrollerFinishY
										- scrollY);
						}
					} else {
						// Outside the band, flings faster than 1000 px/s jump to one of the two
						// main heights. A moderate fling projects a fifth of the velocity: scrollY
						// 600 and velocity 500 give 500, which is above a scrollerFinishY of 400,
						// so the view scrolls -100 px over 400 ms. Below SNAP_VELOCITY, nothing
						// animates.
						if (velocityY > 1000) {
							startScrollToBottom(scrollY,
									(mMainScrollViewHeight1 - scrollY));
						} else if (velocityY < -1000) {
							startScrollToBottom(scrollY,
									(mMainScrollViewHeight2 - scrollY));
						} else if ((velocityY < -SNAP_VELOCITY || velocityY > SNAP_VELOCITY)) {
							if (scrollY - velocityY / 5 > scrollerFinishY) {
								startScrollToTopSlowly(scrollY, -velocityY / 5);
							} else {
								startScrollToBottom(scrollY,
										(mMainScrollViewHeight1 - scrollY));

							}
						}
					}
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// Reset here, because the touch path can set SCROLLING without passing through
				// interception.
				mTouchState = TOUCH_STATE_REST;
			}
				break;
			}
		}
		return true;
	}

	/**
	 * Duration grows with distance at 1.2 ms per pixel, so 250 px takes 300 ms. invalidate() makes
	 * the next draw call computeScroll, which runs the animation.
	 */
	private void startScroll(int startY, int distanceY) {
		int time = (int) (Math.abs(distanceY) * 1.2d);
		scroller.startScroll(0, startY, 0, distanceY, time);
		invalidate();
	}

	private void startScroll2(int startY, int distanceY) {
		int time = (Math.abs(distanceY) * 3);
		scroller.startScroll(0, startY, 0, distanceY, time);
		invalidate();
	}

	/**
	 * Slow easing at 4 ms per pixel, so 100 px takes 400 ms.
	 */
	private void startScrollToBottomSlowly(int startY, int distanceY) {
		int time = (Math.abs(distanceY) * 4);
		scroller.startScroll(0, startY, 0, distanceY, time);
		invalidate();
	}

	private void startScrollToTopSlowly(int startY, int distanceY) {
		int time = (Math.abs(distanceY) * 4);
		scroller.startScroll(0, startY, 0, distanceY, time);
		invalidate();
	}

	/**
	 * 1.5 ms per pixel, so 250 px takes 375 ms.
	 */
	private void startScrollToBottom(int startY, int distanceY) {
		int time = (int) (Math.abs(distanceY) * 1.5d);
		scroller.startScroll(0, startY, 0, distanceY, time);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the Scroller still has offsets, each frame jumps to the current one and posts
		// another redraw, which keeps the animation going until it ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}

		int sy = getScrollY();
		// Runs on every call, including drag frames, so the blur follows finger scrolling as well
		// as animations.
		setBlurAlpha(sy / 10 / 2);
	}

	private void registObserver() {
		// Unregistering first stops repeated calls from adding the observer twice. The onChange
		// call then applies the current setting once.
		mContext.getContentResolver().unregisterContentObserver(
				mNavigationBarShowHideObserver);
		mContext.getContentResolver()
				.registerContentObserver(
						Settings.System
								.getUriFor(TYD_NAVIGATIONBAR_SHOWED),
						true, mNavigationBarShowHideObserver);
		mNavigationBarShowHideObserver.onChange(true);
	}

	/**
	 * Its Handler is created on the thread that builds the view. When the setting is nonzero, drag
	 * state is dropped: scrollY 800 or more animates to getHeight(), and anything less animates to
	 * 0.
	 */
	private ContentObserver mNavigationBarShowHideObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			boolean show = Settings.System.getInt(
					mContext.getContentResolver(),
					TYD_NAVIGATIONBAR_SHOWED, 0) != 0;
			if (show) {
				mTouchState = TOUCH_STATE_REST;
				int scrollY = getScrollY();
				if (scrollY >= 800) {
					startScroll(scrollY, (getHeight() - scrollY));
				} else {
					startScroll(scrollY, (-scrollY));
				}
			}
		}
	};
	
}
