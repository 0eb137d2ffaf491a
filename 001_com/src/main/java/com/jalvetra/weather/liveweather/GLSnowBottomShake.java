/*
 * Draws one textured quad moved to mPosition, as four vertices in a triangle strip, with its alpha
 * scaled by a caller-given fraction and blended as premultiplied alpha.
 */
package com.jalvetra.weather.liveweather;

import com.dutils.buffer.IBufferFactory;

import javax.microedition.khronos.opengles.GL10;

public class GLSnowBottomShake extends GLMesh{
	
	private static final float DROP_ALL_PERIOD = 0.0f;
	
	private static final float DROP_SHOW_PERIOD = 0.0f;
	
	private static final float DROP_VANISH_PERIOD = 0.0f;
	
	public GLSnowBottomShake() {
		//4 vertices, 3 coordinates each
		this.mVertexPositionBuf = IBufferFactory.newFloatBuffer(3 * 4);
		// Sized for 4 vertices: 12 position floats and 8 texture floats, matching the counts
		// passed to glDrawArrays below.
		this.mVertexTexCoordBuf = IBufferFactory.newFloatBuffer(2 * 4);
		this.mSrcAlpha = 1.0f;
	}
	
	@Override
	public void draw(final GL10 gl) {
		draw(gl, 1.0f);
	}
	
	public void draw(final GL10 gl, final float percent) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// This push and the pop at the end keep the translation from carrying over to meshes drawn
		// afterwards.
		gl.glPushMatrix();

		matTrans.setIdentity();
		matTrans.setTranslation(mPosition.x, mPosition.y, mPosition.z);
		matModel.set(matTrans);

		gl.glMultMatrixf(matModel.asFloatBuffer());
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexPositionBuf);
		
		// All four color channels get the same value, so the premultiplied blend fades the whole
		// texture: percent 0.5 with mSrcAlpha 1 gives 0.5.
		mDestAlpha = mSrcAlpha * percent;
		gl.glColor4f(mDestAlpha, mDestAlpha, mDestAlpha, mDestAlpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mVertexTexCoordBuf);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();
	}
	
}
