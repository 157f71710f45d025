/*
 * Base for one widget type's UI, identified by its type id. GoSmsWidgetUiManager calls these
 * hooks, and subclasses must add, update and delete their UI, while the other hooks do nothing by
 * default.
 */
package com.jb.mms.gosmswidgetbase;

import android.content.Context;

public abstract class AbstractGoSmsWidgetUiBase {
	private int widgetTypeId = -1;

	public AbstractGoSmsWidgetUiBase(int typeId) {
		widgetTypeId = typeId;
	}

	public abstract void addWidgetUi(Context context);

	public void configureChange(Context context) {

	}

	public int getWidgetTypeId() {
		return widgetTypeId;
	}

	public abstract void onDelete();

	public void receiveMmsAppEvent(Context context, int eventType) {

	}

	public void receivedNewSms(Context context) {
	}

	public void updateWidgetHand(Context context, int eventType) {

	}

	public abstract void updateWidgetUi(Context context);
}
