/*
 * Decides when the weather refreshes itself in the background, and starts that refresh. The
 * constructor copies the auto-update settings into an AutoUpdateModel once, so later preference
 * changes need a new instance. doUpdateWeatherIfNeed starts the update service at once when the
 * switch is on, now is inside the time window and the gap has passed.
 * launchUpdateWeatherServiceInDelayTime sets an alarm that starts the service, or that sends a
 * broadcast instead when the switch is off or the firing time is outside the window.
 */
package com.jalvetra.weather.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalvetra.weather.models.AutoUpdateModel;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.SharedPreferencesUtils;

public class AutoUpdateWeatherLogic {
	public final static String TAG = "AutoUpdateWeatherLogic";

	private Context mContext = null;
	private AutoUpdateModel mAutoUpdateModel = null;

	public AutoUpdateWeatherLogic(Context context) {
		mContext = context;
		mAutoUpdateModel = getAutoUpdateSettingInfo();
	}

	/**
	 * Zero-pads both parts, so hour 7 and minute 5 give "07:05".
	 */
	private String formatAsHourTime(int hour, int minus) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(getTimeFormat(hour));
		sBuilder.append(":");
		sBuilder.append(getTimeFormat(minus));
		return sBuilder.toString();
	}

	/**
	 * Request code 0 with the same action and package makes this the PendingIntent that the cancel
	 * call matches; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
	 */
	private PendingIntent getAutoUpdatePendingIntent() {
		Intent intent = new Intent("com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY");
		intent.putExtra("update_all", true);
		intent.setPackage(mContext.getPackageName());
		PendingIntent intentAudo = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return intentAudo;
	}

	/**
	 * The target depends on the firing moment, now plus delay, not on the current time.
	 */
	private PendingIntent getAutoUpdatePendingIntent(long delay) {
		PendingIntent intentAudo = null;
		long autoUpdateTime = System.currentTimeMillis() + delay;
		boolean isInUpdateTime = isInUpdateTime(autoUpdateTime);
		Intent intent = null;
		if (isAutoUpdate() && isInUpdateTime) {
			intentAudo = getAutoUpdatePendingIntent();
		} else {
			intent = new Intent("com.jalvetra.weather.action_auto_update_receiver");
			intentAudo = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		}
		return intentAudo;
	}

	private AutoUpdateModel getAutoUpdateSettingInfo() {
		AutoUpdateModel autoUpdateModel = new AutoUpdateModel();
		SharedPreferencesUtils sPreferencesUtils = SharedPreferencesUtils.getInstance(mContext);
		int timeGap = sPreferencesUtils.getAutoUpdateGap();
		boolean isAutoUpdate = sPreferencesUtils.isAutoUpdateOn();
		autoUpdateModel.setAutoUpdate(isAutoUpdate);
		autoUpdateModel.setUpdateGap(timeGap);
		autoUpdateModel.setUpdateRangeEndHour(sPreferencesUtils.getAutoUpdateRangeEndHour());
		autoUpdateModel.setUpdateRangeEndMinus(sPreferencesUtils.getAutoUpdateRangeEndMinus());
		autoUpdateModel.setUpdateRangeStartHour(sPreferencesUtils.getAutoUpdateRangeStartHour());
		autoUpdateModel.setUpdateRangeStartMinus(sPreferencesUtils.getAutoUpdateRangeStartMinus());

		return autoUpdateModel;
	}

	private String getTimeFormat(int time) {
		StringBuilder sBuilder = new StringBuilder();
		if (time < 10) {
			sBuilder.append("0").append(time);
		} else {
			sBuilder.append(time);
		}
		return sBuilder.toString();
	}

	/**
	 * True only when the time of millons lies between start and end, both ends included. The
	 * window counts as unset, and nothing matches, when both start hour and start minute are at or
	 * above the end ones, e.g. 08:30 to 08:30 or 22:00 to 06:00, while 08:40 to 22:10 is still
	 * compared. DataUtils.getTimeString must produce the same padded format.
	 */
	private boolean isInUpdateTime(long millons) {
		String currentHourTime = DataUtils.getTimeString(mContext, millons);
		int startHour = mAutoUpdateModel.getUpdateRangeStartHour();
		int startMinus = mAutoUpdateModel.getUpdateRangeStartMinus();
		int endHour = mAutoUpdateModel.getUpdateRangeEndHour();
		int endMinus = mAutoUpdateModel.getUpdateRangeEndMinus();
		boolean isRight = false;
		boolean hasInitTime = true;
		if (startHour >= endHour && startMinus >= endMinus) {
			hasInitTime = false;
		}
		// times are compared as zero-padded "HH:mm" strings
		String strStartTime = formatAsHourTime(startHour, startMinus);
		String strEndTime = formatAsHourTime(endHour, endMinus);
		if (hasInitTime) {
			if (currentHourTime.compareTo(strStartTime) >= 0 && currentHourTime.compareTo(strEndTime) <= 0) {
				isRight = true;
			}
		}
		return isRight;
	}

	public void cancelRegistedPendingIntent() {
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getAutoUpdatePendingIntent());
	}

	/**
	 * Starts the update service directly and, unlike the alarm intent, adds the isAutoUpdate
	 * extra.
	 */
	public void doAutoUpdateWeather() {
		Intent intent = new Intent("com.freeme.tadpolesweather.WIDGET_UPDATE_WEATHER_CITY");
		intent.putExtra("update_all", true);
		intent.putExtra("isAutoUpdate", true);
		intent.setPackage(mContext.getPackageName());
		mContext.startService(intent);
	}

	public void doUpdateWeatherIfNeed() {
		long currentTime = System.currentTimeMillis();
		if (mAutoUpdateModel.isAutoUpdate()) {
			boolean isInUpdateTime = isInUpdateTime(currentTime);
			if (isInUpdateTime) {
				SharedPreferencesUtils sPreferencesUtils = SharedPreferencesUtils.getInstance(mContext);
				long lastUpdate = sPreferencesUtils.getLastUpdateTime();
				// Math.abs makes a last-update time in the future count the same as one in the
				// past.
				long updateMillons = Math.abs(currentTime - lastUpdate);
				// The gap is in hours: a gap of 3 needs 10,800,000 ms, and a gap of 0 lets every
				// call inside the window update.
				long m3600TimeUnit = 3600000L * mAutoUpdateModel.getUpdateGap();
				if (updateMillons >= m3600TimeUnit) {
					doAutoUpdateWeather();
				}
			}

		}
	}

	/**
	 * A gap of 2 hours gives 7,200,000; a gap of zero or less gives -1.
	 */
	public long getUpdateGapTimeMillon() {
		int updateGap = mAutoUpdateModel.getUpdateGap();
		long gapTime = -1;
		if (updateGap > 0) {
			gapTime = 3600000L * updateGap;
		}
		return gapTime;
	}

	public boolean isAutoUpdate() {
		return mAutoUpdateModel.isAutoUpdate();
	}

	/**
	 * RTC does not wake the device, so a sleeping device runs the alarm at its next wake.
	 */
	public void launchUpdateWeatherServiceInDelayTime(long delay) {
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = getAutoUpdatePendingIntent(delay);
		long autoUpdateTime = System.currentTimeMillis() + delay;
		alarmManager.set(AlarmManager.RTC, autoUpdateTime, sender);
	}
}
