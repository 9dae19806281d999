/*
 * Logs in on channel 56 and expects a download notice; clicking it must start
 * NofDownLoadGameService, which the test then runs itself. The file path is built from the
 * download directory constant and the intent's "name" extra, and the file's content must equal
 * what the local server serves. tearDown exits the platform and stops the server.
 */
package com.teldetro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.service.NofDownLoadGameService;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Channel 56's download notice after login, then the game downloaded to a file. */
@RunWith(RobolectricTestRunner.class)
public class Channel56JobTest {
    private GameSession game;

    @After
    public void tearDown() {
        NofChangeCenterView.exitPlatform();
        game.server.stop();
    }

    @Test
    public void noticeAfterLoginLeadsToServiceAndDownload() throws Exception {
        game = new GameSession("1");
        // The channel is set after the session is created and before login, so the login runs as
        // channel 56.
        NofBaseInfo.gChannelId = "56";
        game.server.addAccount("yyb16", "password16");
        game.login("yyb16", "password16");
        Waits.until("the download notice", () -> UiJobs.view("jyw_jump_to_download") != null);
        assertTrue(UiJobs.text("jyw_download_dialog_content").contains("请下载完整版游戏"));

        UiJobs.click("jyw_jump_to_download");
        // Robolectric records started services without running them, so the test takes the intent
        // and drives the service itself with create and startCommand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NofDownLoadGameService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(NofDownLoadGameService.class, intent).create().startCommand(0, 1);
        File file = new File(Environment.getExternalStorageDirectory(),
                Constants.JIUYIWU_DOWNLOAD + intent.getStringExtra("name") + ".apk");
        // The download finishes off the test thread, so the test polls until the file exists
        // before reading it.
        Waits.until("the game downloaded", file::exists);
        assertEquals("PK game package", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
