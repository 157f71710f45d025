/*
 * Forwards widget lifecycle callbacks to the GoSms widget service through
 * GoSmsWidgetUtil.sentServiceIntent. The first argument differs per callback (1 for enabled, 2 for
 * disabled, 3 for update), and the second is always 2. The other overrides only call super.
 */
package com.jb.mms.middlewidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.jb.mms.gosmswidgetbase.GoSmsWidgetUtil;

public class GoSmsMiddleWidgetProvider extends AppWidgetProvider {
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		GoSmsWidgetUtil.sentServiceIntent(context, 2, 2);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		GoSmsWidgetUtil.sentServiceIntent(context, 1, 2);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		GoSmsWidgetUtil.sentServiceIntent(context, 3, 2);
	}

}
