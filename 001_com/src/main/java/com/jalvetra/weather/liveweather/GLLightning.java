/*
 * Draws one textured lightning quad with premultiplied-alpha blending, placed by the mesh's
 * position and Z rotation. The constructor sizes the buffers for the four-vertex triangle strip
 * that draw uses, and filling them is left to other code. Time, period, level and image height are
 * only stored and returned for callers driving the animation.
 */
package com.jalvetra.weather.liveweather;

import com.dutils.buffer.IBufferFactory;
import com.dutils.math.Vector3f;

import javax.microedition.khronos.opengles.GL10;

public class GLLightning extends GLMesh {
    private static final int TIME_PERIOD = 10000;
    protected float mImageHeight;
    
    protected float mTime;
    protected float mTimePeriod;
    Vector3f mTimeLevel = new Vector3f();
    
    public GLLightning() {
        super();
        
        // 12 floats hold four vertices of x, y, z; the 8 below hold four u, v pairs.
        mVertexPositionBuf = IBufferFactory.newFloatBuffer(12);
        mVertexTexCoordBuf = IBufferFactory.newFloatBuffer(8);
        
        mTimePeriod = TIME_PERIOD;
        mTime = 0.0f;
        
        mSrcAlpha = 1.0f;
    }
    
    public float getImageHeight() {
        return mImageHeight;
    }
    
    public float getTime() {
        return mTime;
    }
    
    public Vector3f getTimeLevel() {
        return mTimeLevel;
    }
    
    public float getTimePeriod() {
        return mTimePeriod;
    }
    
    public void draw(GL10 gl, float opacity) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        
        // The push and the pop at the end leave the caller's modelview matrix unchanged.
        gl.glPushMatrix();                
        matTrans.setIdentity();
        matTrans.setTranslation(mPosition.x, mPosition.y, mPosition.z);
        matModel.set(matTrans);
        matRots.setIdentity();
        matRots.rotZ(mRotation.z);
        // Model is translation times Z rotation, so the quad turns about its own origin before it
        // is moved.
        matModel.mul(matRots);
        gl.glMultMatrixf(matModel.asFloatBuffer());
        
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexPositionBuf);
        
        // premultiplied alpha: all colour channels are scaled by the alpha
        mDestAlpha = mSrcAlpha * opacity;
        // For example, mSrcAlpha 1.0 and opacity 0.4 give 0.4 on every channel.
        gl.glColor4f(mDestAlpha, mDestAlpha, mDestAlpha, mDestAlpha);
        
        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE on the source suits colour already scaled by alpha; blending stays enabled after
        // the draw.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
        
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mVertexTexCoordBuf);
        
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        
        gl.glPopMatrix();
    }
    
    @Override
    public void draw(GL10 gl) {        
        draw(gl, 1.0f);
    }
    
    public void setImageHeight(float height) {
        mImageHeight = height;
    }
    
    public void setTime(float time) {
        mTime = time;
    }
    
    public void setTimeLevel(Vector3f timeLevel) {
        // Keeps the caller's vector itself, so later changes to it show here.
        mTimeLevel = timeLevel;
    }
    
    public void setTimePeriod(float timePeriod) {
        mTimePeriod = timePeriod;
    }
}
