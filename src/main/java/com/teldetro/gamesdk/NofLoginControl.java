/*
 * Runs the platform's account calls through one LoginService: login, registration, random-account
 * registration, password recovery by phone code, and phone binding. Login stores the returned
 * session in NofBaseInfo.gSessionObj and passes a result code to the listener set by
 * setLoginListener. Each other call returns a result code and turns any exception into a fixed
 * failure value. Password recovery is a three-step sequence that shares mFindPasswordSessionId:
 * startFindPasswordCode runs first, then startPasswordCodeCheck, then startResetPassword. Phone
 * binding reads the account from gSessionObj, so it needs a logged-in session.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.FastRegResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.RegisterModel;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.LoginInfoUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 自有平台的登录、注册、找回密码和绑定手机。login 自己在后台线程请求；其余调用是同步的，由调用方放在后台线程。
 */
public class NofLoginControl {

    private static NofLoginControl mInstance;
    /**
     * One service instance, shared by every call made on the singleton.
     */
    private final LoginService mLoginService = new LoginService();
    /** 正在进行的登录的监听，由 NofShowGameNotice.show 设置；登录框重开时也用它 */
    private NofCallBackListener.OnLoginProcessListener mLoginListener;
    private NofLoginDialog mLoginDialog;
    /** 找回密码时发验证码返回的会话，校验验证码和重设密码都用它 */
    private String mFindPasswordSessionId = "";

    /**
     * Built on the first call, so the listener, dialog and recovery session are shared by every
     * caller.
     */
    public static NofLoginControl getInstance() {
        if (mInstance == null) {
            mInstance = new NofLoginControl();
        }
        return mInstance;
    }

    /** 设备号，encryptUDID 要用 */
    public void init(Context ctx) {
        // Stores the device id on the shared ApplicationContext; login and startRegister call this
        // first, on their own thread.
        ApplicationContext.shareContext().UDID = Util.getDeviceParams(ctx);
    }

    public void setLoginListener(NofCallBackListener.OnLoginProcessListener listener) {
        mLoginListener = listener;
    }

    /**
     * Replaces the dialog the singleton tracks, so login's onPostExecute and destroy close only
     * the newest login dialog.
     */
    public static NofLoginDialog createLoginDialog(Activity activity, List<LoginInfo> loginInfos, boolean isRegisterView) {
        getInstance().mLoginDialog = new NofLoginDialog(activity, loginInfos, isRegisterView);
        return getInstance().mLoginDialog;
    }

    /**
     * 账号登录：成功时保存 gSessionObj 和账号再回调 1，账号或密码错误 -5，其他失败 -100。
     */
    public void login(final Activity activity, final String account, final String password, final Dialog progress) {
        // progress may be null, for example when setmDialog was never called before
        // registerSuccess; then no wait dialog is shown.
        if (progress != null) {
            progress.show();
        }
        new AsyncTask<Void, Void, LoginReturn>() {
            @Override
            protected LoginReturn doInBackground(Void... params) {
                try {
                    init(activity);
                    // Any exception, including a network failure, becomes a null result, which
                    // onPostExecute reports as -100.
                    return mLoginService.login(account, password, null, NofBaseInfo.gAppId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(LoginReturn result) {
                CommonFunctionUtils.cancelDialog(progress);
                // The login dialog is closed on every outcome, so a wrong password also closes it.
                CommonFunctionUtils.cancelDialog(mLoginDialog);
                int code;
                // For example, ret 1 stores the session, saves the account and gives 1; ret -5
                // gives -5; null or any other ret, such as 0, gives -100.
                if (result != null && result.getRet() == 1) {
                    NofBaseInfo.gSessionObj = result;
                    // The account and password are saved only after a successful login.
                    LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, true);
                    code = 1;
                } else if (result != null && result.getRet() == -5) {
                    code = -5;
                } else {
                    code = -100;
                }
                Log.i("nof", "login result : " + code);
                finishLogin(code);
            }
        }.execute();
    }

    /**
     * Does nothing when no listener is set, for example after destroy; the login dialog's cancel
     * also calls this with -100.
     */
    public void finishLogin(int code) {
        if (mLoginListener != null) {
            mLoginListener.finishLoginProcess(code);
        }
    }

    /** 注册，返回 NofRegisterThread 的码：-92 成功，-95 账号已存在，-94 格式错误，-100 设备禁止，-93 未知错误，-99 网络异常 */
    public int startRegister(Context ctx, String account, String password) {
        RegisterModel model;
        try {
            init(ctx);
            // A network or parsing exception returns -99 before the switch is reached.
            model = mLoginService.register(account, password, getParasMap(ctx));
        } catch (Exception e) {
            e.printStackTrace();
            return -99;
        }
        // Maps the server's ret to NofRegisterThread codes: ret 1 gives -92, -1 gives -95, -2
        // gives -94, -100 is kept, and anything else, such as 0, gives -93.
        switch (model.getRet()) {
            case 1:
                return -92;
            case -1:
                return -95;
            case -2:
                return -94;
            case -100:
                return -100;
            default:
                return -93;
        }
    }

    /** 网络失败时返回 null */
    public FastRegResult getRandomAccount(Context ctx) {
        try {
            // Sends the same promotion parameters as registration.
            return SystemService.getInstance().getRandomAccount(getParasMap(ctx));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The agent and site ids come from the developer settings and are null when those are absent;
     * the last three keys are always sent empty.
     */
    private HashMap<String, String> getParasMap(Context ctx) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", NofBaseInfo.gAppId);
        map.put("agent_id", CommonFunctionUtils.getAgentId(ctx));
        map.put("placeid", CommonFunctionUtils.getSiteId(ctx));
        map.put("cplaceid", "");
        map.put("adid", "");
        map.put("server_id", "");
        return map;
    }

    private String getSessionId() {
        // Gives an empty string when no session exists.
        return NofBaseInfo.gSessionObj == null ? "" : NofBaseInfo.gSessionObj.getSessionid();
    }

    public int startFindPasswordCode(Context ctx, String account, String phone) {
        try {
            CommenHttpResult result = mLoginService.findPasswordCode(account, phone, NofBaseInfo.gAppId);
            // Stored before ret is checked, so even a failed request replaces the session that the
            // next two steps send.
            mFindPasswordSessionId = result.getSessionid();
            // 1 on success, otherwise the server's error code; an exception gives 0.
            return result.getRet() == 1 ? 1 : result.getError();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int startPasswordCodeCheck(Context ctx, String account, String code) {
        try {
            // Returns the service's code unchanged; any exception gives 0.
            return mLoginService.findPasswordCodeCheck(account, code, NofBaseInfo.gAppId, mFindPasswordSessionId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int startResetPassword(Context ctx, String account, String newPassword) {
        try {
            return mLoginService.findPassword(account, newPassword, NofBaseInfo.gAppId, mFindPasswordSessionId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int startGetBindingCode(Context ctx, String phone) {
        try {
            // Reads the account straight from gSessionObj; with no session this throws, and the
            // catch turns that into 0.
            return mLoginService.bindPhoneCode(NofBaseInfo.gSessionObj.getUname(), NofBaseInfo.gAppId, phone, getSessionId());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int startGetBinding(Context ctx, String code) {
        try {
            return mLoginService.bindPhone(NofBaseInfo.gAppId, code, getSessionId());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Also drops the listener, so a login still running reports nothing when it finishes.
     */
    public void destroy() {
        CommonFunctionUtils.cancelDialog(mLoginDialog);
        mLoginDialog = null;
        mLoginListener = null;
    }
}
