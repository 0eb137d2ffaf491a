package com.jalvetra.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part that Robolectric leaves out: an update sent for a provider reaches each
 * of its widgets.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {
	@RealObject
	private AppWidgetManager realManager;

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		realManager.updateAppWidget(realManager.getAppWidgetIds(provider), views);
	}
}
