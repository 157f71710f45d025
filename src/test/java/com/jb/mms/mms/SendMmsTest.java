/*
 * Drives the compose screen through sending MMS to the centre stub and checks what the centre
 * receives and what the message store holds afterwards. Covers a plain send, a failed send retried
 * from its mark, a send whose picture file is gone, and a picture scaled down in the slideshow
 * editor. Each send follows the same order: click send, Mms.awaitSend for the stored message, then
 * Mms.runTransactions to carry it to the centre. setUp gives every test a fresh centre, thread and
 * compose screen.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.transaction.TransactionService;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.SlideshowEditActivity;
import com.jb.stubs.MmsCentreStub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendMmsTest {
    private MmsCentreStub centre;
    private Application app;
    private long threadId;
    private ComposeMessageActivity compose;

    @Before
    public void setUp() throws Exception {
        centre = MmsCentreStub.start();
        app = Mms.install(centre);
        threadId = Mms.thread(app);
        compose = Mms.compose(app, threadId);
    }

    @After
    public void tearDown() {
        centre.stop();
    }

    @Test
    public void pictureWithTextGoesToTheMmsCentreAndToTheSentBox() throws Exception {
        Mms.attach(compose, 0, Mms.picture(app, "small.jpg", 160, 120, false));
        ((EditText) compose.findViewById(R.id.compose_text_editor)).setText("Look at this");
        compose.findViewById(R.id.compose_send).performClick();
        Uri sent = Mms.awaitSend(app);
        Mms.runTransactions(app);

        assertEquals(1, centre.received().size());
        MmsCentreStub.Mms mms = centre.received().get(0);
        assertEquals(Mms.NUMBER, mms.address);
        assertEquals("Look at this", mms.text("text/plain"));
        assertTrue(mms.text("application/smil").contains("<img region=\"Image\" src=\"small.jpg\"/>"));
        // Part index 2 is where the picture arrives in the received message in this case.
        assertEquals("image/jpeg", mms.parts.get(2).contentType);
        // msg_box 2 is the sent box, and the message keeps the compose screen's thread.
        assertEquals("2", Mms.column(app, sent, "msg_box"));
        assertEquals(String.valueOf(threadId), Mms.column(app, sent, "thread_id"));

        List<Integer> progress = new ArrayList<Integer>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Only progress broadcasts for this thread count; their token extra carries the thread
            // id. The expected sequence is -1 and then 100.
            if ("com.jb.mms.PROGRESS_STATUS".equals(i.getAction()) && i.getLongExtra("token", 0) == threadId) {
                progress.add(i.getIntExtra("progress", 0));
            }
        }
        assertEquals("[-1, 100]", progress.toString());
    }

    @Test
    public void unreachableCentreLeavesTheMessageFailedWithItsMarkWhichSendsItAgain() throws Exception {
        // Nothing is expected to listen on port 1 of the local host, so the connection to the
        // centre fails.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(TransactionService.MMSC_URL, "http://127.0.0.1:1/mms").commit();
        ((EditText) compose.findViewById(R.id.compose_subject)).setVisibility(View.VISIBLE);
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("Hello");
        compose.findViewById(R.id.compose_send).performClick();
        Uri sent = Mms.awaitSend(app);
        Mms.runTransactions(app);
        TestHost.settle();

        // msg_box 4 is the outbox, where the failed message stays. A notification with id 789 is
        // posted, and the message's row shows its failure mark.
        assertEquals("4", Mms.column(app, sent, "msg_box"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(789));
        ListView list = (ListView) compose.findViewById(R.id.compose_history);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_locked).getVisibility());

        // The centre URL points back at the working stub before the retry, so the same message,
        // still at Uri sent, goes out through the mark's click.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(TransactionService.MMSC_URL, centre.url()).commit();
        row.findViewById(R.id.text_locked).performClick();
        Mms.awaitSend(app);
        Mms.runTransactions(app);
        TestHost.settle();
        assertEquals("2", Mms.column(app, sent, "msg_box"));
        assertEquals("Hello", centre.received().get(0).subject);
        // A successful resend removes the failure notification.
        assertNull(shadowOf(nm).getNotification(789));
    }

    @Test
    public void aPictureGoneBeforeSendingLeavesTheMessageADraftAndSendsNothing() throws Exception {
        Uri picture = Mms.picture(app, "small.jpg", 160, 120, false);
        Mms.attach(compose, 0, picture);
        ((EditText) compose.findViewById(R.id.compose_text_editor)).setText("Look at this");
        // The picture file is deleted after attaching but before sending, so the send finds its
        // data gone.
        new File(picture.getPath()).delete();
        compose.findViewById(R.id.compose_send).performClick();
        // Waits, up to 200 times 25 ms, until a draft exists and no thread is still inside
        // sendMmsWorker, so the checks below do not run while the send is under way.
        for (int i = 0; i < 200 && (Mms.draft(app, threadId) == null || sending()); i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals(0, centre.received().size());
        assertNotNull(Mms.draft(app, threadId));
    }

    /**
     * Looks through every live thread's stack for a frame of sendMmsWorker, matched by method name
     * only.
     */
    private static boolean sending() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getMethodName().equals("sendMmsWorker")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void resizedPictureStillGoesAfterTheSlideshowEditorWroteItBack() throws Exception {
        Mms.attach(compose, 0, Mms.picture(app, "wide.jpg", 1600, 1200, false));
        // The slideshow editor is started for a result. Clicking list position 1 in it, as in the
        // slideshow edit test, adds a slide, so the editor writes the slideshow back when it
        // closes.
        compose.findViewById(R.id.edit_slideshow_button).performClick();
        TestHost.settle();
        IntentForResult edit = shadowOf(compose).getNextStartedActivityForResult();
        ActivityController<SlideshowEditActivity> slides =
                Robolectric.buildActivity(SlideshowEditActivity.class, edit.intent).setup();
        slides.get().getListView().performItemClick(null, 1, 0);
        slides.pause().stop().destroy();
        // The editor's result is handed back to compose by hand, because Robolectric does not
        // deliver results between separately built activities.
        shadowOf(compose).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(slides.get()).getResultIntent());
        TestHost.settle();

        compose.findViewById(R.id.compose_send).performClick();
        Mms.awaitSend(app);
        Mms.runTransactions(app);
        MmsCentreStub.Mms mms = centre.received().get(0);
        MmsCentreStub.Part picture = mms.parts.get(0);
        assertEquals("image/jpeg", picture.contentType);
        assertTrue(mms.text("application/smil").contains("<img region=\"Image\" src=\"" + picture.location + "\"/>"));
        // The 1600-pixel-wide picture arrives 400 pixels wide, and the SMIL names it by the part's
        // own location.
        assertEquals(400, BitmapFactory.decodeByteArray(picture.data, 0, picture.data.length).getWidth());
    }
}
