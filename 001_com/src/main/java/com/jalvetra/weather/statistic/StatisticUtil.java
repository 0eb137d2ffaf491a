package com.jalvetra.weather.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Records the use of an option (StatisticDBData's option ids) in the statistic provider.
 */
public class StatisticUtil {
	public static final String STATISTIC_FILE = "statistic.txt";

	/** Counts one use of the option, stamped with its start time. */
	public static void generateStatisticInfo(Context context, String optionId) {
		StatisticDBData.StatisticInfo info = newInfo(context, optionId);
		info.optionTimes = System.currentTimeMillis();
		StatisticDBData.insertStatistic(context, info);
	}

	/** Counts one use of the option, stamped with its end time. */
	public static void generateExitStatisticInfo(Context context, String optionId) {
		StatisticDBData.StatisticInfo info = newInfo(context, optionId);
		info.optionTimesExit = System.currentTimeMillis();
		StatisticDBData.insertStatistic(context, info);
	}

	/** Writes the recorded rows, one line each, to statistic.txt in the app's files folder. */
	public static void saveStatisticInfoToFileFromDB(Context context) {
		Cursor cursor = context.getContentResolver().query(StatisticDBData.CONTENT_URI, null,
				null, null, StatisticDBData.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return;
		}
		try (FileWriter out = new FileWriter(new File(context.getFilesDir(), STATISTIC_FILE))) {
			while (cursor.moveToNext()) {
				out.write(cursor.getString(cursor.getColumnIndexOrThrow(StatisticDBData.OPTION_ID))
						+ "," + cursor.getInt(cursor.getColumnIndexOrThrow(StatisticDBData.OPTION_NUM))
						+ "," + cursor.getLong(cursor.getColumnIndexOrThrow(StatisticDBData.OPTION_TIMES))
						+ "," + cursor.getLong(cursor.getColumnIndexOrThrow(StatisticDBData.OPTION_TIMES_EXIT))
						+ "," + cursor.getInt(cursor.getColumnIndexOrThrow(StatisticDBData.VERSION_CODE))
						+ "," + cursor.getString(cursor.getColumnIndexOrThrow(StatisticDBData.VERSION_NAME))
						+ "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	private static StatisticDBData.StatisticInfo newInfo(Context context, String optionId) {
		StatisticDBData.StatisticInfo info = new StatisticDBData.StatisticInfo();
		info.optionId = optionId;
		info.optionNum = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.versionCode = pi.versionCode;
			info.versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
}
