/*
 * Checks the alerts for incoming and sent SMS, with messages driven through the Incoming helper,
 * which feeds radio broadcasts and runs the services they start. An incoming message from a
 * contact with saved settings uses that contact's settings in NotifyModel, others use the global
 * preferences, and the notification goes away once the thread is read. Reminders are
 * ReminderReceiver alarms that each re-show the notification until the set count is reached.
 * Sent-message sound, vibration and notice follow SendNotifySettingPreference, and the test button
 * in ActionNotificationPreference posts a sample. Tests find notifications by id: 123 for incoming
 * messages, 790 for sent ones and 456 for the test notification.
 */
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Telephony.Threads;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.Conversation;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.ui.ReceivingMsgPreference;
import com.jb.mms.ui.preference.notification.ActionNotificationPreference;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.ui.preference.notification.ReminderReceiver;
import com.jb.mms.ui.preference.notification.SendNotifySettingPreference;
import com.jb.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {
    /**
     * The platform's default notification sound, which the tests expect wherever the global
     * settings apply.
     */
    private static final String SOUND = "content://settings/system/notification_sound";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Incoming.install also gives the radio a subscription so sending works.
        app = Incoming.install();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With the contact stored, messages from this number show her name.
        HostStubs.addContact(app, "Alice Wang", "5550101");
    }

    private Notification shown(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification with that id is showing.
        return shadowOf(nm).getNotification(id);
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null", so contains checks still work.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Alice's own settings, stored the way the notification settings screen stores them. */
    private void aliceHasOwnSettings() {
        NotifyModel model = NotifyModel.getInstance();
        // Names and numbers are matched by position in the two lists.
        model.readContact(new ArrayList<String>(Arrays.asList("Alice Wang")),
                new ArrayList<String>(Arrays.asList("5550101")));
        // The screen edits the global keys and NotifyModel saves them for the contact; the test
        // checks afterwards that the global values were put back.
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
        // The stored colour 0x00FF00 gains a full alpha byte and becomes 0xFF00FF00.
        assertEquals(0xFF00FF00, n.ledARGB);
        // number counts the unread messages, so the second message below makes it 2.
        assertEquals(1, n.number);

        Incoming.sms(app, "5550102", "Lunch at one");
        n = shown(123);
        assertEquals(R.drawable.stat_notify_sms, n.icon);
        // Without own settings the ticker shows the sender and the text together.
        assertEquals("5550102: Lunch at one", n.tickerText.toString());
        assertEquals("Lunch at one", text(n));
        assertEquals(SOUND, n.sound.toString());
        // The global settings turn off the LED, so the colour is 0.
        assertEquals(0, n.ledARGB);
        assertEquals(2, n.number);
        // The global settings are back where they were.
        assertEquals("default", prefs.getString(MainPreference.STATE_BAR_NOTIFY_ICON, "default"));
    }

    @Test
    public void notificationClearsWhenTheThreadIsRead() throws InterruptedException {
        Incoming.sms(app, "5550101", "Are you there");
        assertNotNull(shown(123));
        // Gives the thread the message was filed under.
        long threadId = Threads.getOrCreateThreadId(app, "5550101");
        Conversation.get(app, threadId, true).markAsRead();
        // The notification is cleared off the test thread, so this polls for at most 100 times 20
        // ms, two seconds.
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
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        // Returns the reminder's intent, or null once no reminder alarm is set.
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
    }

    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Other alarms the app sets are skipped; the first aimed at ReminderReceiver wins.
            if (ReminderReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void reminderRepeatsAsSetThenStops() {
        // The repeat count is stored as a string, as a list preference stores it.
        prefs.edit().putBoolean(app.getString(R.string.pref_key_notif_repeat), true)
                .putString(app.getString(R.string.pref_key_notif_repeat_times), "2").commit();
        Incoming.sms(app, "5550101", "Call me");
        for (int times = 1; times <= 2; times++) {
            Intent reminder = nextReminder();
            // Each reminder carries its own number: 1 for the first, 2 for the second.
            assertEquals(times, reminder.getIntExtra(ReminderReceiver.REMINDER_TIMES, 0));
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            Incoming.broadcast(app, reminder);
            // Alice has no own settings in this test, so the global form with her name and the
            // text applies.
            assertEquals("Alice Wang: Call me", shown(123).tickerText.toString());
        }
        // The alarm left after the second reminder is fired too, and after it no reminder alarm
        // remains.
        Incoming.broadcast(app, nextReminder());
        assertNull(nextReminder());
    }

    /** Taps the row of the preference with this key; a list's dialog then gets entry picked. */
    private static void tap(PreferenceActivity screen, String key, int entry) {
        ListView list = screen.getListView();
        // Every row whose preference has the key is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // A negative entry means the row is only clicked, as for a checkbox; otherwise the list
        // dialog it opens gets that entry picked and is closed.
        if (entry >= 0) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView entries = dialog.getListView();
            entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entry);
            dialog.dismiss();
        }
        // Runs the main-thread work the clicks queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderSwitchedOnInTheReceivingSettingsFiresAfterTheChosenInterval() {
        ReceivingMsgPreference receiving =
                Robolectric.buildActivity(ReceivingMsgPreference.class).setup().get();
        // -1 only toggles the repeat switch, turning it on.
        tap(receiving, app.getString(R.string.pref_key_notif_repeat), -1);
        tap(receiving, app.getString(R.string.pref_key_notif_repeat_interval), 0);
        long sent = System.currentTimeMillis();
        Incoming.sms(app, "5550101", "Call me");
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        // The first interval entry is one minute: the alarm falls between the send time plus 60000
        // ms and now plus 60000 ms.
        assertTrue(alarm.triggerAtTime >= sent + 60000
                && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Firing the alarm re-shows the cleared notification.
        Incoming.broadcast(app, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("Alice Wang: Call me", shown(123).tickerText.toString());
    }

    @Test
    public void sentMessageAlertsAsTheSentMessageSettingsSay() throws Exception {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // A 500 ms length lets the sound be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(SOUND)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        final List<MediaPlayer> sounds = new ArrayList<MediaPlayer>();
        // Keeps every player the app creates so the sound it plays can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // As set out of the box: sound, no notice, vibration only while the ringer is off.
        Incoming.send(app, "5550101", "on my way");
        // Out of the box, sending posts no notification under id 790.
        assertNull(shown(790));
        assertTrue(sounds.get(0).isPlaying());
        assertEquals(SOUND, shadowOf(sounds.get(0)).getSourceUri().toString());
        assertNull(shadowOf(vibrator).getPattern());

        SendNotifySettingPreference settings =
                Robolectric.buildActivity(SendNotifySettingPreference.class).setup().get();
        tap(settings, MainPreference.SEND_STATE_BAR_NOTIFY, -1);
        // Entry 0 of the vibrate mode list makes the phone vibrate even with the ringer on.
        tap(settings, MainPreference.SENDING_MSG_VIBRATE_MODE, 0);
        Incoming.send(app, "5550101", "there in five");
        assertEquals(app.getString(R.string.notification_sent), shown(790).tickerText.toString());
        // The pattern waits 0 ms, then vibrates 1200 ms.
        assertTrue(Arrays.equals(new long[] {0, 1200}, shadowOf(vibrator).getPattern()));
    }

    @Test
    public void testButtonShowsATestNotificationUntilOk() {
        ActionNotificationPreference screen =
                Robolectric.buildActivity(ActionNotificationPreference.class).setup().get();
        Preference button = screen.findPreference(screen.getString(R.string.button_preference_key));
        // Calls the button's listener directly, as a click on the row would.
        button.getOnPreferenceClickListener().onPreferenceClick(button);
        // The test notification uses the default sound.
        assertEquals(SOUND, shown(456).sound.toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK in the dialog removes the test notification.
        assertNull(shown(456));
    }
}
