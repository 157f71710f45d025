/*
 * Drives the pop-up that opens when an SMS arrives. It checks the sender, body and page counter, a
 * second message stacking and being swiped to, messages marked read on leaving, recreation, and
 * the pop-up switch. It also checks quick reply with a signature, the call, compose and delete
 * buttons, and waking the screen and lifting the keyguard only for chosen senders. Messages are
 * fed in through Incoming.sms, and receive() turns the activity start the arrival requested into a
 * live controller. Options are written to the default shared preferences with commit before the
 * message arrives.
 */
package com.jb.mms.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jb.mms.R;
import com.jb.mms.smspopup.ManageKeyguard;
import com.jb.mms.smspopup.SmsPopupActivity;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmsPopupTest {
    private Application app;
    /**
     * Default shared preferences, where tests switch pop-up options before a message arrives.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Incoming.install();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        HostStubs.addContact(app, "Alice Wang", "5550101");
    }

    /** The SMS arrives; returns the pop-up it opened, or null. */
    private ActivityController<SmsPopupActivity> receive(String from, String text) {
        Incoming.sms(app, from, text);
        // The next started activity is the one the arrival requested; null means no pop-up was
        // asked for, which popupOffOpensNothing relies on.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(SmsPopupActivity.class.getName(), started.getComponent().getClassName());
        // Built from that very intent so the pop-up sees the extras the app put there.
        return Robolectric.buildActivity(SmsPopupActivity.class, started).setup();
    }

    private static String text(SmsPopupActivity popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /**
     * Each received message is a child page of the content flipper; index 0 is the first message.
     */
    private static String body(SmsPopupActivity popup, int index) {
        ViewFlipper flipper = (ViewFlipper) popup.findViewById(R.id.content);
        return ((TextView) flipper.getChildAt(index).findViewById(R.id.sms_body)).getText().toString();
    }

    /**
     * Read flag of the inbox row from this address; moveToFirst is unchecked, so such a row must
     * exist.
     */
    private int read(String from) {
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] {"read"},
                "address = ?", new String[] {from}, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /**
     * Fakes a leftward fling: down at x 300, moves to x 200 and then 60 within 100 ms, up at 60, a
     * 240-pixel drag that advances the flipper one page.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 52, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 60, 55, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 60, 55, 0));
    }

    @Test
    public void popupShowsEachReceivedMessageAndMarksThemReadOnLeaving() {
        ActivityController<SmsPopupActivity> controller = receive("5550101", "Dinner at 8");
        SmsPopupActivity popup = controller.get();
        assertEquals("Alice Wang", text(popup, R.id.name));
        assertEquals("5550101", text(popup, R.id.number));
        assertEquals("Dinner at 8", body(popup, 0));
        assertEquals("1/1", text(popup, R.id.pageCounter));

        Incoming.sms(app, "5550102", "Running late");
        // The second arrival reaches the open pop-up as a new intent, so the same window now
        // counts 1/2.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals("1/2", text(popup, R.id.pageCounter));
        swipeLeft(popup.findViewById(R.id.content));
        assertEquals("2/2", text(popup, R.id.pageCounter));
        assertEquals("5550102", text(popup, R.id.name));
        assertEquals("Running late", body(popup, 1));

        // Leaving the pop-up queues the read marking, and running the services applies it to both
        // rows.
        controller.pause().stop();
        Incoming.runServices(app);
        assertEquals(1, read("5550101"));
        assertEquals(1, read("5550102"));
    }

    @Test
    public void aPopupMadeAgainOnTurningStillShowsItsMessage() {
        ActivityController<SmsPopupActivity> controller = receive("5550101", "Dinner at 8");
        // Recreating rebuilds the activity as a configuration change would; its sender and body
        // must be restored.
        controller.recreate();
        assertEquals("Alice Wang", text(controller.get(), R.id.name));
        assertEquals("Dinner at 8", body(controller.get(), 0));
    }

    @Test
    public void popupOffOpensNothing() {
        prefs.edit().putBoolean(MainPreference.POPUP_MSG, false).commit();
        assertNull(receive("5550101", "Dinner at 8"));
    }

    @Test
    public void quickReplyGoesOutWithTheSignature() {
        // With the signature on and set to "Bob", the outgoing body becomes the reply, a newline,
        // then the signature: "Yes\nBob".
        prefs.edit().putBoolean(app.getString(R.string.pref_show_signature_key), true)
                .putString(MainPreference.SMS_SIGNATURE_CONTENT, "Bob").commit();
        SmsPopupActivity popup = receive("5550101", "Dinner at 8").get();
        ((EditText) popup.findViewById(R.id.quickreply_body)).setText("Yes");
        popup.findViewById(R.id.sendreply).performClick();
        // Sending closes the pop-up at once; the message itself goes out when the services run.
        assertTrue(popup.isFinishing());
        Incoming.runServices(app);
        assertEquals("5550101",
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(Arrays.asList("Yes\nBob"),
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
        // Replying also marks the received message read.
        assertEquals(1, read("5550101"));
    }

    @Test
    public void callDeleteAndOpenTheThread() {
        SmsPopupActivity popup = receive("5550101", "Dinner at 8").get();
        popup.findViewById(R.id.call).performClick();
        // The call button asks first; pressing button1 in that dialog starts ACTION_CALL with a
        // tel: URI built from the sender's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Intent call = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());

        popup.findViewById(R.id.compose).performClick();
        Intent compose = shadowOf(popup).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());

        popup = receive("5550102", "Running late").get();
        popup.findViewById(R.id.deletebtn).performClick();
        // Delete also asks for confirmation; once the services run, no inbox row from 5550102 is
        // left.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(popup.isFinishing());
        Incoming.runServices(app);
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "address = ?",
                new String[] {"5550102"}, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void screenWakesAndKeyguardStepsAsideAsTheSenderIsSetThenComesBack() {
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Puts the keyguard shadow in restricted input mode, so the keyguard reads as showing.
        shadowOf(km).setinRestrictedInputMode(true);
        NotifyModel model = NotifyModel.getInstance();
        // Lists 5550101 as the only sender allowed to lift the keyguard; model.save stores this
        // alongside the keyguard-off pop-up switch.
        model.readContact(new ArrayList<String>(Arrays.asList("Alice Wang")),
                new ArrayList<String>(Arrays.asList("5550101")));
        prefs.edit().putBoolean(MainPreference.POPUP_MSG_KEYGUAED_OFF, true).commit();
        model.save();

        // A message from an unlisted number leaves ManageKeyguard's static keyguardLock field
        // unset.
        receive("5550102", "Running late");
        assertNull(ReflectionHelpers.getStaticField(ManageKeyguard.class, "keyguardLock"));
        receive("5550101", "Dinner at 8");
        // The listed sender's message disables the keyguard lock and holds a wake lock.
        KeyguardManager.KeyguardLock lock = ReflectionHelpers.getStaticField(ManageKeyguard.class, "keyguardLock");
        assertFalse(shadowOf(lock).isEnabled());
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wake.isHeld());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The pop-up schedules an alarm to undo both; sending its saved broadcast by hand and
        // idling the main looper must re-enable the keyguard and release the wake lock.
        Intent clear = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        app.sendBroadcast(clear);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(lock).isEnabled());
        assertFalse(wake.isHeld());
    }
}
