package com.jb.mms.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.data.Conversation;
import com.jb.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;

/** The compose screen, from opening a thread to the radio's answer on a sent message. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    /**
     * Host application, installed fresh by setUp for each test.
     */
    Application app;
    /**
     * Thread id of the seeded conversation with 5550101, looked up after both messages exist.
     */
    long tid;

    @Before public void setUp() {
        app = TestHost.install();
        // Gives the default SmsManager a subscription id of 1 through its private field before any
        // screen sends.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        HostStubs.addContact(app, "Alice Wang", "5550101");
        HostStubs.addSms(app, "5550101", true, 1000L, "lunch tomorrow?");
        HostStubs.addSms(app, "5550101", false, 2000L, "sure, noon");
        // Comes after the seeding, so the contact and both messages are already in the providers.
        Conversation.init(app);
        // Takes the thread of the first message from 5550101; longOf yields -1 if nothing matched.
        tid = longOf("thread_id", "address='5550101'");
    }

    // --- helpers -------------------------------------------------------------------------------

    ActivityController<ComposeMessageActivity> open(long threadId) {
        // setup() takes the activity through to resumed, and visible() attaches its window so
        // findViewById and clicks work; a threadId of 0 opens a new message with no thread.
        ActivityController<ComposeMessageActivity> c = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(app, threadId)).setup().visible();
        // Lets the screen finish loading before the caller inspects its list.
        settle();
        return c;
    }

    long longOf(String col, String sel) {
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), new String[] {col}, sel, null, null);
        try { return c.moveToFirst() ? c.getLong(0) : -1; } finally { c.close(); }
    }

    /**
     * Counts the rows of any content URI under a selection; a null selection counts every row.
     */
    int count(String uri, String sel) {
        Cursor c = app.getContentResolver().query(Uri.parse(uri), null, sel, null, null);
        try { return c.getCount(); } finally { c.close(); }
    }

    /**
     * Drains pending work, waits 200 ms so work on other threads can finish and post back, then
     * drains again to run what they posted.
     */
    static void settle() {
        TestHost.settle();
        try { Thread.sleep(200); } catch (InterruptedException e) { }
        TestHost.settle();
    }

    /** Runs the services the app started (SmsReceiverService) to the end, each on its own thread. */
    @SuppressWarnings("unchecked")
    void runServices() throws Exception {
        // Idles the main looper first, so any startService call still queued there is recorded
        // before the loop reads started intents.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Loops until no started intent is left, so a service started while another runs is also
        // run; each intent is consumed once.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // Builds the service class named by the intent's component.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> sc = Robolectric.buildService(cls, next).create();
            // Delivers the intent with flags 0 and start id 1.
            sc.startCommand(0, 1);
            // The service's private "thread" field holds the HandlerThread it works on; idling its
            // looper runs the queued work, and idling the main looper afterwards runs what that
            // work posted back.
            HandlerThread t = ReflectionHelpers.getField(sc.get(), "thread");
            shadowOf(t.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            // Destroys each service before the next intent is taken.
            sc.destroy();
        }
    }

    /**
     * Reads the most recent multipart send recorded by the shadow, so after each send or radio
     * report it shows the newest outgoing message.
     */
    ShadowSmsManager.TextMultipartParams lastSend() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** The radio reports every part of the last send with this result code. */
    void radioReports(int code) throws Exception {
        // Fires each part's sent intent with the same code; runServices then lets the service
        // apply the result to the stored message.
        for (PendingIntent p : lastSend().getSentIntents()) {
            p.send(app, code, null);
        }
        runServices();
    }

    /**
     * Fills the editor, clicks send and runs the resulting service work, so on return the send is
     * in the SmsManager shadow but has no radio answer yet.
     */
    void send(ComposeMessageActivity a, String text) throws Exception {
        a.mTextEditor.setText(text);
        a.findViewById(R.id.compose_send).performClick();
        settle();
        runServices();
    }

    /**
     * Latest dialog the app showed; callers expect an AlertDialog, and any other kind fails with a
     * ClassCastException.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Presses the positive button, then settles so its action reaches the providers.
     */
    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Builds the context menu the screen makes for a view into a RoboMenu. */
    static RoboMenu contextMenu(ComposeMessageActivity a, View v, ContextMenu.ContextMenuInfo info) {
        // The RoboMenu collects the items, and the proxy below stands in for the ContextMenu
        // interface.
        RoboMenu menu = new RoboMenu(a);
        ContextMenu cm = (ContextMenu) Proxy.newProxyInstance(ComposeTest.class.getClassLoader(),
                new Class[] {ContextMenu.class}, (proxy, m, args) -> {
                    // Only four-argument add calls are forwarded: an Integer fourth argument
                    // selects the title-resource overload, anything else the text-title overload.
                    if (m.getName().equals("add") && args != null && args.length == 4) {
                        return args[3] instanceof Integer
                                ? menu.add((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3])
                                : menu.add((Integer) args[0], (Integer) args[1], (Integer) args[2], (CharSequence) args[3]);
                    }
                    // Every other method returns the proxy when its return type fits, so chained
                    // calls keep working, and null otherwise.
                    return m.getReturnType().isInstance(proxy) ? proxy : null;
                });
        // The screen fills the menu through its own onCreateContextMenu, so the item ids match
        // those its listeners handle.
        a.onCreateContextMenu(cm, v, info);
        return menu;
    }

    // --- jobs ----------------------------------------------------------------------------------

    @Test public void openThreadShowsMessagesNewestLastAndNewMessageAsksForRecipients() {
        ComposeMessageActivity a = open(tid).get();
        // Both seeded messages are listed, and index 1 holds the later one, so the newest comes
        // last.
        assertEquals(2, a.mMsgListAdapter.getCount());
        Cursor last = (Cursor) a.mMsgListAdapter.getItem(1);
        assertEquals("sure, noon", last.getString(last.getColumnIndexOrThrow("body")));
        // An existing thread hides the recipients editor and titles the screen with the contact's
        // name; thread 0 shows the editor.
        assertFalse(a.isRecipientsEditorVisible());
        assertEquals("Alice Wang", ((android.widget.TextView) a.findViewById(R.id.compose_title)).getText().toString());
        assertTrue(open(0).get().isRecipientsEditorVisible());
    }

    @Test public void sendSmsGoesOutAndMovesToSentOnRadioOk() throws Exception {
        ComposeMessageActivity a = open(tid).get();
        View sendButton = a.findViewById(R.id.compose_send);
        // Send stays disabled while the text is empty.
        assertFalse(sendButton.isEnabled());
        a.mTextEditor.setText("hello there");
        assertTrue(sendButton.isEnabled());
        // "hello there" has 11 characters, so 149 of a 160-character single part remain, shown as
        // remaining/parts.
        assertEquals("149/1", a.mTextCounter.getText().toString());
        send(a, "hello there");
        // The editor is cleared once the message is handed off.
        assertEquals("", a.mTextEditor.getText().toString());
        assertEquals("5550101", lastSend().getDestinationAddress());
        assertEquals("hello there", lastSend().getParts().get(0));
        // RESULT_OK moves the message to type 2, the sent box, and the list grows to three rows.
        radioReports(Activity.RESULT_OK);
        assertEquals(2, longOf("type", "body='hello there'"));
        assertEquals(3, a.mMsgListAdapter.getCount());
    }

    @Test public void longTextGoesMultipartAndGenericFailureMarksFailedWithNotification() throws Exception {
        ComposeMessageActivity a = open(tid).get();
        // 200 characters exceed one 160-character part, so the send is split into two parts.
        String longText = new String(new char[200]).replace('\0', 'x');
        send(a, longText);
        assertEquals(2, lastSend().getParts().size());
        // A generic failure marks the message type 5, failed, and posts one notification.
        radioReports(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(5, longOf("type", "body='" + longText + "'"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }

    @Test public void twoRecipientsGiveTwoRowsAndTwoSendsRadioOffRequeues() throws Exception {
        ComposeMessageActivity a = open(0).get();
        a.mRecipientsEditor.setText("5550111, 5550112");
        a.mTextEditor.setText("hi");
        a.findViewById(R.id.compose_send).performClick();
        settle();
        // With two recipients, a dialog must be confirmed before the sends go ahead.
        ok(dialog()); // "goes out as 2 separate messages"
        runServices();
        // One row is written per recipient, but only one send is made at first: the second address
        // shows up in lastSend only after the first has been reported.
        assertEquals(2, count("content://sms", "body='hi'"));
        String first = lastSend().getDestinationAddress();
        radioReports(Activity.RESULT_OK);
        String second = lastSend().getDestinationAddress();
        assertNotEquals(first, second);
        assertEquals(2, longOf("type", "address='" + first + "'"));
        // Radio off sets the second message to type 6, queued, rather than failed.
        radioReports(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(6, longOf("type", "address='" + second + "'"));
    }

    @Test public void draftSavedOnLeavingRestoredOnReopenAndDiscarded() {
        ActivityController<ComposeMessageActivity> ctl = open(0);
        ComposeMessageActivity a = ctl.get();
        a.mRecipientsEditor.setText("5550199");
        a.mTextEditor.setText("draft text");
        // Leaving through pause and stop saves the typed text as an SMS draft and gives the new
        // conversation a thread id.
        ctl.pause().stop();
        settle();
        assertEquals(1, count("content://sms/draft", null));
        long draftThread = a.mConversation.getThreadId();
        assertTrue(Conversation.get(app, draftThread, false).hasDraft());
        ctl.destroy();
        // Reopening the draft's thread restores its text into the editor.
        ComposeMessageActivity b = open(draftThread).get();
        assertEquals("draft text", b.mTextEditor.getText().toString());
        // This menu selection removes the draft, leaving no draft rows, and finishes the screen.
        new ComposeMenuItemListener(b).onMenuItemSelected(null, 0, 218);
        settle();
        assertEquals(0, count("content://sms/draft", null));
        assertTrue(b.isFinishing());
    }

    @Test public void anMmsDraftEmptiedAfterReopeningIsGone() {
        ActivityController<ComposeMessageActivity> ctl = open(tid);
        // The menu selection comes before the subject is set; with a subject, stopping the screen
        // saves an MMS draft.
        new ComposeMenuItemListener(ctl.get()).onMenuItemSelected(null, 0, 224);
        ctl.get().mSubjectTextEditor.setText("Plans");
        ctl.pause().stop();
        settle();
        assertEquals(1, count("content://mms/drafts", null));
        ctl.destroy();
        ActivityController<ComposeMessageActivity> again = open(tid);
        assertEquals("Plans", again.get().mSubjectTextEditor.getText().toString());
        // With the only content cleared, leaving again deletes the stored MMS draft.
        again.get().mSubjectTextEditor.setText("");
        again.pause().stop();
        settle();
        assertEquals(0, count("content://mms/drafts", null));
    }

    @Test public void smileyAndCommonPhraseGoIntoTheText() {
        ComposeMessageActivity a = open(tid).get();
        // This selection shows a list dialog whose first item puts ":-)" into the text.
        new ComposeMenuItemListener(a).onMenuItemSelected(null, 0, 214);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(":-)", a.mTextEditor.getText().toString());
        new ComposeMenuItemListener(a).onMenuItemSelected(null, 0, 216);
        CommonPhraseManager.CommonPhrase phrase = new CommonPhraseManager.CommonPhrase();
        phrase.mCommonPhrase = "On my way";
        // The phrase picker's result arrives through this listener and is appended after the
        // smiley.
        a.mPhraseReturnListener.OnReturn(phrase);
        assertEquals(":-)On my way", a.mTextEditor.getText().toString());
    }

    @Test public void messageMenuLocksCopiesAndDeletes() {
        ComposeMessageActivity a = open(tid).get();
        ListView lv = a.mMsgListView;
        // Lays the list out at 480 by 800 so its rows exist as child views; before layout
        // getChildAt has no rows to return.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        // The last position is the newest message, "sure, noon".
        int pos = lv.getCount() - 1;
        // getChildAt counts from the first visible row, hence the subtraction.
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        RoboMenu menu = contextMenu(a, lv, new AdapterView.AdapterContextMenuInfo(row, pos, 0));
        MessageMenuItemClickListener l = new MessageMenuItemClickListener(a);
        assertTrue(l.onMenuItemClick(menu.findItem(28))); // lock
        settle();
        assertEquals(1, count("content://sms", "locked=1 AND body='sure, noon'"));
        assertTrue(l.onMenuItemClick(menu.findItem(24))); // copy text
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sure, noon", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(l.onMenuItemClick(menu.findItem(18))); // delete
        ok(dialog());
        // Deleting the last message leaves the earlier one in the thread.
        assertEquals(1, count("content://sms", "thread_id=" + tid));
    }

    @Test public void batchDeleteOfCheckedMessages() {
        ComposeMessageActivity a = open(tid).get();
        new ComposeMenuItemListener(a).onMenuItemSelected(null, 0, 220);
        // The selection switches the screen into batch mode.
        assertEquals(ComposeMessageActivity.STATE_BATCH, a.mComposeState);
        new ComposeOptionsMenuListener(a).onMenuItemSelected(null, 0, 208); // check all
        new ComposeOptionsMenuListener(a).onMenuItemSelected(null, 0, 207); // delete checked
        ok(dialog());
        // With every message checked and the delete confirmed, the thread has no messages left.
        assertEquals(0, count("content://sms", "thread_id=" + tid));
    }

    @Test public void addButtonPicksRecipientsFromTheContactPicker() {
        HostStubs.addContact(app, "Bob Li", "5550102");
        ComposeMessageActivity a = open(0).get();
        // The add button starts the contact picker for a result.
        TestHost.tap(a, a.findViewById(R.id.compose_add_recipient));
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker and its contacts tab are built by hand, the tab as a child of the picker,
        // because Robolectric's TabHost starts no tab activity.
        Contacts picker = Robolectric.buildActivity(Contacts.class, pick).setup().get();
        Intent tab = shadowOf(shadowOf(picker.getTabHost()).getSpecByTag("contacts")).getContentAsIntent();
        ActivityController<ContactsList> contacts = Robolectric.buildActivity(ContactsList.class, tab);
        shadowOf(contacts.get()).setParent(picker);
        ListView list = contacts.setup().get().getListView();
        settle();
        // Rows 0 and 1 are Alice and Bob, in the list's sorted order.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        contacts.get().findViewById(R.id.left_button).performClick();
        // Hands the picker's result back to the compose screen as if the picker had finished.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        // Each picked number is added with a trailing ", ", giving two recipients.
        assertEquals("5550101, 5550102, ", a.mRecipientsEditor.getText().toString());
        assertEquals(2, a.getRecipients().size());
    }

    @Test public void deleteThreadAndCallRecipient() {
        ComposeMessageActivity a = open(tid).get();
        RoboMenu menu = contextMenu(a, a.findViewById(R.id.compose_title), null);
        // Item 40 of the title's menu starts a call to the contact's number.
        a.onContextItemSelected(menu.findItem(40));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:5550101", call.getData().toString());
        // Once confirmed, this menu selection deletes the whole thread and finishes the screen.
        new ComposeMenuItemListener(a).onMenuItemSelected(null, 0, 219);
        ok(dialog());
        assertEquals(0, count("content://sms", "thread_id=" + tid));
        assertTrue(a.isFinishing());
    }
}
