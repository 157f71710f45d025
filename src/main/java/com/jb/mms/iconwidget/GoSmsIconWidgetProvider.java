package com.jb.mms.iconwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.jb.mms.gosmswidgetbase.GoSmsWidgetUtil;

/**
 * Forwards the icon widget's lifecycle to the widget service, with 1 (the icon widget's type) as
 * the last argument.
 */
public class GoSmsIconWidgetProvider extends AppWidgetProvider {
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		GoSmsWidgetUtil.sentServiceIntent(context, 2, 1);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		GoSmsWidgetUtil.sentServiceIntent(context, 1, 1);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		GoSmsWidgetUtil.sentServiceIntent(context, 3, 1);
	}
}
