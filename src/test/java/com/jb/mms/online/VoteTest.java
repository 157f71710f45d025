/*
 * Checks the vote behind main menu item 258: the menu choice fetches vote.xml from the test server
 * and shows one checkbox per option in vote_options, plus a vote_other text field. Confirming
 * posts a header line and then one "||"-separated line for each ticked option and for the typed
 * text. setUp clears the static vote thread, starts ConversationList and lets its start-up finish,
 * so each test begins with only the vote to wait for. A failed fetch shows vote_failed, and a
 * later try fetches again, taking voteVersion from the id of the select element.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.stubs.OnlineServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: the vote (main menu 258). */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private OnlineServer server;
    private ConversationList list;

    @Before
    public void setUp() throws Exception {
        TestHost.install();
        data = folder.getRoot();
        server = Online.start(data);
        new File(data, "Theme.xml").delete();
        // With no theme or version file, the list's start-up shows nothing that could be taken for
        // the vote dialog.
        new File(data, "version.txt").delete();
        // voteThread is static, so it is cleared here; the second test depends on a new fetch
        // after a failure.
        ConversationList.voteThread = null;
        list = Robolectric.buildActivity(ConversationList.class).setup().get();
        // Lets the list's start-up work finish before a test opens the menu.
        TestHost.settle();
    }

    @After
    public void tearDown() {
        ConversationList.cancelTimer();
        server.stop();
    }

    private AlertDialog vote() throws Exception {
        new ConversationMenuListener(list).onMenuItemSelected(null, 0, 258);
        return Online.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The progress dialog shown during the fetch is skipped; waitFor polls until a showing
            // dialog appears.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing() ? d : null;
        });
    }

    @Test
    public void optionsComeFromTheServerAndTheChoicesGoBack() throws Exception {
        AlertDialog dialog = vote();
        LinearLayout options = (LinearLayout) dialog.findViewById(R.id.vote_options);
        // The vote.xml in the folder gives four options.
        assertEquals(4, options.getChildCount());
        CheckBox second = (CheckBox) options.getChildAt(1);
        // The label is prefixed with the option's position, as in "2.Skins and themes".
        assertEquals("2.Skins and themes", second.getText().toString());
        second.setChecked(true);
        ((CheckBox) options.getChildAt(3)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.vote_other)).setText("a dark skin");
        Online.click(dialog, AlertDialog.BUTTON_POSITIVE);

        String posted = Online.decode(Online.waitFor(
                () -> server.posted().isEmpty() ? null : server.posted().get(0)));
        List<String> lines = Arrays.asList(posted.split("\r\n"));
        assertTrue(lines.get(0).contains("||android||"));
        // Ticking the second and fourth boxes gives lines ending in 2 and 4, and the typed text
        // comes last, after the option lines.
        assertEquals(Arrays.asList("100||1||2", "100||1||4", "100||1||a dark skin"),
                lines.subList(1, lines.size()));
    }

    @Test
    public void aFailedFetchShowsTheFailure() throws Exception {
        // With vote.xml gone the fetch fails.
        new File(data, "vote.xml").delete();
        AlertDialog dialog = vote();
        assertEquals(list.getString(R.string.vote_failed), shadowOf(dialog).getMessage().toString());
        // a later try fetches again
        dialog.dismiss();
        // One option inside a select element whose id is 4.
        Online.write(data, "vote.xml", "<select id=\"4\"><option value=\"9\">Yes</option></select>");
        dialog = vote();
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.vote_options)).getChildCount());
        // voteVersion is taken from the select element's id, 4 here.
        assertEquals(4, list.voteVersion);
    }
}
