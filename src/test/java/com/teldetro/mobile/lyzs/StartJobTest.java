/*
 * Each test gets its own SdkServer, started in setUp and stopped in tearDown, so the app always
 * talks to a fresh local server. The test splits the activity lifecycle: create alone, then a
 * check on the first content child, then start through visible, then a wait for the login dialog
 * before the page and log checks.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetro.gamesdk.UiJobs;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app starts with its splash, inits the SDK, then shows the background page and the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private SdkServer server;

    @Before
    public void setUp() {
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashGivesWayToBackgroundPageAndLoginPromptAfterInit() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create();
        // Kept so the same content view can be inspected again after the splash is swapped out.
        final ViewGroup content = (ViewGroup) app.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ImageView);
        app.start().postCreate(null).resume().visible();

        Waits.until("the login prompt", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof NofLoginDialog && d.isShowing();
        });
        // Checked only after the wait, once init has had time to replace the splash.
        assertEquals("file:///android_asset/background.html", ((WebView) content.getChildAt(0)).getUrl());
        assertTrue(UiJobs.logged("onResult:init success"));
    }
}
