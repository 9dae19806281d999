/*
 * Opens the customer-service page from the person centre for a signed-in user. The test checks
 * that the page's WebView loads the server's kf.html for game 1001, that the server's phone number
 * lands in NofBaseInfo.mPhone, and that a tel: link handled by the page's WebViewClient starts a
 * dial intent. The title bar's left button then brings back the centre's home page. The contact
 * data is set on the server before the centre opens.
 */
package com.teldetro.gamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.teldetro.gamesdk.UiJobs;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer-service page (103) from the person centre loads the server's contact URL; its phone link opens the dialer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobTest {

    @After
    public void tearDown() {
        UiJobs.stop();
    }

    @Test
    public void customerServicePageLoadsTheContactUrl() throws Exception {
        Activity activity = UiJobs.start("service9", "password9");
        UiJobs.server.setCustomerService("1001", "400-000-0009", "800000009");
        NofChangeCenterView.toShowView(activity, -1, 601);
        UiJobs.click("jyw_personal_center_customservice_layout");
        final WebView web = (WebView) UiJobs.view("jyw_customservice_webview");
        // The page loads asynchronously, so the test waits until the shadow records a loaded URL.
        Waits.until("the contact page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(UiJobs.server.baseUrl() + "/kf.html?gameid=1001", shadowOf(web).getLastLoadedUrl());
        assertEquals("400-000-0009", NofBaseInfo.mPhone);
        // Robolectric does not follow links, so the client's override is called directly with the
        // tel: URL it should hand to the dialer.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-000-0009");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        UiJobs.click("jyw_title_bar_button_left");
        assertNotNull(UiJobs.view("jyw_personal_center_customservice_layout"));
    }
}
