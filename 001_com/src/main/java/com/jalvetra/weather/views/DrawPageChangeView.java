/*
 * Draws a row of page-indicator icons, one per page, centred on half the screen width. The current
 * page is highlighted. When hasLocation is true, the local city's page gets a separate location
 * icon. setPageCount sets the count and whether the location slot applies, then redraws at once;
 * setPageSort sets the current index and redraws after 350 ms. The bitmaps and the local city
 * index are fetched again on every onDraw.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalvetra.weather.R;
import com.jalvetra.weather.utils.WeatherConfigs;
import com.jalvetra.weather.utils.WeatherUtils;

public class DrawPageChangeView extends View {
    private final Paint mPaint = new Paint();

    private final float mWidth;
    private final float mHeight;
    private final float mSpace;

    private final float mLeftMargin;
    private final float mLocalHeight;
    private final float mNormalHeight;

    private float mLeft;

    private int pageCount;
    private int pageSort;
    Paint mpaint = new Paint();

    private Boolean hasLocation = true;

    public DrawPageChangeView(Context context) {
        this(context, null);
    }

    public DrawPageChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawPageChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Half the screen width is the centre line for the row. mHeight is 0, so icon tops are
        // just their own vertical offsets.
        mWidth = WeatherConfigs.getScreenWidth(getContext()) / 2;
        mHeight = 0;
        mSpace = getResources().getDimension(R.dimen.page_change_space);
        mLeftMargin = getResources().getDimension(R.dimen.draw_page_change_view_left_margin);
        mLocalHeight = getResources().getDimension(R.dimen.draw_page_change_view_local_icon_height);
        mNormalHeight = getResources().getDimension(R.dimen.draw_page_change_view_normal_icon_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read on every draw, so a change of local city shows at the next redraw.
        int localCityIndex = WeatherUtils.getLocalCityIndex(getContext());
        super.onDraw(canvas);
        BitmapDrawable mLocalPressBD = (BitmapDrawable) (getResources()
                .getDrawable(R.drawable.rom_local_press));
        Bitmap mLocalPressBT = mLocalPressBD.getBitmap();

        BitmapDrawable mLocalDrawable = (BitmapDrawable) (getResources()
                .getDrawable(R.drawable.rom_local));
        Bitmap mLocalBitmap = mLocalDrawable.getBitmap();

        BitmapDrawable mPageShowPressDrawable = (BitmapDrawable) (getResources()
                .getDrawable(R.drawable.rom_page_show_press));
        Bitmap mPageShowPressBitmap = mPageShowPressDrawable.getBitmap();

        BitmapDrawable mPageShowNomalDrawable = (BitmapDrawable) (getResources()
                .getDrawable(R.drawable.rom_page_show_nomal));
        Bitmap mPageShowNomalBitmap = mPageShowNomalDrawable.getBitmap();

        mLeft = calculateXPositionOfFirstView();
        float mDrawViewLeft = mLeft + mLeftMargin;
        // Location icons and ordinary dots use separate vertical offsets taken from their own
        // dimensions.
        float mLocalDownHeight = mHeight + mLocalHeight;
        float mDrawViewDowm = mHeight + mNormalHeight;

        if (hasLocation) {
            for (int i = 0; i < pageCount; i++) {
                // The local-city slot always gets a location icon, pressed if it is the current
                // page and plain otherwise, and never an ordinary dot.
                if (i == localCityIndex) {
                    if (pageSort != localCityIndex) {
                        canvas.drawBitmap(mLocalBitmap, mDrawViewLeft, mLocalDownHeight, mpaint);
                    } else {
                        canvas.drawBitmap(mLocalPressBT, mDrawViewLeft, mLocalDownHeight, mpaint);
                    }
                } else if (i == pageSort) {
                    canvas.drawBitmap(mPageShowPressBitmap, mDrawViewLeft, mDrawViewDowm, mpaint);
                } else {
                    canvas.drawBitmap(mPageShowNomalBitmap, mDrawViewLeft, mDrawViewDowm, mpaint);
                }
                mDrawViewLeft += mSpace;
            }
        } else {
            // Without a location slot every page is an ordinary dot, and the current page uses the
            // pressed bitmap.
            for (int i = 0; i < pageCount; i++) {
                if (i == pageSort) {
                    canvas.drawBitmap(mPageShowPressBitmap, mDrawViewLeft, mDrawViewDowm, mpaint);
                } else {
                    canvas.drawBitmap(mPageShowNomalBitmap, mDrawViewLeft, mDrawViewDowm, mpaint);
                }
                mDrawViewLeft += mSpace;
            }
        }
    }

    private float calculateXPositionOfFirstView() {
        // Centres the row by subtracting half the total slot width. Example: a 1080 px screen, 5
        // pages and a 30 px space give 540 - 75 = 465. Only slot spacing counts here; mLeftMargin
        // is added later in onDraw.
        return mWidth - pageCount * mSpace / 2;
    }

    public void setPageCount(int pagecount, Boolean hasLocation) {
        this.hasLocation = hasLocation;
        pageCount = pagecount;
        invalidate();
    }

    public void setPageSort(int mViewIndex) {
        pageSort = mViewIndex;
        // The redraw is delayed by 350 ms, and postInvalidateDelayed may be called from any
        // thread.
        postInvalidateDelayed(350);
    }
}
