package com.jb.mms.transaction;

import android.app.Activity;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.provider.Telephony.Sms.Intents;
import android.provider.Telephony.Threads;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.jb.android.provider.Telephony;
import com.jb.google.android.mms.MmsException;
import com.jb.mms.background.BgData;
import com.jb.mms.gosmswidgetbase.GoSmsWidgetUtil;
import com.jb.mms.privacy.ISecurityAndPrivacy;
import com.jb.mms.util.DownloadManager;
import com.jb.mms.util.Loger;
import com.jb.mms.util.Recycler;

/**
 * Works through the intents SmsReceiver hands over, one at a time on its own thread: sends queued
 * messages, files the sent results and stores received messages.
 */
public class SmsReceiverService extends Service {
    private static final String TAG = "SmsReceiverService";
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    private static final Uri OUTBOX_URI = Uri.parse("content://sms/outbox");
    private static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");
    /** Tells the pop-up's service that a message is stored (data = its Uri). */
    private static final String ACTION_POPUP_MESSAGE_RECEIVED = "com.jb.mms.smspopup.MESSAGE_RECEIVED";

    private HandlerThread thread;
    private SmsReceiverHandler serviceHandler;
    /** Main-thread handler for the toasts. */
    private Handler toastHandler;

    @Override
    public void onCreate() {
        thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceHandler = new SmsReceiverHandler(this, thread.getLooper());
        toastHandler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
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

    /** Sends the oldest queued message, if any. */
    void handleSendMessage() {
        Cursor cursor = getContentResolver().query(SmsMessageSender.QUEUED_URI,
                new String[] {"_id", "address", "body", "thread_id", "status"}, null, null, "date ASC");
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            String address = cursor.getString(1);
            String body = cursor.getString(2);
            long threadId = cursor.getLong(3);
            // The queued row's status is 32 (pending) when a delivery report was asked for.
            boolean deliveryReport = cursor.getInt(4) == 32;
            Uri msgUri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id);
            try {
                new SmsSingleRecipientSender(this, address, body, threadId, deliveryReport, msgUri)
                        .sendMessage(id);
            } catch (MmsException e) {
                Loger.e(TAG, "handleSendMessage: could not send " + msgUri, e);
                Telephony.Sms.moveMessageToFolder(this, msgUri, 5, 0);
                MessagingNotification.updateSendFailedNotification(this);
                handleSendMessage();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Files a sent part by the platform's result (SmsReceiver.EXTRA_RESULT): sent, back to queued
     * while there is no radio, or failed with errorCode. The last part sends the next queued one;
     * sent, it counts one sent message and gives the sent-message alert.
     */
    void handleSmsSent(Intent intent, int errorCode) {
        Uri uri = intent.getData();
        int result = intent.getIntExtra(SmsReceiver.EXTRA_RESULT, Activity.RESULT_CANCELED);
        boolean sendNext = intent.getBooleanExtra("SendNextMsg", false);
        if (result == Activity.RESULT_OK) {
            if (sendNext) {
                Telephony.Sms.moveMessageToFolder(this, uri, 2, 0);
                BgData.AddSmsSend();
                Recycler.setSmsSendCount(this, Recycler.getSmsSendCount(this) + 1);
                MessagingNotification.notifySent(this);
                handleSendMessage();
            }
        } else if (result == SmsManager.RESULT_ERROR_RADIO_OFF
                || result == SmsManager.RESULT_ERROR_NO_SERVICE) {
            // Sent again by handleServiceStateChanged once the phone is in service.
            Telephony.Sms.moveMessageToFolder(this, uri, 6, 0);
            toastHandler.post(new ReceiverErrorToast(this));
        } else {
            Loger.e(TAG, "handleSmsSent: " + uri + " failed, result " + result + ", error " + errorCode);
            Telephony.Sms.moveMessageToFolder(this, uri, 5, errorCode);
            MessagingNotification.updateSendFailedNotification(this);
            if (sendNext) {
                handleSendMessage();
            }
        }
    }

    /**
     * Stores a received message in the inbox, unread, in the thread of its sender, unless the
     * sender is blacklisted; then shows the new-message notification and hands the stored message
     * to the pop-up.
     */
    void handleSmsReceived(Intent intent, int errorCode) {
        SmsMessage[] parts = Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0 || parts[0] == null) {
            Loger.e(TAG, "handleSmsReceived: unreadable message, error " + errorCode);
            toastHandler.post(new ReceiverNoticeToast(this));
            return;
        }
        String address = parts[0].getDisplayOriginatingAddress();
        if (ISecurityAndPrivacy.getInstance().isBlacklisted(address)) {
            Loger.i(TAG, "handleSmsReceived: dropped a message from blacklisted " + address);
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getDisplayMessageBody());
        }
        ContentValues values = new ContentValues(5);
        values.put("address", address);
        values.put("body", body.toString());
        values.put("date", System.currentTimeMillis());
        values.put("read", 0);
        values.put("thread_id", Threads.getOrCreateThreadId(this, address));
        Uri uri = getContentResolver().insert(INBOX_URI, values);
        if (uri == null) {
            Loger.e(TAG, "handleSmsReceived: could not store the message from " + address);
            toastHandler.post(new ReceiverMessageToast(this));
            return;
        }
        MessagingNotification.blockingUpdateNewMessageIndicator(this, true, false);
        if (GoSmsWidgetUtil.isHasWidgetInLaunch(this)) {
            GoSmsWidgetUtil.sentServiceEventIntent(this, 4, -1);
        }
        startService(new Intent(ACTION_POPUP_MESSAGE_RECEIVED, uri, this,
                com.jb.mms.smspopup.SmsReceiverService.class));
    }

    /**
     * A new MMS, whose notification (m_type 130) the phone has stored: the new-message
     * notification and, when auto download holds, the download of the newest unread notification
     * not yet downloading, marked downloading at once so that the next push takes the next one.
     */
    void handleMmsReceived() {
        MessagingNotification.blockingUpdateNewMessageIndicator(this, true, false);
        if (!DownloadManager.getInstance().isAuto()) {
            return;
        }
        Cursor cursor = getContentResolver().query(MMS_INBOX_URI, new String[] {"_id"},
                "m_type = ? AND read = ? AND (st IS NULL OR st != ?)", new String[] {"130", "0",
                String.valueOf(DownloadManager.STATE_DOWNLOADING)}, "date DESC, _id DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                Uri uri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, cursor.getLong(0));
                DownloadManager.getInstance().markState(uri, DownloadManager.STATE_DOWNLOADING);
                Intent download = new Intent(this, TransactionService.class);
                download.putExtra("uri", uri.toString());
                download.putExtra("type", TransactionService.TYPE_RETRIEVE);
                download.putExtra(TransactionService.EXTRA_AUTO, true);
                startService(download);
            }
        } finally {
            cursor.close();
        }
    }

    /** Messages left in the outbox by a shutdown go back to the queue and are sent again. */
    void handleBootCompleted() {
        ContentValues values = new ContentValues(1);
        values.put("type", 6);
        getContentResolver().update(OUTBOX_URI, values, null, null);
        handleSendMessage();
    }

    /** Sends what waits in the queue once the phone is back in service. */
    void handleServiceStateChanged(Intent intent) {
        ServiceState state = ServiceState.newFromBundle(intent.getExtras());
        if (state.getState() == ServiceState.STATE_IN_SERVICE) {
            handleSendMessage();
        }
    }
}
