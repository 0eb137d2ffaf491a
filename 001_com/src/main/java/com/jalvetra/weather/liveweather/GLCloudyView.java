/*
 * Sets up a translucent GL surface for the cloudy live-weather scene. Both constructors run init,
 * which marks the type as cloudy, turns off mic and sensor response, picks an EGL config, installs
 * a GLCloudyRender and puts the surface above other windows. onPause also pauses the renderer when
 * it is a GLCloudyRender.
 */
package com.jalvetra.weather.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import com.jalvetra.weather.utils.WeatherUtils;

public class GLCloudyView extends LiveWeatherGLView {
    public GLCloudyView(Context context) {
        super(context);        
        init(context);
    }
    
    public GLCloudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        mWeatherType = WeatherUtils.LIVE_WEATHER_TYPE_CLOUDY;
        mCanResponseMic = false;
        mCanResponseSensor = false;
        
        // Eight bits for each of RGBA, a 16-bit depth buffer and no stencil; GLSurfaceView needs
        // this before setRenderer, and the alpha bits let the translucent format show what lies
        // behind.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(new GLCloudyRender(context, this));          
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if(mRenderer != null) {
            // Only a GLCloudyRender gets the extra pause call; any other renderer is left alone.
            if(mRenderer instanceof GLCloudyRender) {
                ((GLCloudyRender)mRenderer).onPause();
            }
        }
    }
}
