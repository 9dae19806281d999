package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldetro.gamesdk.dialog.AuthDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 3, 12 and 14 from MainActivity: login to the H5 page, a load error and its retry, logout. */
@RunWith(RobolectricTestRunner.class)
public class GameSessionJobTest {
    private static final String BACKGROUND = "file:///android_asset/background.html";
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WebView webView() {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static boolean showing(Class<?> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing();
    }

    private void startApp() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create();
        activity = app.get();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        app.start().postCreate(null).resume().visible();
        Waits.until("the login prompt", () -> showing(NofLoginDialog.class));
    }

    private void type(Dialog d, String id, String text) {
        ((EditText) d.findViewById(NofUtils.addRInfo("id", id))).setText(text);
    }

    private void logIn(String account, String password) {
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, "jyw_account_login_account", account);
        type(login, "jyw_account_login_password", password);
        login.findViewById(NofUtils.addRInfo("id", "jyw_account_login_log")).performClick();
        Waits.until("the real-name dialog", () -> showing(AuthDialog.class));
        Dialog auth = ShadowDialog.getLatestDialog();
        type(auth, "jyw_realname_edit", "张三");
        type(auth, "jyw_idCard", "11010119900307123X");
        auth.findViewById(NofUtils.addRInfo("id", "jyw_fcm_confirm_btn")).performClick();
        Waits.until("the H5 login page", () -> webView().getUrl().contains("login_skip.php"));
    }

    private MainActivity.WebViewJsInterface bridge() {
        return (MainActivity.WebViewJsInterface) shadowOf((android.webkit.WebView) webView().getView())
                .getJavascriptInterface("AndroidCallBack");
    }

    @Test
    public void loginLoadsH5PageLoadErrorRetriesAndLogoutBringsBackLoginPrompt() {
        server.addAccount("player01", "secret01");
        startApp();
        logIn("player01", "secret01");

        String gameUrl = webView().getUrl();
        assertTrue(gameUrl, gameUrl.startsWith("https://www.game.example/h5/login_skip.php?uid="
                + NofBaseInfo.gSessionObj.getUid() + "&uname=player01&appid=1001&sessionid="
                + NofBaseInfo.gSessionObj.getSessionid() + "&logotype=1"));

        android.webkit.WebView system = (android.webkit.WebView) webView().getView();
        shadowOf(system).getWebViewClient().onReceivedError(system, -2, "host lookup", gameUrl);
        assertFalse(showing(ErrorDialog.class));
        shadowOf(system).getWebViewClient().onReceivedError(system, -5, "proxy auth", gameUrl);
        assertTrue(showing(ErrorDialog.class));
        assertEquals("about:blank", webView().getUrl());
        ShadowDialog.getLatestDialog().findViewById(R.id.nof_retry_button).performClick();
        assertFalse(showing(ErrorDialog.class));
        assertEquals(gameUrl, webView().getUrl());

        bridge().logout();
        Waits.until("the background page", () -> BACKGROUND.equals(webView().getUrl()));
        Waits.until("the login prompt again", () -> showing(NofLoginDialog.class));
        assertEquals(null, NofBaseInfo.gSessionObj);
    }
}
