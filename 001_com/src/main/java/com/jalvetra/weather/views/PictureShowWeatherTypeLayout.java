/*
 * Shows a weather background built from a looping video, two stacked full-screen preview images
 * and a blurred copy on top. setTypeInfo stores the day list, and showWeatherType decodes the
 * preview for one day and its blurred variant. It cross-fades between the two preview layers, with
 * mShowNext choosing which layer takes the new picture. A bad index or a day with no preview drops
 * to black and stops the video. When the video is prepared, or showBackground(true) is called
 * during playback, a delayed message hides the lower preview. start posts playback to the main
 * thread, and suspend and stop pause or end it.
 */
package com.jalvetra.weather.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CommonDaysWeather;
import com.jalvetra.weather.models.MainViewCityInfo;
import com.jalvetra.weather.utils.WeatherUtils;

import java.util.List;

public class PictureShowWeatherTypeLayout extends AbstractShowWeatherType {

    private ImageSwitcher mImageSwitcher = null;
    /**
     * Null whenever setTypeInfo got no days, so every index is rejected until a non-empty list
     * arrives.
     */
    private List<CommonDaysWeather> mWeatherInfoList = null;
    private Context mContext;

    private ImageView mPreview;
    private ImageView mPreview0;
    private ImageView mBlurview;

    private FreemeVideoView mVideo;
    private Bitmap mBitmap;
    private Bitmap mBlurBitmap;

    /**
     * Picks the preview layer for the next new picture; it flips on each change of preview, so the
     * two layers alternate.
     */
    private boolean mShowNext = true;
    private boolean isFirstLoad = true;
    /**
     * Last index accepted by showWeatherType; mRunnable reads it after a change.
     */
    private int currentIndex;
    /**
     * True while the lower preview should be hidden once the video is ready; the handler clears it
     * after hiding, so later prepares schedule nothing until it is set again.
     */
    private boolean mShowBackground = true;
    private static final int MSG_DELAY_INVISIBLE_PREVIEW = 0;
    /**
     * Posted after every preview change. It looks up the current day's video id only to log it,
     * then drops any pending hide message so the new preview is not hidden by a timer from the old
     * one.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            int resId = -1;
            if (mWeatherInfoList != null) {
                resId = mWeatherInfoList.get(currentIndex).getWeatherTypeVideo();
            }
            Log.i("devlog999", "resId = " + resId);
            mDelayHandler.removeMessages(MSG_DELAY_INVISIBLE_PREVIEW);

        }
    };

    /**
     * Starts the video only when it is not already playing; player exceptions are printed, not
     * thrown.
     */
    private Runnable mStartRunnable = new Runnable() {

        @Override
        public void run() {
            if (mVideo != null && !mVideo.isPlaying()) {
                try {
                    mVideo.start();
                    mVideo.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        }
    };

    /**
     * Bound to the looper of the thread that builds the view. The hide happens only if the preview
     * is still visible, so repeated or late messages do nothing.
     */
    private Handler mDelayHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DELAY_INVISIBLE_PREVIEW:
                    if (mPreview != null && mPreview.getVisibility() == android.view.View.VISIBLE) {
                        mPreview.setVisibility(android.view.View.INVISIBLE);
                        mShowBackground = false;
                    }
                    break;
            }
        }
    };

    public PictureShowWeatherTypeLayout(Context context) {
        super(context);
        mContext = context;
        if (mImageSwitcher == null) {
            setupViews();
        }
    }

    public PictureShowWeatherTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupViews();
    }

    /**
     * Valid range is 0 to size-1; for a list of 3, index 3 and -1 both fail, and a null or empty
     * list fails every index.
     */
    private boolean isIndexLegal(int index, List<CommonDaysWeather> list) {
        if (index < 0 || list == null || list.size() == 0)
            return false;
        if (index >= list.size()) {
            return false;
        }
        return true;
    }

    private void setupViews() {
        // Until showWeatherType runs, the initial images come from the most recently saved
        // background: the saved weather type's preview, or black if that has none.
        int resId = WeatherUtils.getWeatherTypePreview(WeatherUtils.getLatestBackgroundPrefs(mContext));
        if (resId == -1) {
            resId = R.drawable.rom_pic_black;
        }
        mBitmap = readBitMap(mContext, resId);
        mBlurBitmap = readBitMap(mContext, getBlurImageViewBackground(resId));

        // The video is added first, so it sits beneath all images. Alpha 0 keeps it transparent
        // even when visible.
        mVideo = new FreemeVideoView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mVideo.setLayoutParams(lp);
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Loops the clip. If the background is still flagged, the lower preview is hidden
                // 600 ms later.
                mp.setLooping(true);
                Log.i("devlog999", "onPrepared mShowBackground = " + mShowBackground);
                if (mShowBackground) {
                    Message msg = mDelayHandler.obtainMessage(MSG_DELAY_INVISIBLE_PREVIEW);
                    mDelayHandler.sendMessageDelayed(msg, 600);
                }
            }
        });
        addView(mVideo);
        mVideo.setAlpha(0);

        mPreview = new ImageView(getContext());
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mPreview.setScaleType(ImageView.ScaleType.FIT_XY);
        mPreview.setImageBitmap(mBitmap);

        mPreview0 = new ImageView(getContext());
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mPreview0.setScaleType(ImageView.ScaleType.FIT_XY);
        mPreview0.setImageBitmap(mBitmap);

        mBlurview = new ImageView(getContext());
        mBlurview.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurview.setImageBitmap(mBlurBitmap);
        mBlurview.setVisibility(android.view.View.VISIBLE);
        mBlurview.setAlpha(0);

        // Z-order from bottom to top: video, mPreview, mPreview0, then the blur at alpha 0, which
        // getBlurView exposes.
        addView(mPreview, lp2);
        addView(mPreview0, lp3);
        addView(mBlurview, lp2);
    }

    /**
     * Maps a preview drawable to its blurred twin. Any id without a case, black included, gets the
     * black blur.
     */
    private int getBlurImageViewBackground(int res) {
        int result = R.drawable.rom_pic_black_blur;
        switch (res) {
            case R.drawable.rom_pic_fuchen:
                result = R.drawable.rom_pic_fuchen_blur;
                break;
            case R.drawable.rom_pic_sand_dust:
                result = R.drawable.rom_pic_sand_dust_blur;
                break;
            case R.drawable.rom_pic_foggy:
                result = R.drawable.rom_pic_foggy_blur;
                break;
            case R.drawable.rom_pic_sunny_night:
                result = R.drawable.rom_pic_sunny_night_blur;
                break;
            case R.drawable.rom_pic_yintian:
                result = R.drawable.rom_pic_yintian_blur;
                break;
            case R.drawable.rom_pic_cloudy:
                result = R.drawable.rom_pic_cloudy_blur;
                break;
            case R.drawable.rom_pic_sunny:
                result = R.drawable.rom_pic_sunny_blur;
                break;

            case R.drawable.rom_pic_thundershower:
                result = R.drawable.rom_pic_thundershower_blur;
                break;
            case R.drawable.rom_pic_light_rain:
                result = R.drawable.rom_pic_light_rain_blur;
                break;
            case R.drawable.rom_pic_light_snow:
                result = R.drawable.rom_pic_light_snow_blur;
                break;
        }

        return result;
    }

    @Override
    public void setTypeInfo(MainViewCityInfo info) {
        // Null, a null list and an empty list all clear the stored days rather than keeping stale
        // ones.
        if (info == null || info.getWeatherInfoList() == null
                || info.getWeatherInfoList().size() <= 0) {
            mWeatherInfoList = null;
            return;
        }
        mWeatherInfoList = info.getWeatherInfoList();
    }

    @Override
    public ImageView getBlurView() {
        return mBlurview;
    }

    @Override
    public void showWeatherType(int index, boolean mIsLocaled) {
        // Bad index: both layers show black, the last id becomes black so a later real preview
        // counts as a change, and a playing video is stopped.
        if (!isIndexLegal(index, mWeatherInfoList)) {
            mBitmap = readBitMap(mContext, R.drawable.rom_pic_black);
            mBlurBitmap = readBitMap(mContext, R.drawable.rom_pic_black_blur);
            mPreview.setScaleType(ImageView.ScaleType.FIT_XY);
            mPreview.setVisibility(android.view.View.VISIBLE);
            mPreview.setImageBitmap(mBitmap);
            mPreview0.setScaleType(ImageView.ScaleType.FIT_XY);
            mPreview0.setVisibility(android.view.View.VISIBLE);
            mPreview0.setImageBitmap(mBitmap);
            mBlurview.setScaleType(ImageView.ScaleType.FIT_XY);
            mBlurview.setImageBitmap(mBlurBitmap);
            mLastestResId = R.drawable.rom_pic_black;
            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }
            return;
        }
        currentIndex = index;
        // -1 means the day has no preview; it takes the black path below.
        int resId = mWeatherInfoList.get(index).getWeatherTypePreview();
        Log.i("devlog999", "showWeatherType resId = " + resId + ", mLastestResId = " + mLastestResId);
        if (resId != -1) {
            mBitmap = readBitMap(mContext, resId);
            mBlurBitmap = readBitMap(mContext, getBlurImageViewBackground(resId));
            // Same preview as last time: the new bitmaps are decoded into the fields but no view
            // changes, so no fade replays.
            if (resId != mLastestResId) {
                if (mVideo.getVisibility() == android.view.View.INVISIBLE) {
                    mVideo.setVisibility(android.view.View.VISIBLE);
                }
                mShowBackground = true;
                // Trace for previews A, B, C: A goes to mPreview while mPreview0 fades out above
                // it; B goes to mPreview0, which fades in over A; C goes back to mPreview under a
                // fading mPreview0.
                if (mShowNext) {
                    mPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                    mPreview.setVisibility(android.view.View.VISIBLE);
                    mPreview.setImageBitmap(mBitmap);

                    mPreview0.clearAnimation();
                    mPreview0.setAnimation(AnimationUtils.loadAnimation(mContext,
                            R.anim.mainview_bg_fade_out));

                    mBlurview.setScaleType(ImageView.ScaleType.FIT_XY);
                    mBlurview.setImageBitmap(mBlurBitmap);
                    mLastestResId = resId;
                    runOnUiThread(mRunnable, 0);

                    mShowNext = false;
                } else {
                    mPreview0.setScaleType(ImageView.ScaleType.FIT_XY);
                    mPreview0.setVisibility(android.view.View.VISIBLE);
                    mPreview0.setImageBitmap(mBitmap);

                    mPreview0.clearAnimation();
                    mPreview0.setAnimation(AnimationUtils.loadAnimation(mContext,
                            R.anim.mainview_bg_fade_in));

                    mBlurview.setScaleType(ImageView.ScaleType.FIT_XY);
                    mBlurview.setImageBitmap(mBlurBitmap);
                    mLastestResId = resId;
                    runOnUiThread(mRunnable, 0);

                    mShowNext = true;
                }

            }
        } else {
            mBitmap = readBitMap(mContext, R.drawable.rom_pic_black);
            mBlurBitmap = readBitMap(mContext, R.drawable.rom_pic_black_blur);
            mPreview.setScaleType(ImageView.ScaleType.FIT_XY);
            mPreview.setVisibility(android.view.View.VISIBLE);
            mPreview.setImageBitmap(mBitmap);
            mPreview0.setScaleType(ImageView.ScaleType.FIT_XY);
            mPreview0.setVisibility(android.view.View.VISIBLE);
            mPreview0.setImageBitmap(mBitmap);
            mBlurview.setScaleType(ImageView.ScaleType.FIT_XY);
            mBlurview.setImageBitmap(mBlurBitmap);
            mLastestResId = R.drawable.rom_pic_black;
            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }
        }
    }

    /**
     * Uses a new main-looper Handler each call, so the runnable runs on the UI thread and is
     * queued even when called from it.
     */
    private void runOnUiThread(Runnable runnable, long delaymillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable,
                delaymillis);
    }

    @Override
    public void stop() {
        // Stops only a playing video; otherwise does nothing.
        if (mVideo != null) {
            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }
        }
    }

    @Override
    public void suspend() {
        // Pauses without releasing, so start can resume the same clip.
        if (mVideo.isPlaying()) {
            try {
                mVideo.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showBackground(boolean mAutoRemove) {
        Log.i("devlog999", "showBackground mAutoRemove = " + mAutoRemove);
        if (mPreview != null) {
            mShowBackground = true;
            // true: only schedules the hide 800 ms out, and only if the player is in a playback
            // state. false: puts the last preview back on mPreview, leaving mPreview0 as it is.
            if (mAutoRemove) {
                Log.i("devlog999", "showBackground mVideo.isInPlaybackState() = " + mVideo.isInPlaybackState());
                if (mVideo.isInPlaybackState()) {
                    Message msg = mDelayHandler.obtainMessage(MSG_DELAY_INVISIBLE_PREVIEW);
                    mDelayHandler.sendMessageDelayed(msg, 800);
                }
            } else {
                mPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                mPreview.setVisibility(android.view.View.VISIBLE);
                int tempResId = mLastestResId;
                // -1 means no preview has been set yet, so it falls back to the saved background,
                // then black.
                if (mLastestResId == -1) {
                    tempResId = WeatherUtils.getWeatherTypePreview(WeatherUtils
                            .getLatestBackgroundPrefs(getContext()));
                    if (tempResId == -1) {
                        tempResId = R.drawable.rom_pic_black;
                    }
                }
                mBitmap = readBitMap(mContext, tempResId);
                mBlurBitmap = readBitMap(mContext, getBlurImageViewBackground(tempResId));
                mPreview.setImageBitmap(mBitmap);
                mBlurview.setScaleType(ImageView.ScaleType.FIT_XY);
                mBlurview.setImageBitmap(mBlurBitmap);
            }

        }
    }

    @Override
    public void setVideoVisible(boolean visiable) {
        if (mVideo != null) {
            if (visiable) {
                mVideo.setVisibility(android.view.View.VISIBLE);
            } else {
                mVideo.setVisibility(android.view.View.INVISIBLE);
            }
        }
    }

    @Override
    public void start() {
        runOnUiThread(mStartRunnable, 0);
    }

    /**
     * Decodes at full size in ARGB_8888. If that runs out of memory, it retries at half width and
     * height in RGB_565, about an eighth of the memory: 1080x1920 drops from 8,294,400 to
     * 1,036,800 bytes. A second failure is not caught.
     */
    private Bitmap readBitMap(Context context, int resId) {
        Bitmap result;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        try {
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            result = BitmapFactory.decodeResource(context.getResources(), resId, opt);
        } catch (OutOfMemoryError err) {
            opt.inSampleSize = 2;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            result = BitmapFactory.decodeResource(context.getResources(), resId, opt);
        }
        return result;
    }

}
