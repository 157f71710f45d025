/*
 * Keeps the list of live widget UI objects, at most one per type id when filled through
 * addWidgetToList, and passes service events on to them. The constructor seeds the list from the
 * widget types whose provider currently has bound ids in AppWidgetManager. Later add and remove
 * events from GoSmsWidgetService update it. The list is created lazily on the first add, so a null
 * list means nothing was added, and the notify and distribute methods then return early.
 */
package com.jb.mms.gosmswidgetbase;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;

public class GoSmsWidgetUiManager {

	private ArrayList widgetList = null;
	private Context context = null;

	public GoSmsWidgetUiManager(Context context1) {
		widgetList = null;
		context = null;
		context = context1;
		if (context != null)
			loadExistingWidgets();
	}

	private AbstractGoSmsWidgetUiBase findWidgetByTypeId(int typeId) {
		if (widgetList != null) {
			int size = widgetList.size();
			int index;
			AbstractGoSmsWidgetUiBase tmpWidgetUi = null;

			for (index = 0; index < size; ++index) {
				tmpWidgetUi = (AbstractGoSmsWidgetUiBase) widgetList
						.get(index);
				if (tmpWidgetUi != null && tmpWidgetUi.getWidgetTypeId() == typeId)
					return tmpWidgetUi;
				// Reset so that, when nothing matches, the loop ends with null rather than the
				// last entry.
				tmpWidgetUi = null;
			}
			return tmpWidgetUi;
		}
		return null;
	}

	private void loadExistingWidgets() {
		if (context != null) {
			int index;
			int size;
			int allAppWidgetIds[];
			ArrayList list = GoSmsWidgetUtil.getCurWidgetInfoList();
			size = list.size();
			for (index = 0; index < size; ++index) {
				GoSmsWidgetUtil$GoSmsWidgetInfo info = (GoSmsWidgetUtil$GoSmsWidgetInfo) list.get(index);
				// A type counts as present when AppWidgetManager reports at least one bound id for
				// its provider class.
				allAppWidgetIds = AppWidgetManager.getInstance(context)
						.getAppWidgetIds(new ComponentName(context, info.mProviderClass));
				if (allAppWidgetIds != null && allAppWidgetIds.length > 0)
					addWidgetToList(info.mWidgetTypeId);
			}
		}
	}

	public void addWidgetToList(int typeId) {
		if (context != null) {
			// Capacity starts at mCurSupportWdigetNum (1); the list grows as needed.
			if (widgetList == null)
				widgetList = new ArrayList(GoSmsWidgetUtil.mCurSupportWdigetNum);
			// A repeat add for an existing type refreshes that UI instead of creating a second
			// one.
			AbstractGoSmsWidgetUiBase oldWidgetUi = findWidgetByTypeId(typeId);
			if (oldWidgetUi == null) {
				AbstractGoSmsWidgetUiBase newWidgetUi = GoSmsWidgetUiFactory
						.createWidgetUi(typeId);
				newWidgetUi.addWidgetUi(context);
				widgetList.add(newWidgetUi);

			} else
				oldWidgetUi.updateWidgetUi(context);
		}
	}

	public void distributeConfigureToWidget(Context context1, int typeId) {
		if (widgetList != null && widgetList.size() > 0) {
			int widgetNum = widgetList.size();

			for (int index = 0; index < widgetNum; ++index)
				if (((AbstractGoSmsWidgetUiBase) widgetList.get(index))
						.getWidgetTypeId() == typeId)
					((AbstractGoSmsWidgetUiBase) widgetList.get(index))
							.configureChange(context1);
		}
	}

	public void distributeEventToWidget(Context context1, int typeId, int eventId) {
		if (widgetList != null && widgetList.size() > 0) {
			int widgetNum = widgetList.size();

			for (int index = 0; index < widgetNum; ++index)
				if (((AbstractGoSmsWidgetUiBase) widgetList.get(index))
						.getWidgetTypeId() == typeId)
					((AbstractGoSmsWidgetUiBase) widgetList.get(index))
							.updateWidgetHand(context1, eventId);
		}
	}

	public boolean isHasWidget() {
		return widgetList != null && widgetList.size() > 0;
	}

	public void notifyReceiveMmsAppEvent(Context context1, int eventType) {
		// Widgets receive context1; the stored context only gates the call.
		if (widgetList != null && widgetList.size() > 0 && context != null) {
			int widgetNum = widgetList.size();

			for (int index = 0; index < widgetNum; ++index) {
				AbstractGoSmsWidgetUiBase uiBase = (AbstractGoSmsWidgetUiBase) widgetList
						.get(index);
				if (uiBase != null)
					uiBase.receiveMmsAppEvent(context1, eventType);
			}
		}
	}

	public void notifyReceiveNewSms() {
		if (widgetList != null && widgetList.size() > 0 && context != null) {
			int widgetNum = widgetList.size();

			for (int index = 0; index < widgetNum; ++index) {
				AbstractGoSmsWidgetUiBase uiBase = (AbstractGoSmsWidgetUiBase) widgetList
						.get(index);
				if (uiBase != null)
					uiBase.receivedNewSms(context);
			}
		}
	}

	/**
	 * Called both from the service's onStart and from WidgetSmsObserver.onChange.
	 */
	public synchronized void notifyWidgetUpdate() {
		if (widgetList != null && widgetList.size() > 0 && context != null) {
			int widgetNum = widgetList.size();

			for (int index = 0; index < widgetNum; ++index) {
				AbstractGoSmsWidgetUiBase uiBase = (AbstractGoSmsWidgetUiBase) widgetList
						.get(index);
				if (uiBase != null)
					uiBase.updateWidgetUi(context);
			}
		}
	}

	public void removerWidgetFromList(int typeId) {
		if (widgetList != null && widgetList.size() > 0) {
			int widgetNum = widgetList.size();

			for (int index = 0; index < widgetNum; ++index) {
				AbstractGoSmsWidgetUiBase uiBase = (AbstractGoSmsWidgetUiBase) widgetList
						.get(index);
				if (uiBase.getWidgetTypeId() == typeId) {
					widgetList.remove(index);
					uiBase.onDelete();
					// Stepping index and widgetNum back after remove re-checks the element that
					// shifted into this slot; e.g. removing index 0 of 2 re-checks the former
					// index 1 at index 0.
					--index;
					--widgetNum;
				}
			}
		}
	}
}
