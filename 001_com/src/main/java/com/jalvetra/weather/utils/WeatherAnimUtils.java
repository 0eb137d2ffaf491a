/*
 * Builds fade-in and fade-out alpha animations lasting BASE_ANIMATION_TIME (300 ms) each, plus a
 * listener that sets a view's final visibility when an animation ends. A new object is created on
 * every call, so callers do not share animation state.
 */
package com.jalvetra.weather.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class WeatherAnimUtils {
	public static final long BASE_ANIMATION_TIME = 300;

	public static Animation LivingInfoFadeInAnimation() {
		final AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnim.setDuration(BASE_ANIMATION_TIME);
		return fadeInAnim;
	}

	public static Animation LivingInfoFadeOutAnimation() {
		final AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnim.setDuration(BASE_ANIMATION_TIME);
		return fadeOutAnim;
	}

	/**
	 * When the animation ends, fade true makes the view VISIBLE and false makes it INVISIBLE,
	 * which keeps its layout space. Start and repeat events do nothing.
	 */
	public static Animation.AnimationListener getAnimationListener(final boolean fade,
			final View view) {
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (fade) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.INVISIBLE);
				}
			}
		};
		return listener;
	}
}
