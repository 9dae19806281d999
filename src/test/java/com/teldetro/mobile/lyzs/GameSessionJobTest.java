/*
 * Starts the app's MainActivity and plays a player's session through its screens and through the
 * AndroidCallBack JavaScript interface the H5 page uses. Each test begins as a new process:
 * UiJobs.newProcess clears the SDK singleton, session and key, the ErrorDialog's static dialog is
 * reset, and a new SdkServer starts. The content view's first child is replaced by the game
 * WebView once the splash has gone; url() copes with the splash, but webView() and bridge() need
 * the WebView. Tests cover init failure with retry, login through the real-name dialog to the H5
 * login page, page-load errors, logout, activity recreation, and pay and role data from the page.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.teldetro.gamesdk.UiJobs;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The game session from MainActivity, with its AndroidCallBack bridge called as the H5 page calls it. */
@RunWith(RobolectricTestRunner.class)
public class GameSessionJobTest {
    private static final String BACKGROUND = "file:///android_asset/background.html";
    private SdkServer server;
    private MainActivity activity;

    /** Each test starts the app as a new process does: no SDK state and no error dialog yet. */
    @Before
    public void setUp() throws Exception {
        UiJobs.newProcess();
        // ErrorDialog keeps its dialog in a static field that outlives each test's activity, so it
        // is cleared by reflection.
        Field errorDialog = ErrorDialog.class.getDeclaredField("dialog");
        errorDialog.setAccessible(true);
        errorDialog.set(null, null);
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WebView webView() {
        // Casts without checking, so it throws while the splash is still the first child; call it
        // only once the page is up.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The WebView's URL once the splash has gone, else "". */
    private String url() {
        View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return page instanceof WebView ? ((WebView) page).getUrl() : "";
    }

    private static boolean showing(Class<?> type) {
        // Only the newest dialog counts, so an older one of this type still showing under another
        // does not match.
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing();
    }

    private void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until("the login prompt", () -> showing(NofLoginDialog.class));
    }

    /** Logs in from the login prompt, passes the real-name dialog and waits for the H5 login page. */
    private void logIn(String account, String password) {
        server.addAccount(account, password);
        UiJobs.type("jyw_account_login_account", account);
        UiJobs.type("jyw_account_login_password", password);
        UiJobs.click("jyw_account_login_log");
        // Each new account here meets the real-name dialog after login, and the test must pass it
        // before the H5 login page is expected.
        Waits.until("the real-name dialog", () -> UiJobs.view("jyw_fcm_confirm_btn") != null);
        UiJobs.type("jyw_realname_edit", "张三");
        UiJobs.type("jyw_idCard", "11010119900307123X");
        UiJobs.click("jyw_fcm_confirm_btn");
        Waits.until("the H5 login page", () -> url().contains("login_skip.php"));
    }

    private MainActivity.WebViewJsInterface bridge() {
        // The page's WebView wraps an android.webkit.WebView returned by getView(). The JavaScript
        // interface is looked up on that inner view's shadow.
        return (MainActivity.WebViewJsInterface) shadowOf((android.webkit.WebView) webView().getView())
                .getJavascriptInterface("AndroidCallBack");
    }

    @Test
    public void initFailureShowsTheRetryDialogThatInitsAgainAndLogsIn() {
        // The address is kept and the server stopped, so init reaches a port where nothing
        // listens; nof.server points the SDK there.
        String deadServer = server.baseUrl();
        server.stop();
        System.setProperty("nof.server", deadServer);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络不给力哦！点\"确定\"重试。", shadowOf(retry).getMessage().toString());
        // Behind the retry dialog the activity still loads the local background page.
        Waits.until("the background page", () -> BACKGROUND.equals(url()));

        // A server is started again before pressing the neutral button, and the retry then leads
        // to the login prompt.
        server = SdkServer.start();
        retry.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Waits.until("the login prompt", () -> showing(NofLoginDialog.class));
        logIn("player02", "secret02");
    }

    @Test
    public void loginLoadsH5PageLoadErrorRetriesAndLogoutBringsBackLoginPrompt() {
        startApp();
        logIn("player01", "secret01");

        String gameUrl = webView().getUrl();
        // The H5 URL carries the session's uid and sessionid with the account name, app id 1001
        // and logotype=1.
        assertTrue(gameUrl, gameUrl.startsWith("https://www.game.example/h5/login_skip.php?uid="
                + NofBaseInfo.gSessionObj.getUid() + "&uname=player01&appid=1001&sessionid="
                + NofBaseInfo.gSessionObj.getSessionid() + "&logotype=1"));

        android.webkit.WebView system = (android.webkit.WebView) webView().getView();
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME and shows no dialog. -2,
        // ERROR_HOST_LOOKUP, shows the ErrorDialog and blanks the page to about:blank.
        shadowOf(system).getWebViewClient().onReceivedError(system, -10, "unsupported scheme", gameUrl);
        assertFalse(showing(ErrorDialog.class));
        shadowOf(system).getWebViewClient().onReceivedError(system, -2, "host lookup", gameUrl);
        assertTrue(showing(ErrorDialog.class));
        assertEquals("about:blank", webView().getUrl());
        // Retry dismisses the dialog and reloads the URL that failed.
        ShadowDialog.getLatestDialog().findViewById(R.id.nof_retry_button).performClick();
        assertFalse(showing(ErrorDialog.class));
        assertEquals(gameUrl, webView().getUrl());

        // A logout from the page returns to the background page, shows the login prompt again and
        // clears the global session.
        bridge().logout();
        Waits.until("the background page", () -> BACKGROUND.equals(webView().getUrl()));
        Waits.until("the login prompt again", () -> showing(NofLoginDialog.class));
        assertEquals(null, NofBaseInfo.gSessionObj);
    }

    /** After a configuration change recreates MainActivity, a page load error shows the retry dialog on the new one. */
    @Test
    public void recreatedActivityShowsItsOwnRetryDialog() {
        // recreate() destroys the first activity and builds a new one; the test then checks that
        // the error dialog is tied to the new one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        Waits.until("the background page", () -> BACKGROUND.equals(url()));
        android.webkit.WebView system = (android.webkit.WebView) webView().getView();
        // -6 is WebViewClient.ERROR_CONNECT, one of the errors that shows the dialog.
        shadowOf(system).getWebViewClient().onReceivedError(system, -6, "connect", BACKGROUND);
        // The dialog's context wraps the recreated activity, not the destroyed one.
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** A price that is not a number is dropped; the next pay opens the pay dialog, and an unpaid order fails. */
    @Test
    public void payFromThePageOpensThePayDialogAndAnUnpaidOrderFails() {
        startApp();
        logIn("payer10", "secret10");
        // The price argument "six" is not a number, so this call is dropped before any order
        // request; the next call passes 6.
        bridge().pay("1", "60", "ext1", "six", "p1", "60元宝", "元宝", "r1", "3", "hero", "s1", "一服", "0");
        bridge().pay("1", "60", "ext1", "6", "p1", "60元宝", "元宝", "r1", "3", "hero", "s1", "一服", "0");
        Waits.until("the pay dialog", () -> UiJobs.view("tanwan_bt_pay_paybutton") != null);
        assertEquals("6元", UiJobs.text("tanwan_tv_price"));
        assertEquals("60元宝", UiJobs.text("tanwan_tv_game_hint"));
        // Exactly one order request shows that the first call never reached the server.
        assertEquals(1, Collections.frequency(server.requests(), "/pay/sdk/getOrderID.php"));
        UiJobs.click("tanwan_bt_pay_paybutton");
        // Paying with no method chosen is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        UiJobs.click("tanwan_ll_wxpay");
        UiJobs.click("tanwan_bt_pay_paybutton");
        // The order is never paid, so the SDK logs a pay failure under tag nof. The test waits for
        // that line.
        Waits.until("the unpaid result", () -> UiJobs.logged("onResult:pay fail"));
        assertEquals("wechat", server.lastParam("paytype"));
        // The pay dialog has closed after the result.
        assertNull(UiJobs.view("tanwan_bt_pay_paybutton"));
    }

    private void submitRole(String type) {
        // Positional arguments: the first is the role-data type, which must parse as a number, and
        // the guild and power fields are left empty.
        bridge().submitExtendData(type, "s1", "一服", "hero", "3", "r1", "0", "1700000000", "", "", "",
                "", "", "1", "warrior", "m", "1", "knight", "0", "", "");
    }

    /** Role data of a type that is not a number is dropped; the next, with no guild or power, reaches the server and counts a new role. */
    @Test
    public void roleDataFromThePageReachesTheServer() {
        startApp();
        // A type of new is not a number and is dropped; only the type-2 call is uploaded.
        submitRole("new");
        submitRole("2");
        Waits.until("the role upload", () -> !server.roleData().isEmpty());
        // The server records each upload as type, role name and level, and only the second call's
        // entry appears.
        assertEquals(Collections.singletonList("2 hero 3"), server.roleData());
        List<Event> events = JAnalyticsInterface.getEvents();
        // A type-2 upload also counts a jyw_create_role analytics event, found as the last event
        // recorded.
        assertEquals("jyw_create_role", ((CountEvent) events.get(events.size() - 1)).getEventId());
    }
}
