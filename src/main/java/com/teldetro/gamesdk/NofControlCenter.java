/*
 * Sets up the platform's base info, starts the login that follows a registration, and runs the pay
 * dialog. init copies the context, app id, key and channel from a NofAppInfo into NofBaseInfo's
 * static fields, which the login and pay code read later. pay builds a dialog and hands its view
 * to bindPayView. bindPayView reads the order from NofConnectSDK and lets the player pick wechat
 * or zhifubao. It sends the pay request through PayService and, when the server accepts it, checks
 * the order before reporting 0, 1 or 2. The one lazily built instance holds the current login and
 * pay dialogs until destroy dismisses them.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.alipay.NofPayType;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.base.NofAppInfo;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 自有平台的控制中心：基础信息、注册后的登录和支付界面。
 */
public class NofControlCenter {

    private static NofControlCenter mInstance;
    /** 进行中的操作结束后是否继续（例如注册成功后登录）；关闭登录框时置为 false */
    private boolean isContinue = true;
    private Dialog mDialog;
    private Dialog mPayDialog;

    /**
     * Builds the instance on the first call and returns the same one afterwards, so isContinue and
     * both dialogs are shared by every caller.
     */
    public static NofControlCenter getInstance() {
        if (mInstance == null) {
            mInstance = new NofControlCenter();
        }
        return mInstance;
    }

    /**
     * Writes static fields, so every later reader of NofBaseInfo sees these values, and a second
     * call overwrites them for all of them.
     */
    public void init(NofAppInfo appInfo) {
        NofBaseInfo.gContext = appInfo.getCtx();
        NofBaseInfo.gAppId = appInfo.getAppId();
        NofBaseInfo.gAppKey = appInfo.getAppKey();
        NofBaseInfo.gChannelId = appInfo.getChannelId();
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    public boolean isContinue() {
        return isContinue;
    }

    /**
     * registerSuccess passes this dialog to login as its progress dialog, and destroy dismisses
     * it; null means login runs without one.
     */
    public void setmDialog(Dialog dialog) {
        mDialog = dialog;
    }

    /** 注册成功后用新账号登录，进度框为 setmDialog 给的那个 */
    public void registerSuccess(Context ctx, String account, String password, boolean isSave) {
        // The cast needs ctx to be an Activity, or it throws ClassCastException; login itself
        // saves the account once it succeeds.
        NofLoginControl.getInstance().login((Activity) ctx, account, password, mDialog);
    }

    public String getAccount(Context ctx) {
        // Gives an empty string, not null, when no session exists, so callers can show it
        // directly.
        return NofBaseInfo.gSessionObj == null ? "" : NofBaseInfo.gSessionObj.getUname();
    }

    /** 支付框：0 已支付，1 未支付或失败，2 关闭 */
    public void pay(Activity activity, final NofCallBackListener.OnPayProcessListener listener) {
        // Not cancelable, so back cannot close it; the close icon in bindPayView is the way out
        // and reports 2.
        final Dialog dialog = new Dialog(activity, NofUtils.addRInfo("style", "jyw_LoginDialog"));
        View view = LayoutInflater.from(activity).inflate(NofUtils.addRInfo("layout", "jyw_pay_fragement_center"), null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // The wrapper dismisses the dialog before passing the code on, so every result bindPayView
        // reports also closes this dialog.
        bindPayView(view, activity, new NofCallBackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                dialog.dismiss();
                listener.finishPayProcess(code);
            }
        });
        // Kept so destroy can dismiss a pay dialog that is still open.
        mPayDialog = dialog;
        dialog.show();
    }

    /** 支付界面（自有支付框和渠道56的支付框共用）：订单 NofConnectSDK.getPayParams() */
    public void bindPayView(View view, final Activity activity, final NofCallBackListener.OnPayProcessListener listener) {
        // The order is read once here, and all the click handlers below work on this same object.
        final NofPayParams payParams = NofConnectSDK.getInstance().getPayParams();
        // A one-element array, so the anonymous listeners, which can only capture final locals,
        // can share and change the choice; null means nothing has been picked yet.
        final NofPayType[] payType = new NofPayType[1];
        ((TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_tv_game_name"))).setText(CommonFunctionUtils.getAppName(activity));
        ((TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_tv_game_hint"))).setText(payParams.getProductName());
        ((TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_tv_price"))).setText(
                activity.getString(NofUtils.addRInfo("string", "jyw_pay_money_yuan"), payParams.getPrice()));
        final View wechat = view.findViewById(NofUtils.addRInfo("id", "tanwan_ll_wxpay"));
        final View zhifubao = view.findViewById(NofUtils.addRInfo("id", "tanwan_ll_zfbpay"));
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both options, and selecting one deselects the other. For
                // example, tapping zhifubao after wechat leaves only zhifubao selected and stores
                // zhifubao in NofConnectSDK as well.
                payType[0] = v == wechat ? NofPayType.wechat : NofPayType.zhifubao;
                wechat.setSelected(v == wechat);
                zhifubao.setSelected(v == zhifubao);
                NofConnectSDK.getInstance().setPayType(payType[0]);
            }
        };
        wechat.setOnClickListener(choose);
        zhifubao.setOnClickListener(choose);
        view.findViewById(NofUtils.addRInfo("id", "tanwan_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 means closed by the player.
                listener.finishPayProcess(2);
            }
        });
        final View payButton = view.findViewById(NofUtils.addRInfo("id", "tanwan_bt_pay_paybutton"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no type picked, no request is sent and the dialog stays open.
                if (payType[0] == null) {
                    ToastUtils.toastShow(activity, activity.getString(NofUtils.addRInfo("string", "jyw_select_pay_type")));
                    return;
                }
                // Disabled so a second tap cannot send another pay request for the same order; no
                // path here enables it again.
                payButton.setEnabled(false);
                final Dialog progress = new CustProgressDialog(activity, NofUtils.addRInfo("style", "jyw_LoginDialog"),
                        activity.getString(NofUtils.addRInfo("string", "jyw_is_paying")));
                progress.show();
                // The enum constant's name, for example wechat, is sent as the pay type.
                PayService.getInstance().pay(payParams.getOrderID(), payType[0].toString(), new NofHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only "1" leads on to the order check. Any other answer is shown to the
                        // player as the message and reported as 1.
                        if ("1".equals(result)) {
                            checkPayOrder(payParams.getOrderID(), progress, listener);
                        } else {
                            CommonFunctionUtils.cancelDialog(progress);
                            ToastUtils.toastShow(activity, result);
                            listener.finishPayProcess(1);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        CommonFunctionUtils.cancelDialog(progress);
                        listener.finishPayProcess(1);
                    }
                });
            }
        });
    }

    /**
     * Only the answer "1" gives 0 (paid); any other answer or a failed request gives 1. The
     * progress dialog is closed in both branches before the listener runs.
     */
    private void checkPayOrder(String orderId, final Dialog progress, final NofCallBackListener.OnPayProcessListener listener) {
        PayService.getInstance().checkPayOrder(orderId, new NofHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                CommonFunctionUtils.cancelDialog(progress);
                listener.finishPayProcess("1".equals(result) ? 0 : 1);
            }

            @Override
            public void onFailure(Exception e) {
                CommonFunctionUtils.cancelDialog(progress);
                listener.finishPayProcess(1);
            }
        });
    }

    /**
     * Dismisses only dialogs that are still showing, then drops both references; isContinue and
     * the instance itself are kept.
     */
    public void destroy() {
        CommonFunctionUtils.cancelDialog(mPayDialog);
        CommonFunctionUtils.cancelDialog(mDialog);
        mPayDialog = null;
        mDialog = null;
    }
}
