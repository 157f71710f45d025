/*
 * Work arrives through beginStartingService, which takes a partial wake lock and then starts the
 * service. onStartCommand queues each intent with its start id on a background HandlerThread.
 * There PopupUtilsHandler runs handleIntent, then finishStartingService. The wake lock and its
 * guard are static, so they outlive any one service instance. The lock is released only when
 * stopSelfResult confirms the finished start was the newest.
 */
package com.jb.mms.smspopup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;

import com.jb.google.android.mms.MmsException;
import com.jb.mms.transaction.MessagingNotification;
import com.jb.mms.transaction.SmsMessageSender;
import com.jb.mms.util.Loger;

/**
 * Does what the pop-up asks off its thread: marks a message read, deletes it, sends the quick
 * reply, refreshes the new-message notification. The intent's extras are the message's bundle.
 */
public class SmsPopupUtilsService extends Service {
    static final String ACTION_MARK_MESSAGE_READ = "com.jb.mms.smspopup.ACTION_MARK_MESSAGE_READ";
    static final String ACTION_DELETE_MESSAGE = "com.jb.mms.smspopup.ACTION_DELETE_MESSAGE";
    static final String ACTION_QUICKREPLY = "com.jb.mms.smspopup.ACTION_QUICKREPLY";
    static final String ACTION_UPDATE_NOTIFICATION = "com.jb.mms.smspopup.ACTION_UPDATE_NOTIFICATION";
    static final String EXTRAS_QUICKREPLY = "com.jb.mms.smspopup.EXTRAS_QUICKREPLY";

    /**
     * Both beginStartingService and finishStartingService hold this lock, so a new start cannot
     * slip in between a successful stopSelfResult and the release.
     */
    private static final Object lock = new Object();
    /**
     * Created on first use and kept for the life of the process.
     */
    private static PowerManager.WakeLock wakeLock;

    private HandlerThread thread;
    private PopupUtilsHandler serviceHandler;

    @Override
    public void onCreate() {
        thread = new HandlerThread("SmsPopupUtilsService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceHandler = new PopupUtilsHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
        // Not sticky: the system does not restart a killed service to replay its queued starts.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        thread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void handleIntent(Intent intent) {
        String action = intent.getAction();
        Context context = getApplicationContext();
        // The notification refresh needs no message, so it returns before the extras are turned
        // into one.
        if (ACTION_UPDATE_NOTIFICATION.equals(action)) {
            MessagingNotification.blockingUpdateNewMessageIndicator(context, false, false);
            return;
        }
        SmsMmsMessage message = new SmsMmsMessage(context, intent.getExtras());
        if (ACTION_MARK_MESSAGE_READ.equals(action)) {
            SmsPopupUtils.setMessageRead(context, message.getMessageId(), message.getMessageType());
        } else if (ACTION_DELETE_MESSAGE.equals(action)) {
            SmsPopupUtils.deleteMessage(context, message.getMessageId(), message.getThreadId(),
                    message.getMessageType());
            // Refresh so a deleted unread message no longer counts in the new-message
            // notification.
            MessagingNotification.blockingUpdateNewMessageIndicator(context, false, false);
        } else if (ACTION_QUICKREPLY.equals(action)) {
            String reply = intent.getStringExtra(EXTRAS_QUICKREPLY);
            try {
                new SmsMessageSender(context, new String[] {message.getAddress()}, reply,
                        message.getThreadId()).sendMessage(message.getThreadId());
            } catch (MmsException e) {
                Loger.e("SmsPopupUtilsService", "quick reply not sent", e);
                // A failed send leaves the message unread and the notification as it was.
                return;
            }
            SmsPopupUtils.setMessageRead(context, message.getMessageId(), message.getMessageType());
            MessagingNotification.blockingUpdateNewMessageIndicator(context, false, false);
        }
    }

    /** Starts the service, holding a partial wake lock until it has handled its last start. */
    public static void beginStartingService(Context context, Intent intent) {
        synchronized (lock) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.jb.mms:SmsPopupUtilsService");
                // Not reference-counted, so several acquires made before the last start finishes
                // are all undone by one release.
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire();
            context.startService(intent);
        }
    }

    static void finishStartingService(Service service, int startId) {
        synchronized (lock) {
            // stopSelfResult is true only for the newest start id. With starts 1, 2 and 3 queued,
            // finishing 1 and 2 returns false and keeps the lock held. Finishing 3 stops the
            // service and releases the lock.
            if (service.stopSelfResult(startId) && wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
