package com.jb.mms.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Telephony.Threads;

import com.jb.mms.R;
import com.jb.mms.data.Conversation;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.ui.preference.notification.ActionNotificationPreference;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.ui.preference.notification.ReminderReceiver;
import com.jb.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {
    private static final String SOUND = "content://settings/system/notification_sound";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Incoming.install();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        HostStubs.addContact(app, "Alice Wang", "5550101");
    }

    private Notification shown(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Alice's own settings, stored the way the notification settings screen stores them. */
    private void aliceHasOwnSettings() {
        NotifyModel model = NotifyModel.getInstance();
        model.readContact(new ArrayList<String>(Arrays.asList("Alice Wang")),
                new ArrayList<String>(Arrays.asList("5550101")));
        prefs.edit().putString(MainPreference.STATE_BAR_NOTIFY_ICON, "red")
                .putBoolean(MainPreference.STATE_BAR_NOTIFY_HIDE_CONTENT, true)
                .putString(MainPreference.RECEIVING_MSG_RINGSTONE, "")
                .putBoolean(MainPreference.LED_ON, true).putInt(MainPreference.LED_COLOR, 0x00FF00).commit();
        model.save();
    }

    @Test
    public void newMessageNotifiesWithTheSendersSettingsElseTheGlobalOnes() {
        aliceHasOwnSettings();
        Incoming.sms(app, "5550101", "Secret plan");
        Notification n = shown(123);
        assertEquals(R.drawable.stat_notify_sms_red, n.icon);
        assertEquals("Alice Wang", n.tickerText.toString());
        assertTrue(!text(n).contains("Secret"));
        assertNull(n.sound);
        assertEquals(0xFF00FF00, n.ledARGB);
        assertEquals(1, n.number);

        Incoming.sms(app, "5550102", "Lunch at one");
        n = shown(123);
        assertEquals(R.drawable.stat_notify_sms, n.icon);
        assertEquals("5550102: Lunch at one", n.tickerText.toString());
        assertEquals("Lunch at one", text(n));
        assertEquals(SOUND, n.sound.toString());
        assertEquals(0, n.ledARGB);
        assertEquals(2, n.number);
        // The global settings are back where they were.
        assertEquals("default", prefs.getString(MainPreference.STATE_BAR_NOTIFY_ICON, "default"));
    }

    @Test
    public void notificationClearsWhenTheThreadIsRead() throws InterruptedException {
        Incoming.sms(app, "5550101", "Are you there");
        assertNotNull(shown(123));
        long threadId = Threads.getOrCreateThreadId(app, "5550101");
        Conversation.get(app, threadId, true).markAsRead();
        for (int i = 0; i < 100 && shown(123) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(shown(123));
    }

    @Test
    public void notificationOffInTheGlobalSettingsShowsNothing() {
        prefs.edit().putBoolean(MainPreference.STATE_BAR_NOTIFY, false).commit();
        Incoming.sms(app, "5550101", "Quiet please");
        assertNull(shown(123));
    }

    private Intent nextReminder() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (ReminderReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void reminderRepeatsAsSetThenStops() {
        prefs.edit().putBoolean(app.getString(R.string.pref_key_notif_repeat), true)
                .putString(app.getString(R.string.pref_key_notif_repeat_times), "2").commit();
        Incoming.sms(app, "5550101", "Call me");
        for (int times = 1; times <= 2; times++) {
            Intent reminder = nextReminder();
            assertEquals(times, reminder.getIntExtra(ReminderReceiver.REMINDER_TIMES, 0));
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            Incoming.broadcast(app, reminder);
            assertEquals("Alice Wang: Call me", shown(123).tickerText.toString());
        }
        Incoming.broadcast(app, nextReminder());
        assertNull(nextReminder());
    }

    @Test
    public void testButtonShowsATestNotificationUntilOk() {
        ActionNotificationPreference screen =
                Robolectric.buildActivity(ActionNotificationPreference.class).setup().get();
        Preference button = screen.findPreference(screen.getString(R.string.button_preference_key));
        button.getOnPreferenceClickListener().onPreferenceClick(button);
        assertEquals(SOUND, shown(456).sound.toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(456));
    }
}
