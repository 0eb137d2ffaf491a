package com.jalvetra.weather.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the process's log (logcat) into a file of the app's files folder, for debugging.
 */
public class LogcatHelper {
	private static LogcatHelper INSTANCE = null;
	private static File mLogDir;
	private Thread mLogThread = null;

	public static void init(Context context) {
		mLogDir = new File(context.getFilesDir(), "log");
		mLogDir.mkdirs();
	}

	public static LogcatHelper getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new LogcatHelper();
		}
		return INSTANCE;
	}

	public void start() {
		if (mLogThread != null) {
			return;
		}
		mLogThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Process process = Runtime.getRuntime().exec(
							new String[] { "logcat", "-v", "time", "--pid", String.valueOf(android.os.Process.myPid()) });
					try (InputStream in = process.getInputStream();
							OutputStream out = new FileOutputStream(new File(mLogDir, "weather.log"), true)) {
						byte[] buffer = new byte[2048];
						int len;
						while ((len = in.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "LogcatHelper");
		mLogThread.setDaemon(true);
		mLogThread.start();
	}
}
