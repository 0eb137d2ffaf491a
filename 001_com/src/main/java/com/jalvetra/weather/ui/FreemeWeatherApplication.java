package com.jalvetra.weather.ui;

import android.app.Application;

import com.adroi.sdk.AdView;
import com.droi.sdk.core.Core;
import com.droi.sdk.selfupdate.DroiUpdate;
import com.jalvetra.weather.managecity.DataHelper;

public class FreemeWeatherApplication extends Application {

	/**
	 * Holds 2 until onCreate replaces it with the result of DataHelper.init, the copy of the city
	 * database.
	 */
	public int initDatabaseState = 2;
	private boolean mNeedUpdate = false;

	@Override
	public void onCreate() {
		super.onCreate();

		// The database state is set before the SDKs are initialised.
		initDatabaseState = DataHelper.init(this);
		DataHelper.initDEX(this);
		Core.initialize(this);
		DroiUpdate.initialize(this);
		AdView.preLoad(this);
	}

	public void setmNeedUpdate(boolean mNeedUpdate) {
		this.mNeedUpdate = mNeedUpdate;
	}

	public boolean ismNeedUpdate() {
		return mNeedUpdate;
	}
}
