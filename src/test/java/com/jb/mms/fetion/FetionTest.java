package com.jb.mms.fetion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jb.mms.TestHost;
import com.jb.stubs.FetionGateway;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs: the Fetion service, bound by its demo client, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FetionTest {
    private static final String LOGOUT = "\0\0\0\7";
    private FetionGateway gateway;
    private FetionProtocol protocol;
    private FetionDemos demos;

    @Before
    public void setUp() throws Exception {
        Application app = TestHost.install();
        gateway = FetionGateway.start();
        protocol = Robolectric.buildService(FetionProtocol.class).create().get();
        Intent intent = new Intent(app, FetionProtocol.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FetionProtocol.class), protocol.onBind(intent));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Binds the service from the demo, which asks it to add 15900000000 as a friend. */
    private void bindDemo() {
        demos = Robolectric.buildActivity(FetionDemos.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the service's request threads have ended, the last request a logout, and checks
     * that the gateway has had n requests; gives their bodies.
     */
    private List<String> runUntilLogout(int n) throws Exception {
        for (int i = 0; i < 400; i++) {
            List<String> frames = gateway.frames();
            if (frames.size() >= n && LOGOUT.equals(frames.get(frames.size() - 1)) && !requesting()) {
                assertEquals(gateway.requests().toString(), n, frames.size());
                return frames;
            }
            Thread.sleep(20);
        }
        fail("no logout; requests: " + gateway.requests());
        return null;
    }

    private static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(FetionRequestRunner.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void logsInWithTheGuidAndSipAddressTheGatewayGives() throws Exception {
        bindDemo();
        List<String> frames = runUntilLogout(6);
        List<String> requests = gateway.requests();
        assertEquals("/getadapteruri.aspx", requests.get(0));
        assertEquals("/transfer.vurl", requests.get(1));
        String session = requests.get(2);
        assertTrue(session, session.matches("/transfer\\.vurl\\?guid=[0-9a-f-]{36}"));
        assertEquals(Arrays.asList(session, session, session, session), requests.subList(2, 6));
        assertEquals("\0", frames.get(0));
        assertEquals("\0\0\u0023\u0001Amigo_J2ME_C11M20_N_7260/1.0.17", frames.get(1));
        assertEquals("\0\0\u002e\u0005300\u0003000\u0003" + FetionGateway.SIP, frames.get(2));
        assertEquals("\0\0\u0004\u0006", frames.get(3));
    }

    @Test
    public void sendsAMessageAddsAFriendAndGetsTheFriendList() throws Exception {
        bindDemo();
        List<String> frames = runUntilLogout(6);
        assertEquals("\0\0\u0010\u0010AC\u0002M\u000215900000000", frames.get(4));
        assertEquals(Arrays.asList("15900000000"), gateway.friends());

        demos.fetionPoll.sendFetion("13800000000", "hello");
        frames = runUntilLogout(12);
        assertEquals("\0\0\u0012\u000813800000000\u0002\u0002hello@fetion.com.cn", frames.get(10));
        assertEquals(Arrays.asList("13800000000: hello"), gateway.messages());

        demos.fetionPoll.getFriendList();
        frames = runUntilLogout(17);
        assertEquals(Arrays.asList("\0\0\u0004\u0006", LOGOUT), frames.subList(15, 17));
    }

    @Test
    public void requestsReachTheGatewayThroughTheProxySetting() throws Exception {
        // Nothing listens on the gateway address: only the proxy (the gateway) can answer.
        System.setProperty(FetionGateway.SETTING, "http://127.0.0.1:1");
        bindDemo();
        runUntilLogout(6);
        List<String> targets = gateway.targets();
        assertEquals("http://127.0.0.1:1/getadapteruri.aspx", targets.get(0));
        assertEquals("http://127.0.0.1:1/transfer.vurl", targets.get(1));
        assertTrue(targets.get(5), targets.get(5).startsWith("http://127.0.0.1:1/transfer.vurl?guid="));
    }

    @Test
    public void aRefusedLoginClosesTheSession() throws Exception {
        gateway.refuseLogins(true);
        bindDemo();
        for (int i = 0; i < 200 && protocol.state != IFetionStateDef.FETION_STATE_CLOSENET; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(IFetionStateDef.FETION_STATE_CLOSENET, protocol.state);
        assertEquals(Arrays.asList("/getadapteruri.aspx", "/transfer.vurl"), gateway.requests());
    }

    @Test
    public void aFriendRequestEndsInALogoutAcceptedOrRefused() throws Exception {
        bindDemo();
        runUntilLogout(6);
        demos.fetionPoll.addFriend("15900000000");
        List<String> frames = runUntilLogout(12);
        assertEquals("\0\0\u0010\u0010AC\u0002M\u000215900000000", frames.get(10));
        assertEquals(Arrays.asList("15900000000"), gateway.friends());
    }

    @Test
    public void aClientInAnotherProcessReachesTheService() throws Exception {
        IFetionPoll remote = new FetionPollProxy(protocol.onBind(null));
        remote.sendFetion("13800000000", "hi");
        runUntilLogout(6);
        assertEquals(Arrays.asList("13800000000: hi"), gateway.messages());
    }
}
