package com.teldetro.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class NOFHttpUtils {

    /**
     * An int meta-data value of the application in the manifest; a missing key gives 0.
     */
    public static int getIntFromMateData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("nof", "no meta-data " + key, e);
            return 0;
        }
    }
}
