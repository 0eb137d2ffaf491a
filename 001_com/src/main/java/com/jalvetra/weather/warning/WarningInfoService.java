/*
 * Reads each chosen city's stored today weather and, when it carries a warning title, builds a
 * WarningInfo from its type, level and description. It saves the icon code and text through
 * CityDataHelper, then posts a notification for that city. The city list comes from the intent's
 * update_all flag, and every city is handled in turn within one onHandleIntent call.
 */
package com.jalvetra.weather.warning;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvetra.weather.R;
import com.jalvetra.weather.models.CityDataHelper;
import com.jalvetra.weather.models.CityIndex;
import com.jalvetra.weather.models.TodayParent;
import com.jalvetra.weather.models.TodayWeather;
import com.jalvetra.weather.ui.WeatherActivity;
import com.jalvetra.weather.utils.DataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Action com.jalvetra.weather.WARNING_INFO, started by WeatherUpdateService after an update: for
 * each updated city with a served alarm it stores warn_icon ("TTLL": the species and rank numbers
 * of the arrays warn_species and warn_rank) and warn_info, and posts a notification that opens
 * WeatherActivity on that city's warning.
 */
public class WarningInfoService extends IntentService {
	private static final String CHANNEL = "weather_warning";

	public WarningInfoService() {
		super("WarningInfoService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		CityDataHelper helper = new CityDataHelper(this);
		List<CityIndex> cities = new ArrayList<CityIndex>();
		// With update_all set, every stored city is checked; otherwise only the city shown now. If
		// getAllCityIndexs returns null, the list stays empty and nothing is saved or posted.
		if (intent.getBooleanExtra("update_all", false)) {
			List<CityIndex> all = helper.getAllCityIndexs(getContentResolver());
			if (all != null) {
				cities.addAll(all);
			}
		} else {
			cities.add(new CityIndex(helper.whichDisplayNow()));
		}
		List<String> species = Arrays.asList(getResources().getStringArray(R.array.warn_species));
		List<String> ranks = Arrays.asList(getResources().getStringArray(R.array.warn_rank));
		for (CityIndex city : cities) {
			TodayParent today = DataUtils.readDataOnlyToday(getContentResolver(), city.getCode());
			TodayWeather weather = today != null ? today.getTodayWeather() : null;
			// A city with no today data, or with an empty warning title, is skipped with no save
			// and no notification.
			if (weather == null || TextUtils.isEmpty(weather.getmWarnTitle())) {
				continue;
			}
			// Each part is a 1-based position padded to two digits. A type at index 2 and a level
			// at index 0 give "0301". A value missing from its array gives indexOf -1, so that
			// part becomes "00".
			String icon = String.format("%02d%02d", species.indexOf(weather.getmWarnType()) + 1,
					ranks.indexOf(weather.getmWarnLevel()) + 1);
			WarningInfo info = new WarningInfo(0, weather.getCity(),
					weather.getmWarnDescription(), icon);
			helper.saveWarnInfoToDatabase(getContentResolver(), city.getCode(),
					info.getmImageId(), info.getmWarningInfo());
			notifyWarning(city.getCode(), info, weather.getmWarnTitle());
		}
	}

	/**
	 * Posts one notification on the weather_warning channel, creating that channel first.
	 */
	private void notifyWarning(String code, WarningInfo info, String title) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL,
				getString(R.string.weather_warning), NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = new Intent(this, WeatherActivity.class);
		open.putExtra("enable_warn", true);
		open.putExtra("code", code);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The city code's hash serves as both the request code and the notification id. A later
		// warning for the same city replaces its notification, and FLAG_UPDATE_CURRENT refreshes
		// the intent extras.
		PendingIntent pending = PendingIntent.getActivity(this, code.hashCode(), open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL)
				.setSmallIcon(R.drawable.level1)
				.setContentTitle(info.getmCityName() + " " + title)
				.setContentText(info.getmWarningInfo())
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		nm.notify(code.hashCode(), notification);
	}
}
