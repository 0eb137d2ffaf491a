package com.jalvetra.weather.liveweather;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shared part of the live-weather renderers: an orthographic scene one unit high and the view's
 * aspect wide, cleared to transparent, in which the meshes of a scene are stepped and drawn.
 */
abstract class GLSceneRender implements GLSurfaceView.Renderer {
	protected final List<GLMesh> mMeshes = new ArrayList<GLMesh>();
	protected float mAspect = 1f;
	private long mLastFrame;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		mLastFrame = System.currentTimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		mAspect = height == 0 ? 1f : (float) width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0f, mAspect, 0f, 1f, -1f, 1f);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = System.currentTimeMillis();
		step((now - mLastFrame) / 1000f);
		mLastFrame = now;
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		synchronized (mMeshes) {
			for (GLMesh mesh : mMeshes) {
				mesh.draw(gl);
			}
		}
	}

	/** Moves the scene on by seconds. */
	protected abstract void step(float seconds);
}
