/*
 * Turns message codes into long toasts shown with the TransactionService as the context: what
 * values 1 and 2 each pick a fixed string resource. The no-argument Handler constructor binds it
 * to the looper of the thread that creates it.
 */
package com.jb.mms.transaction;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TransactionServiceHandler extends Handler {

    TransactionServiceHandler(TransactionService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        String message = null;
        switch (what) {
        	case 1: 
        		message = service.getString(2131362050);
        		break;
        	case 2: 
        		message = service.getString(2131362061);
        		break;
        }
        
        // Any other what value leaves message null, so nothing is shown.
        if (message != null)
        	Toast.makeText(service, message, Toast.LENGTH_LONG).show();
    }

    final TransactionService service;
}
