/*
 * The game's entry point: each SDK action and each Activity lifecycle callback is forwarded
 * unchanged to the NofConnectSDK singleton. The lifecycle methods mirror the Activity callbacks by
 * name, for example nofOnPause forwards onPause. Besides forwarding, the class holds a version
 * string for logging and the orientation the game last set. It also answers the SDK's own
 * storage-permission request, either saving the account screenshot to the gallery or asking the
 * player to take one by hand. Of its two permission methods, onRequestPermissionsResult handles
 * only that request, while nofOnRequestPermissionsResult forwards every request code.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofScreenShortUtils;

import java.io.IOException;

/**
 * 游戏调用的接口，转发到NofConnectSDK
 */
public class NofPlatform {
    private static final String SDK_VERSION = "1.0.0";
    private static NofPlatform instance;
    /** The orientation the game set last; no SDK dialog reads it. */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Private, so getInstance's lazily built object is the only instance.
     */
    private NofPlatform() {
    }

    public static NofPlatform getInstance() {
        if (instance == null) {
            instance = new NofPlatform();
        }
        return instance;
    }

    /**
     * Only stores the value; getScreenPort does not read it and always returns portrait.
     */
    public void nofSetScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    /** 竖屏 */
    public int getScreenPort() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void nofPrintVersion() {
        Log.i("nof", "SDK version: " + SDK_VERSION);
    }

    /**
     * Passes the activity, saved state and the game's callback through unchanged.
     */
    public void nofInitSDK(Activity activity, Bundle savedInstanceState, NofConnectSDK.NofSDKCallBack callBack) {
        NofConnectSDK.getInstance().initSDK(activity, savedInstanceState, callBack);
    }

    public void nofLogin(Activity activity) {
        NofConnectSDK.getInstance().sdkLogin(activity);
    }

    public void nofLogout(Activity activity) {
        NofConnectSDK.getInstance().sdkLogout(activity);
    }

    public void nofPay(Activity activity, NofPayParams payParams) {
        NofConnectSDK.getInstance().sdkPay(activity, payParams);
    }

    public void submitExtendData(Activity activity, NofUserExtraData extraData) {
        NofConnectSDK.getInstance().submitExtendData(activity, extraData);
    }

    public void setFcm(Activity activity, String name, String idCard) {
        NofConnectSDK.getInstance().setFcm(activity, name, idCard);
    }

    public void nofExit(Activity activity) {
        NofConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * The answer to the SDK's own storage request (REQUEST_SCREENSHORT): when granted, the account
     * screenshot is taken; else the player is asked to take it.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored here; nofOnRequestPermissionsResult is what forwards
        // such codes to NofConnectSDK.
        if (requestCode != Constants.REQUEST_SCREENSHORT) {
            return;
        }
        // Only the first result is checked; an empty array, which Android gives when the request
        // is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                NofScreenShortUtils.copyToCustomPictureLib(activity);
                ToastUtils.toastShow(activity, "账号密码已经截图保存到手机相册");
                // Returns after the success toast, so the manual hint below appears only when
                // permission is denied or the copy throws.
                return;
            } catch (IOException e) {
                // An IOException is logged and falls through to the manual-screenshot hint.
                Log.e("nof", "screenshot fail", e);
            }
        }
        ToastUtils.toastShow(activity, "请手动截屏保存账号密码");
    }

    public void nofOnCreate(Bundle savedInstanceState) {
        NofConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void nofOnStart() {
        NofConnectSDK.getInstance().onStart();
    }

    public void nofOnPause() {
        NofConnectSDK.getInstance().onPause();
    }

    public void nofOnResume() {
        NofConnectSDK.getInstance().onResume();
    }

    public void nofOnNewIntent(Intent intent) {
        NofConnectSDK.getInstance().onNewIntent(intent);
    }

    public void nofOnStop() {
        NofConnectSDK.getInstance().onStop();
    }

    public void nofOnDestroy() {
        NofConnectSDK.getInstance().onDestroy();
    }

    public void nofOnRestart() {
        NofConnectSDK.getInstance().onRestart();
    }

    public void nofOnConfigurationChanged(Configuration config) {
        NofConnectSDK.getInstance().onConfigurationChanged(config);
    }

    public void nofOnSaveInstanceState(Bundle outState) {
        NofConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void nofOnActivityResult(int requestCode, int resultCode, Intent data) {
        NofConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards every request code, including the screenshot one that onRequestPermissionsResult
     * handles.
     */
    public void nofOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NofConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
