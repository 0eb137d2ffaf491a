/*
 * Draws one textured quad, rotated by matRots and then moved to mPosition, with its alpha scaled
 * by the caller's fraction.
 */
package com.jalvetra.weather.liveweather;

import com.dutils.buffer.IBufferFactory;

import javax.microedition.khronos.opengles.GL10;

public class GLSnowIce extends GLMesh {
	public float mAngleSpeedX;

	public GLSnowIce() {
		// 4 vertices, 3 coordinates each
		this.mVertexPositionBuf = IBufferFactory.newFloatBuffer(3 * 4);
		this.mVertexTexCoordBuf = IBufferFactory.newFloatBuffer(2 * 4);
		this.mSrcAlpha = 1.0f;
	}

	public void draw(final GL10 gl, final float percent) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();

		matTrans.setIdentity();
		matTrans.setTranslation(mPosition.x, mPosition.y, mPosition.z);
		matModel.set(matTrans);
		// The model matrix is translation times rotation, so each vertex turns about the quad's
		// own origin before it is moved; the reverse order would swing the quad around the world
		// origin.
		matModel.mul(matRots);

		gl.glMultMatrixf(matModel.asFloatBuffer());

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexPositionBuf);

		mDestAlpha = mSrcAlpha * percent;
		gl.glColor4f(mDestAlpha, mDestAlpha, mDestAlpha, mDestAlpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mVertexTexCoordBuf);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();
	}

	@Override
	public void draw(GL10 gl) {
		// Draws at full opacity: percent 1.0 keeps mDestAlpha equal to mSrcAlpha.
		draw(gl, 1.0f);
	}
}
