package com.teldetro.gamesdk;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.stub.server.SdkServer;
import com.teldetro.testutil.Waits;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the UI job tests: the stand-in server, a game activity, views of the shown dialogs. */
public final class UiJobs {
    public static SdkServer server;
    public static ActivityController<Activity> controller;

    private UiJobs() {
    }

    /** Starts the server and an activity with the app's ids and key; signs uname in unless it is null. */
    public static Activity start(String uname, String pwd) throws Exception {
        server = SdkServer.start();
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        NofBaseInfo.gAppId = "1001";
        NofBaseInfo.gChannelId = "67";
        NofBaseInfo.gContext = activity;
        NofSDK.getInstance().init(activity);
        SystemService.getInstance().checkAppUpdate("1001", "1.0", "0");
        NofLoginControl.getInstance().init(activity);
        if (uname != null) {
            server.addAccount(uname, pwd);
            NofLoginControl.getInstance().login(activity, uname, pwd, null);
            Waits.until("login", () -> NofBaseInfo.gSessionObj != null);
        }
        return activity;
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
