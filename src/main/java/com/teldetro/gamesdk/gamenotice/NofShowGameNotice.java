/*
 * Runs the own-platform login. It stores the caller's listener with NofLoginControl, fetches the
 * game notice on a background thread, and on the main thread shows that notice in a
 * non-cancellable alert. Dismissing the alert opens the login dialog; without a usable notice, the
 * login dialog opens at once.
 */
package com.teldetro.gamesdk.gamenotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.ShowPopImgData;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Collections;
import java.util.List;

/**
 * 自有平台登录：先显示游戏公告（有的话），再显示登录框；登录结果交给 show 给的监听。
 */
public class NofShowGameNotice {

    /**
     * Created lazily. It holds no state, since each show call passes its activity into the task.
     */
    private static NofShowGameNotice mInstance;

    public static NofShowGameNotice getInstance() {
        if (mInstance == null) {
            mInstance = new NofShowGameNotice();
        }
        return mInstance;
    }

    public void show(final Activity activity, NofCallBackListener.OnLoginProcessListener listener) {
        // The listener is stored before any network work, so it is in place by the time the login
        // dialog can report.
        NofLoginControl.getInstance().setLoginListener(listener);
        new AsyncTask<Void, Void, ShowPopImgData>() {
            @Override
            protected ShowPopImgData doInBackground(Void... params) {
                try {
                    return SystemService.getInstance().getShowPopImgData(NofBaseInfo.gAppId, Util.getDeviceParams(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ShowPopImgData data) {
                // A notice needs ret 1 and non-empty content; a title alone, or a ret other than
                // 1, skips it.
                if (data != null && data.getRet() == 1 && !TextUtils.isEmpty(data.getContent())) {
                    AlertDialog notice = new AlertDialog.Builder(activity)
                            .setTitle(data.getTitle())
                            .setMessage(data.getContent())
                            .setCancelable(false)
                            .setPositiveButton(NofUtils.addRInfo("string", "jyw_show_ensure"), null)
                            .create();
                    // The positive button has no listener, so a tap only dismisses the alert, and
                    // this listener then opens login. Since the alert is not cancellable, back
                    // cannot close it.
                    notice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showLoginDialog(activity);
                        }
                    });
                    notice.show();
                } else {
                    showLoginDialog(activity);
                }
            }
        }.execute();
    }

    /** 与 NofConnectSDK.showLoginDialog 相同：记住的账号倒序，只有渠道 0 可以取消 */
    private void showLoginDialog(Activity activity) {
        List<LoginInfo> list = LoginInfoUtils.getLoginInfoFromSDCard();
        Collections.reverse(list);
        NofLoginDialog dialog = NofLoginControl.createLoginDialog(activity, list, false);
        dialog.setCancelable("0".equals(NofBaseInfo.gChannelId));
        dialog.show();
    }
}
