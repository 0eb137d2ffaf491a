package com.jalvetra.weather.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.TodayParent;
import com.jalvetra.weather.models.TodayWeather;
import com.jalvetra.weather.utils.DataUtils;

/**
 * Shows the stored weather warning of the city passed in the "city_code" and "city_name" extras.
 */
public class WarningInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warning_info_layout);
		String cityName = getIntent().getStringExtra("city_name");
		setTitle(cityName == null ? getString(R.string.weather_warning)
				: cityName + " " + getString(R.string.weather_warning));
		TodayParent todayParent = DataUtils.readDataOnlyToday(getContentResolver(),
				getIntent().getStringExtra("city_code"));
		TodayWeather todayWeather = todayParent != null ? todayParent.getTodayWeather() : null;
		if (todayWeather != null) {
			((TextView) findViewById(R.id.warn_title)).setText(todayWeather.getmWarnTitle());
			((TextView) findViewById(R.id.warn_level)).setText(todayWeather.getmWarnLevel());
			((TextView) findViewById(R.id.warn_status)).setText(todayWeather.getmWarnStatus());
			((TextView) findViewById(R.id.warn_pubdate)).setText(todayWeather.getmWarnPubdate());
			((TextView) findViewById(R.id.warn_description)).setText(todayWeather.getmWarnDescription());
			((TextView) findViewById(R.id.warn_type)).setText(todayWeather.getmWarnType());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
