/*
 * Sets up a game session: the constructor starts a local server, a plain activity and the SDK,
 * then blocks until the SDK holds its private key. The session then acts as the game's callback,
 * keeping the login token and every pay result code in the order they arrive. Tests call
 * submitLogin or login, then pay and payDialog. The helpers that wait do so by polling dialogs,
 * views or fields.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.app.Dialog;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.dialog.AuthDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of the login and pay tests: the server stand-in, an activity and the SDK started
 * as MainActivity starts it (NofPlatform.nofInitSDK), keeping what the game is told.
 */
class GameSession implements NofConnectSDK.NofSDKCallBack {
    /**
     * Field initialisers run before the constructor body, so the server is listening and the
     * activity is set up by the time nofInitSDK runs.
     */
    final SdkServer server = SdkServer.start();
    final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    final Activity activity = controller.get();
    final List<Integer> payResults = new ArrayList<>();
    /**
     * Stays null until onLoginResult sets it; awaitLogin polls for that.
     */
    NofUToken login;

    /**
     * loginFlag goes to the server as the login platform flag; the own-platform tests pass "1".
     */
    GameSession(String loginFlag) throws Exception {
        server.setLoginPlatformFlag(loginFlag);
        UiJobs.newProcess();
        NofPlatform.getInstance().nofInitSDK(activity, null, this);
        // Init finishes off the test thread; waiting for the private key means the session is
        // ready for requests once construction returns.
        Waits.until("the app key", () -> ApplicationContext.shareContext().privateKey != null);
    }

    /**
     * Returns the newest showing login dialog that is not other; pass the previous dialog to wait
     * for a new one, or null to accept any.
     */
    NofLoginDialog loginDialog(final Dialog other) {
        Waits.until("a login dialog", () -> ShadowDialog.getLatestDialog() instanceof NofLoginDialog
                && ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing());
        return (NofLoginDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the login dialog as the game does and sends an account from it; returns the dialog. */
    NofLoginDialog submitLogin(String account, String password) {
        NofPlatform.getInstance().nofLogin(activity);
        NofLoginDialog dialog = loginDialog(null);
        UiJobs.type("jyw_account_login_account", account);
        UiJobs.type("jyw_account_login_password", password);
        UiJobs.click("jyw_account_login_log");
        return dialog;
    }

    /** Logs in through the login dialog as a player does. */
    NofUToken login(String account, String password) {
        submitLogin(account, password);
        return awaitLogin();
    }

    /** The game gets the login once the new account passed the real-name dialog. */
    NofUToken awaitLogin() {
        // A new account must pass the real-name dialog before the game gets the login, so this
        // fills in the name and ID number, confirms, then waits for onLoginResult.
        Waits.until("the real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog
                && ShadowDialog.getLatestDialog().isShowing());
        UiJobs.type("jyw_realname_edit", "张三");
        UiJobs.type("jyw_idCard", "110101199001011234");
        UiJobs.click("jyw_fcm_confirm_btn");
        Waits.until("the game's login", () -> login != null);
        return login;
    }

    /**
     * Only the price varies between calls; the other fields are fixed. The method does not wait
     * for anything after nofPay and returns the params it sent.
     */
    NofPayParams pay(int price) {
        NofPayParams params = new NofPayParams();
        params.setPrice(price);
        params.setBuyNum(1);
        params.setProductId("p1");
        params.setProductName("60元宝");
        params.setProductDesc("元宝");
        params.setRoleName("role");
        params.setServerId("s1");
        params.setExtension("ext1");
        NofPlatform.getInstance().nofPay(activity, params);
        return params;
    }

    /**
     * The pay dialog counts as ready once its pay button view exists.
     */
    void payDialog() {
        Waits.until("the pay dialog", () -> UiJobs.view("tanwan_bt_pay_paybutton") != null);
    }

    @Override
    public void onInitResult(int resultCode) {
    }

    @Override
    public void onLoginResult(NofUToken authResult) {
        login = authResult;
    }

    @Override
    public void onLogoutResult(int resultCode) {
    }

    @Override
    public void onPayResult(int resultCode) {
        // Appends in arrival order; tests compare the whole list, so an extra or repeated result
        // would make the check fail.
        payResults.add(resultCode);
    }

    @Override
    public void onExit(boolean isExit) {
    }
}
