package com.teldetro.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.dialog.AuthDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of the login and pay tests: the server stand-in, an activity and the SDK started
 * as MainActivity starts it (NofPlatform.nofInitSDK), keeping what the game is told.
 */
class GameSession implements NofConnectSDK.NofSDKCallBack {
    final SdkServer server = SdkServer.start();
    final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    final Activity activity = controller.get();
    final List<Integer> payResults = new ArrayList<>();
    NofUToken login;

    GameSession(String loginFlag) throws Exception {
        server.setLoginPlatformFlag(loginFlag);
        // A fresh NofConnectSDK, as in a new app process, so the login flag is asked for again.
        Field instance = NofConnectSDK.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        NofBaseInfo.gSessionObj = null;
        final PrivateKey oldKey = ApplicationContext.shareContext().privateKey;
        NofPlatform.getInstance().nofInitSDK(activity, null, this);
        Waits.until("the app key", () -> ApplicationContext.shareContext().privateKey != oldKey);
    }

    NofLoginDialog loginDialog(final Dialog other) {
        Waits.until("a login dialog", () -> ShadowDialog.getLatestDialog() instanceof NofLoginDialog
                && ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing());
        return (NofLoginDialog) ShadowDialog.getLatestDialog();
    }

    static View view(Dialog dialog, String id) {
        return dialog.findViewById(NofUtils.addRInfo("id", id));
    }

    static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
    }

    /** Logs in through the login dialog as a player does. */
    NofUToken login(String account, String password) {
        NofPlatform.getInstance().nofLogin(activity);
        NofLoginDialog dialog = loginDialog(null);
        type(dialog, "jyw_account_login_account", account);
        type(dialog, "jyw_account_login_password", password);
        click(dialog, "jyw_account_login_log");
        return awaitLogin();
    }

    /** The game gets the login once the new account passed the real-name dialog. */
    NofUToken awaitLogin() {
        Waits.until("the real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog auth = ShadowDialog.getLatestDialog();
        type(auth, "jyw_realname_edit", "张三");
        type(auth, "jyw_idCard", "110101199001011234");
        click(auth, "jyw_fcm_confirm_btn");
        Waits.until("the game's login", () -> login != null);
        return login;
    }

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

    Dialog payDialog() {
        Waits.until("the pay dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), "tanwan_bt_pay_paybutton") != null);
        return ShadowDialog.getLatestDialog();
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
        payResults.add(resultCode);
    }

    @Override
    public void onExit(boolean isExit) {
    }
}
