/*
 * Drives the conversation list against host stores seeded with one named contact and two
 * single-message threads. The tests cover row order and content, opening a thread or an empty
 * compose, deleting threads with and without locked messages, batch delete, mark-all-read,
 * context-menu actions, night mode, the menu's outgoing intents and contact-name refresh. Menu
 * items are reached by numeric id through ConversationMenuListener. Dialogs are read from
 * ShadowAlertDialog's latest dialog, so each one must be fetched right after the action that shows
 * it and before another dialog opens.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.privacy.ISecurityAndPrivacy;
import com.jb.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test gets fresh host stores. Only 5550101 has a contact, so the 5550102 thread can
        // only show its bare number.
        app = TestHost.install();
        HostStubs.addContact(app, "Alice Wang", "5550101");
        // As the unread marks and counts below show, true gives an unread inbox message and false
        // a sent one. The times 1000 and 2000 fix which thread sorts first.
        HostStubs.addSms(app, "5550101", true, 1000L, "lunch tomorrow?");
        HostStubs.addSms(app, "5550102", false, 2000L, "parcel delivered");
    }

    private ConversationList start() {
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        // Settling lets the list's queued query deliver, so the adapter is filled before any test
        // reads it.
        TestHost.settle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts the rows at a content URI. The finally block closes the cursor even if getCount
     * throws.
     */
    private int count(String uri) {
        Cursor c = app.getContentResolver().query(Uri.parse(uri), null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Measuring and laying out at 480x800 gives the list a size before a row is bound. Each call
     * inflates a new row because no convertView is passed.
     */
    private View row(ConversationList list, int position) {
        ListView view = list.getListView();
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
        return view.getAdapter().getView(position, null, view);
    }

    /**
     * Threads are expected newest first. Row 0 is the 2000 thread, shown by number, and its
     * indicator is INVISIBLE rather than GONE because its only message was sent. Row 1 shows the
     * contact's name and a visible unread mark.
     */
    @Test
    public void listsThreadsNewestFirstWithNamesAndMarks() {
        ConversationList list = start();
        assertEquals(2, list.getListAdapter().getCount());
        View first = row(list, 0);
        assertTrue(text(first, R.id.from).startsWith("5550102"));
        assertEquals("parcel delivered", text(first, R.id.subject));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.unread_indicator).getVisibility());
        View second = row(list, 1);
        assertTrue(text(second, R.id.from).startsWith("Alice Wang"));
        assertEquals(View.VISIBLE, second.findViewById(R.id.unread_indicator).getVisibility());
    }

    @Test
    public void tapOpensTheThreadAndNewMessageOpensAnEmptyCompose() {
        ConversationList list = start();
        // The adapter's item id is the thread id. The started intent's data must equal what
        // createIntent builds for that id.
        long threadId = list.getListAdapter().getItemId(1);
        list.getListView().performItemClick(row(list, 1), 1, threadId);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ComposeMessageActivity.createIntent(list, threadId).getData(), opened.getData());
        // The new-message button must open compose with the same data that createIntent gives for
        // thread id 0.
        list.findViewById(R.id.new_message).performClick();
        Intent created = shadowOf(list).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.createIntent(list, 0).getData(), created.getData());
    }

    @Test
    public void deletingAThreadKeepsLockedMessagesUnlessAsked() {
        // A newer (3000) message in the 5550101 thread moves that thread to row 0. Setting its
        // locked column to 1 makes it the thread's locked message.
        Uri locked = HostStubs.addSms(app, "5550101", false, 3000L, "keep me");
        ContentValues v = new ContentValues();
        v.put("locked", 1);
        app.getContentResolver().update(locked, v, null, null);
        ConversationList list = start();
        long threadId = list.getListAdapter().getItemId(0);
        ConversationList.confirmDeleteThread(threadId, list.queryHandler, list);
        TestHost.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox box = (CheckBox) dialog.findViewById(R.id.delete_locked);
        // The delete-locked checkbox is shown only because this thread holds a locked message.
        assertEquals(View.VISIBLE, box.getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        // Three messages existed, and two remain. With the box left unchecked, only the unlocked
        // message of the thread was removed.
        assertEquals(2, count("content://sms"));

        ConversationList.confirmDeleteThread(threadId, list.queryHandler, list);
        TestHost.settle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        box = (CheckBox) dialog.findViewById(R.id.delete_locked);
        // Checking the box also removes the locked message. That leaves only 5550102's message and
        // a single thread.
        box.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertEquals(1, count("content://sms"));
        assertEquals(1, list.getListAdapter().getCount());
    }

    @Test
    public void deleteAllAndBatchDeleteAndMarkAllRead() {
        ConversationList list = start();
        ConversationMenuListener menu = new ConversationMenuListener(list);
        // After item 205, the inbox count minus the read count must be zero, so no inbox message
        // is left unread.
        menu.onMenuItemSelected(null, 0, 205);
        assertEquals(0, count("content://sms/inbox") - countRead());

        // Item 201 is expected to put the adapter in check mode. setCheckId then checks row 0's
        // thread, 5550102, which has no locked message, so the delete-locked box must be GONE.
        menu.onMenuItemSelected(null, 0, 201);
        list.listAdapter.setCheckId(list.getListAdapter().getItemId(0));
        new ConversationListMenuListener(list).onMenuItemSelected(null, 0, 207);
        TestHost.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.delete_locked).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        // Confirming leaves one thread and must also end check mode.
        assertEquals(1, list.getListAdapter().getCount());
        assertFalse(list.listAdapter.isInCheckStatus());

        // Item 200 and its confirmation must delete every remaining message and row.
        menu.onMenuItemSelected(null, 0, 200);
        TestHost.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertEquals(0, count("content://sms"));
        assertEquals(0, list.getListAdapter().getCount());
    }

    private int countRead() {
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "read=1",
                null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * The anonymous subclass returns the given info from getMenuInfo, as the item for a
     * long-pressed row would. This lets onContextItemSelected find the row and its thread id.
     */
    private static MenuItem contextItem(int id, final ContextMenu.ContextMenuInfo info) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    @Test
    public void contextMenuCallsAddsToContactsAndBlacklists() {
        ConversationList list = start();
        View first = row(list, 0);
        // The info points at row 0, the 5550102 thread, with that thread's id as the row id.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(first, 0,
                list.getListAdapter().getItemId(0));
        // Context item 5 must start ACTION_CALL, item 3 an insert-or-edit with the phone extra,
        // and item 4 a confirmation whose positive button blacklists the number.
        list.onContextItemSelected(contextItem(5, info));
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550102", call.getDataString());

        list.onContextItemSelected(contextItem(3, info));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
        assertEquals("5550102", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        list.onContextItemSelected(contextItem(4, info));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertTrue(ISecurityAndPrivacy.getInstance().isBlacklisted("5550102"));
    }

    @Test
    public void nightModeItemSwitchesModeAndOffersTheOther() {
        ConversationList list = start();
        // Item 225 toggles the theme. The first press sets theme 1 and stores night_mode under
        // pref_key_theme, and the second press returns to theme 0.
        new ConversationMenuListener(list).onMenuItemSelected(null, 0, 225);
        assertEquals(1, NightModeBrightness.getInstance(list).getCurTheme());
        assertEquals("night_mode", PreferenceManager.getDefaultSharedPreferences(list)
                .getString("pref_key_theme", null));
        new ConversationMenuListener(list).onMenuItemSelected(null, 0, 225);
        assertEquals(0, NightModeBrightness.getInstance(list).getCurTheme());
    }

    @Test
    public void menuOpensAboutHelpFeedbackShareAndMoreApps() {
        ConversationList list = start();
        ConversationMenuListener menu = new ConversationMenuListener(list);
        // The dialog of item 206 must start HelpActivity from its neutral button.
        menu.onMenuItemSelected(null, 0, 206);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestHost.settle();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        menu.onMenuItemSelected(null, 0, 254);
        // Items 254 and 255 start an intent that wraps the real one in EXTRA_INTENT, as a chooser
        // does, so the mail and send intents are read from that extra.
        Intent mail = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        menu.onMenuItemSelected(null, 0, 255);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        menu.onMenuItemSelected(null, 0, 256);
        // Item 256 must start an intent whose data uses the market scheme.
        assertTrue(shadowOf(list).getNextStartedActivity().getDataString().startsWith("market://"));
    }

    @Test
    public void contactChangesShowWhenTheListComesBackOrOpensAgain() {
        // One controller is kept so the same activity instance can go through stop and restart.
        ActivityController<ConversationList> c = Robolectric.buildActivity(ConversationList.class).setup();
        TestHost.settle();
        assertTrue(text(row(c.get(), 0), R.id.from).startsWith("5550102"));
        HostStubs.addContact(app, "Bob Li", "5550102");
        TestHost.settle();
        // The contact for 5550102 was added while the list was paused. The row must show the new
        // name after restart, so names are expected to be read again when the list comes back.
        c.pause().stop().restart().start().resume();
        TestHost.settle();
        assertTrue(text(row(c.get(), 0), R.id.from).startsWith("Bob Li"));

        // After destroy, the contact is renamed by matching the old name in the data1 column. A
        // new list must show the new name, not the one the first instance saw.
        c.pause().stop().destroy();
        ContentValues name = new ContentValues();
        name.put("data1", "Robert Li");
        app.getContentResolver().update(Uri.parse("content://com.android.contacts/data"), name,
                "data1 = ?", new String[] {"Bob Li"});
        TestHost.settle();
        assertTrue(text(row(start(), 0), R.id.from).startsWith("Robert Li"));
    }
}
