/*
 * Walks a signed-in user through binding a phone in the person centre. UiJobs.start logs binder07
 * in without the dialog. The centre's bind row opens the bind page, a code is requested for the
 * phone, and the code the server issued is typed back. The test then checks that the centre's home
 * page is shown again with the bound status, and that the server stored the phone for that
 * account.
 */
package com.teldetro.gamesdk.personcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.teldetro.gamesdk.UiJobs;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bind a phone from the person centre; its home page then shows the phone bound. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {
    private static final String PHONE = "13800000007";

    @After
    public void tearDown() {
        UiJobs.stop();
    }

    @Test
    public void phoneIsBoundFromThePersonCentre() throws Exception {
        Activity activity = UiJobs.start("binder07", "password7");
        NofChangeCenterView.toShowView(activity, -1, 601);
        assertEquals("binder07", UiJobs.text("jyw_current_account"));
        assertEquals("未绑定，去绑定", UiJobs.text("jyw_personal_center_changebindphone_status"));

        UiJobs.click("jyw_personal_center_changebindphone_layout");
        // The bind page names the signed-in account in its tip.
        assertEquals("为账号 binder07 绑定手机", UiJobs.text("jyw_bindingphone_tips"));
        UiJobs.type("jyw_bindingphone_phone_edit", PHONE);
        UiJobs.click("jyw_bindingphone_phone_Btn");
        // Sending is asynchronous; the toast marks that the server has issued a code.
        Waits.until("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // The issued code is read from the server instead of being received by SMS.
        UiJobs.type("jyw_bindingphone_code_edit", UiJobs.server.lastCodeFor(PHONE));
        UiJobs.click("jyw_bindingphone_code_btn");
        // Confirming returns to the home page, so the test waits for the status view to be shown
        // again.
        Waits.until("home page again", () -> UiJobs.view("jyw_personal_center_changebindphone_status") != null);
        assertEquals("已绑定", UiJobs.text("jyw_personal_center_changebindphone_status"));
        assertEquals(PHONE, UiJobs.server.boundPhone("binder07"));
    }
}
