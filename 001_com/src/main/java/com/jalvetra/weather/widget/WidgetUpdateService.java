/*
 * Background service that keeps one RemoteViews for the default widget and redraws it.
 * onStartCommand loads the digit images and date names, registers a receiver for time, locale and
 * weather actions, and does a full redraw that reads weather from the database. Each redraw, from
 * the receiver or the handler, sets the clock digits, the date text and the weather fields, then
 * pushes the view to every instance of DefaultWeatherWidget. Only weather-related actions and the
 * start reload weather data; other events reuse the cached weather in WeatherWidgetUtil.
 */
package com.jalvetra.weather.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.jalvetra.weather.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WidgetUpdateService extends Service {
	/**
	 * Four clock digit image views and the ten digit drawables, both filled by initRes; updateTime
	 * reads them, so it depends on initRes having run.
	 */
	private int[] dateViews = new int[4];
	private int[] imgs = new int[10];
	private String[] weeks;
	private String[] months;
	private String[] days;

	private Resources mRes;
	/**
	 * The three format values are only compared with one another, so only their distinctness
	 * matters.
	 */
	private static final int TIME_FORMAT_24 = 1; // 24小时制
	private static final int TIME_FORMAT_AM = 16; // 12小时制上午
	private static final int TIME_FORMAT_PM = 31; // 12小时制下午

	private Context mContext;
	private RemoteViews remoteViews;

	/**
	 * Any message triggers a redraw with cached weather; used for the delayed redraw after a
	 * locale change.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateWidget(remoteViews, false);
		}
	};

    @Override
    public void onCreate() {
        super.onCreate();
		// One RemoteViews is reused for every redraw, so a view property set in one update stays
		// set in later ones unless changed again.
		remoteViews = new RemoteViews(getApplication().getPackageName(),
				R.layout.widget_default);
		mContext = this;
    }

	/**
	 * "hhmm" and "HHmm" both yield four digits, matching the four dateViews; each digit indexes
	 * imgs. For example 09:05 in 24-hour mode gives "0905", drawn as imgs[0], imgs[9], imgs[0],
	 * imgs[5].
	 */
	private void updateTime(RemoteViews remoteviews) { //进行时间更新
		int muliti_num = getTimeFormat();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("hhmm"); //初始化为12小时制
		switch (muliti_num) {
		case TIME_FORMAT_24:
			df = new SimpleDateFormat("HHmm"); //当为24小时制的时候改变时间格式
            remoteviews.setViewVisibility(R.id.iv_widget_am, View.INVISIBLE);
            remoteviews.setViewVisibility(R.id.iv_widget_pm, View.INVISIBLE);
			break;

		case TIME_FORMAT_AM:
            remoteviews.setViewVisibility(R.id.iv_widget_am, View.VISIBLE);
            remoteviews.setViewVisibility(R.id.iv_widget_pm, View.INVISIBLE);
			break;

		case TIME_FORMAT_PM:
            remoteviews.setViewVisibility(R.id.iv_widget_am, View.INVISIBLE);
            remoteviews.setViewVisibility(R.id.iv_widget_pm, View.VISIBLE);
			break;

		default:
			break;
		}

		String timeStr = df.format(date);
		for (int i = 0; i < timeStr.length(); i++) {
			int num = Integer.parseInt(timeStr.substring(i, i + 1));
			remoteviews.setImageViewResource(dateViews[i], imgs[num]);
		}

        // Date.getMonth is 0-based and getDate 1-based, hence the -1; getDay gives 0 for Sunday,
        // so weeks must start at Sunday.
        remoteviews.setTextViewText(R.id.widget_date, months[date.getMonth()] + days[date.getDate() - 1]);
        remoteviews.setTextViewText(R.id.widget_week, weeks[date.getDay()]);
	}

	private void updateWeather(RemoteViews remoteviews, boolean needupdate) { 
		// Draws whichever city is marked for display in the city table.
		String code = WeatherDataHelper.whichDisplayNow(mContext.getContentResolver());
		WeatherWidgetUtil.update_widget_default(mContext, code, remoteviews, needupdate);
    }

	private void registerReceiver() {
		IntentFilter timeUpdateIntent = new IntentFilter();
		timeUpdateIntent.addAction(Intent.ACTION_LOCALE_CHANGED);
		timeUpdateIntent.addAction(Intent.ACTION_TIME_TICK);
		timeUpdateIntent.addAction(Intent.ACTION_TIME_CHANGED);
		timeUpdateIntent.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		timeUpdateIntent.addAction(Intent.ACTION_DATE_CHANGED);
		timeUpdateIntent.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		timeUpdateIntent.addAction(WeatherWidgetUtil.WIDGET_UPDATE_WEARHER_CITY);
		timeUpdateIntent.addAction(WeatherWidgetUtil.WEATHER_DATA_CHANGE);
		timeUpdateIntent.addAction(WeatherWidgetUtil.WIDGET_SWITCH_CITY_4x2);
		registerReceiver(mTimeUpdateBroadcast, timeUpdateIntent);
	}

	/**
	 * Runs on every start request, so resources are reloaded each time. START_REDELIVER_INTENT
	 * asks the system to restart the service and redeliver the last intent if its process is
	 * killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		initRes(mContext);
		registerReceiver();
		updateWidget(remoteViews, true);
		return START_REDELIVER_INTENT;
	}

	private BroadcastReceiver mTimeUpdateBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// These three actions re-read weather from the database before the cached redraw at
			// the end of this method.
			if (action.equals(WeatherWidgetUtil.WIDGET_UPDATE_WEARHER_CITY) || action.equals(WeatherWidgetUtil.WEATHER_DATA_CHANGE) || action.equals(WeatherWidgetUtil.WIDGET_SWITCH_CITY_4x2)) {
				updateWidget(remoteViews, true);
			}
			if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
				// After a locale change, the week, month and day names are read again in the new
				// language, and the widget is redrawn immediately and again 1500 ms later, both
				// times with cached weather.
				initRes(mContext);
				mHandler.sendEmptyMessageDelayed(1, 1500);
			}
            // Runs for every received action, including those above, so a weather action redraws
            // twice.
            updateWidget(remoteViews, false);
		}
	};

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i("widgetdev", "WidgetUpdateService OnDestory()");
		if (mTimeUpdateBroadcast != null)
			unregisterReceiver(mTimeUpdateBroadcast); 
		// 当Service被销毁时，尝试去重新启动一个Service
		mContext.startService(new Intent(mContext, WidgetUpdateService.class));
		super.onDestroy();
    }

	private void initRes(Context context) {
		mRes = context.getResources();
		weeks = mRes.getStringArray(R.array.widget_week_standard);
		months = mRes.getStringArray(R.array.widget_month_standard);
		days = mRes.getStringArray(R.array.widget_day_standard);
		TypedArray mTypedArrayNumber = mRes.obtainTypedArray(R.array.widget_number_drawable);
		int i;
		for (i = 0; i < 10; i++) {
			imgs[i] = mTypedArrayNumber.getResourceId(i, 0);
		}
		mTypedArrayNumber.recycle();
		TypedArray mTypedArrayView = mRes.obtainTypedArray(R.array.widget_date_views);
		for (i = 0; i < 4; i++) {
			dateViews[i] = mTypedArrayView.getResourceId(i, 0);
		}
		mTypedArrayView.recycle();
	}

	/**
	 * A missing setting or "24" means 24-hour mode; otherwise Calendar.AM_PM decides, 0 being AM.
	 */
	private int getTimeFormat() { // 读取系统设置中的12/24小时制
		String strTimeFormat = Settings.System.getString(getContentResolver(),
				Settings.System.TIME_12_24);
		if (strTimeFormat == null || strTimeFormat.equals("24")) {
			return TIME_FORMAT_24;
		} else {
			if (Calendar.getInstance().get(Calendar.AM_PM) == 0) {
				return TIME_FORMAT_AM;
			} else {
				return TIME_FORMAT_PM;
			}
		}

	}

	/**
	 * Time is drawn before weather, and both write into the shared remoteviews before it is pushed
	 * to every widget of DefaultWeatherWidget.
	 */
	private void updateWidget(RemoteViews remoteviews, boolean needupdate) {
		updateTime(remoteviews);
		updateWeather(remoteviews, needupdate);
		ComponentName componentName = new ComponentName(getApplication(), DefaultWeatherWidget.class);
		AppWidgetManager.getInstance(getApplication()).updateAppWidget(componentName, remoteviews);
	}

}
