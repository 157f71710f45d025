/*
 * Drives the sending-message settings under Robolectric to check two things: signatures are stored
 * both in the default shared preferences and per number, and the sent-message counter shows its
 * count and resets it. Each test starts with SettingsSupport.install and opens screens through the
 * SettingsSupport helpers. It then works the dialogs found through the Robolectric shadows and
 * idles the main looper so posted work runs. Results are read back through SignModel and the
 * preference store. signatureFor is the shared read path: it asks the SignModel singleton to fill
 * a fresh Properties object for one number.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.ui.preference.SignModel;
import com.jb.mms.ui.preference.SignModelUtil;
import com.jb.mms.ui.preference.notification.CustomNotifyActivity;
import com.jb.mms.util.Recycler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    /**
     * Set for each test in setUp; used to seed and read the send counter and to open the default
     * shared preferences.
     */
    private Application app;

    @Before
    public void setUp() {
        SettingsSupport.install();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns a new Properties filled by SignModel for one number, and the tests read values from
     * it as strings, so the append switch comes back as the text true or false.
     */
    private static Properties signatureFor(String number) {
        Properties properties = new Properties();
        SignModel.getInstance().read(number, properties);
        return properties;
    }

    @Test
    public void signatureAndItsSwitchAreSavedAndTheSentCounterShowsAndResets() {
        // Seeding the counter with 7 makes the row show a non-zero value that the reset then
        // visibly changes to 0.
        Recycler.setSmsSendCount(app, 7);
        SendingMsgPreference sending = SettingsSupport.open(SettingsSupport.openSettings(),
                "pref_key_sending_msg_entry", SendingMsgPreference.class);
        // Tapping the signature-content preference opens an AlertDialog that holds both the text
        // field and the append switch, and the latest shown dialog is taken to be that one.
        SettingsSupport.tap(sending, MainPreference.SMS_SIGNATURE_CONTENT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.new_signature_text)).setText("-- Ann");
        ((CheckBox) dialog.findViewById(R.id.smsSignatureCheckBox)).setChecked(true);
        // The positive button saves, and idling the main looper afterwards lets any work it posted
        // finish before the preferences are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("-- Ann", prefs.getString(MainPreference.SMS_SIGNATURE_CONTENT, null));
        assertTrue(prefs.getBoolean(MainPreference.APPEND_GO_SIGNATURE, false));
        // A number without a signature of its own gets these.
        assertEquals("-- Ann", signatureFor("5550199").getProperty(MainPreference.SMS_SIGNATURE_CONTENT));
        assertEquals("true", signatureFor("5550199").getProperty(MainPreference.APPEND_GO_SIGNATURE));

        // The counter row is looked up inside the sending screen by its preference class; the same
        // lookup is repeated after the reset so the second check reads the row as rebuilt.
        View counter = SettingsSupport.row(sending, SmsSendCountPreference.class);
        assertEquals("7", ((TextView) counter.findViewById(R.id.sms_send_count)).getText().toString());
        // Resetting must clear the stored count, checked through Recycler, as well as the
        // displayed text, checked on a freshly fetched row.
        counter.findViewById(R.id.sms_send_count_reset).performClick();
        assertEquals(0, Recycler.getSmsSendCount(app));
        counter = SettingsSupport.row(sending, SmsSendCountPreference.class);
        assertEquals("0", ((TextView) counter.findViewById(R.id.sms_send_count)).getText().toString());
    }

    @Test
    public void aContactPickedOnTheSignatureTabKeepsItsOwnSignature() {
        // Opens the per-contact screen and switches to its signature tab, checks that the picker
        // was started, then hands a selection to SignModelUtil.doSelect directly as two parallel
        // lists of one name and one matching number.
        CustomNotifyActivity custom = SettingsSupport.open(SettingsSupport.openSettings(),
                MainPreference.NOTIFY_SELECT_CONTACT, CustomNotifyActivity.class);
        custom.findViewById(R.id.signed_notify_tab).performClick();
        SettingsSupport.startsThePicker(custom);
        SignModelUtil.doSelect(custom, new ArrayList<String>(Arrays.asList("Ann Lee")),
                new ArrayList<String>(Arrays.asList("5550101")));
        // doSelect shows a dialog for that contact's own signature; the latest dialog is taken to
        // be it, and button1 confirms the typed text.
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.sign_text)).setText("Ann's own");
        sign.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The list row joins name and number in the form name<number>.
        ListView list = (ListView) custom.findViewById(R.id.custom_contact_list);
        assertEquals("Ann Lee<5550101>", list.getAdapter().getItem(0));
        assertEquals("Ann's own", signatureFor("5550101").getProperty(MainPreference.SMS_SIGNATURE_CONTENT));
        // The picked number keeps its own text with the append switch stored as false, while a
        // number never picked has empty signature content, so the per-contact save does not spread
        // to other numbers.
        assertEquals("false", signatureFor("5550101").getProperty(MainPreference.APPEND_GO_SIGNATURE));
        assertEquals("", signatureFor("5550199").getProperty(MainPreference.SMS_SIGNATURE_CONTENT));
    }
}
