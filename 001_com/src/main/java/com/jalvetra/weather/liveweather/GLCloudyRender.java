package com.jalvetra.weather.liveweather;

import android.content.Context;

import java.util.Random;

/**
 * Cloudy scene: quads drifting slowly across the sky and wrapping round. After a pause the clouds
 * go on from where they stood rather than jumping by the time the view was paused.
 */
public class GLCloudyRender extends GLSceneRender {
	private static final int CLOUDS = 4;
	private boolean mPaused = false;

	public GLCloudyRender(Context context, GLCloudyView view) {
		Random random = new Random();
		for (int i = 0; i < CLOUDS; i++) {
			GLLightning cloud = new GLLightning();
			cloud.setQuad(0.5f, 0.2f);
			cloud.mPosition.x = random.nextFloat();
			cloud.mPosition.y = 0.6f + 0.35f * random.nextFloat();
			mMeshes.add(cloud);
		}
	}

	public void onPause() {
		mPaused = true;
	}

	@Override
	protected void step(float seconds) {
		if (mPaused) {
			mPaused = false;
			return;
		}
		for (GLMesh cloud : mMeshes) {
			cloud.mPosition.x += 0.02f * seconds;
			if (cloud.mPosition.x > mAspect + 0.25f) {
				cloud.mPosition.x = -0.25f;
			}
		}
	}
}
