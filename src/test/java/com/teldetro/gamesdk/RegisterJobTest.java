/*
 * Exercises the register paths of the login dialog against a per-test server: normal registration,
 * an account that already exists, local length checks, quick register, and the remembered-account
 * list with its delete button. setUp starts a GameSession, opens login through NofPlatform and
 * keeps the dialog. Tests fill fields and click by id name through UiJobs. They then check the
 * game's login, the saved login info via LoginJobTest.remembered, the DBUtils row and the server's
 * request log.
 */
package com.teldetro.gamesdk;

import static com.teldetro.gamesdk.UiJobs.click;
import static com.teldetro.gamesdk.UiJobs.text;
import static com.teldetro.gamesdk.UiJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.utils.DBUtils;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering an account and quick register from the login dialog; the remembered accounts. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private GameSession game;
    private NofLoginDialog dialog;

    @Before
    public void setUp() throws Exception {
        game = new GameSession("1");
        NofPlatform.getInstance().nofLogin(game.activity);
        dialog = game.loginDialog(null);
    }

    @After
    public void tearDown() {
        game.server.stop();
    }

    private void register(String account, String password) {
        // Switches the dialog to its register form first; the register fields must be shown for
        // UiJobs to find them.
        click("jyw_account_login_reg");
        type("jyw_account_register_account", account);
        type("jyw_account_register_password", password);
        click("jyw_register_button");
    }

    private boolean registerRequested() {
        // Matches the path together with its do parameter: a normal registration is do=reg, while
        // quick register sends do=fastreg.
        return game.server.requests().contains("/user/sdk_passport.php do=reg");
    }

    @Test
    public void registeringLogsInWithTheNewAccountRemembersItAndLogsTheRow() {
        register("newbie01", "pass123");
        assertEquals("newbie01", game.awaitLogin().getUsername());
        assertTrue(LoginJobTest.remembered("newbie01", "pass123"));
        // A successful registration also writes a local database row keyed by the account name.
        assertTrue(DBUtils.getInstance(game.activity).query("newbie01").isSuccess());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anExistingAccountIsRefusedAndNotLoggedIn() {
        game.server.addAccount("taken01", "pass123");
        register("taken01", "pass456");
        // The refusal comes back asynchronously as a toast with the jyw_register_already_exist
        // string, so the test waits for that text.
        Waits.until("the register answer", () -> game.activity.getString(
                NofUtils.addRInfo("string", "jyw_register_already_exist")).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DBUtils.getInstance(game.activity).query("taken01").isSuccess());
        assertNull(game.login);
        // No login reached the game and the dialog stays open for another try.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void shortAccountOrPasswordIsRefusedBeforeTheServer() {
        // A three-character account is refused by the account check, while four characters pass
        // it. A five-character password is then refused and seven pass.
        register("abc", "pass123");
        assertEquals(game.activity.getString(NofUtils.addRInfo("string", "jyw_tanwanAcount_check")),
                ShadowToast.getTextOfLatestToast());
        type("jyw_account_register_account", "abcd");
        type("jyw_account_register_password", "pass1");
        click("jyw_register_button");
        assertEquals(game.activity.getString(NofUtils.addRInfo("string", "jyw_password_null")),
                ShadowToast.getTextOfLatestToast());
        // Neither refused attempt produced a register request.
        assertFalse(registerRequested());
    }

    @Test
    public void quickRegisterRegistersTheRandomAccountAndLogsIn() {
        click("jyw_account_register_quick");
        String account = game.awaitLogin().getUsername();
        // The generated account name starts with nof.
        assertTrue(account.startsWith("nof"));
        // the dialog has closed: its form is read directly
        TextView shown = (TextView) dialog.findViewById(NofUtils.addRInfo("id", "jyw_account_register_account"));
        // The generated password is read from the closed form and must match what was remembered
        // for the account.
        TextView password = (TextView) dialog.findViewById(NofUtils.addRInfo("id", "jyw_account_register_password"));
        assertEquals(account, shown.getText().toString());
        assertTrue(game.server.requests().contains("/user/sdk_passport.php do=fastreg"));
        assertTrue(LoginJobTest.remembered(account, password.getText().toString()));
    }

    @Test
    public void aRememberedAccountIsFilledInAndCanBeDeleted() throws Exception {
        // The first dialog is dismissed so the next nofLogin opens a new one that reads the saved
        // list.
        dialog.dismiss();
        // Saves old01 with its password to the remembered logins before the new dialog is built,
        // so it is filled in.
        LoginInfoUtils.addLoginInfoToSDCard(game.activity, "old01", "oldpass1", true);
        NofPlatform.getInstance().nofLogin(game.activity);
        dialog = game.loginDialog(dialog);
        assertEquals("old01", text("jyw_account_login_account"));
        assertEquals("oldpass1", text("jyw_account_login_password"));

        // Opens the history list. In each row, child 0 is the account name and child 1 is its
        // delete control.
        click("jyw_account_login_more");
        ViewGroup history = (ViewGroup) UiJobs.view("jyw_history_account");
        for (int i = 0; i < history.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) history.getChildAt(i);
            if ("old01".equals(((TextView) row.getChildAt(0)).getText().toString())) {
                row.getChildAt(1).performClick();
                break;
            }
        }
        // Deleting the filled-in account empties the account field and removes it from the saved
        // logins.
        assertEquals("", text("jyw_account_login_account"));
        assertFalse(LoginJobTest.remembered("old01", "oldpass1"));
    }
}
