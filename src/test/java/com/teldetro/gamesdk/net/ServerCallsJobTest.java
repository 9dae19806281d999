/*
 * Runs LoginService and SystemService calls one after another against an SdkServer started for
 * each test. Synchronous calls return model objects or status codes. Callback calls post a Message
 * to a main-looper Handler that copies each one into a list, and await takes the oldest message
 * and checks its what code. setUp sets the global app id, context and UDID, then makes a
 * checkAppUpdate call. tearDown stops the server and clears the global session.
 */
package com.teldetro.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.RegisterModel;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The server calls of LoginService and SystemService, each a round trip to the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerCallsJobTest {
    private SdkServer server;
    private final LoginService login = new LoginService();
    private final SystemService system = SystemService.getInstance();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the original Message once handleMessage returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        NofBaseInfo.gAppId = "1001";
        NofBaseInfo.gContext = RuntimeEnvironment.getApplication();
        ApplicationContext.shareContext().UDID = "device-1";
        system.checkAppUpdate("1001", "1.0", "0");
    }

    @After
    public void tearDown() {
        server.stop();
        NofBaseInfo.gSessionObj = null;
    }

    private HashMap<String, String> params() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "1001");
        return map;
    }

    /**
     * Messages are taken in arrival order, and a different what fails the test at once. Each test
     * must therefore await codes in the order its calls post them.
     */
    private Message await(final int what) {
        Waits.until("message " + what, () -> !messages.isEmpty());
        Message msg = messages.remove(0);
        assertEquals(what, msg.what);
        return msg;
    }

    @Test
    public void accountHistoryPasswordChangeAndLog() throws Exception {
        server.addAccount("player1", "secret1");
        LoginReturn ok = login.login("player1", "secret1", null, "1001");
        List<LoginInfo> history = login.getHistoryAccount("1001", params(), "67");
        assertEquals("player1", history.get(0).getU());
        // The password form stored in the history entry is accepted by login in place of the plain
        // password.
        assertEquals(1, login.login("player1", history.get(0).getP(), null, "1001").getRet());

        // The session id from the first login authorises the change, which returns 1.
        assertEquals(1, login.changePassword("player1", "secret1", "secret2", "1001", ok.getSessionid()));
        // The old password is now refused with -5.
        assertEquals(-5, login.login("player1", "secret1", null, "1001").getRet());
        assertEquals(1, login.uploadGameInfo("player1", "1001", "s1"));
        // the logout names no account: the server ends this address's login, then has none to end
        assertEquals(1, login.logout("1001"));
        assertEquals(0, login.logout("1001"));
    }

    @Test
    public void phoneCodesRegisterAndLogin() throws Exception {
        CommenHttpResult sent = login.getRegisterVerificationCode("1001", "13800000002");
        // The code the server issued for the phone is read back from it and paired with the
        // session id of the send step.
        RegisterModel reg = login.registerByPhone("1001", sent.getSessionid(), "secret3",
                server.lastCodeFor("13800000002"));
        assertEquals(1, reg.getRet());

        login.getLoginVerificationCode("13800000002", handler);
        // The login-code call posts 10029 with the session id that phoneLogin must send alongside
        // the code. phoneLogin then posts 10030 with the logged-in user.
        CommenHttpResult loginCode = (CommenHttpResult) await(10029).obj;
        login.phoneLogin(server.lastCodeFor("13800000002"), loginCode.getSessionid(), "0", "0", handler);
        assertEquals("13800000002", ((LoginReturn) await(10030).obj).getUname());

        login.sendMsgToLogin("reg", "0", "0", handler);
        // sendMsgToLogin posts 10028. SystemService keeps the same result, so getSendMsgResult
        // names the same user.
        LoginReturn msgLogin = (LoginReturn) await(10028).obj;
        assertEquals(1, msgLogin.getRet());
        assertEquals(msgLogin.getUname(), system.getSendMsgResult().getUname());
    }

    @Test
    public void systemDataCalls() throws Exception {
        assertNotNull(system.getPrivateKey("1001"));
        assertEquals(1, system.uploadBaseInfo(new HashMap<String, String>(), "s"));

        server.addAccount("player5", "secret5");
        // getMsgData needs a signed-in session, so a login result is stored as the global session
        // first.
        NofBaseInfo.gSessionObj = login.login("player5", "secret5", null, "1001");
        system.getMsgData("device-1", handler, 1, 2);
        // With no items set on the server, the message data comes back with ret=0.
        assertTrue(await(1).obj.toString().startsWith("MsgFragmentJBean{ret=0,"));
        // Once a notice item is set for app 1001, the next fetch contains its text.
        server.setGameItems("1001", "notice", "开服公告");
        system.getMsgData("device-1", handler, 1, 2);
        assertTrue(await(1).obj.toString().contains("开服公告"));

        system.zhtUpdate("0", "0", "1001");
        Waits.until("the update request", () -> server.requests().contains("/index.html"));
    }
}
