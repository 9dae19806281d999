package com.teldetro.game.sdk.connect;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.net.model.TwNewAppVersionInfo;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

/**
 * Asks the server for the app's info on a background thread. The reply carries the key that the
 * sign-in requests are encrypted with; SystemService.checkAppUpdate stores it. A failed request
 * reports init failure (onResult 2), so the game can run init again.
 */
public class NofAppInfoService {
    private final Activity activity;

    public NofAppInfoService(Activity activity) {
        this.activity = activity;
    }

    public void getAppInfoThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String version = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionName;
                    TwNewAppVersionInfo info = SystemService.getInstance().checkAppUpdate(NofBaseInfo.gAppId,
                            version, CommonFunctionUtils.getAgentId(activity));
                    Log.i("nof", "app info, key received: " + (info.getKey() != null));
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("nof", "no package info", e);
                } catch (Exception e) {
                    Log.e("nof", "get app info fail", e);
                    NofSDK.getInstance().onResult(2, "get app info fail");
                }
            }
        }).start();
    }
}
