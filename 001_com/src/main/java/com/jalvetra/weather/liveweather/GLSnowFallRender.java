package com.jalvetra.weather.liveweather;

import android.content.Context;

import java.util.Random;

/**
 * Snow scene: flakes fall and turn, and settle into the snow at the bottom; a shake throws them
 * back up. The fall runs only while the handler is registered (the view is resumed).
 */
public class GLSnowFallRender extends GLSceneRender {
	private static final int FLAKES = 40;
	private final Random mRandom = new Random();
	private boolean mRegistered = true;

	public GLSnowFallRender(Context context, GLSnowFallView view) {
		GLSnowBottomShake bottom = new GLSnowBottomShake();
		bottom.setQuad(4f, 0.1f);
		bottom.mPosition.y = 0.05f;
		mMeshes.add(bottom);
		for (int i = 0; i < FLAKES; i++) {
			GLSnowIce flake = new GLSnowIce();
			flake.setQuad(0.02f, 0.02f);
			place(flake, mRandom.nextFloat());
			mMeshes.add(flake);
		}
	}

	private void place(GLSnowIce flake, float height) {
		flake.mPosition.x = mRandom.nextFloat() * mAspect;
		flake.mPosition.y = height;
		flake.mAngleSpeedX = 0.5f + mRandom.nextFloat();
	}

	public void registerHandler() {
		mRegistered = true;
	}

	public void unregisterHandler() {
		mRegistered = false;
	}

	public void shake() {
		synchronized (mMeshes) {
			for (GLMesh mesh : mMeshes) {
				if (mesh instanceof GLSnowIce) {
					place((GLSnowIce) mesh, 0.5f + 0.5f * mRandom.nextFloat());
				}
			}
		}
	}

	@Override
	protected void step(float seconds) {
		if (!mRegistered) {
			return;
		}
		for (GLMesh mesh : mMeshes) {
			if (mesh instanceof GLSnowIce) {
				GLSnowIce flake = (GLSnowIce) mesh;
				flake.mPosition.y -= 0.1f * seconds;
				flake.matRots.rotZ(flake.mRotation.z += flake.mAngleSpeedX * seconds);
				if (flake.mPosition.y < 0.1f) {
					place(flake, 1.05f);
				}
			}
		}
	}
}
