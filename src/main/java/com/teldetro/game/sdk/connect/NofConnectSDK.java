/*
 * Connects a game to one of two login and payment routes chosen by the server, and forwards every
 * outcome to one game callback. initSDK registers a listener on NofSDK, loads game metadata into
 * NofControlCenter and asks the server for the login platform flag. Login, logout and exit then
 * take either the third-party path (TanwanUser, TanwanPay) or the in-SDK path (notice, login and
 * pay dialogs, NofControlCenter). Results from both paths come back as integer codes through
 * NofSDK.onResult, and setCallBackListener turns them into calls on NofSDKCallBack. Payment is a
 * chain, sdkPay to getOrderId to getChargePlatformFlag to doPay or TanwanPay, and isGetOrder
 * guards it so only one order is in flight.
 */
package com.teldetro.game.sdk.connect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.teldetro.game.sdk.NofInitResult;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPayResult;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKListener;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.plugin.TanwanAnalytics;
import com.teldetro.game.sdk.plugin.TanwanPay;
import com.teldetro.game.sdk.plugin.TanwanPush;
import com.teldetro.game.sdk.plugin.TanwanUser;
import com.teldetro.game.sdk.utils.NOFHttpUtils;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.alipay.NofPayType;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.base.NofAppInfo;
import com.teldetro.gamesdk.dialog.AuthDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.dialog.NofPayYybDialog;
import com.teldetro.gamesdk.dialog.NofYYBNoticeDialog;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.gamenotice.NofShowGameNotice;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.ThirdOrderIDBean;
import com.teldetro.gamesdk.net.model.YYBSwitcher;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.statistics.NofManage;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.LogUtils;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds the platform flags, order state and dialogs across the asynchronous
 * server callbacks below, so every caller must go through getInstance.
 */
public class NofConnectSDK {
    /**
     * Codes the game receives: onInitResult gets 1 for success or 2 for failure, onLogoutResult
     * gets 8, onPayResult gets 10 for success, 11 for failure or 33 for cancel, and onExit gets
     * the exit decision from the platform.
     */
    public interface NofSDKCallBack {
        public void onInitResult(int resultCode);

        public void onLoginResult(NofUToken authResult);

        public void onLogoutResult(int resultCode);

        public void onPayResult(int resultCode);

        void onExit(boolean isExit);
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NofConnectSDK mInstance = null;
    /**
     * Static and set only in initSDK; every branch of the listener in setCallBackListener calls
     * it, so initSDK must run before any result can arrive.
     */
    private static NofSDKCallBack mSDKCallBack;
    /**
     * An order whose price is above this value is refused in getChargePlatformFlag, after the
     * order id has already been fetched.
     */
    private final int mMaxPrice = 10000;

    /**
     * Returns the params of the latest payment that reached getChargePlatformFlag, or null before
     * the first one does.
     */
    public NofPayParams getPayParams() {
        return mPayParams;
    }

    /**
     * uploadPayResultLog reads these params when a pay result arrives, so they must belong to the
     * payment that is running.
     */
    private NofPayParams mPayParams;

    /**
     * Server reply meaning no platform could be chosen; getLoginType then leaves isGetLoginType
     * false so the next sdkLogin asks again.
     */
    private final String FAILPLATFORM = "-1";

    /**
     * Flag value for the third-party route, served by TanwanUser and TanwanPay.
     */
    private final String THIRDPLATFORM = "0";

    /**
     * Flag value for the in-SDK route, served by the notice dialog, the login process and
     * NofControlCenter.pay.
     */
    private final String TWPLATFORM = "1";

    /**
     * Holds only THIRDPLATFORM or TWPLATFORM; until the server reply arrives it defaults to the
     * third-party route, which submitExtendData and sdkLogout also follow in the meantime.
     */
    private String mLoginPlatformFlag = THIRDPLATFORM;

    /**
     * Stores the raw server string from getChargePlatformFlag; isNofPayPlatform compares it with
     * TWPLATFORM.
     */
    private String mPayPlatformFlag = THIRDPLATFORM;

    /**
     * Set from outside through setPayType; while it is null, uploadPayResultLog only writes a log
     * line.
     */
    private NofPayType mPayType;

    /**
     * True from sdkPay until the order request fails or the charge-platform reply arrives; while
     * it is true, further sdkPay calls are refused.
     */
    private boolean isGetOrder = false;

    /**
     * Becomes true once the server returns a flag other than FAILPLATFORM; sdkLogin refetches the
     * flag while it is false.
     */
    private boolean isGetLoginType = false;

    /**
     * Records a login requested before the flag was known, so the success branch of getLoginType
     * can replay sdkLogin.
     */
    private boolean isLoginAfter = false;

    /**
     * Built once by showFcmDialog and shown again on later calls.
     */
    private AuthDialog authDialog = null;

    /**
     * Holds the most recent verification task started from the auth dialog.
     */
    private AsyncTask<Void, String, String> mAsyncTask = null;

    /**
     * Order id and ext from the latest successful order reply; both are copied into the pay params
     * before the platform query.
     */
    private String orderid = "";

    private String ext = "";

    /**
     * The next three fields are filled by setGameInfo; getLoginType sends the agent and site ids,
     * and the in-SDK login puts all three into its login JSON.
     */
    private String mAgentId;

    private String mSiteId;

    private String mDeviceId;

    /**
     * Non-null only while the progress dialog is shown, so showProgressDialog can skip creating a
     * second one.
     */
    private ProgressDialog loadingDialog = null;

    /**
     * The name and id number are stored in fields so the background task in setFcm can read them.
     */
    private String realName;

    private String idCard;

    /**
     * Holds the lines of the nof_methods.ini asset, loaded at the end of initSDK; isSupportExit
     * looks for "exit" in it.
     */
    private List<String> supportMethods;

    // 设置支付方式
    public void setPayType(NofPayType payType) {
        this.mPayType = payType;
    }

    /**
     * Builds the instance on first use and then returns that same object each time.
     */
    public static NofConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new NofConnectSDK();
        }
        return mInstance;
    }

    /**
     * The two checks below only warn with a log line and a toast and do not stop initialisation.
     * The order of the steps matters: the listener is registered before NofSDK.init so results
     * reported during init have somewhere to go, and setGameInfo fills mAgentId and mSiteId before
     * getLoginType sends them.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState,
                        NofSDKCallBack sdkCallBack) {
        if (NofSDK.getInstance().application == null) {
            Log.e("nof", "don't have onAppCreate");
            Toast.makeText(
                    activity,
                    "请在application类接入onAppCreate方法并在manifest.xml中注册application",
                    Toast.LENGTH_SHORT).show();
        }

        if (NofSDK.getInstance().developInfo == null) {
            Log.e("nof", "don't have onAppAttachBaseContext");
            Toast.makeText(
                    activity,
                    "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application",
                    Toast.LENGTH_SHORT).show();
        }
        Log.i("nof", "application is already");
        NofConnectSDK.mSDKCallBack = sdkCallBack;
        setCallBackListener(activity);
        NofSDK.getInstance().init(activity);
        setGameInfo(activity);
        new NofAppInfoService(activity).getAppInfoThread();
        // Uses the agent and site ids that setGameInfo stored just above.
        getLoginType(activity);
        NofPlatform.getInstance().nofOnCreate(savedInstanceState);
        // isSupportExit reads this list, so sdkExit relies on initSDK having run.
        supportMethods = getSupportMethods(activity);
    }

    /**
     * Reads game id, app key and channel id from the manifest meta-data into a NofAppInfo, hands
     * it to NofControlCenter and activates the game, then caches the promotion ids and device
     * params.
     */
    private void setGameInfo(Activity activity) {
        NofAppInfo appInfo = new NofAppInfo();
        appInfo.setCtx(activity);
        // The int meta-data value is turned into a string, so a game id of 1234 is stored as
        // "1234".
        appInfo.setAppId(Util.getIntFromMetaData(activity, "NOF_GAME_ID")
                + "");
        appInfo.setAppKey(Util.getStringFromMetaData(activity, "NOF_APP_KEY"));
        // 判断渠道是否为0，为0重新赋值为67
        appInfo.setChannelId((NOFHttpUtils.getIntFromMetaData(
                activity, "NOF_CHANNELID") == 0 ? 67
                : NOFHttpUtils.getIntFromMetaData(activity,
                "NOF_CHANNELID"))
                + "");
        // Runs only after every NofAppInfo field has been set, so NofControlCenter receives the
        // full record.
        NofControlCenter.getInstance().init(appInfo);
        NofManage.getInstance().activateGame(activity);
        // 获取推广信息
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        // Later sent as the uuid field of the in-SDK login JSON.
        mDeviceId = Util.getDeviceParams(activity);
    }

    // 获取登陆平台
    private void getLoginType(final Activity activity) {
        // Asks the server which login route to use for this game, channel, agent and site. A null
        // reply only shows a network toast and leaves isGetLoginType unchanged. "-1" sets it
        // false. Any other reply sets it true and picks the route: "1" chooses the in-SDK route
        // and also reports init success, and any other value chooses the third-party route.
        PayService.getInstance()
                .getLoginPlatformFlag(
                        NOFHttpUtils.getIntFromMetaData(activity,
                                "NOF_GAME_ID") + "",
                        NofBaseInfo.gChannelId, mAgentId, mSiteId,
                        new NofHttpCallBack<String>() {
                            @Override
                            public void onSuccess(String t) {
                                if (t != null) {
                                    if (!t.equals(FAILPLATFORM)) {
                                        NofConnectSDK.this.isGetLoginType = true;
                                        Log.i("nof", "isGetLoginType : "
                                                + isGetLoginType);
                                        // Only the in-SDK route sends init success from here:
                                        // onResult(1) reaches the listener, which calls
                                        // onInitResult(1). A reply of "0" picks the third-party
                                        // route and sends no init result from this method.
                                        if (t.equals(TWPLATFORM)) {
                                            mLoginPlatformFlag = TWPLATFORM;
                                            NofSDK.getInstance().onResult(
                                                    1,
                                                    "init success");
                                        } else {
                                            mLoginPlatformFlag = THIRDPLATFORM;
                                        }
                                        // Replays a login that was requested too early, then
                                        // clears the request so a later flag fetch does not log in
                                        // a second time.
                                        if (isLoginAfter) {
                                            sdkLogin(activity);
                                            isLoginAfter = false;
                                        }
                                    } else
                                        isGetLoginType = false;
                                } else {
                                    ToastUtils.toastShow(activity, "网络异常");
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                super.onFailure(e);
                                // On failure only the exception message is shown; isGetLoginType
                                // stays as it was, so the next sdkLogin fetches the flag again.
                                ToastUtils.toastShow(activity, e.getMessage());
                            }
                        });
    }

    /**
     * Sends the purchase record from mPayParams and the chosen pay type to LogUtils, with an empty
     * string in the sixth argument; it needs mPayParams to be set, which getChargePlatformFlag
     * does before any pay result is possible.
     */
    private void uploadPayResultLog(boolean success) {
        if (mPayType == null) {
            Log.i("nof", "paytype==null");
        } else {
            Log.i("nof", "uploadPayResultLog");
            LogUtils.setPurchase(mPayParams.getProductDesc(),
                    mPayParams.getProductName(), mPayParams.getProductId(),
                    mPayParams.getBuyNum(), mPayType.toString(), "", success,
                    mPayParams.getPrice());
            if (mPayType == NofPayType.wechat) {

            } else if (mPayType == NofPayType.zhifubao) {

            }
        }
    }

    /**
     * Lists the saved logins in reverse of the order they were read, then opens the login dialog
     * in the current context.
     */
    private void showLoginDialog() {
        Log.i("nof", "login fail, showLoginDialog");
        List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFromSDCard();
        if (loginInfos != null) {
            Collections.reverse(loginInfos);
        }
        NofLoginDialog dialog = NofLoginControl.createLoginDialog(NofSDK
                        .getInstance().getContext(), loginInfos,
                false);
        // The dialog can be dismissed only on channel "0"; on channel "67", for example, the user
        // cannot cancel it.
        dialog.setCancelable("0".equals(NofBaseInfo.gChannelId));
        dialog.show();
    }

    /**
     * Turns the integer codes from NofSDK into calls on the game callback, and handles auth
     * results on their way to loginCallback.
     */
    private void setCallBackListener(final Activity activity) {
        NofSDK.getInstance().setSDKListener(new NofSDKListener() {
            @Override
            public void onResult(int state, String msg) {
                // Codes 1 and 2 are init, 4 and 5 are login, 8 is logout, and 10, 11 and 33 are
                // pay results. Pay codes are passed to the game first and then logged.
                switch (state) {
                    case 1:
                        mSDKCallBack.onInitResult(1);
                        Log.i("nof", "onResult:init success");
                        break;
                    case 2:
                        mSDKCallBack.onInitResult(2);
                        Log.i("nof", "onResult:init fail");
                        break;
                    case 4:
                        Log.i("nof", "onResult:login success");
                        break;
                    case 5:
                        Log.i("nof", "onResult:login fail");
                        // A failed login reopens the account login dialog, but only on channel
                        // "67" or "1"; on other channels the failure is only logged.
                        if ("67".equals(NofBaseInfo.gChannelId)
                                || "1".equals(NofBaseInfo.gChannelId)) {
                            showLoginDialog();
                        }
                        break;
                    case 8:
                        mSDKCallBack.onLogoutResult(8);
                        break;
                    case 10:
                        Log.i("nof", "onResult:pay success");
                        mSDKCallBack.onPayResult(10);
                        uploadPayResultLog(true);
                        break;
                    case 11:
                        Log.i("nof", "onResult:pay fail");
                        mSDKCallBack.onPayResult(11);
                        uploadPayResultLog(false);
                        break;
                    case 33:
                        Log.i("nof", "onResult:pay cancel");
                        mSDKCallBack.onPayResult(33);
                        uploadPayResultLog(false);
                        break;
                    // 27 and 28 are the setFcm outcomes; they are consumed here and never reach
                    // the game callback or the default log line.
                    case 27:
                    case 28:
                        break;
                    default:
                        Log.i("nof", "code :" + state);
                        break;
                }
            }

            @Override
            public void onLogout() {
                Log.i("nof", "logout sdk inner");
                mSDKCallBack.onLogoutResult(8);
            }

            @Override
            public void onPayResult(final NofPayResult nofPayResult) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onInitResult(NofInitResult nofInitResult) {
            }

            @Override
            public void onExitResult(boolean isExitContinue) {
                mSDKCallBack.onExit(isExitContinue);
            }

            // Records the user id for logging, then decides whether the login can finish now or
            // must wait for identity verification in the auth dialog.
            @Override
            public void onAuthResult(NofUToken authResult) {
                LogUtils.setUserUniqueID(authResult.getSdkUserID());//记录userid

                if ("56".equals(NofBaseInfo.gChannelId)
                        && authResult.getSdkUserID() != null) {
                    // On channel "56" the login is also saved locally, keyed by the last 10
                    // characters of the sdk user id; for a 14-character id this is substring(4,
                    // 14).
                    LoginInfoUtils.addLoginInfoToSDCard(
                            NofSDK.getInstance().getContext(),
                            authResult.getUsername(),
                            authResult.getSdkUserID().substring(
                                    authResult.getSdkUserID().length() - 10,
                                    authResult.getSdkUserID().length()), true);
                }

                // The login finishes at once when there is no fcm url, no session, or the session
                // fcm is "1". Otherwise it waits for the auth dialog only if NofSDK asks for it;
                // for example, a session with fcm "0" and needShowAuthDialog true opens the
                // dialog.
                if (NofSDK.getInstance().getFcmUrl() == null) {
                    loginCallback(authResult, activity);
                } else {
                    Log.i("nof", "NofBaseInfo.gSessionObj:"
                            + (NofBaseInfo.gSessionObj == null));
                    if (NofBaseInfo.gSessionObj == null) {
                        loginCallback(authResult, activity);
                    } else {
                        if ("1".equals(NofBaseInfo.gSessionObj.getFcm())) {
                            loginCallback(authResult, activity);
                        } else {
                            if (NofSDK.getInstance().needShowAuthDialog()) {
                                showFcmDialog(authResult, activity);
                            } else {
                                loginCallback(authResult, activity);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * On success, copies the verification state into the token ("1" when there is no session),
     * informs the game, starts the float view, sets the push alias and may offer a download. The
     * analytics login event is sent whether or not the login succeeded.
     */
    private void loginCallback(NofUToken authResult, Activity activity) {
        if (authResult.isSuc()) {
            Log.i("nof", "base get Token success !");
            authResult.setFcm(NofBaseInfo.gSessionObj == null ? "1" : NofBaseInfo.gSessionObj.getFcm());
            mSDKCallBack.onLoginResult(authResult);
            NofFloatView.getInstance().startFloatView(activity);
            // The numeric user id becomes the alias text, so 42 becomes "42".
            TanwanPush.getInstance().addAlias(authResult.getUserID() + "");

            showDownloadDialog(authResult);
        } else {
            Log.i("915", "get Token fail !");
        }
        // A username that Util.isPhone accepts is reported as a "phone" login, and any other
        // username as an "account" login.
        String loginType = Util.isPhone(authResult.getSdkUsername()) ? "phone" : "account";
        // 如果账号为手机号码，则loginType为”phone”，否则为”account”
        TanwanAnalytics.getInstance().loginEvent(activity, loginType, authResult.isSuc());
    }

    /**
     * Only on channel "56": asks the server whether to offer a download, and shows the notice with
     * the server message and url when the reply's ret is "1". Any other reply does nothing.
     */
    private void showDownloadDialog(NofUToken authResult) {
        if ("56".equals(NofBaseInfo.gChannelId)) {
            SystemService
                    .getInstance()
                    .isShowDownloadDialog(
                            authResult.getUsername(),
                            NofBaseInfo.gAppId,
                            "56",
                            new NofHttpCallBack<YYBSwitcher>() {
                                @Override
                                public void onSuccess(YYBSwitcher t) {
                                    super.onSuccess(t);
                                    if ("1".equals(t.getRet())) {
                                        Log.d("nof", "show download dialog");
                                        Log.d("nof", t.toString());
                                        new NofYYBNoticeDialog(
                                                NofSDK.getInstance().getContext(),
                                                t.getMsg(),
                                                t.getUrl()).show();
                                    }
                                }
                            });
        }
    }

    /**
     * The dialog is built on the first call only, so its click handler keeps the authResult and
     * activity from that first call; later calls just show it again.
     */
    private void showFcmDialog(final NofUToken authResult, final Activity activity) {
        if (authDialog == null) {
            authDialog = new AuthDialog(NofBaseInfo.gContext,
                    new AuthDialog.onAuthSuccess() {
                        @Override
                        public void onAuthButtonClick(final String name,
                                                      final String number) {
                            // isChanging is shared with setFcm, so only one verification request
                            // runs at a time, whether it comes from this dialog or from setFcm.
                            if (!isChanging) {
                                isChanging = true;
                                NofControlCenter.getInstance().setContinue(true);
                                mAsyncTask = new AsyncTask<Void, String, String>() {
                                    @Override
                                    protected String doInBackground(
                                            Void... params) {
                                        // Runs off the main thread and returns the server's raw
                                        // JSON text, which onPostExecute parses on the main
                                        // thread.
                                        return SystemService.getInstance()
                                                .fcmTemp(NofBaseInfo.gAppId,
                                                        name, number,
                                                        authResult.getUsername());
                                    }

                                    @Override
                                    protected void onPostExecute(String s) {
                                        // Cleared before parsing, so a failed parse still lets the
                                        // user submit the form again.
                                        isChanging = false;
                                        try {
                                            JSONObject obj = new JSONObject(s);
                                            int ret = obj.getInt("ret");
                                            // ret 1 marks session and token as verified, closes
                                            // the dialog and completes the deferred login. ret
                                            // -100 shows the server message and leaves the dialog
                                            // open for another attempt. Any other ret changes
                                            // nothing visible.
                                            if (ret == 1) {
                                                ToastUtils.toastShow(
                                                        NofBaseInfo.gContext,
                                                        obj.optString("msg"));
                                                authDialog.dismiss();
                                                NofBaseInfo.gSessionObj
                                                        .setFcm("1");
                                                NofSDK.getInstance().getUToken()
                                                        .setFcm("1");
                                                NofChangeCenterView
                                                        .back(NofBaseInfo.gContext);
                                                NofPersonCenterFrgmentHomePage
                                                        .getInstance()
                                                        .setFcmStatus();
                                                // This is the only point where a login held back for
                                                // verification reaches the game.
                                                loginCallback(authResult, activity);
                                            } else if (ret == -100) {
                                                Toast.makeText(
                                                        NofBaseInfo.gContext,
                                                        obj.optString("msg"),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            // A reply that is not valid JSON is only printed; the
                                            // dialog stays open and the login stays pending.
                                            e.printStackTrace();
                                        }
                                        super.onPostExecute(s);
                                    }

                                    @Override
                                    protected void onCancelled() {
                                        Log.i("oncancelled", "onCancelled");
                                        super.onCancelled();
                                    }
                                };
                                mAsyncTask.execute();
                            }
                        }
                    });
        }
        // Shown on every call, whether the dialog was just built or reused.
        authDialog.show();
    }

    /**
     * Until the route is known, the request is deferred and the flag is fetched again. The
     * third-party route delegates to TanwanUser.login. The in-SDK route shows the game notice and
     * then the login process, whose result codes are mapped below.
     */
    public void sdkLogin(final Activity activity) {

        if (!isGetLoginType) {
            Log.i("nof", "get login type fail");
            isLoginAfter = true;
            getLoginType(activity);
        } else {
            if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
                Log.i("nof", "TanwanUser.getInstance().login()");
                TanwanUser.getInstance().login();
            } else {

                NofShowGameNotice.getInstance().show(activity,
                        new NofCallBackListener.OnLoginProcessListener() {
                            @Override
                            public void finishLoginProcess(int code) {
                                // Code 1 builds the login JSON from the current session and passes
                                // it to NofSDK.onLoginResult. Code -5 shows a wrong-credentials
                                // toast and reports code 5, which reopens the login dialog on some
                                // channels. Code -100 reports code 5 without a toast. Other codes
                                // are ignored.
                                switch (code) {
                                    case 1:
                                        // platflag "1" marks this login as coming from the in-SDK
                                        // route.
                                        String param = getTanwanLoginParam(NofBaseInfo.gSessionObj.getUname(), NofBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId, "1");
                                        NofSDK.getInstance().onLoginResult(param);
                                        break;
                                    case -5:
                                        Log.i("nof", "login fail,finishLoginProcess code:-5");
                                        ToastUtils.toastShow(NofBaseInfo.gContext, "账号或密码错误，请检查后重试");
                                        NofSDK.getInstance().onResult(5, "login failed");
                                        break;
                                    case -100:
                                        NofSDK.getInstance().onResult(5, "login failed");
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Clears the shared token field by field instead of replacing it, so
                            // anything holding the token sees it as logged out, then reports the
                            // logout through NofSDK.onLogout.
                            @Override
                            public void finishLogoutProcess(int code) {
                                Log.e("915", "finishLogoutProcess");
                                if (NofSDK.getInstance().getUToken() != null) {
                                    NofSDK.getInstance().getUToken()
                                            .setExtension(null);
                                    NofSDK.getInstance().getUToken()
                                            .setSdkUserID(null);
                                    NofSDK.getInstance().getUToken()
                                            .setSdkUsername(null);
                                    NofSDK.getInstance().getUToken()
                                            .setSuc(false);
                                    NofSDK.getInstance().getUToken()
                                            .setToken(null);
                                    NofSDK.getInstance().getUToken().setUserID(0);
                                    NofSDK.getInstance().getUToken()
                                            .setUsername(null);
                                }
                                NofSDK.getInstance().onLogout();
                            }
                        });
            }
        }
    }

    /**
     * Packs the session and promotion data into a JSON string for NofSDK.onLoginResult.
     * JSONObject.put with a null value stores no key, so a null session id leaves sessionid out.
     * An exception stops the filling and returns what was set up to that point.
     */
    private String getTanwanLoginParam(String openid, String sessionid, String deviceid, String agentid, String siteid, String platflag) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", openid);
            ext.put("sessionid", sessionid);
            ext.put("uuid", deviceid);
            ext.put("agent_id", agentid);
            ext.put("site_id", siteid);
            ext.put("platflag", platflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * Starts the order chain only when no order is in flight; a second call during that time shows
     * a toast and drops its params.
     */
    public void sdkPay(Activity activity, NofPayParams payParams) {

        if (!isGetOrder) {
            isGetOrder = true;
            getOrderId(activity, payParams);
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }

    }

    /**
     * 获取AgentId
     */
    public String getAgentId() {
        return mAgentId;
    }

    /**
     * 获取SiteId
     */
    public String getSiteId() {
        return mSiteId;
    }

    /**
     * 组织拼接请求服务器字段
     */
    private String getThirdPayParam(Activity activity,
                                    NofPayParams payParams) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", NofSDK.getInstance().getUToken().getSdkUserID());
            ext.put("uuid", Util.getDeviceParams(activity));
            ext.put("userID", NofSDK.getInstance().getUToken().getUserID());
            ext.put("roleName", payParams.getRoleName());
            ext.put("serverID", payParams.getServerId());
            ext.put("money", payParams.getPrice() + "");
            ext.put("ext", payParams.getExtension() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * Asks the server for an order id with a progress dialog shown. When ret is "1" the id and ext
     * are written into payParams and the chain goes on to the platform query, with isGetOrder
     * still true. Any other reply or a request failure clears isGetOrder. Both outcomes are logged
     * and counted in analytics.
     */
    private void getOrderId(final Activity activity,
                            final NofPayParams payParams) {
        PayService
                .getInstance()
                .getThirdOrderId(
                        NofBaseInfo.gAppId,
                        NofBaseInfo.gAppKey,
                        NofBaseInfo.gChannelId,
                        getThirdPayParam(activity, payParams),
                        new NofHttpCallBack<ThirdOrderIDBean>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgressDialog(activity, "正在获取订单号，请稍后...");
                            }

                            @Override
                            public void onSuccess(ThirdOrderIDBean t) {
                                super.onSuccess(t);
                                hideProgressDialog();
                                if ("1".equals(t.getRet())) {
                                    orderid = t.getData().getOrderID();
                                    ext = t.getData().getExt();
                                    payParams.setOrderID(orderid);
                                    payParams.setExtension(ext);
                                    getChargePlatformFlag(activity, payParams);
                                } else {
                                    Toast.makeText(activity, "获取订单号失败！",
                                            Toast.LENGTH_SHORT).show();
                                    isGetOrder = false;
                                }
                                // Runs for success and failure alike, and passes the outcome as
                                // the ret == "1" check.
                                LogUtils.setOrder(payParams.getProductDesc(),
                                        payParams.getProductName(),
                                        payParams.getProductId(),
                                        payParams.getBuyNum(),
                                        "1".equals(t.getRet()),
                                        payParams.getPrice());
                                String eventName = "1".equals(t.getRet()) ? "jyw_getorder_success"
                                        : "jyw_getorder_fail";
                                TanwanAnalytics.getInstance().onEvent(activity, eventName);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                super.onFailure(e);
                                hideProgressDialog();
                                Toast.makeText(activity, "获取订单号失败！",
                                        Toast.LENGTH_SHORT).show();
                                isGetOrder = false;
                            }
                        });
    }

    // 获取支付平台
    private void getChargePlatformFlag(final Activity activity,
                                       final NofPayParams payParams) {
        // Stored before the request, so uploadPayResultLog and getPayParams see these params even
        // if this query fails.
        mPayParams = payParams;
        PayService
                .getInstance()
                .getChargePlatformFlag(
                        NofBaseInfo.gAppId,
                        NofBaseInfo.gChannelId,
                        NofSDK.getInstance().getUToken().getUsername(),
                        CommonFunctionUtils.getAgentId(activity),
                        CommonFunctionUtils.getSiteId(activity),
                        new NofHttpCallBack<String>() {

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                // Cleared on any reply, so a refused price or a "-1" reply still
                                // lets the game place a new order.
                                isGetOrder = false;
                                Log.i("nof", "sumitpay " + t);
                                // "-1" means no platform was found and no payment starts. Any
                                // other value is stored as the pay flag and then checked against
                                // the price limit. "1" pays in-SDK, through the pay dialog on
                                // channel "56" or doPay elsewhere, and every other value goes to
                                // TanwanPay.
                                if ("-1".equals(t)) {
                                    ToastUtils.toastShow(activity,
                                            "网络异常，请检查网络后重试！");
                                } else {
                                    mPayPlatformFlag = t;
                                    // For example, a price of 12000 is over the 10000 limit, so
                                    // only a toast is shown and the fetched order id is never
                                    // paid.
                                    if (payParams.getPrice() > mMaxPrice) {
                                        Toast.makeText(activity,
                                                "充值金额过大，请重新选择", Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        if ("1".equals(t)) {
                                            if ("56".equals(NofBaseInfo.gChannelId)) {
                                                NofPayYybDialog twPayYybDialog = new NofPayYybDialog();
                                                twPayYybDialog.show(activity.getFragmentManager(), "twPayYybDialog");
                                            } else {
                                                doPay(activity);
                                            }
                                        } else {
                                            Log.i("nof", "t pay : ");
                                            TanwanPay.getInstance().pay(payParams);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                super.onFailure(e);
                                isGetOrder = false;
                                ToastUtils.toastShow(activity, "网络异常，请检查网络后重试！");
                            }

                        });
    }

    // 掌玩支付
    private void doPay(Activity activity) {
        // Runs the in-SDK payment. Process code 0 becomes result 10 and every other code becomes
        // result 11, which the listener passes to the game and logs.
        NofControlCenter.getInstance().pay(activity,
                new NofCallBackListener.OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        switch (code) {
                            case 0:
                                NofSDK.getInstance().onResult(
                                        10,
                                        "pay success");
                                break;
                            default:
                                NofSDK.getInstance().onResult(
                                        11, "pay fail");
                                break;
                        }
                    }
                });

    }

    /**
     * Creates and shows the dialog only if none is showing; a second call while one is up keeps
     * the first dialog and its message.
     */
    private void showProgressDialog(Activity context, String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog
                    .setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(msg);
            loadingDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            loadingDialog.show();
        }
    }

    /**
     * The reference is cleared so the next showProgressDialog builds a new dialog.
     */
    private void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 提交角色数据
     */
    public void submitExtendData(Activity activity, NofUserExtraData extraData) {
        if (extraData.getRoleLevel() != null) {
            try {
                Integer.valueOf(extraData.getRoleLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Log.i("nof", "submitExtendData type:2");
        // Data type 2 also sends the create-role analytics event.
        if (2 == extraData.getDataType()) {
            TanwanAnalytics.getInstance().onEvent(activity, "jyw_create_role");
        }

        //掌玩平台接口
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            // The third-party platform gets the role data as well; the server upload below runs on
            // both routes.
            TanwanUser.getInstance().submitExtraData(extraData);
        }
        switch (extraData.getDataType()) {
            case 1:
                Log.i("nof", "proxy");
                break;
            case 2:
                Log.i("nof", "create role");
                break;
            case 3:
                Log.i("nof", "enter game");
                break;
            case 4:
                Log.i("nof", "leavel up");
                break;
            case 5:
                Log.i("nof", "exit");
                break;
            default:
                break;
        }
        Log.i("nof", "createroletime : " + extraData.getRoleCreateTime() + "");
        // Sends the role data with the game id and channel, and uses "nologin" as the user id when
        // there is no token.
        SystemService
                .getInstance()
                .upDataToServer(
                        extraData.getDataType(),
                        NOFHttpUtils.getIntFromMetaData(activity,
                                "NOF_GAME_ID") + "",
                        NofBaseInfo.gChannelId,
                        extraData.getServerID(),
                        extraData.getServerName(),
                        NofSDK.getInstance().getUToken() == null ? "nologin"
                                : NofSDK.getInstance().getUToken().getUserID()
                                + "", extraData.getRoleID(),
                        extraData.getRoleName(), extraData.getRoleLevel(),
                        extraData.getMoneyNum());
    }

    /**
     * Shared by setFcm and the auth dialog handler; true while a verification request is running.
     */
    private boolean isChanging = false;

    /**
     * Submits identity verification for the logged-in session and shows a toast when there is no
     * session. ret 1 marks the session and token as verified, refreshes the centre views and
     * reports code 27. ret -100 reports code 28. Both codes are then consumed by the listener in
     * setCallBackListener. A call made while another request is running is ignored.
     */
    public void setFcm(final Activity activity, String inputRealName,
                       String inputNumber) {
        Log.i("nof", "setFcm");
        if (NofBaseInfo.gSessionObj == null) {
            ToastUtils.toastShow(activity, "未登录");
        } else {
            realName = inputRealName;
            idCard = inputNumber;
            if (!isChanging) {
                isChanging = true;
                NofControlCenter.getInstance().setContinue(true);
                new AsyncTask<Void, String, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return SystemService.getInstance().fcm(
                                NofBaseInfo.gAppId, realName, idCard);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // Cleared first, so a bad reply does not block later attempts.
                        isChanging = false;
                        try {
                            JSONObject obj = new JSONObject(s);
                            int ret = obj.getInt("ret");
                            if (ret == 1) {
                                NofBaseInfo.gSessionObj.setFcm("1");
                                NofSDK.getInstance().getUToken().setFcm("1");
                                NofChangeCenterView.back(NofBaseInfo.gContext);
                                NofPersonCenterFrgmentHomePage.getInstance()
                                        .setFcmStatus();

                                NofSDK.getInstance().onResult(
                                        27,
                                        obj.optString("msg"));
                                Log.i("nof", "setFcm success!");
                            } else if (ret == -100) {
                                NofSDK.getInstance().onResult(
                                        28,
                                        obj.optString("msg"));
                                Log.i("nof", "setFcm fail! " + ret);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onPostExecute(s);
                    }

                    @Override
                    protected void onCancelled() {
                        Log.i("oncancelled", "onCancelled");
                        super.onCancelled();
                    }
                }.execute();
            }
        }
    }

    /**
     * Uses the platform's exit only on the third-party route when "exit" is listed in
     * nof_methods.ini, calling it on the UI thread. Otherwise it reports at once that the game may
     * exit.
     */
    public void sdkExit(Activity activity) {
        Log.i("nof", "exit");
        if (isSupportExit()) {
            // 掌玩平台退出接口
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TanwanUser.getInstance().exit();
                }
            });
        } else {
            NofSDK.getInstance().onExitResult(true);
        }
    }

    /**
     * The third-party route delegates to TanwanUser.logout. The in-SDK route, on the UI thread,
     * removes the float view and clears the token and session, then reports code 8, which the
     * listener forwards as onLogoutResult(8). The session is cleared only when a token exists, but
     * code 8 is always sent.
     */
    public void sdkLogout(Activity activity) {
        Log.i("nof", "logout");
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            TanwanUser.getInstance().logout();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 销毁悬浮窗
                    NofFloatView.getInstance().onDestroyFloatView();
                    if (NofSDK.getInstance().getUToken() != null) {
                        NofSDK.getInstance().getUToken().setExtension(null);
                        NofSDK.getInstance().getUToken().setSdkUserID(null);
                        NofSDK.getInstance().getUToken().setSdkUsername(null);
                        NofSDK.getInstance().getUToken().setSuc(false);
                        NofSDK.getInstance().getUToken().setToken(null);
                        NofSDK.getInstance().getUToken().setUserID(0);
                        NofSDK.getInstance().getUToken().setUsername(null);
                        NofBaseInfo.gSessionObj = null;

                        Log.i("nof", "logout game inner");
                    }
                    NofSDK.getInstance().onResult(8,
                            "logout success");
                }
            });
        }
    }

    /**
     * 判断当前是否为掌玩登录平台
     */
    public boolean isNofPlatform() {
        // Depends only on the channel id, not on the server flag; for example, "67" gives true.
        return "0".equals(NofBaseInfo.gChannelId)
                || "67".equals(NofBaseInfo.gChannelId);
    }

    /**
     * 判断当前支付平台是否为掌玩支付平台
     */
    public boolean isNofPayPlatform() {
        // True only after a charge-platform reply of "1"; it is false before any payment.
        return TWPLATFORM.equals(mPayPlatformFlag);
    }

    /**
     * 判断是否为掌玩退出平台，如果是实现掌玩退出接口，反之不实现
     */
    private boolean isSupportExit() {
        // The in-SDK login route always returns false here.
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            return supportMethods.contains("exit");
        } else {
            return false;
        }
    }

    /**
     * Reads nof_methods.ini from assets, one method name per line, keeping each line exactly as
     * read, so "exit " with a trailing space would not match. If the asset cannot be opened or
     * read, any lines read so far are dropped and login, logout and exit are returned instead.
     */
    private List<String> getSupportMethods(Context context) {
        BufferedReader br = null;
        InputStreamReader reader = null;
        final List<String> methods = new ArrayList<>();
        try {
            reader = new InputStreamReader(context.getAssets().open(
                    "nof_methods.ini"));
            br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                methods.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block below still runs after this return, so both readers are closed.
            return Arrays.asList("login", "logout", "exit");
        } finally {
            // The buffered reader is closed first and then the underlying reader; a failure on
            // either close is only printed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return methods;
    }

    /**
     * This method and the lifecycle methods after it pass the call on to the NofSDK method of the
     * same name.
     */
    public void onCreate(Bundle savedInstanceState) {
        NofSDK.getInstance().onCreate(savedInstanceState);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NofSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        NofSDK.getInstance().onStart();
    }

    public void onPause() {
        NofSDK.getInstance().onPause();
    }

    public void onResume() {
        NofSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent newIntent) {
        NofSDK.getInstance().onNewIntent(newIntent);

    }

    public void onStop() {
        NofSDK.getInstance().onStop();
    }

    /**
     * Besides forwarding, removes the float view and destroys the login control and the control
     * centre.
     */
    public void onDestroy() {
        NofSDK.getInstance().onDestroy();
        // 销毁悬浮窗
        NofFloatView.getInstance().onDestroyFloatView();
        NofLoginControl.getInstance().destroy();
        NofControlCenter.getInstance().destroy();
    }

    public void onRestart() {
        NofSDK.getInstance().onRestart();
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        NofSDK.getInstance().onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }


    public void onConfigurationChanged(Configuration config) {
        NofSDK.getInstance().onConfigurationChanged(config);
    }

    public void onSaveInstanceState(Bundle outState) {
        NofSDK.getInstance().onSaveInstanceState(outState);
    }
}
