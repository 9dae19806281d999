/*
 * Walks the forgotten-password flow from the login dialog against a local server. Before any UI is
 * touched, the account is bound to PHONE directly through LoginService, with the sent code read
 * back from the server. The test then tries a wrong phone and a wrong code, each answered by a
 * toast. The right code then opens the set-password page, and a final login through the service
 * checks the new password.
 */
package com.teldetro.gamesdk;

import static com.teldetro.gamesdk.UiJobs.click;
import static com.teldetro.gamesdk.UiJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A logged-out player resets the password from the login dialog: code, check, page 605, new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {
    private static final String PHONE = "13800000006";
    private GameSession game;

    @After
    public void tearDown() {
        NofChangeCenterView.exitPlatform();
        game.server.stop();
    }

    @Test
    public void passwordIsResetThroughTheBoundPhone() throws Exception {
        game = new GameSession("1");
        game.server.addAccount("forget06", "oldpass6");
        // Initialises the login control with the activity before any service call is made.
        NofLoginControl.getInstance().init(game.activity);
        LoginService service = new LoginService();
        // A direct login gives the session id that both bind calls need.
        String session = service.login("forget06", "oldpass6", null, "1001").getSessionid();
        service.bindPhoneCode("forget06", "1001", PHONE, session);
        // Reads the code from the server's record of the last code sent to PHONE, so no message
        // has to be received.
        service.bindPhone("1001", game.server.lastCodeFor(PHONE), session);

        NofPlatform.getInstance().nofLogin(game.activity);
        NofLoginDialog login = game.loginDialog(null);
        click("jyw_login_forget_password");
        type("jyw_forgetpwd_account_edit", "forget06");
        // A number that differs from the bound PHONE must be refused with a toast before any code
        // is sent.
        type("jyw_forgetpwd_phone_edit", "13900000006");
        click("jyw_forgetpwd_phone_btn");
        Waits.until("another phone refused", () -> "输入的手机号码与绑定的手机号码不一致".equals(ShadowToast.getTextOfLatestToast()));
        type("jyw_forgetpwd_phone_edit", PHONE);
        click("jyw_forgetpwd_phone_btn");
        Waits.until("code sent", () -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));

        // "000000" is expected not to match the issued code, so the wrong-code toast must appear.
        type("jyw_forgetpwd_code_edit", "000000");
        click("jyw_forgetpwd_code_btn");
        Waits.until("a wrong code refused", () -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        type("jyw_forgetpwd_code_edit", game.server.lastCodeFor(PHONE));
        click("jyw_forgetpwd_code_btn");
        // The set-password page must open once the right code is checked, and it must show the
        // account being reset.
        Waits.until("page 605", () -> UiJobs.view("jyw_set_password_new") != null);
        assertEquals("forget06", UiJobs.text("jyw_current_account"));

        type("jyw_set_password_new", "newpass6");
        type("jyw_set_password_confirm", "newpass6");
        click("jyw_sure_button");
        // The title bar leaves the view tree when the set-password page closes; the original login
        // dialog must still be showing.
        Waits.until("back to the login", () -> UiJobs.view("jyw_title_bar_title") == null);
        assertTrue(login.isShowing());
        // The test expects ret 1 from a new login with the new password, which shows the reset
        // reached the server.
        assertEquals(1, service.login("forget06", "newpass6", null, "1001").getRet());
    }
}
