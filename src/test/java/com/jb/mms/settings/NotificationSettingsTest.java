/*
 * Drives the notification settings: the action screen for all contacts, the send-notification
 * screen, the ringtone pickers and the per-contact action screen. Each check reads the
 * SharedPreferences value, or the contact record, that a choice wrote. openForAll walks from the
 * settings root through the notify screen, keeping it in a field for the send screen. clickRow and
 * choose click list rows and idle the main looper so posted work has run. Every path starts from
 * SettingsSupport.install, so stores begin empty.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.ui.preference.notification.ActionNotificationPreference;
import com.jb.mms.ui.preference.notification.CustomMusicPickerActivity;
import com.jb.mms.ui.preference.notification.CustomNotifyActivity;
import com.jb.mms.ui.preference.notification.MusicPickerActivity;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.ui.preference.notification.NotifyModelDBUtil;
import com.jb.mms.ui.preference.notification.SendNotifySettingPreference;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    private SharedPreferences prefs;
    /**
     * Set by openForAll; the ringtone test uses it afterwards to reach the send-notification
     * screen.
     */
    private NotifyPreference notify;

    @Before
    public void setUp() {
        SettingsSupport.install();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ActionNotificationPreference openForAll() {
        notify = SettingsSupport.open(SettingsSupport.openSettings(), "pref_key_notify_entry",
                NotifyPreference.class);
        return SettingsSupport.open(notify, MainPreference.ACTION_NOTIFICATION_SETTING,
                ActionNotificationPreference.class);
    }

    private static void clickRow(ListView list, int position) {
        // The position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks an entry of a list preference's dialog. The list closes its dialog through a runnable
     * posted to the dialog's window, which does not run here, so the test closes it.
     */
    private static void choose(ActionNotificationPreference screen, String key, int entry) {
        SettingsSupport.tap(screen, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        clickRow(dialog.getListView(), entry);
        // Without this dismiss, the list dialog would stay the latest dialog and later lookups of
        // the newest alert dialog would find it.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusIconLedColourAndVibratePatternAreSavedForAll() {
        ActionNotificationPreference action = openForAll();
        SettingsSupport.tap(action, MainPreference.STATE_BAR_NOTIFY_ICON);
        // The icon choice is a CustomListViewDialog rather than an alert dialog, so its list comes
        // from getSetView.
        CustomListViewDialog icons = (CustomListViewDialog) ShadowDialog.getLatestDialog();
        // Row 4 is expected to store RED_ICON.
        clickRow((ListView) icons.getSetView(), 4);
        assertEquals(ActionNotificationPreference.RED_ICON,
                prefs.getString(MainPreference.STATE_BAR_NOTIFY_ICON, null));

        SettingsSupport.tap(action, MainPreference.LED_ON);
        // Colour entry 2 is stored as the int Color.RED under LED_COLOR, while pattern entry 1 is
        // stored as the string "1000,4000".
        choose(action, "pref_flashled_color_key", 2);
        assertEquals(Color.RED, prefs.getInt(MainPreference.LED_COLOR, 0));
        choose(action, "pref_flashled_pattern_key", 1);
        assertEquals("1000,4000", prefs.getString(MainPreference.LED_PATTERN, null));

        // The row's key is a resource string, but the chosen pattern is written under a different
        // key, the default key, which is the one read back.
        String vibrateKey = action.getString(R.string.sms_pat_rv_pref_key);
        choose(action, vibrateKey, 1);
        assertEquals("0,500", prefs.getString(action.getString(R.string.sms_pat_rv_pref_default_key), null));
    }

    @Test
    public void customVibratePatternIsSavedWhereTheNotificationReadsIt() {
        ActionNotificationPreference action = openForAll();
        // Entry 2 opens an editor for a pattern typed by hand instead of storing a fixed value.
        choose(action, action.getString(R.string.sms_pat_rv_pref_key), 2);
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) editor.findViewById(R.id.custom_ring_input_edittext)).setText("0,300,200,300");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0,300,200,300",
                prefs.getString(action.getString(R.string.sms_pat_rv_pref_default_key), null));
    }

    @Test
    public void ringtonePickersSaveUnderTheKeyOfTheRowThatOpenedThem() {
        MusicPickerActivity picker = SettingsSupport.open(openForAll(), MainPreference.RECEIVING_MSG_RINGSTONE,
                MusicPickerActivity.class);
        // Row 0 followed by the pick button stores an empty string under the key of the row that
        // opened the picker, and finishes the picker.
        clickRow((ListView) picker.findViewById(R.id.music_custom_listview), 0);
        picker.findViewById(R.id.pick).performClick();
        assertEquals("", prefs.getString(MainPreference.RECEIVING_MSG_RINGSTONE, null));
        assertTrue(picker.isFinishing());

        // Depends on the notify screen kept by openForAll just above.
        SendNotifySettingPreference send = SettingsSupport.open(notify, "pref_key_send_notify_setting",
                SendNotifySettingPreference.class);
        MusicPickerActivity sendPicker = SettingsSupport.open(send, MainPreference.SENDING_MSG_RINGSTONE,
                MusicPickerActivity.class);
        // Row 4 does not store anything. It starts another picker and passes the opening row's key
        // as key_name, which start then checks is launched as CustomMusicPickerActivity.
        clickRow((ListView) sendPicker.findViewById(R.id.music_custom_listview), 4);
        Intent more = shadowOf(sendPicker).getNextStartedActivity();
        assertEquals(MainPreference.SENDING_MSG_RINGSTONE, more.getStringExtra("key_name"));
        SettingsSupport.start(CustomMusicPickerActivity.class, more);
    }

    @Test
    public void settingsForPickedContactsAreSavedForThemAndTheGlobalOnesKept() {
        CustomNotifyActivity custom = SettingsSupport.open(SettingsSupport.openSettings(),
                MainPreference.NOTIFY_SELECT_CONTACT, CustomNotifyActivity.class);
        // Asserts that the import button starts the contact picker with request code 20.
        SettingsSupport.startsThePicker(custom);
        // Stands in for the picker's answer, handing over one name and its number as the settings
        // code does.
        NotifyModelDBUtil.doSelect(custom, new ArrayList<String>(Arrays.asList("Ann Lee")),
                new ArrayList<String>(Arrays.asList("5550101")));
        // The action screen that doSelect started is built from that intent, so it opens for the
        // picked contact.
        ActivityController<ActionNotificationPreference> controller = Robolectric.buildActivity(
                ActionNotificationPreference.class, shadowOf(custom).getNextStartedActivity()).setup();
        ActionNotificationPreference forAnn = controller.get();
        // The contact's name is appended to the title in parentheses, and the status-bar icon row
        // is left out.
        assertEquals(forAnn.getTitle() + "(Ann Lee)",
                ((TextView) forAnn.findViewById(android.R.id.title)).getText().toString());
        assertNull(forAnn.findPreference(MainPreference.STATE_BAR_NOTIFY_ICON));
        SettingsSupport.tap(forAnn, MainPreference.RECEIVING_MSG_VIBRATE);
        // The checks below run only after the contact screen has gone through its closing
        // lifecycle.
        controller.pause().stop().destroy();

        // The global value reads true even with a false default, and the contact's value reads
        // false with a true default. So the tap changed only the contact's setting.
        assertTrue(prefs.getBoolean(MainPreference.RECEIVING_MSG_VIBRATE, false));
        NotifyModel model = NotifyModel.getInstance();
        // Lookups for a contact sit between beginFind and endFind for that number.
        model.beginFind("5550101");
        assertFalse(model.findContactBoolean(MainPreference.RECEIVING_MSG_VIBRATE, true));
        model.endFind();
        // The contact list shows each picked contact as name<number>.
        assertEquals("Ann Lee<5550101>",
                ((ListView) custom.findViewById(R.id.custom_contact_list)).getAdapter().getItem(0));
    }
}
