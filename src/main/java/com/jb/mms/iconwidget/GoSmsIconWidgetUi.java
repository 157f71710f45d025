package com.jb.mms.iconwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.RemoteViews;

import com.jb.mms.R;
import com.jb.mms.gosmswidgetbase.AbstractGoSmsWidgetUiBase;
import com.jb.mms.smspopup.SmsPopupUtils;
import com.jb.mms.ui.ConversationList;
import com.jb.mms.util.Loger;

/**
 * Draws the icon widget: the app's icon with the number of unread messages (hidden at 0); a tap
 * opens the conversation list.
 */
public class GoSmsIconWidgetUi extends AbstractGoSmsWidgetUiBase {
	private static final String TAG = "GoSmsIconWidgetUi";

	private AppWidgetManager appWidgetManager = null;

	private ComponentName widgetComponent = null;

	public GoSmsIconWidgetUi(int typeId) {
		super(typeId);
	}

	private int readUnreadCount(Context context) {
		int count = 0;
		Cursor c = null;
		try {
			c = SmsPopupUtils.getRecentUnreadMessages(context, Integer.MAX_VALUE);
			if (null != c) {
				count = c.getCount();
			}
		} catch (Exception e) {
			Loger.e(TAG, "readUnreadCount", e);
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return count;
	}

	private void updateWidget(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.gosms_iconwidget);
		int count = readUnreadCount(context);
		if (count > 0) {
			views.setTextViewText(R.id.iconwidget_unread_count, String.valueOf(count));
			views.setViewVisibility(R.id.iconwidget_unread_count, View.VISIBLE);
		} else {
			views.setViewVisibility(R.id.iconwidget_unread_count, View.GONE);
		}
		Intent open = new Intent(context, ConversationList.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		views.setOnClickPendingIntent(R.id.iconwidget_icon,
				PendingIntent.getActivity(context, 0, open, 0));
		appWidgetManager.updateAppWidget(widgetComponent, views);
	}

	@Override
	public void addWidgetUi(Context context) {
		if (null != context) {
			appWidgetManager = AppWidgetManager.getInstance(context);
			widgetComponent = new ComponentName(context, GoSmsIconWidgetProvider.class);
			updateWidget(context);
		}
	}

	@Override
	public void onDelete() {
		appWidgetManager = null;
		widgetComponent = null;
	}

	@Override
	public void receivedNewSms(Context context) {
		updateWidgetUi(context);
	}

	@Override
	public void updateWidgetUi(Context context) {
		if (null != appWidgetManager) {
			updateWidget(context);
		}
	}
}
