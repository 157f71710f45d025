package com.jb.mms.smspopup;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Telephony.Sms.Intents;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.jb.mms.transaction.SmsReceiver;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.ui.preference.notification.ReminderReceiver;

/**
 * Opens the pop-up window for a received message: the stored SMS named by MESSAGE_RECEIVED's
 * data, an SMS_RECEIVED broadcast's newest stored message, or the newest unread MMS. It wakes
 * the screen and steps the keyguard aside as the sender's notification settings say.
 */
public class SmsReceiverService extends Service {
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    private static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");
    private static final String[] SMS_COLUMNS = {"_id", "thread_id", "address", "body", "date"};
    /** Seconds after which ClearAllReceiver gives back the wake lock and the keyguard. */
    private static final int WAKE_SECONDS = 30;

    private HandlerThread thread;
    private ServiceMessageHandler serviceHandler;
    /** Main-thread handler for the toasts. */
    private ToastHandler toastHandler;

    @Override
    public void onCreate() {
        thread = new HandlerThread("smspopup.SmsReceiverService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceHandler = new ServiceMessageHandler(this, thread.getLooper());
        toastHandler = new ToastHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
        ManageWakeLock.acquirePartial(this);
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

    /** The stored SMS at the intent's data. */
    void handleMessageReceived(Intent intent) {
        showPopup(readSms(intent.getData(), null, null));
    }

    /** The newest unread stored SMS of the broadcast's sender. */
    void handleSmsReceived(Intent intent) {
        SmsMessage[] parts = Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0 || parts[0] == null) {
            return;
        }
        showPopup(readSms(SMS_INBOX_URI, "address = ? AND read = ?",
                new String[] {parts[0].getDisplayOriginatingAddress(), "0"}));
    }

    /** The newest unread MMS, its subject as the text. */
    void handleMmsReceived(Intent intent) {
        Cursor c = getContentResolver().query(MMS_INBOX_URI,
                new String[] {"_id", "thread_id", "sub", "date"}, "read = ?", new String[] {"0"},
                "date DESC");
        if (c == null) {
            return;
        }
        SmsMmsMessage message = null;
        try {
            if (c.moveToFirst()) {
                long id = c.getLong(0);
                // MMS dates are in seconds.
                message = new SmsMmsMessage(getApplicationContext(), SmsPopupUtils.getMmsAddress(this, id),
                        c.getString(2), c.getLong(3) * 1000, c.getLong(1), id,
                        SmsMmsMessage.MESSAGE_TYPE_MMS);
            }
        } finally {
            c.close();
        }
        showPopup(message);
    }

    /** A reply that could not go out for want of a SIM gets a warning. */
    void handleMessageSent(Intent intent) {
        int result = intent.getIntExtra(SmsReceiver.EXTRA_RESULT, Activity.RESULT_OK);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (result != Activity.RESULT_OK && tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            toastHandler.sendEmptyMessage(0);
        }
    }

    static void finishStartingService(Service service, int startId) {
        if (service.stopSelfResult(startId)) {
            ManageWakeLock.releasePartial();
        }
    }

    /** The newest SMS of uri matching selection, or null. */
    private SmsMmsMessage readSms(Uri uri, String selection, String[] args) {
        if (uri == null) {
            return null;
        }
        Cursor c = getContentResolver().query(uri, SMS_COLUMNS, selection, args, "date DESC");
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new SmsMmsMessage(getApplicationContext(), c.getString(2), c.getString(3), c.getLong(4),
                    c.getLong(1), c.getLong(0), SmsMmsMessage.MESSAGE_TYPE_SMS);
        } finally {
            c.close();
        }
    }

    /**
     * Opens the pop-up when the pop-up setting is on and the user is not already reading messages
     * in this app; lights the screen and unlocks for WAKE_SECONDS as the sender's settings say.
     */
    private void showPopup(SmsMmsMessage message) {
        if (message == null
                || !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(MainPreference.POPUP_MSG,
                        MainPreference.POPUP_MSG_DEFAULT)
                || ReminderReceiver.isNotKeyguardAndInGoSms(this)) {
            return;
        }
        NotifyModel notifyModel = NotifyModel.getInstance();
        notifyModel.beginFind(message.getAddress());
        ManageWakeLock.acquireFull(this);
        notifyModel.endFind();
        ClearAllReceiver.setCancel(this, WAKE_SECONDS);

        Intent popup = new Intent(this, SmsPopupActivity.class);
        popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        popup.putExtras(message.toBundle());
        startActivity(popup);
    }
}
