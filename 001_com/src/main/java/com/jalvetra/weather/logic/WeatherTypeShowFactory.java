/*
 * Creates the view that shows the weather type; each call returns a new picture-based layout for
 * the given context.
 */
package com.jalvetra.weather.logic;

import android.content.Context;

import com.jalvetra.weather.views.AbstractShowWeatherType;
import com.jalvetra.weather.views.PictureShowWeatherTypeLayout;

public class WeatherTypeShowFactory  {

	public static AbstractShowWeatherType createWeatherTypeShowLayout(Context context){
		return new PictureShowWeatherTypeLayout(context);
	}
	
	
}
