/*
 * Checks both searches over three incoming messages, two from named contacts and one from a bare
 * number. The filter search is opened from the list's menu item 203 and narrows threads as a key
 * is typed: by pinyin initials of contact names, by the name text itself, or not at all for an
 * empty key. The full-text SearchActivity is started by an ACTION_SEARCH intent and lists the
 * matching messages, titled by contact name.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.stubs.HostStubs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestHost.install();
        HostStubs.addContact(app, "Alice Wang", "5550101");
        // Only this contact's name is expected to match the pinyin key wxm and the single
        // character searched below.
        HostStubs.addContact(app, "\u738b\u5c0f\u660e", "5550102");
        HostStubs.addSms(app, "5550101", true, 1000L, "lunch tomorrow?");
        HostStubs.addSms(app, "5550102", true, 2000L, "your parcel was delivered");
        HostStubs.addSms(app, "5550103", true, 3000L, "call me");
    }

    /**
     * After setText, the main looper is advanced 400 ms so that filtering posted with a delay has
     * run. The adapter is read after that.
     */
    private ListAdapter filter(ConversationContentSearchActivity search, String key) {
        ((EditText) search.findViewById(R.id.conv_search_content)).setText(key);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return search.getListView().getAdapter();
    }

    @Test
    public void filterSearchMatchesNamesByPinyinAndByText() {
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        TestHost.settle();
        new ConversationMenuListener(list).onMenuItemSelected(null, 0, 203);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ConversationContentSearchActivity search = Robolectric
                .buildActivity(ConversationContentSearchActivity.class, intent).setup().get();
        TestHost.settle();
        // pinyin initials, in order, with anything between them
        ListAdapter found = filter(search, "wxm");
        // The one match is identified by its first contact's number, 5550102.
        assertEquals(1, found.getCount());
        assertEquals("5550102", ((ConversationListItemData) found.getItem(0)).getContacts().get(0).getNumber());
        // alw has its letters in order within Alice Wang's name, so it matches only that thread.
        assertEquals(1, filter(search, "alw").getCount());
        assertEquals(0, filter(search, "zz").getCount());
        // a key that is not a letter or digit matches the names themselves
        assertEquals(1, filter(search, "\u5c0f").getCount());
        // An empty key must bring back all three threads.
        assertEquals(3, filter(search, "").getCount());
    }

    @Test
    public void fullTextSearchShowsTheMatchingMessages() {
        // The query is padded with spaces. The test still expects one match and a title containing
        // parcel.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, " parcel ");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TestHost.settle();
        ListAdapter results = search.getListAdapter();
        assertEquals(1, results.getCount());
        TextView title = (TextView) results.getView(0, null, search.getListView()).findViewById(R.id.title);
        // The result row's title is the contact's name, not the number 5550102.
        assertEquals("\u738b\u5c0f\u660e", title.getText().toString());
        assertTrue(search.getTitle().toString().contains("parcel"));
    }
}
