/*
 * Fills the message store with enough recent sent MMS to reach the limit, then drives the compose
 * screen to send one more and checks both outcomes of the question that comes up. setUp starts the
 * centre stub and seeds the store. send() fills in and submits the message, then waits for the
 * question activity. Each test either accepts the question or lets it time out. tearDown stops the
 * stub so the next test can start its own.
 */
package com.jb.mms.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.jb.mms.R;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.ConfirmRateLimitActivity;
import com.jb.stubs.MmsCentreStub;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Past 100 MMS in an hour the user is asked before each send; no answer within 19.5 s is no. */
@RunWith(RobolectricTestRunner.class)
public class RateLimitTest {
    private MmsCentreStub centre;
    private Application app;
    private long threadId;

    @Before
    public void setUp() throws Exception {
        centre = MmsCentreStub.start();
        app = Mms.install(centre);
        threadId = Mms.thread(app);
        // Dates in the MMS store are in seconds, hence the division.
        long now = System.currentTimeMillis() / 1000;
        // Row i is dated 30*i seconds back, so the oldest row (i = 99) is 2970 s old and all 100
        // rows fall inside the last hour.
        for (int i = 0; i < 100; i++) {
            ContentValues v = new ContentValues();
            v.put("thread_id", threadId);
            v.put("date", now - 30 * i);
            v.put("m_type", 128);
            app.getContentResolver().insert(Uri.parse("content://mms/sent"), v);
        }
    }

    @After
    public void tearDown() {
        centre.stop();
    }

    /** Sends a subject-only MMS; returns the question that comes up. */
    private ConfirmRateLimitActivity send() throws InterruptedException {
        ComposeMessageActivity compose = Mms.compose(app, threadId);
        compose.findViewById(R.id.compose_subject).setVisibility(android.view.View.VISIBLE);
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("Party");
        ((EditText) compose.findViewById(R.id.compose_text_editor)).setText("At eight");
        compose.findViewById(R.id.compose_send).performClick();
        // The send carries on off the main thread, so this polls up to 200 times 25 ms, about 5 s,
        // idling the main looper each round so the question's start can be posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && ConfirmRateLimitActivity.class.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(ConfirmRateLimitActivity.class, next).setup().get();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no question");
    }

    @Test
    public void acceptedSendGoesOut() throws Exception {
        send().findViewById(R.id.rate_limit_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Uri sent = Mms.awaitSend(app);
        Mms.runTransactions(app);
        assertEquals("2", Mms.column(app, sent, "msg_box"));
        assertEquals("Party", centre.received().get(0).subject);
    }

    @Test
    public void unansweredQuestionKeepsTheMessageAsDraft() throws Exception {
        ConfirmRateLimitActivity question = send();
        // The main looper is paused, so idleFor moves its clock past the 19.5 s answer window. The
        // sleep then gives worker threads time to act on the timeout before the final idle flushes
        // what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19500));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Unanswered, the question closes itself. No service is started, the text stays in the
        // thread's draft, and the centre receives nothing.
        assertEquals(true, question.isFinishing());
        assertNull(shadowOf(app).peekNextStartedService());
        Uri draft = Mms.draft(app, threadId);
        assertEquals("At eight", Mms.partText(app, draft, "text/plain"));
        assertEquals(0, centre.received().size());
    }
}
