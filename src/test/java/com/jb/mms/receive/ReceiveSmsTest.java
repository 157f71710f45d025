/*
 * Exercises the receiving side of the messaging app under Robolectric. It checks that incoming SMS
 * are stored unread and listed by conversation, that blacklisted senders are dropped, and that
 * queued messages are resent on boot or when service returns. It also checks that sends are
 * counted in the sending settings and that announced MMS are fetched from a local MMS-centre stub.
 * Each test starts from Incoming.install() with one contact at 5550101, so rows from that number
 * show a name. Results are read back through the content resolver with the inbox, queue and type
 * helpers, and screens are checked by building activities and asking their list adapters for row
 * views.
 */
package com.jb.mms.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.background.BgData;
import com.jb.mms.privacy.ISecurityAndPrivacy;
import com.jb.mms.smspopup.SmsPopupActivity;
import com.jb.mms.transaction.TransactionService;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.ConversationList;
import com.jb.mms.ui.SendingMsgPreference;
import com.jb.mms.ui.SmsSendCountPreference;
import com.jb.stubs.HostStubs;
import com.jb.stubs.MmsCentreStub;
import com.jb.stubs.MmsPushStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReceiveSmsTest {
    /**
     * Replaced before every test; every helper and query goes through this application's content
     * resolver.
     */
    private Application app;

    @Before
    public void setUp() {
        // The contact added next lets messages from 5550101 show the contact's name rather than
        // the bare number.
        app = Incoming.install();
        HostStubs.addContact(app, "Alice Wang", "5550101");
    }

    /**
     * Flattens each inbox row into address|body|read in the provider's order, for example
     * "5550101|On my way|0" for an unread message; the array is sized from getCount so each row
     * fills one slot.
     */
    private String[] inbox() {
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] {"address", "body", "read"}, null, null, null);
        // The finally closes the cursor even if reading a row throws.
        try {
            String[] rows = new String[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                rows[i] = c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2);
            }
            return rows;
        } finally {
            c.close();
        }
    }

    @Test
    public void receivedSmsIsStoredUnreadInItsThreadAndListed() {
        // Seeds an earlier message from the same number at time 1000, so the new one has to join
        // an existing conversation.
        HostStubs.addSms(app, "5550101", false, 1000L, "see you at noon");
        Incoming.sms(app, "5550101", "On my way");
        // Expects the newly received message as the first inbox row, with read flag 0.
        assertEquals("5550101|On my way|0", inbox()[0]);

        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        // Called before reading the adapter so the list reflects the stored messages.
        TestHost.settle();
        ListView view = list.getListView();
        // One row only: both messages from 5550101 belong to the same conversation.
        assertEquals(1, view.getAdapter().getCount());
        View row = view.getAdapter().getView(0, null, view);
        // startsWith rather than equals, so extra text after the name in the sender cell does not
        // fail the test.
        assertTrue(((TextView) row.findViewById(R.id.from)).getText().toString().startsWith("Alice Wang"));
        assertEquals("On my way", ((TextView) row.findViewById(R.id.subject)).getText().toString());
    }

    @Test
    public void blacklistedSenderIsNotStored() {
        // The number is blocked through the shared privacy singleton before any message arrives.
        ISecurityAndPrivacy.getInstance().addToBlacklist("5550199");
        Incoming.sms(app, "5550199", "Win a prize");
        Incoming.sms(app, "5550101", "Hello");
        // Of the two arrivals only the unblocked one may reach the inbox.
        assertEquals(1, inbox().length);
        assertEquals("5550101|Hello|0", inbox()[0]);
    }

    /**
     * Inserts a message straight into the named box with read set to 1 and returns its row URI, so
     * the test can later see what the resend did to that row.
     */
    private Uri queue(String box, String to, String text) {
        ContentValues v = new ContentValues();
        v.put("address", to);
        v.put("body", text);
        v.put("read", 1);
        return app.getContentResolver().insert(Uri.parse("content://sms/" + box), v);
    }

    /**
     * Reads the type column of one message row; moveToFirst's result is not checked, so the row
     * must exist.
     */
    private int type(Uri uri) {
        Cursor c = app.getContentResolver().query(uri, new String[] {"type"}, null, null, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void bootAndServiceBackResendQueuedMessages() {
        // The shadow records the last multipart send, which is how each resend is observed.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        Uri cutOff = queue("outbox", "5550101", "sent when the phone died");
        // A boot broadcast must send the message left in the outbox, after which its row has type
        // 4.
        Incoming.broadcast(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("5550101", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(4, type(cutOff));

        // Cleared so that the null check below proves the out-of-service broadcast sent nothing.
        sms.clearLastSentMultipartTextMessageParams();
        Uri waiting = queue("queued", "5550102", "waiting for the network");
        Intent outOfService = new Intent("android.intent.action.SERVICE_STATE");
        // The state travels as bundle extras written by ServiceState itself, built by stateBundle.
        outOfService.putExtras(stateBundle(ServiceState.STATE_OUT_OF_SERVICE));
        Incoming.broadcast(app, outOfService);
        assertNull(sms.getLastSentMultipartTextMessageParams());
        Intent inService = new Intent("android.intent.action.SERVICE_STATE");
        inService.putExtras(stateBundle(ServiceState.STATE_IN_SERVICE));
        // Only the return to service releases the queued message, which then also has type 4.
        Incoming.broadcast(app, inService);
        assertEquals("5550102", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(4, type(waiting));
    }

    @Test
    public void eachSentSmsCountsInTheSendingSettings() throws Exception {
        // Counted relative to the starting value because SmsSend_Value is a static field that
        // other code in the process may already have raised.
        int before = BgData.SmsSend_Value;
        Uri first = Incoming.send(app, "5550101", "on my way");
        Incoming.send(app, "5550102", "see you soon");
        // The first send's row has type 2 once sent, and the counter rose by exactly one per send.
        assertEquals(2, type(first));
        assertEquals(before + 2, BgData.SmsSend_Value);

        SendingMsgPreference sending = Robolectric.buildActivity(SendingMsgPreference.class).setup().get();
        ListView list = sending.getListView();
        // Scans the settings list for the counter row; if no SmsSendCountPreference is found the
        // AssertionError below fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SmsSendCountPreference) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals("2", ((TextView) row.findViewById(R.id.sms_send_count)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no sent counter");
    }

    /**
     * Builds the extras a service-state broadcast carries by letting ServiceState write its own
     * keys, so the receiver can rebuild the state from them.
     */
    private static Bundle stateBundle(int state) {
        ServiceState s = new ServiceState();
        s.setState(state);
        Bundle b = new Bundle();
        s.fillInNotifierBundle(b);
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void announcedMmsIsNotifiedPoppedUpAndDownloadedByItself() throws Exception {
        // Starts a local MMS centre stub; the finally stops it even when an assertion fails.
        MmsCentreStub centre = MmsCentreStub.start();
        try {
            // Points the MMSC URL preference at the stub so downloads go there; commit writes
            // synchronously, before the announcement is made.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(TransactionService.MMSC_URL, centre.url()).commit();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Encodes a real 40x30 JPEG for the image part; the NATIVE graphics mode on this test
            // gives Bitmap real encoding and decoding.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The SMIL layout puts the image and text parts in one 4-second slide, referring to
            // them by the part names given below.
            String smil = "<smil><body><par dur=\"4s\"><img src=\"cat.jpg\" region=\"Image\"/>"
                    + "<text src=\"t.txt\" region=\"Text\"/></par></body></smil>";
            // Deposits the three-part message at the stub and delivers a push announcement for it;
            // the returned URI is the message row queried later.
            Uri uri = MmsPushStub.announce(app, centre, centre.deposit("5550101", "Cat",
                    new MmsCentreStub.Part("application/smil", "smil.xml", smil.getBytes(StandardCharsets.UTF_8)),
                    new MmsCentreStub.Part("image/jpeg", "cat.jpg", jpeg.toByteArray()),
                    new MmsCentreStub.Part("text/plain", "t.txt", "Look at him".getBytes(StandardCharsets.UTF_8))));
            // Running the queued services must fetch the message without any user action.
            Incoming.runServices(app);

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Exactly one notification, and the next started activity is the pop-up.
            assertEquals(1, shadowOf(nm).getAllNotifications().size());
            Intent popup = shadowOf(app).getNextStartedActivity();
            assertEquals(SmsPopupActivity.class.getName(), popup.getComponent().getClassName());
            // Looks up the message's thread so the compose screen can be opened on it.
            Cursor c = app.getContentResolver().query(uri, new String[] {"thread_id"}, null, null, null);
            c.moveToFirst();
            long threadId = c.getLong(0);
            c.close();
            ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class,
                    ComposeMessageActivity.createIntent(app, threadId)).setup().get();
            TestHost.settle();
            ListView list = (ListView) compose.findViewById(R.id.compose_history);
            // The last history row is the downloaded message: its text ends with the text part and
            // its image view must hold a drawable.
            View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            assertTrue(((TextView) row.findViewById(R.id.text_view)).getText().toString().endsWith("Look at him"));
            assertTrue(((ImageView) row.findViewById(R.id.image_view)).getDrawable() != null);
        } finally {
            centre.stop();
        }
    }

    @Test
    public void twoMmsAnnouncedTogetherAreEachDownloadedOnce() throws Exception {
        MmsCentreStub centre = MmsCentreStub.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(TransactionService.MMSC_URL, centre.url()).commit();
            // Both announcements are made before any service runs, so the services find two
            // pending downloads at once.
            Uri[] uris = new Uri[2];
            for (int i = 0; i < 2; i++) {
                uris[i] = MmsPushStub.announce(app, centre, centre.deposit("5550101", "Note " + i,
                        new MmsCentreStub.Part("text/plain", "t.txt", ("Hello " + i).getBytes(StandardCharsets.UTF_8))));
            }
            Incoming.runServices(app);

            for (Uri uri : uris) {
                Cursor c = app.getContentResolver().query(uri, new String[] {"m_type"}, null, null, null);
                c.moveToFirst();
                // Each message must end with m_type 132 and exactly one part row, so the single
                // text part was stored once and not twice.
                assertEquals(132, c.getInt(0));
                c.close();
                c = app.getContentResolver().query(Uri.withAppendedPath(uri, "part"), null, null, null, null);
                assertEquals(1, c.getCount());
                c.close();
            }
        } finally {
            centre.stop();
        }
    }
}
