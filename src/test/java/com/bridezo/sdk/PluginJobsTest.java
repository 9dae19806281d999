/*
 * Runs the game's real activity against a local server with the login platform flag at "0", so
 * login, logout, the back key and analytics go through the plug-in path into the channel SDK.
 * setUp starts the server and resets the channel SDK's state before each test, and tearDown stops
 * the server. The tests poll for dialogs and singleton state, because that work finishes off the
 * test's thread. The helpers find the login dialog and fill its fields by resource name.
 */
package com.bridezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.bridezo.sdk.control.JywSDK;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.UiJobs;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.mobile.lyzs.MainActivity;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

/** The core SDK's features, run from the game's activity through NofPlatform, NofConnectSDK and the plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    private SdkServer server;

    @Before
    public void setUp() {
        server = SdkServer.start();
        // The channel SDK is a singleton that outlives a test.
        JywSDK.getInstance().state = BaseSDK.SDKState.StateDefault;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits until the newest dialog is a showing login dialog other than notThis. Passing the
     * previous dialog lets a test tell a new prompt from one it has already seen; null accepts
     * any.
     */
    private static NofLoginDialog loginPrompt(final Dialog notThis) {
        Waits.until("the login dialog", () -> ShadowDialog.getLatestDialog() instanceof NofLoginDialog
                && ShadowDialog.getLatestDialog() != notThis && ShadowDialog.getLatestDialog().isShowing());
        return (NofLoginDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fills in and submits the login form, then judges success by the channel SDK's state reaching
     * StateLogined, not by the dialog closing.
     */
    private static void logIn(String account, String password) {
        UiJobs.type("jyw_account_login_account", account);
        UiJobs.type("jyw_account_login_password", password);
        UiJobs.click("jyw_account_login_log");
        Waits.until("the channel SDK's login", () -> JywSDK.getInstance().state == BaseSDK.SDKState.StateLogined);
    }

    /** With login platform "0" the login runs through JywSDK; the user id becomes the push alias. */
    @Test
    public void pluginLoginRunsThroughJywSdkAndSetsThePushAlias() throws Exception {
        // Loads the developer config from assets, removes FCM_URL and installs the result, so this
        // login runs with a config that lacks that key.
        Properties noRealNameCheck = new Properties();
        noRealNameCheck.load(NofSDK.getInstance().application.getAssets().open("nof_developer_config.properties"));
        noRealNameCheck.remove("FCM_URL");
        NofSDK.getInstance().developInfo = new NofSDKParams(noRealNameCheck);
        server.setLoginPlatformFlag("0");
        server.addAccount("player4", "secret4");
        start();
        loginPrompt(null);
        logIn("player4", "secret4");

        assertEquals("player4", NofSDK.getInstance().getUToken().getUsername());
        // The alias arrives after the login, so the test polls until it equals the token's user id
        // in string form.
        Waits.until("the push alias", () -> String.valueOf(NofSDK.getInstance().getUToken().getUserID())
                .equals(JPushInterface.getAlias()));
    }

    /** Logout on the plug-in path clears the token and brings the login prompt back. */
    @Test
    public void logoutFromTheGameBringsTheLoginPromptBack() {
        server.setLoginPlatformFlag("0");
        server.addAccount("player12", "secret12");
        MainActivity activity = start();
        NofLoginDialog first = loginPrompt(null);
        logIn("player12", "secret12");

        // Logs out through the platform; the next prompt must be a dialog other than first, and
        // the token's username must then be null.
        NofPlatform.getInstance().nofLogout(activity);
        loginPrompt(first);
        assertNull(NofSDK.getInstance().getUToken().getUsername());
    }

    /** The back key on the plug-in path opens the channel's exit dialog ("exit" is in nof_methods.ini). */
    @Test
    public void backKeyOnThePluginPathOpensTheChannelExitDialog() {
        server.setLoginPlatformFlag("0");
        MainActivity activity = start();
        // Dismisses the automatic login prompt, so the only dialog expected after the key press is
        // the exit dialog.
        loginPrompt(null).dismiss();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the work queued on the main thread by the key handling before the latest alert
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定退出？", shadowOf(exit).getMessage().toString());
    }

    /** The game's page is open in analytics while resumed and closed on pause. */
    @Test
    public void analyticsPageFollowsResumeAndPause() {
        // setup() takes the activity through create, start and resume, so the page is already
        // open; pause() alone must close it.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        String page = MainActivity.class.getCanonicalName();
        assertTrue(JAnalyticsInterface.getOpenPages().contains(page));
        game.pause();
        assertFalse(JAnalyticsInterface.getOpenPages().contains(page));
    }
}
