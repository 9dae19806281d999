package com.teldetro.game.sdk.utils;

import android.content.Context;

import com.teldetro.gamesdk.utils.NofUtils;

public class NOFHttpUtils {

    /** The int meta-data value, read by NofUtils; a missing key gives 0. */
    public static int getIntFromMetaData(Context context, String key) {
        return NofUtils.getIntFromMetaData(context, key);
    }
}
