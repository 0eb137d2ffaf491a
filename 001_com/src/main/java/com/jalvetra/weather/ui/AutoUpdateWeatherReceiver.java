/*
 * Reacts to system and app broadcasts by scheduling weather refreshes and, separately, by deciding
 * whether a self-update should start. When auto-update is off, onReceive cancels the registered
 * pending intent. Otherwise each action queues a delayed message on mUpdateHandler that calls into
 * AutoUpdateWeatherLogic, or asks that logic to schedule its next run after its gap time. Whatever
 * that setting, a connectivity change while on Wi-Fi reads the "ClassUpdate" preferences and
 * starts WeatherDexUpdateUtil once a week has passed since the stored time.
 */
package com.jalvetra.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvetra.weather.logic.AutoUpdateSetLogic;
import com.jalvetra.weather.logic.AutoUpdateWeatherLogic;
import com.jalvetra.weather.utils.DataUtils;
import com.jalvetra.weather.utils.WeatherDexUpdateUtil;

public class AutoUpdateWeatherReceiver extends BroadcastReceiver {
	public final static long HOUR_MILLIONS = 3600000;
	/**
	 * 7 × 24 × 3,600,000 ms is one week; judgeIfNeedRequest uses it as the minimum gap between
	 * self-update requests.
	 */
	public final static long SEVENDAY_MILLIONS = 604800000;
	private static boolean isOpenUpdateSelfMode = true;
	private int currentVersion = 0;
	private Long ClassLastUpdateTime;
	private AutoUpdateWeatherLogic mAutoUpdateWeatherLogic = null;
	private AutoUpdateSetLogic mAutoUpdateSetLogic = null;
	/**
	 * Message 1 runs a full automatic update, while message 2 updates only when the logic finds it
	 * needed; the branches in onReceive choose which one to send.
	 */
	private Handler mUpdateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAutoUpdateWeatherLogic.doAutoUpdateWeather();
				break;
			case 2:
				mAutoUpdateWeatherLogic.doUpdateWeatherIfNeed();
				break;
			default:
				break;
			}
		}

	};
	
	private Context mContext;

	/**
	 * Schedules the next launch only for a positive gap; a gap of zero or less leaves nothing
	 * scheduled.
	 */
	private void readyForNextUpdateTime(
			AutoUpdateWeatherLogic autoUpdateWeatherLogic) {
		if (null != autoUpdateWeatherLogic) {
			long updateGapTime = autoUpdateWeatherLogic.getUpdateGapTimeMillon();
			if (updateGapTime > 0) {
				autoUpdateWeatherLogic.launchUpdateWeatherServiceInDelayTime(updateGapTime);
			}

		}

	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String connectAction = intent.getAction();
        SharedPreferences mSharedPres = context.getSharedPreferences("ClassUpdate",Context.MODE_PRIVATE);

		mContext = context;

		mAutoUpdateWeatherLogic = new AutoUpdateWeatherLogic(context);

		if (null != intent) {
			if (!mAutoUpdateWeatherLogic.isAutoUpdate()) {
				mAutoUpdateWeatherLogic
				.cancelRegistedPendingIntent();
			}else{
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
					// Removing any pending message first collapses repeated broadcasts within the
					// delay into one run, which fires 20 s after the last one.
					mUpdateHandler.removeMessages(1);
					mUpdateHandler.sendEmptyMessageDelayed(1, 20 * 1000);

				}else if (action.equals(Intent.ACTION_TIME_CHANGED)
						|| action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
					mUpdateHandler.removeMessages(2);
					mUpdateHandler.sendEmptyMessageDelayed(2, 5 * 1000);
				} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					Log.v("renjing","autoupdate,CONNECTIVITY_CHANGE");
					// Losing the network schedules nothing; only a change that leaves a network
					// available queues a check, 30 s later.
					if (DataUtils.haveNetwork(context)) {
						mUpdateHandler.removeMessages(2);
						mUpdateHandler.sendEmptyMessageDelayed(2, 30 * 1000);
					}
				} else if (action
						.equals("com.jalvetra.weather.WEATHER_DATA_CHANGE")) {
					if (intent.hasExtra("update_all")) {
						boolean updateAll = intent.getBooleanExtra(
								"update_all", false);

						// After a full update, the set logic records the current time as the
						// update time before the next run is scheduled.
						if (updateAll) {
							mAutoUpdateSetLogic = new AutoUpdateSetLogic(
									context);
							mAutoUpdateSetLogic
									.onUpdateTimeChanged(System
											.currentTimeMillis());
						}
					}
					readyForNextUpdateTime(mAutoUpdateWeatherLogic);
				} else {
					readyForNextUpdateTime(mAutoUpdateWeatherLogic);
				}
			}
			// Runs whether or not auto-update is enabled.
			if (connectAction.equals(ConnectivityManager.CONNECTIVITY_ACTION) ) {
				Log.v("renjing111", "connectAction");
				currentVersion = mSharedPres.getInt("currentVersion",0);
				
				ClassLastUpdateTime = mSharedPres.getLong("lastUpdateTime",0);
				
				if (WeatherDexUpdateUtil.isWifiConnected(context)) {
					if(judgeIfNeedRequest(ClassLastUpdateTime,mSharedPres)){
						if(isOpenUpdateSelfMode){
							WeatherDexUpdateUtil.startUpdate(context);
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * Returns true only when at least SEVENDAY_MILLIONS have passed since lastUpdateTime. A stored
	 * time at or after now, such as after the clock was set back, is reset to now and returns
	 * false, which restarts the week. With the default of 0 when nothing is stored, any
	 * present-day clock gives a gap well over a week, so the first Wi-Fi connection requests an
	 * update. The true path writes no time here.
	 */
	private boolean judgeIfNeedRequest(Long lastUpdateTime, SharedPreferences sharePres){
		long currentTimeMillions = System.currentTimeMillis();
		if(currentTimeMillions <= lastUpdateTime){
			sharePres.edit().putLong("lastUpdateTime", currentTimeMillions).commit();
			Log.v("renjing111", "rewrite current time");
			return false;
		}else if(currentTimeMillions - lastUpdateTime >= SEVENDAY_MILLIONS){
			Log.v("renjing111", "more than 7 days");
			return true;
		}else{
			Log.v("renjing111", "less than 7 days");
			return false;
		}
	}

}
