package com.jb.mms.ui.preference.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;

import com.jb.mms.R;
import com.jb.mms.transaction.MessagingNotification;

/**
 * Runs the repeat reminder of the new-message notification off the main thread: alerts again while
 * messages stay unread, as many times as the repeat-times setting allows.
 */
public class ReminderReceiverService extends Service {
    private static final Object lock = new Object();
    private static PowerManager.WakeLock wakeLock;

    Context context;
    private HandlerThread thread;
    private ReminderHandler serviceHandler;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        thread = new HandlerThread("ReminderReceiverService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceHandler = new ReminderHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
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

    /**
     * Reminder number REMINDER_TIMES is due: alerts again (and schedules the next) while it is
     * within the repeat-times setting, else stops reminding.
     */
    void handleReminder(Intent intent) {
        int times = intent.getIntExtra(ReminderReceiver.REMINDER_TIMES, 1);
        int repeatTimes;
        try {
            repeatTimes = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.pref_key_notif_repeat_times),
                    context.getString(R.string.pref_notif_repeat_times_default)));
        } catch (NumberFormatException e) {
            repeatTimes = 0;
        }
        if (times > repeatTimes) {
            ReminderReceiver.cancelReminder(context);
            return;
        }
        MessagingNotification.remindNewMessage(context, times);
    }

    /** Starts the service, holding a partial wake lock until it has handled its last start. */
    static void beginStartingService(Context context, Intent intent) {
        synchronized (lock) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.jb.mms:ReminderReceiverService");
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire();
            context.startService(intent);
        }
    }

    static void finishStartingService(Service service, int startId) {
        synchronized (lock) {
            if (service.stopSelfResult(startId) && wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
