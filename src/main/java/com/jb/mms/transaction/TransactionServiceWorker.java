package com.jb.mms.transaction;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The worker thread of TransactionService: arg1 is the start id, obj the intent (may be null).
 */
class TransactionServiceWorker extends Handler {
    final TransactionService service;

    TransactionServiceWorker(TransactionService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.process((Intent) msg.obj, msg.arg1);
    }
}
