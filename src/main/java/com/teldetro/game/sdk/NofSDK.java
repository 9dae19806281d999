package com.teldetro.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.game.sdk.plugin.TanwanAnalytics;
import com.teldetro.game.sdk.plugin.TanwanPay;
import com.teldetro.game.sdk.plugin.TanwanPush;
import com.teldetro.game.sdk.plugin.TanwanUser;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The core SDK. It holds the application, the developer settings, the game activity and the login
 * token, creates the plug-ins, and hands results and the activity lifecycle on.
 */
public class NofSDK {
    /** The developer settings (NofSDKParams). */
    private static final String DEVELOPER_CONFIG = "nof_developer_config.properties";
    /** The plug-in classes by kind: user, pay, push, analytics. */
    private static final String PLUGIN_CONFIG = "nof_plugin_config.properties";

    private static NofSDK instance;

    /** Set by onAppCreate. */
    public Application application;
    /**
     * Set by onAppAttachBaseContext; null when the settings asset cannot be read. Without it the
     * settings read as missing, so that init goes on as NofConnectSDK.initSDK expects.
     */
    public NofSDKParams developInfo;

    private Activity context;
    private NofSDKListener listener;
    private NofActivityCallback activityCallback;
    private NofUToken uToken;

    private NofSDK() {
    }

    public static NofSDK getInstance() {
        if (instance == null) {
            instance = new NofSDK();
        }
        return instance;
    }

    public void onAppCreate(Application app) {
        this.application = app;
    }

    public void onAppAttachBaseContext(Context base) {
        try {
            developInfo = new NofSDKParams(loadAsset(base, DEVELOPER_CONFIG));
        } catch (IOException e) {
            Log.e("nof", DEVELOPER_CONFIG + " can't be read", e);
        }
    }

    /**
     * Keeps the activity and creates the plug-ins that the plug-in list names. The user plug-in
     * initialises the channel SDK, which reports 1 (or 2 when its init throws). LogUtils is set up
     * once the call that runs this init has set the channel.
     */
    public void init(final Activity activity) {
        this.context = activity;
        Properties plugins = new Properties();
        try {
            plugins = loadAsset(activity, PLUGIN_CONFIG);
        } catch (IOException e) {
            Log.e("nof", PLUGIN_CONFIG + " can't be read", e);
        }
        TanwanUser.getInstance().init(activity, plugins.getProperty("user"));
        TanwanPay.getInstance().init(activity, plugins.getProperty("pay"));
        TanwanPush.getInstance().init(activity, plugins.getProperty("push"));
        TanwanAnalytics.getInstance().init(activity, plugins.getProperty("analytics"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtils.init(activity);
            }
        });
    }

    /**
     * Creates the plug-in of the given class through its (Activity) constructor; null when no class
     * is named or it cannot be created.
     */
    public static Object newPlugin(Activity activity, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className.trim()).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("nof", "plugin " + className + " can't be created", e);
            return null;
        }
    }

    private static Properties loadAsset(Context ctx, String name) throws IOException {
        Properties props = new Properties();
        InputStream in = ctx.getAssets().open(name);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    public Activity getContext() {
        return context;
    }

    public NofUToken getUToken() {
        return uToken;
    }

    public void setSDKListener(NofSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(NofActivityCallback callback) {
        this.activityCallback = callback;
    }

    /** Runs on the UI thread: at once when called there. */
    private void runOnUi(Runnable r) {
        if (context != null) {
            context.runOnUiThread(r);
        } else {
            r.run();
        }
    }

    public void onResult(final int code, final String msg) {
        Log.i("nof", "onResult " + code + " " + msg);
        if (listener != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(code, msg);
                }
            });
        }
    }

    /**
     * Fills the one token it keeps (logout clears it in place) from the login JSON (openid,
     * sessionid, uuid, agent_id, site_id, platflag) and the session, and hands it to the listener.
     */
    public void onLoginResult(String json) {
        if (uToken == null) {
            uToken = new NofUToken();
        }
        final NofUToken token = uToken;
        token.setExtension(json);
        try {
            JSONObject obj = new JSONObject(json);
            int uid = NofBaseInfo.gSessionObj == null ? 0 : NofBaseInfo.gSessionObj.getUid();
            token.setToken(obj.optString("sessionid", null));
            token.setUsername(obj.optString("openid", null));
            token.setSdkUsername(obj.optString("openid", null));
            token.setUserID(uid);
            token.setSdkUserID(uid + "");
            token.setSuc(!TextUtils.isEmpty(token.getToken()));
        } catch (JSONException e) {
            Log.e("nof", "login result isn't JSON: " + json, e);
        }
        if (listener != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthResult(token);
                }
            });
        }
    }

    public void onLogout() {
        if (listener != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public void onExitResult(final boolean isExitContinue) {
        if (listener != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    listener.onExitResult(isExitContinue);
                }
            });
        }
    }

    /** Whether the login file is kept on external storage instead of the app's files. */
    public boolean isLoginInfoSaveInSD() {
        return developInfo != null && developInfo.getBoolean("LOGIN_INFO_SAVE_IN_SD");
    }

    /** The real-name check's address; null turns the check after login off. */
    public String getFcmUrl() {
        return developInfo == null ? null : developInfo.getString("FCM_URL");
    }

    /** Whether an unverified account is shown the real-name dialog after login. */
    public boolean needShowAuthDialog() {
        return developInfo != null && developInfo.getBoolean("SHOW_AUTH_DIALOG");
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
        TanwanAnalytics.getInstance().onPause(context);
        LogUtils.onPause(context);
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
        TanwanAnalytics.getInstance().onResume(context);
        LogUtils.onResume(context);
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(newIntent);
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration config) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(config);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }
}
