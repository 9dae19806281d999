/*
 * Collects helpers for the statistics code: a stable device id, a connectivity check, an
 * activation request that records success in preferences, meta-data reads through NofUtils, and a
 * mobile-number check.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.net.utilss.MD5;
import com.teldetro.gamesdk.utils.NofUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * 设备id、网络状态、游戏激活与 manifest meta-data
 */
public class Util {

    private static final String ACTIVATE_URL = "http://api.sdk.gamesdk.example/log/sdklog.php";

    /** 设备id：ANDROID_ID，取不到时用生成后保存的id */
    public static synchronized String getDeviceParams(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The method is synchronized so that two threads cannot each create and store a different
        // fallback id.
        SharedPreferences sp = context.getSharedPreferences("nof_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            // The fallback is a random UUID without hyphens, 32 hex characters. It is written with
            // commit, so it is on disk before it is returned.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 游戏激活：成功后记下，不再重复激活 */
    public static void activate(Context context) {
        String appId = NofBaseInfo.gAppId;
        // Seconds, not milliseconds. The sign is the MD5 of appId followed by this time, so appId
        // "100" and time 12345 sign "10012345".
        long time = System.currentTimeMillis() / 1000;
        String params = "do=activate&appid=" + appId + "&time=" + time
                + "&sign=" + MD5.getMD5String(appId + time) + "&device_id=" + getDeviceParams(context)
                + "&mtype=" + NofBaseInfo.gChannelId + "&os=android";
        HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(ACTIVATE_URL, "utf8",
                params, HttpUtility.HttpMethod.POST);
        try {
            // Success needs HTTP 200 and a JSON body whose ret is 1; a body that cannot be parsed
            // falls through to the failure log.
            if (result.state == HttpURLConnection.HTTP_OK && new JSONObject(result.result).optInt("ret") == 1) {
                context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE).edit()
                        .putString("tanwanflag" + appId, "yes").commit();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("nof", "activate fail: " + result);
    }

    public static int getIntFromMetaData(Context context, String key) {
        // Delegates, so missing or non-integer values give 0.
        return NofUtils.getIntFromMetaData(context, key);
    }

    public static String getStringFromMetaData(Context context, String key) {
        Object value = NofUtils.metaData(context).get(key);
        // Missing keys give "", and other values their text, so the integer 5 gives "5".
        return value == null ? "" : value.toString();
    }

    /** 是否为手机号码 */
    public static boolean isPhone(String text) {
        // Exactly 11 digits starting with 1: "13800000000" passes, while "23800000000" and a
        // 10-digit number fail.
        return text != null && text.matches("^1\\d{10}$");
    }
}
