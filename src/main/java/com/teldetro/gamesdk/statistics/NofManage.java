/*
 * Sends a game activation report at most once per stored flag state: activateGame reads a per-app
 * flag from the "activate_xml" preferences, and when it is not "yes" and a network is available it
 * logs an analytics event and runs Util.activate on a new background thread. The class is reached
 * through a lazily created singleton.
 */
package com.teldetro.gamesdk.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.teldetro.game.sdk.plugin.TanwanAnalytics;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;

public class NofManage {

    private NofManage() {
    }

    private static NofManage mActivate = null;
    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static NofManage getInstance(){
        if(mActivate ==null){
            mActivate = new NofManage();
        }
        return mActivate;
    }

    /**
     * 游戏激活 可在游戏进行任何操作 在统计之前确活是否有网络 调用此接口
     * @param context
     */
    public void activateGame(final Context context) {
        Log.i("915","tanwan...login");
        SharedPreferences sp = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
        String flag = sp.getString("tanwanflag" + NofBaseInfo.gAppId, "no");
        // Any stored value other than "yes", including the default "no", lets activation go ahead.
        if(!"yes".equals(flag)){
            if (Util.isNetworkConnected(context)) {
                TanwanAnalytics.getInstance().onEvent(context,"jyw_activate_game");
                // Util.activate runs on its own thread so the caller's thread is not held up.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("915","tanwan...activate");
                        Util.activate(context);
                    }
                }).start();
            }
        }
    }


}
