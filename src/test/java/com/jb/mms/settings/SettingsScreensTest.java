/*
 * Walks the settings root and checks that each entry row starts its screen. It then taps switches
 * on the receiving, popup, MMS and important-tip screens and reads back the SharedPreferences keys
 * they write. Every read passes a default opposite to the expected value, so a key that was never
 * written fails the assertion.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.ui.preference.notification.CustomNotifyActivity;
import com.jb.mms.ui.security.SecurityPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        SettingsSupport.install();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rootOpensEveryScreenAndTheirSwitchesWriteTheKeysTheAppReads() {
        MainPreference main = SettingsSupport.openSettings();
        // Pairs of row key and screen class. Each is tapped in turn and the class of the next
        // started activity compared; taking that intent also removes it, so each pass sees only
        // its own.
        Object[][] entries = {
                { "pref_key_sending_msg_entry", SendingMsgPreference.class },
                { "pref_key_notify_entry", NotifyPreference.class },
                { "pref_key_notify_select_contact", CustomNotifyActivity.class },
                { "pref_key_ui_entry", UIPreference.class },
                { "pref_key_important_tip_entry", ImportantTipPreference.class },
                { "pref_key_security_entry", SecurityPreference.class },
                { "pref_key_go_sms_service_entry", GOSMSServicePreference.class } };
        for (Object[] entry : entries) {
            SettingsSupport.tap(main, (String) entry[0]);
            assertEquals(((Class) entry[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        ReceivingMsgPreference receiving = SettingsSupport.open(main, "pref_key_receiving_msg_entry",
                ReceivingMsgPreference.class);
        SettingsSupport.tap(receiving, MainPreference.STATE_BAR_NOTIFY);
        // Read with a true default, so only a written false passes.
        assertFalse(prefs.getBoolean(MainPreference.STATE_BAR_NOTIFY, true));

        PopupMsgPreference popup = SettingsSupport.open(main, "pref_key_popup_msg_entry",
                PopupMsgPreference.class);
        SettingsSupport.tap(popup, MainPreference.POPUP_MSG);
        assertFalse(prefs.getBoolean(MainPreference.POPUP_MSG, true));
        // With the popup off, its show-content row is disabled.
        assertFalse(popup.findPreference(MainPreference.POPUP_MSG_SHOW_CONTENT).isEnabled());

        MMSPreference mms = SettingsSupport.open(main, "pref_key_mms_related_entry", MMSPreference.class);
        SettingsSupport.tap(mms, MainPreference.MMS_REPORTS);
        assertTrue(prefs.getBoolean(MainPreference.MMS_REPORTS, false));
    }

    @Test
    public void stayingSilentTurnsPopupStatusBarAndSendVibrationOffAndBackOn() {
        ImportantTipPreference tip = SettingsSupport.open(SettingsSupport.openSettings(),
                "pref_key_important_tip_entry", ImportantTipPreference.class);
        // The four keys the stay-silent switch turns off and later back on.
        String[] linked = { MainPreference.POPUP_MSG, MainPreference.STATE_BAR_NOTIFY,
                MainPreference.SEND_STATE_BAR_NOTIFY, MainPreference.SENDING_MSG_VIBRATE };
        SettingsSupport.tap(tip, MainPreference.STAY_SILENTLY);
        assertTrue(prefs.getBoolean(MainPreference.STAY_SILENTLY, false));
        for (String key : linked) {
            assertFalse(key, prefs.getBoolean(key, true));
        }
        // Tapping again turns stay-silent off, and all four linked keys read true even with a
        // false default.
        SettingsSupport.tap(tip, MainPreference.STAY_SILENTLY);
        for (String key : linked) {
            assertTrue(key, prefs.getBoolean(key, false));
        }
    }
}
