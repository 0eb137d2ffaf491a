package com.jalvetra.weather.liveweather;

import com.dutils.math.Matrix4f;
import com.dutils.math.Vector3f;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A quad of the live-weather scenes: its vertex and texture buffers, texture, alpha, place and
 * rotation, and the matrices its draw builds from them.
 */
public abstract class GLMesh {
	protected FloatBuffer mVertexPositionBuf;
	protected FloatBuffer mVertexTexCoordBuf;
	protected int mTextureId;
	protected float mSrcAlpha;
	protected float mDestAlpha;
	public Vector3f mPosition = new Vector3f();
	public Vector3f mRotation = new Vector3f();

	protected final Matrix4f matTrans = new Matrix4f();
	protected final Matrix4f matModel = new Matrix4f();
	protected final Matrix4f matRots = new Matrix4f();

	/** Fills the buffers with a width x height quad centred on the origin, as a triangle strip. */
	public void setQuad(float width, float height) {
		float w = width / 2, h = height / 2;
		mVertexPositionBuf.clear();
		mVertexPositionBuf.put(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 }).flip();
		mVertexTexCoordBuf.clear();
		mVertexTexCoordBuf.put(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 }).flip();
	}

	public abstract void draw(GL10 gl);
}
