// Stand-in for Toutiao AppLog (com.ss.android.common.lib.AppLogNewUtils), an ad-attribution service: a plain
// stand-in that keeps the events it was told; it sends nothing.
package com.ss.android.common.lib;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLogNewUtils {
    private static final List<String> events = new ArrayList<String>();

    public static void onEventV3(String event, JSONObject params) {
        events.add(event + " " + params);
    }
}
