/*
 * Runs each queued start of SmsPopupUtilsService in arrival order on the service's background
 * looper, then reports that start's id back to the service.
 */
package com.jb.mms.smspopup;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs SmsPopupUtilsService's intents (obj, start id in arg1) on its thread. */
final class PopupUtilsHandler extends Handler {
    final SmsPopupUtilsService service;

    PopupUtilsHandler(SmsPopupUtilsService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = (Intent) msg.obj;
        if (intent != null) {
            service.handleIntent(intent);
        }
        // Runs even when the intent is null, so the last start still stops the service and frees
        // its wake lock.
        SmsPopupUtilsService.finishStartingService(service, msg.arg1);
    }
}
