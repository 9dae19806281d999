package com.teldetro.gamesdk;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Shared steps of the UI job tests: a new app process, a signed-in game (GameSession), views of the shown windows. */
public final class UiJobs {
    public static SdkServer server;

    private UiJobs() {
    }

    /** Starts the SDK as the game does and signs uname in without the login dialog. */
    public static Activity start(String uname, String pwd) throws Exception {
        GameSession game = new GameSession("1");
        server = game.server;
        server.addAccount(uname, pwd);
        NofLoginControl.getInstance().login(game.activity, uname, pwd, null);
        Waits.until("login", () -> NofBaseInfo.gSessionObj != null);
        return game.activity;
    }

    /** A fresh NofConnectSDK, no session and no key, as in a new app process. */
    public static void newProcess() throws Exception {
        Field instance = NofConnectSDK.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        NofBaseInfo.gSessionObj = null;
        ApplicationContext.shareContext().privateKey = null;
    }

    /** Whether the SDK logged this line (tag nof). */
    public static boolean logged(String message) {
        return ShadowLog.getLogsForTag("nof").stream().anyMatch(l -> l.msg.equals(message));
    }

    public static void stop() {
        NofChangeCenterView.exitPlatform();
        NofBaseInfo.gSessionObj = null;
        server.stop();
    }

    /** The shown view with this id name in the newest window (dialog, popup) that has it, or null. */
    public static View view(String name) {
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = windows.length - 1; i >= 0; i--) {
            View v = WindowManagerGlobal.getInstance().getRootView(windows[i]).findViewById(NofUtils.addRInfo("id", name));
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    public static String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public static void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    public static void click(String name) {
        view(name).performClick();
    }
}
