/*
 * Static helpers through which the widgets, the receiver and the service share configuration. A
 * lazily built registry maps provider classes to type ids, preferences supply the middle widget's
 * settings, and start intents carry events to GoSmsWidgetService. Both intent builders use the
 * same action and data URI but fill different extras.
 */
package com.jb.mms.gosmswidgetbase;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.jb.mms.R;
import com.jb.mms.iconwidget.GoSmsIconWidgetProvider;
import com.jb.mms.middlewidget.GoSmsMiddleWidgetProvider;

import java.util.ArrayList;

public class GoSmsWidgetUtil {
	/**
	 * Only an initial capacity hint for the lists; the registry itself holds two entries.
	 */
	public static int mCurSupportWdigetNum = 1;
	private static ArrayList widgetInfoList = null;

	public static ArrayList getCurWidgetInfoList() {
		// Built on first use and reused afterwards, with the icon type registered before the
		// middle type.
		if (widgetInfoList == null) {
			widgetInfoList = new ArrayList(mCurSupportWdigetNum);
			GoSmsWidgetUtil$GoSmsWidgetInfo gosmsWidgetInfo = new GoSmsWidgetUtil$GoSmsWidgetInfo(GoSmsIconWidgetProvider.class,
					GoSmsWidgetUiFactory.WIDGET_TYPEID_ICON);
			widgetInfoList.add(gosmsWidgetInfo);
			gosmsWidgetInfo = new GoSmsWidgetUtil$GoSmsWidgetInfo(GoSmsMiddleWidgetProvider.class,
					GoSmsWidgetUiFactory.WIDGET_TYPEID_MIDDLE);
			widgetInfoList.add(gosmsWidgetInfo);
		}
		return widgetInfoList;
	}

	public static int getMiddleWidgetMaxShowNum(Context context) {
		int showNum = 20;
		if (context != null)
		{
			try
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				String showNumStr = prefs.getString(context.getString(R.string.pref_widget_shownum_key),
						String.valueOf(showNum));
				// The preference is stored as a string; a value that won't parse, or any other
				// failure, leaves the default of 20.
				showNum = Integer.valueOf(showNumStr);
			}
			catch (Exception e)
			{
			}
		}

		return showNum;
	}

	public static int getMiddleWidgetShowMode(Context context) {
		int showMode = GoSmsWidgetUiFactory.MIDDLEWIDGET_SHOWMODE_ALLSMS;
		if (context != null)
		{
			try
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				String showModeStr = prefs
						.getString(context.getString(R.string.pref_widget_showmode_key),
								String.valueOf(GoSmsWidgetUiFactory.MIDDLEWIDGET_SHOWMODE_ALLSMS));
				// Parsed the same way as the show number; on failure the mode stays ALLSMS (1).
				showMode = Integer.valueOf(showModeStr);
			}
			catch (Exception e)
			{
			}
		}

		return showMode;
	}

	/**
	 * Returns true as soon as any registered provider has at least one bound widget id.
	 */
	public static boolean isHasWidgetInLaunch(Context context) {
		ArrayList widgetInfoList = getCurWidgetInfoList();
		int size = widgetInfoList.size();

		for (int index = 0; index < size; ++index) {
			GoSmsWidgetUtil$GoSmsWidgetInfo widgetInfo = (GoSmsWidgetUtil$GoSmsWidgetInfo) widgetInfoList.get(index);
			if (widgetInfo != null) {
				int allAppWidgetIds[] = AppWidgetManager.getInstance(context).getAppWidgetIds(
						new ComponentName(context, widgetInfo.mProviderClass));
				if (allAppWidgetIds != null && allAppWidgetIds.length > 0) {
					return true;
				}
			}
		}

		return false;
	}

	public static void sentServiceEventIntent(Context context, int widgetEventType, int eventId) {
		if (context != null) {
			Intent widgetIntent = new Intent(context, GoSmsWidgetService.class);
			widgetIntent.setAction("com.jb.mms.widgetstartservice");
			// Both builders set this fixed data URI; onStart checks only the action.
			Uri uri = Uri.parse("gosmsdef://com.jb.mms:80/widgeteventid/");
			widgetIntent.setData(uri);
			widgetIntent.putExtra(GoSmsWidgetUiFactory.WIDGET_EXTRA_EVENTTYPE, widgetEventType);
			// No type id extra is added here, so onStart reads 0; event type 8 reaches every
			// widget regardless.
			widgetIntent.putExtra(GoSmsWidgetUiFactory.WIDGET_EXTRA_HANDEVENTID, eventId);
			context.startService(widgetIntent);
		}
	}

	/**
	 * The second parameter is written as the event type extra, the third as the type id.
	 */
	public static void sentServiceIntent(Context context, int widgetEventId, int widgetTypeId) {
		if (context != null) {
			Intent widgetIntent = new Intent(context, GoSmsWidgetService.class);
			widgetIntent.setAction("com.jb.mms.widgetstartservice");
			Uri uri = Uri.parse("gosmsdef://com.jb.mms:80/widgeteventid/");
			widgetIntent.setData(uri);
			widgetIntent.putExtra(GoSmsWidgetUiFactory.WIDGET_EXTRA_EVENTTYPE, widgetEventId);
			// No hand event id is added, so onStart falls back to -1.
			widgetIntent.putExtra(GoSmsWidgetUiFactory.WIDGET_EXTRA_TYPEID, widgetTypeId);
			context.startService(widgetIntent);
		}
	}
}
