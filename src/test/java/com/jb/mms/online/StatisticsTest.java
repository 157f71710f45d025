/*
 * Checks the usage statistics job: opening ConversationList starts GoMessagingService with an
 * upload intent, which posts counter lines to the test server at most once a day, and closing the
 * list starts it again with STATISTICS_UPDATELOG to keep the counters gathered while it ran. Each
 * test runs a started service until it stops itself, then reads the bodies the server received,
 * decoded by Online.decode. ShadowSystemClock moves time on by a day to let the next upload
 * through. The tests also show the counters being reset after a successful post and carried over
 * after a failed one.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jb.mms.TestHost;
import com.jb.mms.background.BgData;
import com.jb.mms.background.GoMessagingService;
import com.jb.stubs.OnlineServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** Job: the usage statistics (GoMessagingService, started by ConversationListTimerTask). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Each test gets a fresh folder, and the server started in setUp answers from the files in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private File data;
    private OnlineServer server;

    @Before
    public void setUp() throws Exception {
        app = TestHost.install();
        data = folder.getRoot();
        // The server keeps every body posted to it in order, so the assertions below count them
        // and read the last one.
        server = Online.start(data);
        // With these files gone, the start-up checks that the list also runs have nothing to
        // answer from.
        new File(data, "Theme.xml").delete();
        new File(data, "version.txt").delete();
        BgData.init();
        // The timer is reached through the class and so outlives a test; cancelling it here and in
        // tearDown stops a timer from another test starting services during this one.
        ConversationList.cancelTimer();
    }

    @After
    public void tearDown() {
        ConversationList.cancelTimer();
        server.stop();
    }

    /** Runs the service as the host would for the intent, until it stops itself. */
    private void run(Intent intent) throws Exception {
        // Flags 0 and start id 1, as the platform passes for a first start; get() returns the
        // created service so it can be watched.
        GoMessagingService service = Robolectric.buildService(GoMessagingService.class, intent)
                .create().startCommand(0, 1).get();
        // The service does its work off the test thread, so this polls until it has called
        // stopSelf.
        Online.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private static Intent action(int action) {
        // The service reads its job from this one int extra.
        return new Intent().putExtra(GoMessagingService.STATISTICS_ACTION, action);
    }

    private String lastPost() {
        // Takes the newest post; with nothing posted the index is -1 and the list throws.
        return Online.decode(server.posted().get(server.posted().size() - 1));
    }

    @Test
    public void countersArePostedOnceADayAndResetOnSuccess() throws Exception {
        ActivityController<ConversationList> list = Robolectric.buildActivity(ConversationList.class)
                .setup();
        // The list's start-up is what starts the upload service, so the test waits for that intent
        // rather than building its own.
        Intent upload = Online.waitFor(() -> shadowOf(app).getNextStartedService());
        assertEquals(GoMessagingService.class.getName(), upload.getComponent().getClassName());
        run(upload);
        assertEquals(1, server.posted().size());
        String first = lastPost();
        // The first line is a header: a timestamp in the form 2011-06-01 12:00:00, then
        // "||"-separated fields, one of them "android".
        assertTrue(first.split("\r\n")[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|\\|.*\\|\\|android\\|\\|.*"));
        // One counter line must appear whole, between CRLF line breaks.
        assertTrue(first.contains("\r\n2||1||109\r\n"));

        // shared twice while running; the counters are kept when the list closes
        new ConversationMenuListener(list.get()).onMenuItemSelected(null, 0, 255);
        new ConversationMenuListener(list.get()).onMenuItemSelected(null, 0, 255);
        // Closing the list starts the service with the update-log action, which stores the two
        // shares.
        list.pause().stop().destroy();
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(GoMessagingService.STATISTICS_UPDATELOG,
                save.getIntExtra(GoMessagingService.STATISTICS_ACTION, -1));
        run(save);

        // The same upload intent run again on the same day posts nothing, so the count stays at 1.
        run(upload);
        assertEquals("once a day", 1, server.posted().size());

        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        run(upload);
        assertEquals(2, server.posted().size());
        // After a day the second post carries the new counter line, which now includes the two
        // shares.
        assertTrue(lastPost().contains("\r\n1||2||111\r\n"));

        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        run(upload);
        assertEquals(3, server.posted().size());
        // The second post succeeded, so the counters were reset and the third day's post no longer
        // has a line ending in ||111.
        assertFalse(lastPost().contains("||111\r\n"));
    }

    @Test
    public void countersOfAFailedUploadGoUpNextTime() throws Exception {
        // Uses up today's upload, so the share added next waits for the following day.
        run(action(GoMessagingService.STATISTICS_UPLOAD));
        BgData.AddUserShareCount();
        run(action(GoMessagingService.STATISTICS_UPDATELOG));
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // With the server stopped, the next day's upload fails and its counters must stay.
        server.stop();
        run(action(GoMessagingService.STATISTICS_UPLOAD));

        // A new server on the same folder starts with an empty list of posts, so exactly one post
        // is expected below.
        server = OnlineServer.start(data);
        run(action(GoMessagingService.STATISTICS_UPLOAD));
        assertEquals(1, server.posted().size());
        // The share added before the failure reaches the server on the next upload.
        assertTrue(lastPost().contains("\r\n1||1||111\r\n"));
    }
}
