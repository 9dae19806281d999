package com.teldetro.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.CustromServiceReturn;
import com.teldetro.gamesdk.net.model.FastRegResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.RegisterModel;
import com.teldetro.gamesdk.net.model.ShowPopImgData;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.net.utilss.MD5;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.json.JSONObject;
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

/** Job 18: the server calls of LoginService and SystemService, each a round trip to the stand-in. */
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

    private HashMap<String, String> paras() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "1001");
        return map;
    }

    private Message await(final int what) {
        Waits.until("message " + what, () -> !messages.isEmpty());
        Message msg = messages.remove(0);
        assertEquals(what, msg.what);
        return msg;
    }

    @Test
    public void accountsRegisterLoginAndHistory() throws Exception {
        assertEquals(1, login.register("player1", "secret1", paras()).getRet());
        assertEquals(-1, login.register("player1", "other12", paras()).getRet());
        LoginReturn ok = login.login("player1", "secret1", null, "1001");
        assertEquals(1, ok.getRet());
        assertEquals("player1", ok.getUname());
        assertNotNull(ok.getSessionid());
        assertEquals("device-1", server.lastDevice());
        assertEquals(1, login.login("player1", MD5.getMD5String("secret1"), null, "1001").getRet());
        assertEquals(-5, login.login("player1", "wrong12", null, "1001").getRet());

        List<LoginInfo> history = login.getHistoryAccount("1001", paras(), "67");
        assertEquals("player1", history.get(0).getU());
        assertEquals(1, login.login("player1", history.get(0).getP(), null, "1001").getRet());

        assertEquals(1, login.changePassword("player1", "secret1", "secret2", "1001", ok.getSessionid()));
        assertEquals(-5, login.login("player1", "secret1", null, "1001").getRet());
        assertEquals(1, login.uploadGameInfo("player1", "1001", "s1"));
        assertEquals(1, login.logout("1001"));

        FastRegResult fast = system.getRandomAccount(paras());
        assertEquals(1, login.login(fast.getUname(), fast.getPwd(), null, "1001").getRet());
    }

    @Test
    public void phoneCodesBindRegisterAndLogin() throws Exception {
        server.addAccount("player2", "secret2");
        LoginReturn session = login.login("player2", "secret2", null, "1001");
        assertEquals(1, login.bindPhoneCode("player2", "1001", "13800000001", session.getSessionid()));
        assertEquals(-3, login.bindPhone("1001", "000000", session.getSessionid()));
        String code = server.lastCodeFor("13800000001");
        assertEquals(1, login.bindPhone("1001", code, session.getSessionid()));
        assertEquals("13800000001", server.boundPhone("player2"));

        CommenHttpResult sent = login.getRegisterVerificationCode("1001", "13800000002");
        RegisterModel reg = login.registerByPhone("1001", sent.getSessionid(), "secret3",
                server.lastCodeFor("13800000002"));
        assertEquals(1, reg.getRet());

        login.getLoginVerificationCode("13800000002", handler);
        CommenHttpResult loginCode = (CommenHttpResult) await(10029).obj;
        login.phoneLogin(server.lastCodeFor("13800000002"), loginCode.getSessionid(), "0", "0", handler);
        assertEquals("13800000002", ((LoginReturn) await(10030).obj).getUname());

        login.sendMsgToLogin("reg", "0", "0", handler);
        String uname = ((LoginReturn) await(10028).obj).getUname();
        assertEquals(uname, system.getSendMsgResult().getUname());
    }

    @Test
    public void realNameCheck() throws Exception {
        server.addAccount("player4", "secret4");
        NofBaseInfo.gSessionObj = login.login("player4", "secret4", null, "1001");
        assertEquals(-100, new JSONObject(system.fcm("1001", "张三", "12345")).getInt("ret"));
        assertEquals("0", server.fcmOf("player4"));
        assertEquals(1, new JSONObject(system.fcm("1001", "张三", "11010519491231002X")).getInt("ret"));
        assertEquals("1", server.fcmOf("player4"));
        assertEquals(1, new JSONObject(system.fcmTemp("1001", "李四", "110105194912310021", "player4")).getInt("ret"));
    }

    @Test
    public void systemDataCalls() throws Exception {
        assertEquals(0, system.getShowPopImgData("1001", "device-1").getRet());
        server.setNotice("停服维护");
        ShowPopImgData notice = system.getShowPopImgData("1001", "device-1");
        assertEquals("停服维护", notice.getContent());

        CustromServiceReturn cs = system.getCustomService();
        assertEquals(1, cs.getRet());
        assertNotNull(cs.getContact_url());
        assertNotNull(system.getPrivateKey("1001"));
        assertEquals(1, system.uploadBaseInfo(new HashMap<String, String>(), "s"));

        server.addAccount("player5", "secret5");
        NofBaseInfo.gSessionObj = login.login("player5", "secret5", null, "1001");
        system.getMsgData("device-1", handler, 1, 2);
        assertNotNull(await(1).obj);

        system.upDataToServer(2, "1001", "67", "s1", "一服", "7", "r1", "勇者", "3", "0");
        system.zhtUpdate("0", "0", "1001");
        Waits.until("role data", () -> server.roleData().contains("2 勇者 3")
                && server.requests().contains("/index.html"));
    }

    @Test
    public void activationMarksTheGameActivated() {
        Context ctx = RuntimeEnvironment.getApplication();
        Util.activate(ctx);
        assertTrue(server.isActivated(Util.getDeviceParams(ctx)));
        assertEquals("yes", ctx.getSharedPreferences("activate_xml", Context.MODE_PRIVATE)
                .getString("tanwanflag1001", "no"));
    }
}
