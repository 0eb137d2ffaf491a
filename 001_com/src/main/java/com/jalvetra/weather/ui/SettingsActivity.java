package com.jalvetra.weather.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.jalvetra.weather.R;
import com.jalvetra.weather.logic.AutoUpdateSetLogic;
import com.jalvetra.weather.statistic.StatisticDBData;
import com.jalvetra.weather.statistic.StatisticUtil;
import com.jalvetra.weather.utils.SharedPrefSettings;
import com.jalvetra.weather.utils.SharedPreferencesUtils;

/**
 * Settings of com.freeme.weather_preferences: auto update and its gap in hours, update at
 * start-up, auto location. A change of the update schedule is sent to AutoUpdateWeatherReceiver.
 */
public class SettingsActivity extends Activity {
	private static final int[] GAP_IDS = { R.id.gap_2, R.id.gap_4, R.id.gap_6, R.id.gap_8,
			R.id.gap_10 };
	private static final int[] GAP_HOURS = { 2, 4, 6, 8, 10 };
	private static final String[] GAP_OPTIONS = { StatisticDBData.OPTION_UPDATE_2H,
			StatisticDBData.OPTION_UPDATE_4H, StatisticDBData.OPTION_UPDATE_6H,
			StatisticDBData.OPTION_UPDATE_8H, StatisticDBData.OPTION_UPDATE_10H };

	private AutoUpdateSetLogic mAutoUpdateSetLogic;
	private SharedPrefSettings mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.settings_layout);
		mAutoUpdateSetLogic = new AutoUpdateSetLogic(this);
		mSettings = new SharedPrefSettings(this);
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(this);

		CheckBox autoUpdate = (CheckBox) findViewById(R.id.auto_update);
		autoUpdate.setChecked(prefs.isAutoUpdateOn());
		autoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAutoUpdateSetLogic.onAutoUpdate(isChecked);
				rescheduleUpdate();
			}
		});

		RadioGroup gap = (RadioGroup) findViewById(R.id.update_gap);
		for (int i = 0; i < GAP_HOURS.length; i++) {
			if (GAP_HOURS[i] == prefs.getAutoUpdateGap()) {
				gap.check(GAP_IDS[i]);
			}
		}
		gap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < GAP_IDS.length; i++) {
					if (GAP_IDS[i] == checkedId) {
						mAutoUpdateSetLogic.onUpdateFrequChanged(GAP_HOURS[i]);
						StatisticUtil.generateStatisticInfo(getApplicationContext(), GAP_OPTIONS[i]);
						rescheduleUpdate();
					}
				}
			}
		});

		bindBoolean(R.id.startup_update, "startup_update", prefs.isUpdateWeatherWhenStart());
		bindBoolean(R.id.auto_location, WeatherActivity.AUTO_LOCATION,
				getSharedPreferences(WeatherActivity.WEATHERACTIVITY_PREFERENCES, MODE_PRIVATE)
						.getBoolean(WeatherActivity.AUTO_LOCATION, false));
	}

	private void bindBoolean(int id, final String key, boolean value) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(value);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setBooleanValue(key, isChecked);
			}
		});
	}

	private void rescheduleUpdate() {
		Intent intent = new Intent("com.jalvetra.weather.action_auto_update_receiver");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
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
