// Stand-in for Toutiao AppLog (com.ss.android.common.applog.TeaConfig), an ad-attribution service: the
// settings TeaConfigBuilder collected.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    final Context context;
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(Context context, String appName, String channel, int aid) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
