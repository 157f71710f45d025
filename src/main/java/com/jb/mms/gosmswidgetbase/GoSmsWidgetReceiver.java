/*
 * Translates app broadcasts into widget service events with event type 8, but only while
 * GoSmsWidgetService.mIsRunning is true. Because of that check, a broadcast never starts the
 * service on its own.
 */
package com.jb.mms.gosmswidgetbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GoSmsWidgetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && GoSmsWidgetService.mIsRunning) {
			if ("com.jb.mms.locktypechanged".equals(intent.getAction()))
				GoSmsWidgetUtil.sentServiceEventIntent(context, 8, 8);
			else if ("com.jb.mms.unlocksuccess".equals(intent.getAction())) {
				String s = intent.getStringExtra("msg");
				// Unlock success is forwarded only when the msg extra marks the unlock request as
				// coming from the widget.
				if ("widgetRequestUnlock".equals(s))
					GoSmsWidgetUtil.sentServiceEventIntent(context, 8, 6);
			} else if ("com.jb.mms.BLACKLIST_CHANGED_ACTION".equals(intent.getAction()))
				GoSmsWidgetUtil.sentServiceEventIntent(context, 8, 7);
			else if ("com.jb.mms.relockwidget".equals(intent.getAction()))
				GoSmsWidgetUtil.sentServiceEventIntent(context, 8, 10);
		}
	}
}
