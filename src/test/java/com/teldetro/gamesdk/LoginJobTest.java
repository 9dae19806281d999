/*
 * Drives own-platform login with flag "1". It covers a server notice shown before the dialog and a
 * successful login whose token must match the global session and whose credentials are saved. It
 * also covers two failures that reopen the dialog. remembered scans the login records the SDK
 * keeps on external storage.
 */
package com.teldetro.gamesdk;

import static com.teldetro.gamesdk.UiJobs.click;
import static com.teldetro.gamesdk.UiJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account login on the own platform. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private GameSession game;

    @After
    public void tearDown() {
        game.server.stop();
    }

    @Test
    public void ownPlatformLoginShowsNoticeThenDialogAndGivesTheGameTheSession() throws Exception {
        game = new GameSession("1");
        // The password contains &, + and %, which need escaping in a URL-encoded form, so a
        // successful login shows they reached the server intact.
        game.server.addAccount("player1", "se&c+r%1");
        game.server.setNotice("今日维护");
        NofPlatform.getInstance().nofLogin(game.activity);
        Waits.until("the game notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日维护", shadowOf(notice).getMessage().toString());
        // Confirms the notice; after this the test expects the login dialog.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        NofLoginDialog dialog = game.loginDialog(null);
        type("jyw_account_login_account", "player1");
        type("jyw_account_login_password", "se&c+r%1");
        click("jyw_account_login_log");

        NofUToken token = game.awaitLogin();
        assertEquals("player1", token.getUsername());
        // The token handed to the game must carry the session id and uid from
        // NofBaseInfo.gSessionObj.
        assertEquals(NofBaseInfo.gSessionObj.getSessionid(), token.getToken());
        assertEquals(NofBaseInfo.gSessionObj.getUid(), token.getUserID());
        assertFalse(dialog.isShowing());
        assertTrue(remembered("player1", "se&c+r%1"));
    }

    @Test
    public void wrongPasswordToastsAndOpensTheDialogAgainOnChannel67() throws Exception {
        game = new GameSession("1");
        game.server.addAccount("player2", "secret2");
        NofLoginDialog first = game.submitLogin("player2", "wrong22");
        // The login dialog is not cancelable, so the player cannot simply dismiss it.
        assertFalse(shadowOf(first).isCancelable());

        // After the wrong password the first dialog closes and a new one opens. The toast, the
        // null global session and the missing game login show that nothing was kept.
        NofLoginDialog again = game.loginDialog(first);
        assertFalse(first.isShowing());
        assertEquals("账号或密码错误，请检查后重试", ShadowToast.getTextOfLatestToast());
        assertNull(NofBaseInfo.gSessionObj);
        assertNull(game.login);

        // a failure that is not the password (-100) opens it again without that toast
        ShadowToast.reset();
        // Stops the server and points nof.server at its old address, so the next request cannot
        // connect; after the toast reset, the reopened dialog must come with no toast.
        String deadServer = game.server.baseUrl();
        game.server.stop();
        System.setProperty("nof.server", deadServer);
        type("jyw_account_login_account", "player2");
        type("jyw_account_login_password", "secret2");
        click("jyw_account_login_log");
        game.loginDialog(again);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns true only if a saved record matches both the account and the password exactly; an
     * empty list gives false.
     */
    static boolean remembered(String account, String password) {
        for (LoginInfo info : LoginInfoUtils.getLoginInfoFromSDCard()) {
            if (account.equals(info.getU()) && password.equals(info.getP())) {
                return true;
            }
        }
        return false;
    }
}
