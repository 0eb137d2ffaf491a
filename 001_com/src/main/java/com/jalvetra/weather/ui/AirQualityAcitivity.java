/*
 * Shows a small window pinned near the top of the screen with today's six pollutant readings and a
 * sentence describing the air-quality level for one city. onCreate takes the city code from the
 * launching intent and loads today's record through DataUtils. It fills the value views from that
 * record. The record's quality text is matched against the air_quality_level string array to pick
 * one of six format strings, and that string is filled with the city name from the intent. Nothing
 * is reloaded after onCreate.
 */
package com.jalvetra.weather.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.TodayParent;
import com.jalvetra.weather.models.TodayWeather;
import com.jalvetra.weather.models.WeatherInfo;
import com.jalvetra.weather.utils.DataUtils;

public class AirQualityAcitivity extends Activity {
	public static final String  WEATHERACTIVITY_PREFERENCES = "com.freeme.weather_preferences";
	private TextView  airQualityValue1;
	private TextView airQualityValue2;	
	private TextView airQualityValue3;
	private TextView airQualityValue4;
	private TextView airQualityValue5;
	private TextView airQualityValue6;
	private TodayParent todayParent;
	private String air_level = "";
	private TextView airQualityLevelString;
	private String contentString = "";
	private String city_code;
	private String city_name;
	private long city_updateTime = 0;
	SharedPreferences  sharedPreferences;
	private int resId;
	String[] airQualityLevel = new String[6];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences( WEATHERACTIVITY_PREFERENCES, Activity.MODE_PRIVATE );
		setContentView(R.layout.air_quality_layout);
		
		// Gravity TOP plus a y offset taken from the air_quality_lp_y dimension places the window
		// at the top edge, shifted down by that amount.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.gravity = Gravity.TOP;
		p.y = (int)getResources().getDimension(R.dimen.air_quality_lp_y);
		getWindow().setAttributes(p);
		airQualityValue1 = (TextView)findViewById(R.id.PM10);
		airQualityValue2 = (TextView)findViewById(R.id.PM2_5);
		airQualityValue3 = (TextView)findViewById(R.id.NO2);
		airQualityValue4 = (TextView)findViewById(R.id.SO2);
		airQualityValue5 = (TextView)findViewById(R.id.O3);
		airQualityValue6 = (TextView)findViewById(R.id.CO);
		airQualityLevelString = (TextView)findViewById(R.id.air_quality_level);
		// If the launching intent has no "city_code" extra, this is null and is passed to the
		// loader unchanged.
		city_code = getIntent().getStringExtra("city_code");
		todayParent = DataUtils.readDataOnlyToday(AirQualityAcitivity.this.getContentResolver(), city_code);
		// The level names must be loaded before getAirQualityString runs below, because it
		// compares against all six entries.
		airQualityLevel = getResources().getStringArray(R.array.air_quality_level);
		
		TodayWeather todayWeather = todayParent != null ? todayParent.getTodayWeather() : null;
		// When there is no record, air_level stays "", so getAirQualityString falls back to the
		// first level's text.
		if(todayParent != null && todayWeather != null){
			air_level = todayWeather.getmQuality();
		}
		// PM10 serves as the marker for a record that has pollutant data: when it is null, all six
		// views keep their layout text, even if other readings are present.
		if(todayWeather != null && todayWeather.getmPm10() != null){
			airQualityValue1.setText(todayWeather.getmPm10());
			airQualityValue2.setText(todayWeather.getmPm25Hour());
			airQualityValue3.setText(todayWeather.getmNo2());
			airQualityValue4.setText(todayWeather.getmSo2());
			airQualityValue5.setText(todayWeather.getmO3());
			airQualityValue6.setText(todayWeather.getmCo());
		}
		city_name = getIntent().getStringExtra("city_name");
		contentString = getAirQualityString(air_level);
		Log.v("renjing", "city_name" + city_name);
		Log.v("renjing", "contentString" + contentString);
		// String.format would print "null" for a null argument, so a missing city name is
		// formatted as an empty string instead.
		if(city_name ==null){
			contentString = String.format(contentString,"");
		}else{
			contentString = String.format(contentString,city_name);
		}
		Log.v("renjing", "contentString" + contentString);
		airQualityLevelString.setText(contentString);
	}
	/**
	 * Static helper that returns today's record for cityId straight from WeatherInfo's database
	 * query; onCreate loads through DataUtils instead.
	 */
	public static TodayParent readDataOnlyToday(ContentResolver cr,
			String cityId) {
		return WeatherInfo.readTodayFromDatabase(cr, cityId);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
		// Home (up) closes the window, and the call still falls through to the superclass result.
		case android.R.id.home: {
			finish();
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Compares air_level with airQualityLevel in order using exact, case-sensitive equals, and the
	 * first equal entry picks the matching format string. Unknown, empty or null names return the
	 * level-1 text; for example, "" matches no entry and yields city_air_quality_level1.
	 */
	private String getAirQualityString(String air_level){
		String levelString = getResources().getString(R.string.city_air_quality_level1);
		if(airQualityLevel[0].equals(air_level)){
			levelString = getResources().getString(R.string.city_air_quality_level1);
		}else if(airQualityLevel[1].equals(air_level)){
			levelString = getResources().getString(R.string.city_air_quality_level2);
		}else if(airQualityLevel[2].equals(air_level)){
			levelString = getResources().getString(R.string.city_air_quality_level3);
		}else if(airQualityLevel[3].equals(air_level)){
			levelString = getResources().getString(R.string.city_air_quality_level4);
		}else if(airQualityLevel[4].equals(air_level)){
			levelString = getResources().getString(R.string.city_air_quality_level5);
		}else if(airQualityLevel[5].equals(air_level)){
			levelString = getResources().getString(R.string.city_air_quality_level6);
		}
		return levelString;
	}
}
