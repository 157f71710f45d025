package com.jb.mms.transaction;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jb.mms.MmsApp;
import com.jb.mms.R;
import com.jb.mms.data.Contact;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.ui.preference.notification.CustomVibratePatternPreference;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.ui.preference.notification.ReminderReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The status-bar notifications of messaging: unread received messages (id 123), messages that
 * failed to send (id 789), sent ones (id 790) and the test notification of the notification
 * settings (id 456). The new-message notification follows the notification settings of the
 * newest message's sender (NotifyModel), else the global ones.
 */
public class MessagingNotification {
    static final int NOTIFICATION_ID = 123;
    static final int TEST_NOTIFICATION_ID = 456;
    static final int FAILED_NOTIFICATION_ID = 789;
    static final int SENT_NOTIFICATION_ID = 790;

    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    private static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");
    private static final Uri FAILED_URI = Uri.parse("content://sms/failed");
    private static final Uri MMS_OUTBOX_URI = Uri.parse("content://mms/outbox");
    /** An MMS of the outbox whose send failed for good (pending_msgs.err_type 10 and up). */
    private static final String MMS_FAILED = "_id IN (SELECT msg_id FROM pending_msgs WHERE proto_type = 1"
            + " AND err_type >= ?)";
    /** addr type of an MMS sender (PduHeaders.FROM). */
    private static final String MMS_ADDRESS_FROM = "137";

    private MessagingNotification() {
    }

    /** Runs blockingUpdateNewMessageIndicator on a new thread. */
    public static void nonBlockingUpdateNewMessageIndicator(Context context, boolean isNew,
            boolean silent) {
        new Thread(new NotificationUpdater(context, isNew, silent)).start();
    }

    /**
     * Posts the new-message notification for the unread received messages, or cancels it (and the
     * repeat reminder) when none is unread. isNew alerts (ticker, sound, vibration, light) unless
     * silent, and schedules the repeat reminder.
     */
    public static void blockingUpdateNewMessageIndicator(Context context, boolean isNew,
            boolean silent) {
        updateNewMessageIndicator(context, isNew, silent, 0);
    }

    /** The repeat reminder: alerts again; reminderCount reminders have been given so far. */
    public static void remindNewMessage(Context context, int reminderCount) {
        updateNewMessageIndicator(context, true, false, reminderCount);
    }

    private static void updateNewMessageIndicator(Context context, boolean isNew, boolean silent,
            int reminderCount) {
        ArrayList<PendingNotification> unread = new ArrayList<PendingNotification>();
        HashSet<Long> threads = new HashSet<Long>();
        addUnreadSms(context, unread, threads);
        addUnreadMms(context, unread, threads);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (unread.isEmpty() || !prefs.getBoolean(MainPreference.STATE_BAR_NOTIFY,
                MainPreference.STATE_BAR_NOTIFY_DEFAULT)) {
            notificationManager(context).cancel(NOTIFICATION_ID);
            ReminderReceiver.cancelReminder(context);
            return;
        }
        Collections.sort(unread, new NotificationTimeComparator());
        PendingNotification newest = unread.get(0);
        if (threads.size() == 1) {
            newest.intent = ComposeMessageActivity.createNotActivityIntent(context, newest.threadId);
        }
        newest.showNotification(context, isNew, threads.size(), unread.size(), silent);
        if (isNew) {
            ReminderReceiver.scheduleReminder(context, reminderCount, false);
        }
    }

    private static void addUnreadSms(Context context, ArrayList<PendingNotification> unread,
            HashSet<Long> threads) {
        Cursor c = context.getContentResolver().query(INBOX_URI,
                new String[] {"_id", "thread_id", "address", "body", "date"}, "read = ?",
                new String[] {"0"}, "date DESC");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                threads.add(c.getLong(1));
                unread.add(new PendingNotification(conversationListIntent(context), c.getString(2),
                        (int) c.getLong(1), c.getString(3), c.getLong(4),
                        Uri.withAppendedPath(INBOX_URI, c.getString(0)).toString(), 1));
            }
        } finally {
            c.close();
        }
    }

    /** Unread received MMS, their subject as the text (MMS dates are in seconds). */
    private static void addUnreadMms(Context context, ArrayList<PendingNotification> unread,
            HashSet<Long> threads) {
        Cursor c = context.getContentResolver().query(MMS_INBOX_URI,
                new String[] {"_id", "thread_id", "sub", "date"}, "read = ?", new String[] {"0"},
                "date DESC");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                threads.add(c.getLong(1));
                Uri uri = Uri.withAppendedPath(MMS_INBOX_URI, c.getString(0));
                unread.add(new PendingNotification(conversationListIntent(context), mmsSender(context, uri),
                        (int) c.getLong(1), c.getString(2), c.getLong(3) * 1000, uri.toString(), 1));
            }
        } finally {
            c.close();
        }
    }

    private static String mmsSender(Context context, Uri mmsUri) {
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(mmsUri, "addr"),
                new String[] {"address"}, "type = ?", new String[] {MMS_ADDRESS_FROM}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Posts the new-message notification: titled with the sender of address when one conversation
     * has unread messages (newBox), else "New messages", with the number of unread messages
     * (allBox) when the settings show it. ticker, the newest text, is given for a new message only;
     * hidden content keeps it out. A new message alerts by the sender's settings unless silent.
     */
    static void showNotification(Context context, Intent intent, String address, int threadId,
            boolean isNew, CharSequence ticker, long timestamp, String uri, int newBox, int allBox,
            boolean silent) {
        NotifyModel model = NotifyModel.getInstance();
        model.beginFind(address);
        String icon = model.findContactString(MainPreference.STATE_BAR_NOTIFY_ICON,
                MainPreference.STATE_BAR_NOTIFY_ICON_DEFAULT);
        boolean showCount = model.findContactBoolean(MainPreference.STATE_BAR_NOTIFY_UNREAD_COUNT,
                MainPreference.STATE_BAR_NOTIFY_UNREAD_COUNT_DEFAULT);
        boolean hideContent = model.findContactBoolean(MainPreference.STATE_BAR_NOTIFY_HIDE_CONTENT,
                MainPreference.STATE_BAR_NOTIFY_HIDE_CONTENT_DEFAULT);
        String ringtone = model.findContactString(MainPreference.RECEIVING_MSG_RINGSTONE,
                MainPreference.RECEIVING_MSG_RINGSTONE_DEFAULT);
        boolean vibrate = model.findContactBoolean(MainPreference.RECEIVING_MSG_VIBRATE,
                MainPreference.RECEIVING_MSG_VIBRATE_DEFAULT);
        String vibrateMode = model.findContactString(MainPreference.RECEIVING_MSG_VIBRATE_MODE,
                MainPreference.RECEIVING_MSG_VIBRATE_MODE_DEFAULT);
        boolean led = model.findContactBoolean(MainPreference.LED_ON, false);
        int ledColor = model.findContactInt(MainPreference.LED_COLOR, 0xFFFF00);
        String ledPattern = model.findContactString(MainPreference.LED_PATTERN,
                MainPreference.LED_PATTERN_DEFAULT);
        model.endFind();

        String from = address == null ? "" : Contact.get(address, true).getName();
        String title = newBox == 1 ? from : context.getString(R.string.notification_new_messages);
        CharSequence text = ticker != null && !hideContent ? ticker
                : context.getString(R.string.notification_unread_count, allBox);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(iconOf(icon))
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(timestamp)
                // The thread to open travels in the extras, which FLAG_UPDATE_CURRENT refreshes.
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0,
                        new Intent(Intent.ACTION_DELETE, null, context, ReminderReceiver.class), 0));
        if (showCount) {
            builder.setNumber(allBox);
        }
        if (isNew) {
            builder.setTicker(ticker == null || hideContent ? from : from + ": " + ticker);
            if (!silent) {
                alert(context, builder, ringtone, vibrate, vibrateMode, led, ledColor, ledPattern);
            }
        }
        notificationManager(context).notify(NOTIFICATION_ID, builder.build());
    }

    /** Posts text in the new-message notification; shown as the ticker too when isNew. */
    static void showNotice(Context context, boolean isNew, CharSequence text, long timestamp) {
        post(context, NOTIFICATION_ID, R.drawable.stat_notify_sms,
                context.getString(R.string.notification_new_messages), text, isNew ? text : null,
                timestamp, conversationListIntent(context));
    }

    /** Posts the send-failed notification with the number of failed messages, or cancels it. */
    public static void updateSendFailedNotification(Context context) {
        int failed = count(context, FAILED_URI, null, null)
                + count(context, MMS_OUTBOX_URI, MMS_FAILED, new String[] {"10"});
        if (failed == 0) {
            notificationManager(context).cancel(FAILED_NOTIFICATION_ID);
            return;
        }
        post(context, FAILED_NOTIFICATION_ID, R.drawable.stat_notify_sms_failed,
                context.getString(R.string.notification_send_failed),
                context.getString(R.string.notification_send_failed_count, failed), null,
                System.currentTimeMillis(), conversationListIntent(context));
    }

    /**
     * A message went out: the alert of the sent-message settings, each part only when its setting
     * is on: a status-bar notice, the sound (empty is none) and the vibration (mode "always", or
     * "silent" while the ringer is off).
     */
    public static void notifySent(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(MainPreference.SEND_STATE_BAR_NOTIFY,
                MainPreference.SEND_STATE_BAR_NOTIFY_DEFAULT)) {
            String sent = context.getString(R.string.notification_sent);
            post(context, SENT_NOTIFICATION_ID, R.drawable.stat_notify_sms, sent, sent, sent,
                    System.currentTimeMillis(), conversationListIntent(context));
        }
        String ringtone = prefs.getString(MainPreference.SENDING_MSG_RINGSTONE,
                MainPreference.SENDING_MSG_RINGSTONE_DEFAULT);
        Ringtone sound = TextUtils.isEmpty(ringtone) ? null
                : RingtoneManager.getRingtone(context, Uri.parse(ringtone));
        if (sound != null) {
            sound.play();
        }
        if (vibrates(context, prefs.getBoolean(MainPreference.SENDING_MSG_VIBRATE,
                MainPreference.SENDING_MSG_VIBRATE_DEFAULT), prefs.getString(
                MainPreference.SENDING_MSG_VIBRATE_MODE, MainPreference.SENDING_MSG_VIBRATE_MODE_DEFAULT))) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(
                    CustomVibratePatternPreference.getVibratePatternPreference(context,
                            context.getString(R.string.default_pattern)), -1);
        }
    }

    /** The thread's failures are being looked at: cancels the notification if they are all it shows. */
    public static void updateSendFailedNotificationForThread(Context context, long threadId) {
        String[] args = {String.valueOf(threadId)};
        if (count(context, FAILED_URI, "thread_id <> ?", args) + count(context, MMS_OUTBOX_URI,
                MMS_FAILED + " AND thread_id <> ?", new String[] {"10", args[0]}) == 0) {
            notificationManager(context).cancel(FAILED_NOTIFICATION_ID);
        }
    }

    /**
     * Shows a sample new-message notification with the settings being edited (the shared
     * preferences hold them, also while a contact's settings are edited), sound, vibration and
     * light included.
     */
    public static void notifyTest() {
        Context context = MmsApp.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(iconOf(prefs.getString(MainPreference.STATE_BAR_NOTIFY_ICON,
                        MainPreference.STATE_BAR_NOTIFY_ICON_DEFAULT)))
                .setContentTitle(context.getString(R.string.notification_test_title))
                .setContentText(context.getString(R.string.notification_test_text))
                .setTicker(context.getString(R.string.notification_test_title))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(context, 0, conversationListIntent(context), 0));
        alert(context, builder,
                prefs.getString(MainPreference.RECEIVING_MSG_RINGSTONE,
                        MainPreference.RECEIVING_MSG_RINGSTONE_DEFAULT),
                prefs.getBoolean(MainPreference.RECEIVING_MSG_VIBRATE,
                        MainPreference.RECEIVING_MSG_VIBRATE_DEFAULT),
                prefs.getString(MainPreference.RECEIVING_MSG_VIBRATE_MODE,
                        MainPreference.RECEIVING_MSG_VIBRATE_MODE_DEFAULT),
                prefs.getBoolean(MainPreference.LED_ON, false),
                prefs.getInt(MainPreference.LED_COLOR, 0xFFFF00),
                prefs.getString(MainPreference.LED_PATTERN, MainPreference.LED_PATTERN_DEFAULT));
        notificationManager(context).notify(TEST_NOTIFICATION_ID, builder.build());
    }

    /** Takes the test notification away, and with it its sound and vibration. */
    public static void cancelTest() {
        notificationManager(MmsApp.getApplication()).cancel(TEST_NOTIFICATION_ID);
    }

    /**
     * Sound (ringtone; empty is none), vibration (on, and mode "always", or "silent" while the
     * ringer is off; the pattern of the SMS vibrate pattern setting) and the light (colour 0xRRGGBB,
     * pattern "on,off" in ms).
     */
    private static void alert(Context context, Notification.Builder builder, String ringtone,
            boolean vibrate, String vibrateMode, boolean led, int ledColor, String ledPattern) {
        if (!TextUtils.isEmpty(ringtone)) {
            builder.setSound(Uri.parse(ringtone));
        }
        if (vibrates(context, vibrate, vibrateMode)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            builder.setVibrate(CustomVibratePatternPreference.getVibratePatternPreference(context,
                    prefs.getString(context.getString(R.string.sms_pat_rv_pref_default_key),
                            context.getString(R.string.default_pattern))));
        }
        if (led) {
            int on = 1000;
            int off = 1000;
            try {
                String[] times = ledPattern.split(",");
                on = Integer.parseInt(times[0].trim());
                off = Integer.parseInt(times[1].trim());
            } catch (Exception e) {
                // A pattern that does not parse blinks one second on, one off.
            }
            builder.setLights(0xFF000000 | ledColor, on, off);
        }
    }

    /** Vibration on, and mode "always", or "silent" while the ringer is off. */
    private static boolean vibrates(Context context, boolean vibrate, String vibrateMode) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return vibrate && ("always".equals(vibrateMode) || ("silent".equals(vibrateMode)
                && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL));
    }

    /** The status-bar icon of a pref_key_state_bar_icon_v2 value. */
    private static int iconOf(String icon) {
        if ("orange".equals(icon)) {
            return R.drawable.stat_notify_sms_orange;
        } else if ("pink".equals(icon)) {
            return R.drawable.stat_notify_sms_pink;
        } else if ("blank".equals(icon)) {
            return R.drawable.stat_notify_sms_blank;
        } else if ("red".equals(icon)) {
            return R.drawable.stat_notify_sms_red;
        } else if ("blue".equals(icon)) {
            return R.drawable.stat_notify_sms_blue;
        } else if ("purple".equals(icon)) {
            return R.drawable.stat_notify_sms_purple;
        }
        return R.drawable.stat_notify_sms;
    }

    /** Number of the messages at uri matching the selection. */
    private static int count(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {"_id"},
                selection, args, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static Intent conversationListIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context, "com.jb.mms.ui.ConversationList");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void post(Context context, int id, int icon, CharSequence title, CharSequence text,
            CharSequence ticker, long when, Intent intent) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setWhen(when)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                .build();
        notificationManager(context).notify(id, notification);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
