/*
 * Checks the theme list update run when ConversationList starts: a newer list from the server is
 * saved as Theme.xml in the app's files, ThemeUpdateDialog is started to tell of it, and ThemeSkin
 * then lists the skins from that file. startAndWait starts the list, waits for the version check
 * that comes after the theme step, and returns the activity that was started, or null if none was.
 * A second start finds the list already held, so nothing is told of, and its request asks for
 * version=2.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.versionUpdate.VersionUpdate;
import com.jb.stubs.OnlineServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job: the theme list update at the start (VersionUpdate.CheckThemeUpdate). */
@RunWith(RobolectricTestRunner.class)
public class ThemeUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private OnlineServer server;

    @Before
    public void setUp() throws Exception {
        app = TestHost.install();
        File data = folder.getRoot();
        server = Online.start(data);
        // Without version.txt the version check finds nothing to offer, so only the theme step can
        // start an activity.
        new File(data, "version.txt").delete();
        // the skins are read afresh, from this test's files
        ReflectionHelpers.setStaticField(ThemeSkin.class, "instance", null);
        // The remind setting has to be on for the version check to be requested, and startAndWait
        // waits on that request.
        VersionUpdate.setRemindUpadate(true, app);
    }

    @After
    public void tearDown() {
        ConversationList.cancelTimer();
        server.stop();
    }

    private Intent startAndWait() throws Exception {
        // The server keeps requests from earlier starts in the same test, so the wait below needs
        // the count from before this start.
        long asked = server.requests().stream().filter(r -> r.contains("/versions/check")).count();
        Robolectric.buildActivity(ConversationList.class).setup();
        // the version check follows the theme list's
        Online.waitFor(() -> server.requests().stream()
                .filter(r -> r.contains("/versions/check")).count() > asked);
        TestHost.settle();
        // Robolectric returns null here when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerThemeListIsSavedToldOfAndListed() throws Exception {
        Intent told = startAndWait();
        assertEquals(ThemeUpdateDialog.class.getName(), told.getComponent().getClassName());
        // getFileStreamPath points into the app's own files folder, where the fetched list is
        // saved.
        assertTrue(app.getFileStreamPath("Theme.xml").exists());
        ThemeUpdateDialog dialog = Robolectric.buildActivity(ThemeUpdateDialog.class, told).setup().get();
        assertEquals(app.getString(R.string.theme_update_info),
                ((TextView) dialog.findViewById(R.id.theme_info)).getText().toString());
        dialog.findViewById(R.id.theme_update_ok).performClick();
        // Pressing OK closes the dialog.
        assertTrue(dialog.isFinishing());

        ArrayList skins = ThemeSkin.getInstance(app).getThemeSkinDatas();
        // Skins are listed in the order the saved file gives them.
        assertEquals("spring", ((ThemeSkinData) skins.get(0)).getValue());
        assertEquals("valentine", ((ThemeSkinData) skins.get(1)).getValue());

        // the list held now is the server's: nothing new is told of at the next start
        assertNull(startAndWait());
        // The second start sends version=2 to the theme list request.
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("Interface3.aspx?version=2")));
    }
}
