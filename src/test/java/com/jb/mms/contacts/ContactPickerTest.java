/*
 * Exercises the contact picker with its contacts, groups and recent-calls tabs, the screens that
 * edit groups and their members, and the text form of a contact. Before the picker opens,
 * contacts, extra data rows and call log entries are seeded through the content providers, and
 * group rows are written straight into the app's ContactGroup table. tab() starts each tab
 * activity as a child of its host and caches it by tag, so a test works on the same child instance
 * every time it asks for a tab. Results are read from the picker's result code and its "ids"
 * extra, and checked against the app's data caches.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.data.ContactDataCache;
import com.jb.mms.data.ContactGroupData;
import com.jb.mms.data.ContactGroupDataCache;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.data.MessagingDBHelper;
import com.jb.mms.data.RecentCallDataCache;
import com.jb.mms.util.SmsContactUtilsForV2;
import com.jb.stubs.HostStubs;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact picker (ui.Contacts) as the notification settings start it: contacts, groups and
 * recent calls tabs, the group editors, and a contact as text.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {
    private Application app;
    /**
     * Contact ids returned by seedContacts; they stay 0 in tests that do not seed.
     */
    private long alice;
    private long bob;
    private long zhang;
    /**
     * Tab activities by tag; JUnit makes a new instance per test, so this starts empty in each
     * test, and a group tab nested in the groups host is cached under its own tag.
     */
    private final Map<String, Activity> tabs = new HashMap<String, Activity>();

    @Before
    public void setUp() {
        app = TestHost.install();
    }

    private void seedContacts() {
        // Three contacts, the third with a Chinese name for pinyin sorting and search; Bob gets a
        // second number of type 1, home in the contacts data table.
        alice = HostStubs.addContact(app, "Alice Wang", "5550101");
        bob = HostStubs.addContact(app, "Bob Li", "5550102");
        addData(bob, "vnd.android.cursor.item/phone_v2", "5550199", 1);
        zhang = HostStubs.addContact(app, "张三", "5550103");
    }

    private Uri addData(long contactId, String mimetype, String data1, int data2) {
        // Finds the contact's raw contact; the contact must exist, or moveToFirst fails and
        // getLong throws.
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.contacts/raw_contacts"),
                new String[] {"_id"}, "contact_id = ?", new String[] {String.valueOf(contactId)}, null);
        c.moveToFirst();
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", c.getLong(0));
        c.close();
        v.put("mimetype", mimetype);
        // data1 holds the value and data2 its type, as the contacts data table defines them.
        v.put("data1", data1);
        v.put("data2", data2);
        return app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), v);
    }

    /** The picker as the notification settings start it; its first tab opens with it. */
    private Contacts open() {
        // Built with a bare intent, as the notification settings start it; the first tab is opened
        // at once, so later calls find it cached.
        Contacts picker = Robolectric.buildActivity(Contacts.class, new Intent(app, Contacts.class)).setup().get();
        tab(picker, "contacts");
        return picker;
    }

    /**
     * Opens a tab. Robolectric's TabHost starts no tab activity, so the tab's intent is started
     * here as a child of its host, as TabHost does.
     */
    private Activity tab(TabActivity host, String tag) {
        // A cached tab is returned as is, so its state carries over between calls.
        Activity child = tabs.get(tag);
        if (child == null) {
            Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
            ActivityController<? extends Activity> controller;
            try {
                // Builds the activity class named by the tab's intent; a class that can't be found
                // fails the test.
                controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // The parent is set before setup, so the child already has its host when it is
            // created.
            shadowOf(controller.get()).setParent(host);
            child = controller.setup().get();
            // Lets the tab finish loading its data before it is used.
            TestHost.settle();
            tabs.put(tag, child);
        }
        return child;
    }

    private GOGroupsList groupsTab(Contacts picker, String tag) {
        // Group tabs are nested: the picker's "group" tab is itself a tab host, and the tag picks
        // a tab inside it.
        return (GOGroupsList) tab((GroupsList) tab(picker, "group"), tag);
    }

    /** The check box of a row on screen, after the list has laid its rows out again. */
    private static CheckBox box(ListView list, int position) {
        // Measure and layout rebuild the row views so each check box shows the current state; the
        // position is used as a child index, which holds while the first row is at the top.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return (CheckBox) list.getChildAt(position).findViewById(R.id.check);
    }

    private static void tap(ListView list, int position) {
        // Clicks a row with its adapter id, as a real tap does.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    private static long[] resultIds(Contacts picker) {
        // Fails unless the picker finished with RESULT_OK, then returns the contact ids in its
        // "ids" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getLongArrayExtra("ids");
    }

    private static String name(ListView list, int position) {
        return ((ContactListItemData) list.getAdapter().getItem(position)).getContactName();
    }

    private void addMember(String group, int resId, long contactId) {
        // Writes one membership row straight into the ContactGroup table; the contact id and the
        // other value are stored as strings.
        SQLiteDatabase db = new MessagingDBHelper(app).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("name", group);
        v.put("contactId", String.valueOf(contactId));
        v.put("groupNameresId", String.valueOf(resId));
        db.insert("ContactGroup", null, v);
        db.close();
    }

    private int groupRows(String name) {
        SQLiteDatabase db = new MessagingDBHelper(app).getReadableDatabase();
        // Counts every table row for a group name, whether or not it names a member.
        Cursor c = db.query("ContactGroup", null, "name = ?", new String[] {name}, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
            db.close();
        }
    }

    @Test
    public void contactsTabChecksContactsAsksWhichNumberAndReturnsTheIds() {
        seedContacts();
        Contacts picker = open();
        ContactsList contacts = (ContactsList) tab(picker, "contacts");
        ListView list = contacts.getListView();
        // The loading dialog is dismissed once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The sorted order puts 张三 last, after the two Latin names.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alice Wang", name(list, 0));
        assertEquals("张三", name(list, 2));

        // Bob has two numbers, so tapping him opens a chooser instead of checking him at once.
        tap(list, 1);
        CustomListViewDialog chooser = (CustomListViewDialog) ShadowDialog.getLatestDialog();
        ListView numbers = (ListView) chooser.getSetView();
        assertEquals(2, numbers.getAdapter().getCount());
        // The chooser's order isn't assumed; the index that holds 5550199 is found first.
        int home = "5550199".equals(numbers.getAdapter().getItem(0).toString()) ? 0 : 1;
        numbers.performItemClick(null, home, home);
        // Choosing a number closes the chooser, and Alice stays unchecked until she is tapped.
        assertFalse(chooser.isShowing());
        assertFalse(box(list, 0).isChecked());
        tap(list, 0);
        assertTrue(box(list, 0).isChecked());

        contacts.findViewById(R.id.left_button).performClick();
        // Ids come back in list order with recent_contacts false, and Bob's default number is now
        // the one chosen.
        assertArrayEquals(new long[] {alice, bob}, resultIds(picker));
        assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("recent_contacts", false));
        assertEquals("5550199", ContactDataCache.getInstance().getContactDefNumber(bob).mNumber);
    }

    @Test
    public void aContactAddedWhileTheListIsOpenShowsOnceFilteredOrNot() {
        seedContacts();
        ContactsList contacts = (ContactsList) tab(open(), "contacts");
        // Added while the list is open; after settling it shows once, sorted between Bob and 张三 at
        // index 2.
        HostStubs.addContact(app, "Carol Chen", "5550104");
        TestHost.settle();
        assertEquals(4, contacts.getListView().getAdapter().getCount());
        assertEquals("Carol Chen", name(contacts.getListView(), 2));

        EditText search = (EditText) contacts.findViewById(R.id.search_box);
        // Filtering, adding a contact while filtered, then clearing the filter must still list
        // each contact once: five rows.
        search.setText("zs");
        HostStubs.addContact(app, "Dan Zhou", "5550105");
        TestHost.settle();
        search.setText("");
        assertEquals(5, contacts.getListView().getAdapter().getCount());
    }

    @Test
    public void searchByPinyinFirstLettersOrNameAndSelectAll() {
        seedContacts();
        Contacts picker = open();
        ContactsList contacts = (ContactsList) tab(picker, "contacts");
        EditText search = (EditText) contacts.findViewById(R.id.search_box);
        // "zs" matches 张三 by the first letters of its pinyin, and the letter ruler is disabled
        // while a filter is active.
        search.setText("zs");
        assertEquals(1, contacts.getListView().getAdapter().getCount());
        assertEquals("张三", name(contacts.getListView(), 0));
        assertFalse(contacts.findViewById(R.id.ruler).isEnabled());
        // Full pinyin, the Chinese character itself, and "bl" as Bob Li's initials each match.
        search.setText("ZhangSan");
        assertEquals("张三", name(contacts.getListView(), 0));
        search.setText("张");
        assertEquals(1, contacts.getListView().getAdapter().getCount());
        search.setText("bl");
        assertEquals("Bob Li", name(contacts.getListView(), 0));
        // Clearing the filter lists all three again and re-enables the ruler.
        search.setText("");
        assertEquals(3, contacts.getListView().getAdapter().getCount());
        assertTrue(contacts.findViewById(R.id.ruler).isEnabled());
        // The ruler jumps to the first contact whose pinyin starts with the letter.
        assertEquals(2, ContactDataCache.getInstance().getContactArrayByLetter('Z'));
        // -1 means no contact starts with that letter; 'Z' gives index 2, the row of 张三.
        assertEquals(-1, ContactDataCache.getInstance().getContactArrayByLetter('Q'));

        // After these two selections no contact is checked, so tapping row 2 alone returns only
        // the id of 张三.
        new ContactsListMenuListener(contacts).onMenuItemSelected(null, 0, 208);
        new ContactsListMenuListener(contacts).onMenuItemSelected(null, 0, 209);
        tap(contacts.getListView(), 2);
        contacts.findViewById(R.id.left_button).performClick();
        assertArrayEquals(new long[] {zhang}, resultIds(picker));
    }

    @Test
    public void loadingDialogClosesWhenThereAreNoContacts() {
        // With no contacts seeded the list is empty, and the loading dialog still closes.
        Contacts picker = open();
        assertEquals(0, ((ContactsList) tab(picker, "contacts")).getListView().getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void groupsTabChecksAGroupsMembersAndReturnsTheIds() {
        seedContacts();
        addMember("Friends", 1, bob);
        Contacts picker = open();
        GOGroupsList go = groupsTab(picker, "go");
        // Four groups are listed though only Friends was written here, so the other three come
        // from the app itself; Friends sits at index 1 with its one member.
        assertEquals(4, go.adapter.getGroupCount());
        assertEquals("Friends", ((ContactGroupData) go.adapter.getGroup(1)).GetContactGroupName());
        assertEquals(1, go.adapter.getChildrenCount(1));

        ExpandableListView view = go.getExpandableListView();
        // Checking the group's box checks its members, so the result holds Bob.
        go.adapter.getGroupView(1, false, null, view).findViewById(R.id.check).performClick();
        go.findViewById(R.id.left_button).performClick();
        assertArrayEquals(new long[] {bob}, resultIds(picker));
    }

    @Test
    public void aMemberRowMadeFromAnotherShowsNoLabelOfThatOne() {
        seedContacts();
        long sam = HostStubs.addContact(app, "Sam Ho", "5550177");
        ContentValues custom = new ContentValues();
        // Sets Sam's number to type 0, custom, with no label, so his row has nothing to show as a
        // label.
        custom.put("data2", 0);
        app.getContentResolver().update(Uri.parse("content://com.android.contacts/data"), custom,
                "data1 = ?", new String[] {"5550177"});
        addMember("Friends", 1, bob);
        addMember("Friends", 1, sam);
        GOGroupsList go = groupsTab(open(), "go");
        ExpandableListView view = go.getExpandableListView();
        // Bob's row, built without a view to reuse, shows a non-empty label.
        View row = go.adapter.getChildView(1, 0, false, null, view);
        assertEquals("Bob Li", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.label)).getText().toString().isEmpty());
        // Bob's row is passed back as the convertView for Sam, so this checks that a reused row
        // drops the old label.
        row = go.adapter.getChildView(1, 1, true, row, view);
        assertEquals("Sam Ho", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void phoneGroupsNumberChooserSetsTheReturnedNumber() {
        long kim = HostStubs.addContact(app, "Kim Lee", "5557010");
        addData(kim, "vnd.android.cursor.item/phone_v2", "5557011", 1);
        // A group in the contacts provider, with Kim as its member through a group_membership data
        // row; it is the "native" tab's only group.
        ContentValues g = new ContentValues();
        g.put("title", "Team");
        long group = ContentUris.parseId(app.getContentResolver().insert(
                Uri.parse("content://com.android.contacts/groups"), g));
        addData(kim, "vnd.android.cursor.item/group_membership", String.valueOf(group), 0);
        Contacts picker = open();
        GOGroupsList phone = groupsTab(picker, "native");
        assertEquals(1, phone.adapter.getGroupCount());
        assertEquals("Team", ((ContactGroupData) phone.adapter.getGroup(0)).GetContactGroupName());
        assertEquals(kim, ((ContactListItemData) phone.adapter.getChild(0, 0)).getContactId());
        // Kim has two numbers, so clicking the member opens the number chooser, as on the contacts
        // tab.
        phone.onChildClick(phone.getExpandableListView(), null, 0, 0, 0);
        ListView numbers = (ListView) ((CustomListViewDialog) ShadowDialog.getLatestDialog()).getSetView();
        int second = "5557011".equals(numbers.getAdapter().getItem(0).toString()) ? 0 : 1;
        numbers.performItemClick(null, second, second);
        phone.findViewById(R.id.left_button).performClick();
        assertArrayEquals(new long[] {kim}, resultIds(picker));
        // The chosen number becomes Kim's default in the contact cache.
        assertEquals("5557011", ContactDataCache.getInstance().getContactById(kim).getmDefNumber().mNumber);
    }

    @Test
    public void groupCheckStatesFollowGroupsAndMembers() {
        seedContacts();
        addMember("Family", 0, alice);
        addMember("Family", 0, bob);
        addMember("Friends", 1, alice);
        Contacts picker = open();
        GOGroupsList go = groupsTab(picker, "go");

        // This selection checks every group and every member.
        new GroupsListMenuListener(go).onMenuItemSelected(null, 0, 208);
        // Alice is in both groups and is returned once.
        assertArrayEquals(new long[] {alice, bob}, go.getSelectedIds());
        ExpandableListView view = go.getExpandableListView();
        // Family's child 1 is Bob; clicking it unchecks him.
        go.onChildClick(view, null, 0, 1, 1);
        assertArrayEquals(new long[] {alice}, go.getSelectedIds());
        // A contact is one item in every group: unchecking Friends unchecks Alice in Family too.
        go.adapter.getGroupView(1, false, null, view).findViewById(R.id.check).performClick();
        assertEquals(0, go.getSelectedIds().length);
        // After these two selections nothing is left checked.
        new GroupsListMenuListener(go).onMenuItemSelected(null, 0, 208);
        new GroupsListMenuListener(go).onMenuItemSelected(null, 0, 209);
        assertEquals(0, go.getSelectedIds().length);
    }

    @Test
    public void editGroupsAddsDeletesCheckedAndDeletesAll() {
        Contacts picker = open();
        GOGroupsList go = groupsTab(picker, "go");
        // This selection starts the editor for the app's own groups.
        new GroupsListMenuListener(go).onMenuItemSelected(null, 0, 226);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(AddGroupView.class.getName(), edit.getComponent().getClassName());
        AddGroupView editor = Robolectric.buildActivity(AddGroupView.class, edit).setup().get();

        editor.findViewById(R.id.add_group_button).performClick();
        // The add dialog's view is the name field; confirming stores Hiking, so both the editor
        // and the groups tab list five groups.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hiking");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertEquals(5, editor.getListAdapter().getCount());
        assertEquals(5, go.adapter.getGroupCount());
        assertEquals(1, groupRows("Hiking"));

        new AddGroupMenuListener(editor).onMenuItemSelected(null, 0, 201);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Rows 0 and 4 are Family and the new Hiking, as the row counts after the delete show;
        // three groups remain.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 4, 4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertEquals(3, editor.getListAdapter().getCount());
        assertEquals(0, groupRows("Hiking") + groupRows("Family"));

        // Once confirmed, this selection removes every group from the editor, the groups tab and
        // the table.
        new AddGroupMenuListener(editor).onMenuItemSelected(null, 0, 200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertEquals(0, editor.getListAdapter().getCount());
        assertEquals(0, go.adapter.getGroupCount());
        assertEquals(0, groupRows("Friends"));
    }

    @Test
    public void editMembersAddsRemovesCheckedAndRemovesAll() {
        seedContacts();
        Contacts picker = open();
        GOGroupsList go = groupsTab(picker, "go");
        new GroupsListMenuListener(go).onMenuItemSelected(null, 0, 226);
        AddGroupView groups = Robolectric.buildActivity(AddGroupView.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Tapping row 0 starts the member editor for Family, named in the intent's group_name
        // extra.
        groups.getListView().performItemClick(null, 0, 0);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("Family", edit.getStringExtra("group_name"));
        AddContactView members = Robolectric.buildActivity(AddContactView.class, edit).setup().get();
        ContactGroupData family = ContactGroupDataCache.getInstance().getGroupByName("Family");

        // Rows 0 and 2 are Alice and 张三; confirming adds both and finishes the screen.
        tap(members.getListView(), 0);
        tap(members.getListView(), 2);
        members.findViewById(R.id.left_button).performClick();
        TestHost.settle();
        assertTrue(members.isFinishing());
        assertEquals(2, family.getChildCount());
        // Two members give three rows, because one Family row stays apart from the member rows, as
        // the count of 1 with no members shows later.
        assertEquals(3, groupRows("Family"));

        members = Robolectric.buildActivity(AddContactView.class, edit).setup().get();
        // On a fresh editor, checking row 2 and then choosing this item removes 张三, leaving Alice.
        tap(members.getListView(), 2);
        new AddContactMenuListener(members).onMenuItemSelected(null, 0, 201);
        TestHost.settle();
        assertEquals(1, family.getChildCount());
        assertEquals(alice, ((ContactListItemData) family.getGroupChild().get(0)).getContactId());
        assertEquals(2, groupRows("Family"));

        // Once confirmed, this selection removes every member and leaves only the group's own row.
        new AddContactMenuListener(members).onMenuItemSelected(null, 0, 200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertEquals(0, family.getChildCount());
        assertEquals(1, groupRows("Family"));
    }

    /**
     * Inserts one call log row; only the number, name and date vary between calls.
     */
    private void addCall(String number, String name, long date) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("name", name);
        v.put("date", date);
        v.put("type", 1);
        v.put("numbertype", 2);
        app.getContentResolver().insert(Uri.parse("content://call_log/calls"), v);
    }

    @Test
    public void recentCallsTabReturnsCheckedCallsAsRecentIds() {
        seedContacts();
        addCall("5550101", "Alice Wang", 1000L);
        // Two calls from an unknown number and one from Alice make two rows, newest first, so the
        // unknown number leads.
        addCall("5550177", null, 2000L);
        addCall("5550177", null, 3000L);
        Contacts picker = open();
        RecentsList recents = (RecentsList) tab(picker, "recent");
        ListView list = recents.getListView();
        assertEquals(2, list.getAdapter().getCount());
        ContactListItemData first = (ContactListItemData) list.getAdapter().getItem(0);
        assertEquals("5550177", first.getmDefNumber().mNumber);

        assertFalse(box(list, 0).isChecked());
        tap(list, 0);
        assertTrue(box(list, 0).isChecked());
        // The first button returns the checked calls with recent_contacts true, and their ids
        // resolve through the recent-call cache rather than the contact cache.
        recents.findViewById(R.id.first_button).performClick();
        long[] ids = resultIds(picker);
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("recent_contacts", false));
        assertEquals(1, ids.length);
        assertEquals("5550177", RecentCallDataCache.getInstance().getContactDefNumber(ids[0]).mNumber);
    }

    @Test
    public void callLogKeepsOneRowPerNumberAndName() {
        // Rows are kept per number and name: (5550123, A), (5550123, B) and (5550124, no name)
        // make three, ordered by the newest call in each.
        addCall("5550123", "A", 3000L);
        addCall("5550123", "B", 2000L);
        addCall("5550123", "A", 1000L);
        addCall("5550124", null, 500L);
        addCall("5550124", null, 400L);
        Contacts picker = open();
        RecentsList recents = (RecentsList) tab(picker, "recent");
        ListView list = recents.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("A", name(list, 0));
        assertEquals("B", name(list, 1));
        // This selection checks every row, so all three ids come back.
        new RecentMenuListener(recents).onMenuItemSelected(null, 0, 208);
        recents.findViewById(R.id.first_button).performClick();
        assertEquals(3, resultIds(picker).length);
    }

    @Test
    public void contactAsTextListsNameNumbersAndEmail() {
        seedContacts();
        addData(alice, "vnd.android.cursor.item/email_v2", "alice@example.com", 1);
        // Builds a contact's text card: a name line, then one line for each number and email, each
        // labeled with its type.
        SmsContactUtilsForV2 utils = new SmsContactUtilsForV2(app);
        String card = utils.getContactInfo(alice, app.getContentResolver());
        assertEquals("Name:Alice Wang\nTel Mobile:5550101\nEmail Home:alice@example.com\n", card);
        // Bob's second number, stored with type 1, shows as a home number.
        assertTrue(utils.getContactInfo(bob, app.getContentResolver()).contains("Tel Home:5550199\n"));
    }
}
