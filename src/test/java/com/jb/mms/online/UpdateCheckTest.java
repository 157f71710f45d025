/*
 * Checks the update offer: choosing main menu item 227 asks the server for the current version,
 * and ConversationList's start-up runs the same check after the theme list. A reply is one
 * "|||"-separated line: an action, a tip, an apk link, a date, a version name and notes. Per the
 * tests, action 1 is a compulsory update whose refusal closes the app and kills the process, 2
 * opens the market, 3 only says this is the latest version, and 4 and 5 show the tip with just an
 * OK button. The server reads its reply from version.txt in the test folder, which check rewrites
 * before each menu choice. Flags that outlive a test are reset in setUp and tearDown.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.versionUpdate.VersionUpdate;
import com.jb.mms.versionUpdate.VersionUpdate.VersionInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Job: check for update (main menu 227), and the update offer at the start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The tip text is echoed back in the dialogs, so tests match on it.
     */
    private static final String TIP = "GO SMS 2.0 is out";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private File data;
    private OnlineServer server;

    @Before
    public void setUp() throws Exception {
        app = TestHost.install();
        data = folder.getRoot();
        server = Online.start(data);
        new File(data, "Theme.xml").delete();
        // versionThread is static, so it is cleared so no earlier test's value carries into this
        // one.
        ConversationList.versionThread = null;
        // the setting lives in a cache that outlives a test
        VersionUpdate.setRemindUpadate(true, app);
        // Static flag, also cleared in tearDown so a refused compulsory update can't affect the
        // next test.
        VersionInfo.mIsForceExit = false;
        // Lets wasKilled at the end of refusedCompulsoryUpdateExits see only kills from this test.
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void tearDown() {
        ConversationList.cancelTimer();
        server.stop();
        VersionInfo.mIsForceExit = false;
    }

    private static String reply(int action) {
        // For example, reply(2) gives "2|||GO SMS 2.0 is out|||" followed by the link, the date,
        // "2.0" and "notes".
        return action + "|||" + TIP + "|||http://127.0.0.1/GOSms_2.0.apk|||2011-06-01|||2.0|||notes";
    }

    /** The list, once its start-up check (theme list, then the update offer) has run. */
    private ActivityController<ConversationList> start() throws Exception {
        // Requests from earlier starts stay on the server, so the wait counts from this value.
        long asked = server.requests().stream().filter(r -> r.contains("Interface3")).count();
        ActivityController<ConversationList> list = Robolectric.buildActivity(ConversationList.class)
                .setup();
        Online.waitFor(() -> server.requests().stream()
                .filter(r -> r.contains("Interface3")).count() > asked);
        TestHost.settle();
        // Settled twice, as the theme step and the update offer run one after the other.
        TestHost.settle();
        return list;
    }

    /** Menu 227 with the server answering the given reply (none: 404): the dialog that follows. */
    private AlertDialog check(ConversationList list, String reply) throws Exception {
        if (reply == null) {
            new File(data, "version.txt").delete();
        } else {
            Online.write(data, "version.txt", reply);
        }
        // Clears earlier starts, so a null from getNextStartedActivity after this check means this
        // check started nothing.
        shadowOf(app).clearNextStartedActivities();
        new ConversationMenuListener(list).onMenuItemSelected(null, 0, 227);
        return Online.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Skips the progress dialog and dialogs already closed, returning null so waitFor
            // keeps polling until the answer's dialog shows.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing() ? d : null;
        });
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void recommendedUpdateOpensTheMarketAndDontRemindIsKept() throws Exception {
        // The start-up check reads version.txt too, so here it gets reply 3 and not what the
        // folder held before.
        Online.write(data, "version.txt", reply(3));
        ConversationList list = start().get();
        AlertDialog dialog = check(list, reply(2));
        assertTrue(message(dialog).startsWith(TIP));
        Online.click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(app).getNextStartedActivity();
        // The search term is the apk file name from the reply without ".apk": GOSms_2.0.apk gives
        // q=GOSms_2.0.
        assertEquals("market://search?q=GOSms_2.0", market.getDataString());
        // The intent is aimed at the market app's package.
        assertEquals("com.android.vending", market.getPackage());

        dialog = check(list, reply(2));
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // Declining with the box ticked turns reminding off and starts nothing.
        Online.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(VersionUpdate.needRemindUpdate(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startOffersTheUpdateUnlessToldNotToRemind() throws Exception {
        start();
        // setUp leaves version.txt in place, and the start-up check uses that reply to offer the
        // update through UpdateReportDialog.
        Intent offer = Online.waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(UpdateReportDialog.class.getName(), offer.getComponent().getClassName());
        UpdateReportDialog report = Robolectric.buildActivity(UpdateReportDialog.class, offer)
                .setup().get();
        assertTrue(((TextView) report.findViewById(R.id.tip_info)).getText().toString()
                .startsWith("GO SMS 2.0"));
        ((CheckBox) report.findViewById(R.id.need_remind)).setChecked(true);
        report.findViewById(R.id.cancel).performClick();
        assertTrue(report.isFinishing());

        int asked = server.requests().size();
        start();
        assertNull(shadowOf(app).getNextStartedActivity());
        // With reminding off, the second start still sends the Interface3 request that start()
        // waits for, but no version check.
        assertFalse(server.requests().subList(asked, server.requests().size()).stream()
                .anyMatch(r -> r.contains("/versions/check")));
    }

    @Test
    public void refusedCompulsoryUpdateExits() throws Exception {
        Online.write(data, "version.txt", reply(3));
        ActivityController<ConversationList> controller = start();
        ConversationList list = controller.get();
        AlertDialog dialog = check(list, reply(1));
        // A compulsory update can't be dismissed with the back key.
        assertFalse(shadowOf(dialog).isCancelable());
        Online.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(list.isFinishing());
        // The process is killed only once the list is destroyed, so the lifecycle is run to the
        // end first.
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void eachOtherActionOnlyTellsAndAFailingServerIsReported() throws Exception {
        Online.write(data, "version.txt", reply(3));
        ConversationList list = start().get();
        AlertDialog dialog = check(list, reply(3));
        // Action 3 shows the latest_version text, filled with the version name from the reply.
        assertEquals(list.getString(R.string.latest_version, "2.0"), message(dialog));
        dialog.dismiss();
        for (int action = 4; action <= 5; action++) {
            dialog = check(list, reply(action));
            assertTrue(message(dialog).startsWith(TIP));
            // Actions 4 and 5 offer no way to decline, just OK.
            assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
            Online.click(dialog, AlertDialog.BUTTON_POSITIVE);
        }
        assertFalse(list.isFinishing());

        // With no version.txt the server answers 404, and the failure text is shown.
        dialog = check(list, null);
        assertEquals(list.getString(R.string.check_update_failed), message(dialog));
    }
}
