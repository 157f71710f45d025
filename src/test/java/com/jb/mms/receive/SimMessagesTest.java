/*
 * Checks the SIM message screen against two messages inserted into the card provider before each
 * test. The screen must list them, delete one through its context menu, then delete the rest
 * through the options menu and show the empty-card text. Each deletion is confirmed through the
 * newest alert dialog by confirm().
 */
package com.jb.mms.receive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.ui.ManageSimMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SimMessagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = Incoming.install();
        onSim("5550101", "Stored on the card", 1000L);
        onSim("5550102", "Old note", 2000L);
    }

    private void onSim(String from, String text, long date) {
        ContentValues v = new ContentValues();
        v.put("address", from);
        v.put("body", text);
        v.put("date", date);
        app.getContentResolver().insert(Uri.parse("content://sms/icc"), v);
    }

    /**
     * Presses the positive button of the newest alert dialog, then runs pending main-looper work
     * and settles, so the list reflects the deletion before the next assertion.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.settle();
    }

    @Test
    public void listsTheSimMessagesAndDeletesOneThenAll() {
        ManageSimMessages sim = Robolectric.buildActivity(ManageSimMessages.class).setup().get();
        TestHost.settle();
        ListView list = (ListView) sim.findViewById(R.id.messages);
        // Both inserted messages are listed; the first row is expected to be the one stored at
        // date 1000.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Stored on the card", ((TextView) row.findViewById(R.id.text_view)).getText().toString());

        // Context-menu info for position 0 with a null view and id 0; the anonymous item hands it
        // back, and item id 0 is the entry the following count shows deletes that row.
        final ContextMenu.ContextMenuInfo first = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        sim.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return first;
            }
        });
        confirm();
        assertEquals(1, list.getAdapter().getCount());

        // Options item 1 removes all remaining messages, after which the empty-message view is
        // visible with the sim_empty text.
        shadowOf(sim).clickMenuItem(1);
        confirm();
        TextView message = (TextView) sim.findViewById(R.id.empty_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(sim.getString(R.string.sim_empty), message.getText().toString());
    }
}
