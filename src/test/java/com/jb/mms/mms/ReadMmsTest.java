/*
 * Checks how received MMS show in the compose history: a stored message with its thumbnail, text
 * and slide playback, and a not-yet-downloaded notification with its download button, both when
 * the download succeeds and when it fails. Each test starts a fresh centre stub and thread in
 * setUp. lastRow builds the newest history row so the tests can read its views. notification()
 * inserts the kind of row the download button acts on.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.INewReadMMSActivity;
import com.jb.stubs.MmsCentreStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadMmsTest {
    /**
     * Two slides: the first shows the image and t1.txt for 4 s, and the second shows only t2.txt
     * for 3000 ms, with no image.
     */
    private static final String SMIL = "<smil><head><layout><root-layout width=\"320\" height=\"480\"/>"
            + "<region id=\"Image\" left=\"0\" top=\"0\" width=\"320\" height=\"320\" fit=\"meet\"/>"
            + "<region id=\"Text\" left=\"0\" top=\"320\" width=\"320\" height=\"160\"/></layout></head>"
            + "<body><par dur=\"4s\"><img src=\"cat.jpg\" region=\"Image\"/><text src=\"t1.txt\" region=\"Text\"/></par>"
            + "<par dur=\"3000ms\"><text src=\"t2.txt\" region=\"Text\"/></par></body></smil>";

    private MmsCentreStub centre;
    private Application app;
    private long threadId;

    @Before
    public void setUp() throws Exception {
        centre = MmsCentreStub.start();
        app = Mms.install(centre);
        threadId = Mms.thread(app);
    }

    @After
    public void tearDown() {
        centre.stop();
    }

    private byte[] cat() throws Exception {
        // Mms.picture gives a file Uri for a 200x150 image, and its bytes become the image part
        // stored with the message.
        return Files.readAllBytes(new File(Mms.picture(app, "cat.jpg", 200, 150, false).getPath()).toPath());
    }

    /** The newest message row of the compose screen. */
    private View lastRow(ComposeMessageActivity compose) {
        ListView list = (ListView) compose.findViewById(R.id.compose_history);
        // The newest row is at count - 1. Passing null as the convert view makes the adapter build
        // a fresh row from the current data, so calling this again after a change shows the
        // updated state.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void mmsShowsThumbnailAndTextAndTapPlaysTheSlides() throws Exception {
        Mms.storeMms(app, threadId, SMIL, Mms.part("image/jpeg", "cat.jpg", cat()),
                Mms.part("text/plain", "t1.txt", "Hello from Alice".getBytes(StandardCharsets.UTF_8)),
                Mms.part("text/plain", "t2.txt", "Bye".getBytes(StandardCharsets.UTF_8)));
        ComposeMessageActivity compose = Mms.compose(app, threadId);
        View row = lastRow(compose);
        assertEquals("Hello from Alice", ((TextView) row.findViewById(R.id.text_view)).getText().toString());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.image_view);
        assertNotNull(thumbnail.getDrawable());

        // Tapping play starts the reader for this message. The reader is built from the started
        // intent, and TestHost.settle lets it load the slides.
        row.findViewById(R.id.play_image).performClick();
        Intent view = shadowOf(compose).getNextStartedActivity();
        INewReadMMSActivity reader = Robolectric.buildActivity(INewReadMMSActivity.class, view).setup().get();
        TestHost.settle();
        TextView text = (TextView) reader.findViewById(R.id.slide_text);
        assertEquals("Hello from Alice", text.getText().toString());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.slide_image).getVisibility());
        // Advancing the paused looper by the first slide's 4 s moves the reader to the second
        // slide. That slide has only text, so the image view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Bye", text.getText().toString());
        assertEquals(View.GONE, reader.findViewById(R.id.slide_image).getVisibility());
    }

    /** A notification of the message at location; its Uri. */
    private Uri notification(String location) {
        ContentValues v = new ContentValues();
        v.put("thread_id", threadId);
        // m_type 130 is the MMS notification type. Only the content location, size and expiry are
        // set, so the body still has to be fetched from ct_l.
        v.put("m_type", 130);
        v.put("ct_l", location);
        // 5120 bytes is 5 KB, which the row's size text is checked against by looking for "5".
        v.put("m_size", 5120);
        // Expiry is one day (86400 s) from now, in seconds, so the notification is still fetchable
        // during the test.
        v.put("exp", System.currentTimeMillis() / 1000 + 86400);
        v.put("date", 2000L);
        return app.getContentResolver().insert(Uri.parse("content://mms/inbox"), v);
    }

    @Test
    public void notDownloadedMmsShowsItsSizeAndDownloadFetchesIt() throws Exception {
        // The centre stub holds the message and returns the location it can be fetched from, and
        // that location becomes the notification's ct_l.
        Uri uri = notification(centre.deposit(Mms.NUMBER, "Photo", new MmsCentreStub.Part("text/plain", "t.txt",
                "Fresh from the centre".getBytes(StandardCharsets.UTF_8))));
        ComposeMessageActivity compose = Mms.compose(app, threadId);
        View row = lastRow(compose);
        assertTrue(((TextView) row.findViewById(R.id.text_view)).getText().toString().contains("5"));
        View download = row.findViewById(R.id.download_button);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        TestHost.settle();
        // The button hides as soon as the download is queued, before the transaction has run.
        assertEquals(View.GONE, lastRow(compose).findViewById(R.id.download_button).getVisibility());
        Mms.runTransactions(app);
        TestHost.settle();
        // After the fetch, the same row carries m_type 132, the retrieved-message type, and its
        // text now ends with the downloaded body.
        assertEquals("132", Mms.column(app, uri, "m_type"));
        assertTrue(((TextView) lastRow(compose).findViewById(R.id.text_view)).getText().toString()
                .endsWith("Fresh from the centre"));
    }

    @Test
    public void failedDownloadSaysSoAndOffersTheButtonAgain() throws Exception {
        // A path the centre stub does not serve, so the fetch fails.
        Uri uri = notification(centre.url() + "/gone");
        ComposeMessageActivity compose = Mms.compose(app, threadId);
        lastRow(compose).findViewById(R.id.download_button).performClick();
        Mms.runTransactions(app);
        TestHost.settle();

        // The row stays a notification (130), a retry toast is shown, and the download button is
        // offered again.
        assertEquals("130", Mms.column(app, uri, "m_type"));
        assertEquals(compose.getString(R.string.download_failed_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lastRow(compose).findViewById(R.id.download_button).getVisibility());
    }
}
