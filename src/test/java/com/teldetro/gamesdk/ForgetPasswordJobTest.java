package com.teldetro.gamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.UiJobs;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: forget password from the login dialog: code, check, page 605, new password, back to the login. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {
    private static final String PHONE = "13800000006";

    @After
    public void tearDown() {
        UiJobs.stop();
    }

    @Test
    public void passwordIsResetThroughTheBoundPhone() throws Exception {
        Activity activity = UiJobs.start("forget06", "oldpass6");
        LoginService service = new LoginService();
        String session = NofBaseInfo.gSessionObj.getSessionid();
        service.bindPhoneCode("forget06", "1001", PHONE, session);
        service.bindPhone("1001", UiJobs.server.lastCodeFor(PHONE), session);
        NofBaseInfo.gSessionObj = null;

        NofLoginDialog login = NofLoginControl.createLoginDialog(activity, null, false);
        login.show();
        login.findViewById(NofUtils.addRInfo("id", "jyw_login_forget_password")).performClick();
        UiJobs.type("jyw_forgetpwd_account_edit", "forget06");
        UiJobs.type("jyw_forgetpwd_phone_edit", "13900000006");
        UiJobs.click("jyw_forgetpwd_phone_btn");
        Waits.until("another phone refused", () -> "输入的手机号码与绑定的手机号码不一致".equals(ShadowToast.getTextOfLatestToast()));
        UiJobs.type("jyw_forgetpwd_phone_edit", PHONE);
        UiJobs.click("jyw_forgetpwd_phone_btn");
        Waits.until("code sent", () -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));

        UiJobs.type("jyw_forgetpwd_code_edit", "000000");
        UiJobs.click("jyw_forgetpwd_code_btn");
        Waits.until("a wrong code refused", () -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        UiJobs.type("jyw_forgetpwd_code_edit", UiJobs.server.lastCodeFor(PHONE));
        UiJobs.click("jyw_forgetpwd_code_btn");
        Waits.until("page 605", () -> UiJobs.view("jyw_set_password_new") != null);
        assertEquals("forget06", UiJobs.text("jyw_current_account"));

        UiJobs.type("jyw_set_password_new", "newpass6");
        UiJobs.type("jyw_set_password_confirm", "newpass6");
        UiJobs.click("jyw_sure_button");
        Waits.until("back to the login", () -> UiJobs.view("jyw_title_bar_title") == null);
        assertTrue(login.isShowing());
        assertEquals(1, service.login("forget06", "newpass6", null, "1001").getRet());
    }
}
