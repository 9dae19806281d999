/*
 * Drives real-name verification through the SDK's UI in two ways. The first test passes the dialog
 * that appears after login. The second opens the same dialog from the person centre, with FCM_URL
 * set in the developer params. Both tests use verifyInAuthDialog, which first proves the
 * 18-character check fails on a short number, then submits the full number and waits for the
 * dialog to close. Each test owns a GameSession with its own server. tearDown restores the saved
 * developInfo, exits the platform views and stops that server, so no state carries into the next
 * test.
 */
package com.teldetro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

/** Real-name check, by the dialog after login and by the game's setFcm from the person centre. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {
    private static final String ID_CARD = "11010119900101123X";
    private GameSession game;
    /**
     * Captured when the test instance is built, before any test replaces it, so tearDown can put
     * the original params back.
     */
    private NofSDKParams developInfo = NofSDK.getInstance().developInfo;

    @After
    public void tearDown() {
        NofSDK.getInstance().developInfo = developInfo;
        NofChangeCenterView.exitPlatform();
        game.server.stop();
    }

    @Before
    public void setUp() throws Exception {
        game = new GameSession("1");
    }

    private void login(String account) {
        game.server.addAccount(account, "password8");
        game.submitLogin(account, "password8");
    }

    /** Checks the 18 characters, then verifies; the dialog closes once the server agrees. */
    private void verifyInAuthDialog() {
        // The dialog appears asynchronously after the login answer, so the test polls for its
        // confirm button before taking the latest dialog.
        Waits.until("the real-name dialog", () -> UiJobs.view("jyw_fcm_confirm_btn") != null);
        Dialog auth = ShadowDialog.getLatestDialog();
        UiJobs.type("jyw_realname_edit", "张三");
        // Sixteen characters: the dialog refuses this locally with the 18-digit toast, checked at
        // once without waiting.
        UiJobs.type("jyw_idCard", "1101011990010112");
        UiJobs.click("jyw_fcm_confirm_btn");
        assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        UiJobs.type("jyw_idCard", ID_CARD);
        UiJobs.click("jyw_fcm_confirm_btn");
        // The dialog reference was taken before typing, so it is this instance that must close
        // once the server accepts the name and number.
        Waits.until("the dialog closed", () -> !auth.isShowing());
    }

    /** After a logout, a second unverified account passes the dialog under its own name. */
    @Test
    public void dialogAfterLoginHoldsTheLoginOfEachAccountUntilVerified() throws Exception {
        game.server.addAccount("realname1", "password8");
        game.login("realname1", "password8");
        NofPlatform.getInstance().nofLogout(game.activity);
        // Cleared after the logout so the later wait can only be satisfied by the second account's
        // login.
        game.login = null;

        login("realname3");
        verifyInAuthDialog();
        Waits.until("the game's login", () -> game.login != null);
        assertEquals("realname3", game.login.getUsername());
        // The game receives the login only after verification, with fcm=1 in the record and on the
        // server.
        assertTrue(game.login.toString().contains("fcm=1"));
        assertEquals("1", game.server.fcmOf("realname3"));
    }

    @Test
    public void personCentreVerifiesThroughTheGamesSetFcm() throws Exception {
        Properties props = new Properties();
        props.setProperty("FCM_URL", "x");
        // Rebuilds the SDK params with FCM_URL set for the person-centre path; tearDown puts the
        // original params back.
        NofSDK.getInstance().developInfo = new NofSDKParams(props);
        login("realname2");
        Waits.until("the game's login", () -> game.login != null);
        // Without passing the dialog, the login reaches the game with fcm=0.
        assertTrue(game.login.toString().contains("fcm=0"));

        NofChangeCenterView.toShowView(game.activity, -1, 601);
        assertEquals("未认证，去认证", UiJobs.text("jyw_personal_center_fcm_status"));
        UiJobs.click("jyw_personal_center_fcm_layout");
        verifyInAuthDialog();
        assertTrue(game.login.toString().contains("fcm=1"));
        assertEquals("1", NofBaseInfo.gSessionObj.getFcm());
        // After success the status row is no longer shown in any window, so view returns null.
        assertNull(UiJobs.view("jyw_personal_center_fcm_status"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
