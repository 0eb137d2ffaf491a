/*
 * Replacement for the GL maths library's 4x4 matrix (com.dutils.math): the members the meshes
 * call, with the real arithmetic. Fields are mRowColumn; asFloatBuffer gives OpenGL's
 * column-major order.
 */
package com.dutils.math;

import com.dutils.buffer.IBufferFactory;

import java.nio.FloatBuffer;

public class Matrix4f {
	public final float[][] m = new float[4][4];
	private final FloatBuffer mBuffer = IBufferFactory.newFloatBuffer(16);

	public Matrix4f() {
		setIdentity();
	}

	public void setIdentity() {
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				m[r][c] = r == c ? 1f : 0f;
			}
		}
	}

	public void setTranslation(float x, float y, float z) {
		m[0][3] = x;
		m[1][3] = y;
		m[2][3] = z;
	}

	public void set(Matrix4f other) {
		for (int r = 0; r < 4; r++) {
			System.arraycopy(other.m[r], 0, m[r], 0, 4);
		}
	}

	/** this = this * other */
	public void mul(Matrix4f other) {
		float[][] result = new float[4][4];
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				float sum = 0f;
				for (int k = 0; k < 4; k++) {
					sum += m[r][k] * other.m[k][c];
				}
				result[r][c] = sum;
			}
		}
		for (int r = 0; r < 4; r++) {
			System.arraycopy(result[r], 0, m[r], 0, 4);
		}
	}

	/** A rotation of angle radians about the Z axis; the rest becomes identity. */
	public void rotZ(float angle) {
		setIdentity();
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		m[0][0] = cos;
		m[0][1] = -sin;
		m[1][0] = sin;
		m[1][1] = cos;
	}

	public FloatBuffer asFloatBuffer() {
		mBuffer.clear();
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				mBuffer.put(m[r][c]);
			}
		}
		mBuffer.flip();
		return mBuffer;
	}
}
