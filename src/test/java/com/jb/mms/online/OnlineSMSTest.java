package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.messagelib.MessageLib.MessageNode;
import com.jb.stubs.OnlineServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** Job: the online SMS library (browse, rank, search, read, send, keep as a phrase). */
@RunWith(RobolectricTestRunner.class)
public class OnlineSMSTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private OnlineServer server;

    @Before
    public void setUp() throws Exception {
        app = TestHost.install();
        server = Online.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list's rows once its download has come in. */
    private static ListView loaded(ListView list) throws Exception {
        // The adapter is only set once the download arrives, so its presence marks the end of
        // loading.
        Online.waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out at 480x800 gives the list a size, so item clicks and row views
        // act as on a screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(android.R.id.title)).getText().toString();
    }

    /** What a tab of the library shows (Robolectric keeps tabs as specs). */
    private static Intent tab(ShadowTabHost tabs, String tag) {
        // Robolectric keeps each tab as a spec, and the intent it would start is read from that
        // spec instead of a running child activity.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
        return spec.getContentAsIntent();
    }

    @Test
    public void browseACategoryReadAMessageAndSendIt() throws Exception {
        OnlineSMSLibrary library = Robolectric.buildActivity(OnlineSMSLibrary.class).setup().get();
        ShadowTabHost tabs = Shadow.extract(library.getTabHost());
        assertEquals(OnlineSMSRanking.class.getName(), tab(tabs, "ranking").getComponent().getClassName());
        OnlineSMSCategory categories = Robolectric.buildActivity(OnlineSMSCategory.class,
                tab(tabs, "category")).setup().get();
        ListView list = loaded(categories.getListView());
        assertEquals(3, list.getCount());
        assertEquals("Love", list.getAdapter().getItem(1).toString());
        // Clicking the second category, "Love", starts the message list with parent_id 2. The
        // list's title shows the category with its count of 2.
        list.performItemClick(null, 1, 1);

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("parent_id", -1));
        OnlineSMSList messages = Robolectric.buildActivity(OnlineSMSList.class, open).setup().get();
        list = loaded(messages.getListView());
        assertEquals("Love: 2", title(messages));
        assertEquals("1. Every day with you is the best day of my life.", row(list, 0));
        list.performItemClick(null, 0, 0);

        Intent read = shadowOf(app).getNextStartedActivity();
        OnlineSMSDetail detail = Robolectric.buildActivity(OnlineSMSDetail.class, read).setup().get();
        assertEquals("Every day with you is the best day of my life.",
                ((TextView) detail.findViewById(R.id.content)).getText().toString());
        detail.findViewById(R.id.send).performClick();
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("Every day with you is the best day of my life.",
                compose.getStringExtra("sms_body"));
        assertEquals(1, server.uses(201));
    }

    @Test
    public void rankingAndSearchAndAPhraseKeptFromTheList() throws Exception {
        OnlineSMSRanking ranking = Robolectric.buildActivity(OnlineSMSRanking.class).setup().get();
        ListView list = loaded(ranking.getListView());
        // Ranking orders message 101 before 201.
        assertEquals(101, ((MessageNode) list.getAdapter().getItem(0)).mID);
        assertEquals(201, ((MessageNode) list.getAdapter().getItem(1)).mID);

        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "HAPPY");
        OnlineSMSSearch found = Robolectric.buildActivity(OnlineSMSSearch.class, search).setup().get();
        list = loaded(found.getListView());
        assertEquals(found.getString(R.string.search_result) + ": 2", title(found));

        // Context-menu info for list position 1, with id 1, is attached to a menu item with id
        // 100. Clicking it keeps the second search result as a phrase.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 1, 1);
        MenuItem keep = new RoboMenuItem(100) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
        found.onMenuItemClick(keep);
        TestHost.settle();
        // Keeping the phrase records one use of message 102 on the server, and the text is then
        // among the common phrases.
        assertEquals(1, server.uses(102));
        boolean kept = false;
        for (Object phrase : CommonPhraseManager.getInstance().getCommonPhrases()) {
            kept |= phrase.toString().equals("Happy birthday! Have a wonderful day.");
        }
        assertTrue(kept);
    }

    @Test
    public void aServerThatFailsLeavesTheListEmpty() throws Exception {
        // Stopping the server first makes the list's download fail.
        server.stop();
        Intent open = new Intent().putExtra("parent_id", 1).putExtra(OnlineSMSList.TITLE, "Greetings");
        OnlineSMSList messages = Robolectric.buildActivity(OnlineSMSList.class, open).setup().get();
        // Waits for the loading dialog to close. The adapter stays unset, and the title comes from
        // the TITLE extra alone.
        Online.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(messages.getListView().getAdapter());
        assertEquals("Greetings", title(messages));
    }
}
