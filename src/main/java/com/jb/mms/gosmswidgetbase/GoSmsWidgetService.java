/*
 * Service that owns the GoSmsWidgetUiManager and routes each start intent's event type to it. It
 * registers an SMS content observer only while at least one widget is listed, and stops itself
 * once the last one is removed. The static mIsRunning flag is set at the end of onCreate and
 * cleared on destroy.
 */
package com.jb.mms.gosmswidgetbase;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.jb.mms.util.SmsContentObserverUtil;

public class GoSmsWidgetService extends Service {

	public static boolean mIsRunning = false;
	GoSmsWidgetUiManager uiManager;
	private WidgetSmsObserver smsObserver = null;

	public GoSmsWidgetService() {
		uiManager = null;
	}

	private void startIfHasWidget() {
		if (uiManager.isHasWidget())
			startSmsObserver();
	}

	private void startSmsObserver() {
		// The null check keeps repeated add events from registering a second observer.
		if (smsObserver == null)
		{
			smsObserver = new WidgetSmsObserver(this, new Handler());
			SmsContentObserverUtil.getInstance(getApplicationContext()).addSmsContentObserver(smsObserver);
		}
	}

	private void stopIfNoWidget() {
		if (!uiManager.isHasWidget()) {
			stopSmsObserver();
			stopSelf();
		}
	}

	private void stopSmsObserver() {
		if (smsObserver != null) {
			SmsContentObserverUtil.getInstance(getApplicationContext()).removerSmsContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		uiManager = new GoSmsWidgetUiManager(getApplicationContext());
		startIfHasWidget();
		mIsRunning = true;
	}

	@Override
	public void onDestroy() {
		mIsRunning = false;
		super.onDestroy();
		stopSmsObserver();
	}

	@Override
	public void onStart(Intent intent, int i) {
		super.onStart(intent, i);
		// Only intents with the widget action are handled; event type 6 and unknown types fall
		// through without effect.
		if (intent != null && intent.getAction().equals("com.jb.mms.widgetstartservice")) {
			int typeId = intent.getExtras().getInt("goSmsWidgetId");
			int eventType = intent.getExtras().getInt("goSmsWidgetEventType");
			// Intents from sentServiceEventIntent carry no type id, so typeId reads 0 for them;
			// the hand event id falls back to -1 when absent.
			int evnetId = intent.getIntExtra("goSmsWidgetHandEvent", -1);
			if (eventType == 1) {
				uiManager.addWidgetToList(typeId);
				startIfHasWidget();
			} else if (eventType == 2) {
				uiManager.removerWidgetFromList(typeId);
				stopIfNoWidget();
			} else if (eventType == 3)
				uiManager.notifyWidgetUpdate();
			else if (eventType == 5)
				uiManager.distributeEventToWidget(getApplicationContext(), typeId, evnetId);
			else if (eventType == 7)
				uiManager.distributeConfigureToWidget(getApplicationContext(), typeId);
			else if (eventType == 4)
				uiManager.notifyReceiveNewSms();
			else if (eventType == 8)
				uiManager.notifyReceiveMmsAppEvent(getApplicationContext(), evnetId);
		}
	}
}
