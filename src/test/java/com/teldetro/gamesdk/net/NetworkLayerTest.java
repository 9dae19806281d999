package com.teldetro.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.exception.NetworkException;
import com.teldetro.gamesdk.net.exception.TimeoutException;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.YYBSwitcher;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The HTTP layer the services rest on: status translation, the device-id key, async callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {
    private SdkServer server;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stops the server but keeps the app pointed at its (now closed) port. */
    private void stopServer() {
        String base = server.baseUrl();
        server.stop();
        System.setProperty("nof.server", base);
    }

    @Test
    public void statusesBecomeTheServicesExceptions() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("nof.server", "http://127.0.0.1:" + silent.getLocalPort());
            LoginService slow = new LoginService() {
                {
                    mTimeout = 300;
                }
            };
            slow.uploadGameInfo("u", "1001", "s");
            fail("no timeout");
        } catch (TimeoutException expected) {
            // state 408
        }
        stopServer();
        try {
            new LoginService().uploadGameInfo("u", "1001", "s");
            fail("no network error");
        } catch (NetworkException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("服务器异常::500"));
        }
    }

    @Test
    public void deviceIdNeedsTheServersKey() throws Exception {
        ApplicationContext.shareContext().privateKey = null;
        ApplicationContext.shareContext().UDID = "device-2";
        try {
            new LoginService().login("u", "p", null, "1001");
            fail("sent without a key");
        } catch (IllegalArgumentException expected) {
            assertEquals("私钥不能为空", expected.getMessage());
        }
        SystemService.getInstance().checkAppUpdate("1001", "1.0", "0");
        server.addAccount("u", "secret");
        assertEquals(1, new LoginService().login("u", "secret", null, "1001").getRet());
        assertEquals("device-2", server.lastDevice());
    }

    @Test
    public void callbacksGetTextOrModelOnTheMainThread() {
        server.setLoginPlatformFlag("0");
        PayService.getInstance().getLoginPlatformFlag("1001", "67", "0", "0", new NofHttpCallBack<String>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String result) {
                events.add(result);
            }
        });
        SystemService.getInstance().isShowDownloadDialog("u", "1001", "56", new NofHttpCallBack<YYBSwitcher>() {
            @Override
            public void onSuccess(YYBSwitcher result) {
                events.add(result);
            }
        });
        Waits.until("both replies", () -> events.size() == 3);
        assertEquals("start", events.get(0));
        assertTrue(events.contains("0"));
        YYBSwitcher yyb = (YYBSwitcher) (events.get(1) instanceof YYBSwitcher ? events.get(1) : events.get(2));
        assertEquals("1", yyb.getRet());
        assertTrue(yyb.getUrl().endsWith("/download/game.apk"));

        stopServer();
        PayService.getInstance().getChargePlatformFlag("1001", "67", "u", "0", "0", new NofHttpCallBack<String>() {
            @Override
            public void onFailure(Exception e) {
                events.add(e);
            }
        });
        Waits.until("failure", () -> events.size() == 4);
        assertTrue(events.get(3) instanceof NetworkException);
    }
}
