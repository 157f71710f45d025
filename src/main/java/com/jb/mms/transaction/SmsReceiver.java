package com.jb.mms.transaction;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Hands SMS broadcasts (received, sent results, send requests, boot, service state) and the WAP
 * push of a new MMS to SmsReceiverService, sent results and the WAP push to the pop-up's service
 * as well. The broadcast's result code, which carries the platform's outcome for a sent part,
 * goes along as the extra EXTRA_RESULT.
 */
public class SmsReceiver extends BroadcastReceiver {
    public static final String EXTRA_RESULT = "result";
    static final String WAP_PUSH_RECEIVED = "android.provider.Telephony.WAP_PUSH_RECEIVED";

    private static final Object lock = new Object();
    private static PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClass(context, SmsReceiverService.class);
        service.putExtra(EXTRA_RESULT, getResultCode());
        beginStartingService(context, service);
        if ("com.jb.mms.transaction.MESSAGE_SENT".equals(intent.getAction())
                || WAP_PUSH_RECEIVED.equals(intent.getAction())) {
            // The pop-up's service warns when a reply found no SIM and shows a new MMS.
            Intent popup = new Intent(service);
            popup.setClass(context, com.jb.mms.smspopup.SmsReceiverService.class);
            context.startService(popup);
        }
    }

    /** Starts the service, holding a partial wake lock until it has handled its last start. */
    static void beginStartingService(Context context, Intent intent) {
        synchronized (lock) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.jb.mms:SmsReceiver");
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire();
            context.startService(intent);
        }
    }

    /** Called by the service's handler for each start id once it is handled. */
    static void finishStartingService(Service service, int startId) {
        synchronized (lock) {
            if (service.stopSelfResult(startId) && wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
