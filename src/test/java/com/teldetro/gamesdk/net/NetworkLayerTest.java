/*
 * Checks how the HTTP layer turns transport failures into the services' exceptions, and that it
 * refuses to send a device id without the server key. The first test points nof.server at a local
 * socket that queues connections but never answers. A LoginService with mTimeout 300 then throws
 * TimeoutException. Once the socket is closed, the same address gives a NetworkException with a
 * 500 message, both from a synchronous call and through an async callback. The second test clears
 * the private key and expects the login call to throw before sending.
 */
package com.teldetro.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.exception.NetworkException;
import com.teldetro.gamesdk.net.exception.TimeoutException;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The HTTP layer the services rest on: status translation, sync and async, and the device-id key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {

    @Test
    public void statusesBecomeTheServicesExceptions() throws Exception {
        // Port 0 takes a free port. With a backlog of 1 and no accept(), a connection is queued
        // but never read or answered.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("nof.server", "http://127.0.0.1:" + silent.getLocalPort());
            LoginService slow = new LoginService() {
                {
                    // An instance initializer in the anonymous subclass lowers the timeout for
                    // this one service only.
                    mTimeout = 300;
                }
            };
            slow.uploadGameInfo("u", "1001", "s");
            fail("no timeout");
        } catch (TimeoutException expected) {
            // state 408
        }
        // the same port, closed now: a server that is down
        try {
            // The refused connection is reported as a NetworkException whose message starts with
            // 服务器异常::500, not as a timeout.
            new LoginService().uploadGameInfo("u", "1001", "s");
            fail("no network error");
        } catch (NetworkException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("服务器异常::500"));
        }
        final List<Exception> failures = new ArrayList<>();
        // The async variant delivers the same kind of failure through onFailure rather than
        // throwing, hence the wait.
        PayService.getInstance().getChargePlatformFlag("1001", "67", "u", "0", "0", new NofHttpCallBack<String>() {
            @Override
            public void onFailure(Exception e) {
                failures.add(e);
            }
        });
        Waits.until("the failure", () -> !failures.isEmpty());
        assertTrue(failures.get(0) instanceof NetworkException);
    }

    @Test
    public void noDeviceIdIsSentWithoutTheServersKey() throws Exception {
        ApplicationContext.shareContext().privateKey = null;
        // UDID is set, so the missing private key is the only reason the call can refuse.
        ApplicationContext.shareContext().UDID = "device-2";
        try {
            new LoginService().login("u", "p", null, "1001");
            fail("sent without a key");
        } catch (IllegalArgumentException expected) {
            assertEquals("私钥不能为空", expected.getMessage());
        }
    }
}
