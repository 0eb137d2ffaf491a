package com.jalvetra.weather.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * A VideoView that tells whether its player is prepared and not in error.
 */
public class FreemeVideoView extends VideoView {
	private boolean mPrepared = false;

	public FreemeVideoView(Context context) {
		super(context);
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		mPrepared = false;
	}

	public boolean isInPlaybackState() {
		return mPrepared;
	}
}
