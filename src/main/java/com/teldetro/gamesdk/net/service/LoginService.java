/*
 * Client for the account endpoints: login, registration, verification codes, history accounts,
 * email and phone binding, password recovery and change, and logout. Every request is a
 * form-encoded POST body that starts with sign and time. sign is the MD5 of KEY formatted with the
 * app id, followed by that same millisecond timestamp. Most methods post to BASE_URL (phoneLogin
 * uses PHONE_URL) and decode the JSON reply into a model through JsonUtility. Synchronous methods
 * throw on failure. phoneLogin, getLoginVerificationCode and sendMsgToLogin instead start a thread
 * and report back through a Handler Message whose what is either a success constant or
 * HANDLER_ERROR.
 */
package com.teldetro.gamesdk.net.service;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.EncryptType;
import com.teldetro.gamesdk.net.model.HistoryLoginResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.RegisterModel;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.net.utilss.MD5;
import com.teldetro.gamesdk.net.utilss.StringHelper;
import com.teldetro.gamesdk.net.utilss.json.JsonUtility;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;

import java.util.HashMap;
import java.util.List;

public class LoginService extends BaseService {
    public LoginService() {
    }

    /**
     * @param username
     *            用户名
     * @param password
     *            密码
     * @param passwordEncryptType
     *            密码加密的方式
     * @return 返回登陆的结果
     */
    public LoginReturn login(String username, String password,
                             EncryptType passwordEncryptType, String appId) throws Exception {
        // One timestamp feeds both the sign and the time parameter, so the server can rebuild the
        // same hash; computing them separately would break the match.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appId) + time);
        // 长度为32的密码视为已MD5加密
        int type = 1;
        // A 32-character password is sent as type 2, treated as an MD5 hex digest; anything else
        // is type 1. For example, "abc123" gives type 1. A plain password that happens to be 32
        // characters long is also sent as type 2.
        if (password.length() == 32) {
            type = 2;
        }
        // Username and password go through Uri.encode so that '&' or '=' inside them cannot split
        // the form body. encryptUDID runs while the string is built, so a missing UDID or key
        // throws before any request is made.
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=login&uname=" + Uri.encode(username)
                + "&pwd=" + Uri.encode(password) + "&uuid=" + encryptUDID() + "&type=" + type + "&appid=" + appId;
        // Masking searches for the same encoded pwd pair that was put into the body; changing the
        // encoding in one place but not the other would leak the password into the log.
        Log.i("nof", "loginparams : " + parameter.replace("&pwd=" + Uri.encode(password), "&pwd=***"));
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        // The status is checked before parsing, so a non-200 body never reaches the JSON parser.
        transformsException(result);
        String jsonString = result.result;
        return (LoginReturn) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(LoginReturn.class), jsonString);
    }

    public void phoneLogin(final String code, final String sessionid,
                           final String agent_id, final String placeid,
                           final Handler handler) {
        // The Message is obtained on the calling thread and filled on the worker thread.
        final Message message = handler.obtainMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NofLoginControl.getInstance().init(NofBaseInfo.gContext);
                    String appid = NofBaseInfo.gAppId;
                    long time = System.currentTimeMillis();
                    String sign = MD5.getMD5String(String.format(KEY, appid) + time);
                    // code, sessionid, agent_id and placeid are concatenated without encoding, so
                    // they must already be form-safe.
                    String parameter = "sign=" + sign + "&time=" + time + "&do=check_login_phone_code&code=" + code + "&appid=" + appid
                            + "&phpsessid=" + sessionid + "&agent_id=" + agent_id + "&placeid=" + placeid + "&uuid=" + encryptUDID();
                    Log.i("nof", "phoneloginparams : " + parameter);
                    HttpCallResult result = callHttpRequestAndResponse(PHONE_URL, "utf8",
                            parameter, HttpUtility.HttpMethod.POST);
                    Log.i("nof", "phoneLogin result : " + result.toString());

                    transformsException(result);
                    String jsonString = result.result;
                    message.obj = JsonUtility.createStrongObjectFromJSON(
                            ReflectionUtils.discoverType(LoginReturn.class), jsonString);
                    message.what = Constants.HANDLER_PHONELOGIN;
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = Constants.HANDLER_ERROR;
                } finally {
                    // finally sends exactly one message on every path. On success, what is
                    // HANDLER_PHONELOGIN and obj is the LoginReturn; on any Exception, what is
                    // HANDLER_ERROR and obj stays unset.
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 上传游戏登录信息
     *
     * @param username
     * @return
     * @throws Exception
     */
    public int uploadGameInfo(String username, String appId, String server_id) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY,
                appId) + time);
        // 上传的具体内容
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=loginlog&uname=" + Uri.encode(username) + "&appid=" + appId+"&server_id="+server_id + "&os=android";
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        String jsonString = result.result;
        CommenHttpResult commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        // Returns 1 when ret is 1 and otherwise the server's error code. For example, ret 1
        // returns 1, while ret 0 with error 1003 returns 1003, so callers compare the result
        // against 1.
        return commonResult.getRet() == 1 ? commonResult.getRet() : commonResult
                .getError();
    }

    /**
     * 用户注册
     *
     * @param userName
     * @param password
     * @param parasMap
     * @return
     * @throws Exception
     */
    public RegisterModel register(String userName, String password,
                                  HashMap<String, String> parasMap) throws Exception {
        long time = System.currentTimeMillis();
        // The app id used for signing comes from parasMap, the same map that supplies the other
        // registration fields.
        String sign = MD5.getMD5String(String.format(KEY,
                parasMap.get("appid")) + time);
        // Reads the agent_id, placeid, cplaceid, adid, appid and server_id keys from parasMap; an
        // absent key concatenates as the literal text "null".
        String parameter = "sign=" + sign + "&time=" + time + "&do="
                + "reg" + "&uname=" + Uri.encode(userName)
                + "&pwd=" + Uri.encode(password) + "&agent_id="
                + parasMap.get("agent_id") + "&placeid=" + parasMap.get("placeid")
                + "&cplaceid=" + parasMap.get("cplaceid") + "&adid="
                + parasMap.get("adid") + "&appid=" + parasMap.get("appid") + "&server_id=" + parasMap.get("server_id")
                + "&uuid=" + encryptUDID() + "&reg_type=1";
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        Log.i("nof", "result.result : " + result.result);
        String jsonString = result.result;
        transformsException(result);
        return (RegisterModel) JsonUtility
                .createStrongObjectFromJSON(ReflectionUtils
                        .discoverType(RegisterModel.class), jsonString);

    }

    /**
     * 获取注册手机验证码
     *
     * @param appId
     * @param phone
     * @return
     * @throws Exception
     */
    public CommenHttpResult getRegisterVerificationCode(String appId,
                                                        String phone) throws Exception {
        // Returns the whole CommenHttpResult rather than an int, so the caller can read the
        // message as well as the status.
        CommenHttpResult commonResult;
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appId) + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=get_reg_phone_code&os=android" + "&phone=" + phone + "&appid=" + appId + "&uuid=" + encryptUDID();
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        String jsonString = result.result;
        commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        Log.i("gameregister", commonResult.getMsg());
        return commonResult;
    }

    /**
     * 手机快速登录获取验证码
     */
    public void getLoginVerificationCode(final String phone, final Handler handler) {
        // The app id, timestamp and sign are fixed on the calling thread when this method is
        // called, not when the worker thread runs; this request carries no uuid.
        String appId = NofBaseInfo.gAppId;
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appId) + time);
        final String parameter = "sign=" + sign + "&time=" + time
                + "&do=get_login_phone_code&os=android&phone=" + phone + "&appid=" + appId;
        Log.i("nof", "getPhoneVerificationCode() parameter : " + parameter);
        new Thread(new Runnable() {
            // Field of the anonymous Runnable; each call gets its own instance, so threads do not
            // share it.
            CommenHttpResult commonResult;

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                HttpCallResult result = callHttpRequestAndResponse(BASE_URL,
                        "utf8", parameter, HttpUtility.HttpMethod.POST);
                Log.i("nof", "result.result : " + result.result);
                String jsonString = result.result;
                try {
                    transformsException(result);
                    commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                            ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
                    msg.obj = commonResult;
                    msg.what = Constants.HANDLER_GETPHONE_VERIFICATIONCODE;
                } catch (Exception e) {
                    ((Activity) NofBaseInfo.gContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastShow(NofBaseInfo.gContext, "发送验证码失败，请检查网络");
                        }
                    });
                    msg.what = Constants.HANDLER_ERROR;
                    e.printStackTrace();
                } finally {
                    // The handler receives the message on both paths: what is
                    // HANDLER_GETPHONE_VERIFICATIONCODE with the parsed result on success, or
                    // HANDLER_ERROR on failure.
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取历史登陆账号
     *
     * @param parasMap
     * @return
     * @throws Exception
     */
    public List<LoginInfo> getHistoryAccount(String appId,
                                             HashMap<String, String> parasMap, String mtype) throws Exception {
        // 返回历史登录账号
        List<LoginInfo> objResult = null;
        // Fails fast with its own message before the sign is built, ahead of the check inside
        // encryptUDID.
        if (StringHelper.isBlank(ApplicationContext.shareContext().UDID)) {
            throw new IllegalArgumentException("设备id不能为空");
        }
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appId) + time);
        String parameters = "";
        // App id "17" sends do=autogetuuid with the channel fields from parasMap plus reg_type=1.
        // Any other id sends do=getuuid with only uuid, appid and mtype, and parasMap is not read,
        // so it may be null in that case.
        if (appId.equals("17")) {
            parameters = "sign=" + sign + "&time=" + time
                    + "&do=autogetuuid&os=android" + "&agent_id="
                    + parasMap.get("agent_id") + "&placeid="
                    + parasMap.get("placeid") + "&cplaceid="
                    + parasMap.get("cplaceid") + "&adid=" + parasMap.get("adid")
                    + "&server_id=" + parasMap.get("server_id")
                    + "&reg_type=1" + "&uuid=" + encryptUDID() + "&appid=" + appId + "&mtype=" + mtype;
        } else {
            parameters = "sign=" + sign + "&time=" + time + "&do=getuuid&os=android" + "&uuid=" + encryptUDID() + "&appid=" + appId + "&mtype=" + mtype;
        }
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameters, HttpUtility.HttpMethod.POST);
        transformsException(result);
        // A null body or one shorter than 10 characters counts as no history, and the method then
        // returns null rather than an empty list. For example, a body of "[]" or "0" returns null.
        if (result.result != null && result.result.length() >= 10) {
            String jResult = result.result;
            HistoryLoginResult historyLoginResult = (HistoryLoginResult) JsonUtility
                    .createStrongObjectFromJSON(ReflectionUtils
                            .discoverType(HistoryLoginResult.class), jResult);
            objResult = historyLoginResult.getData();
        }
        return objResult;
    }

    /**
     * 绑定邮箱
     *
     * @param email
     * @param password
     * @param username
     * @return
     * @throws Exception
     */
    public int bindMail(String username, String password, String email)
            throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(KEY + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=bindemail&uname=" + Uri.encode(username) + "&pwd=" + Uri.encode(password)
                + "&email=" + email;
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        // The body is read as a bare integer, not JSON; a non-numeric body throws
        // NumberFormatException.
        return Integer.parseInt(result.result);
    }

    /**
     * 绑定手机，获取手机验证码
     *
     * @param username
     * @param phone
     * @return
     * @throws Exception
     */
    public int bindPhoneCode(String username, String appid, String phone, String sessionid)
            throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // The username is encoded, but phone and sessionid are sent as given.
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=bind_phone_code&os=android&uname=" + Uri.encode(username) + "&phone=" + phone
                + "&appid=" + appid + "&phpsessid=" + sessionid;
        Log.i("nof", "parameter.parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        Log.i("nof", "result.result : " + result.result);
        String jsonString = result.result;
        CommenHttpResult commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        // Same mapping as uploadGameInfo: 1 on success, otherwise the server's error code.
        return commonResult.getRet() == 1 ? commonResult.getRet() : commonResult
                .getError();
    }

    /**
     * 绑定手机
     *
     * @param code
     * @return
     * @throws Exception
     */
    public int bindPhone(String appid, String code, String sessionid)
            throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // code and sessionid are not encoded, so they must already be form-safe.
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=bind_phone&os=android&code=" + code + "&appid=" + appid
                + "&phpsessid=" + sessionid;
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        String jsonString = result.result;
        CommenHttpResult commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        return commonResult.getRet() == 1 ? commonResult.getRet() : commonResult
                .getError();
    }

    /**
     * 手机号码找回密码
     *
     * @param username
     * @param newpwd
     * @param appid
     * @return
     * @throws Exception
     */
    public int findPassword(String username, String newpwd, String appid, String sessionid)
            throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // Both username and the new password are Uri.encode'd; appid and sessionid are not.
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=getpwd_mobile_reset&uname=" + Uri.encode(username) + "&newpwd=" + Uri.encode(newpwd)
                + "&appid=" + appid + "&os=android&phpsessid=" + sessionid;
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        String jsonString = result.result;
        CommenHttpResult commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        // Returns 1 when the reset succeeds and the server's error code otherwise.
        return commonResult.getRet() == 1 ? commonResult.getRet() : commonResult
                .getError();
    }

    /**
     * 通过找回手机密码获取验证码
     *
     * @param username
     * @param phone
     * @return
     * @throws Exception
     */
    public CommenHttpResult findPasswordCode(String username, String phone, String appid)
            throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // Like getRegisterVerificationCode, this returns the full result so the caller can show
        // the server's message.
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=getpwd_mobile_code&uname=" + Uri.encode(username) + "&phone=" + phone
                + "&appid=" + appid + "&os=android";
        Log.i("gamesdk", "findPasswordCode parameter = " + parameter);
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        Log.i("gamesdk", "findPasswordCode result = " + result.toString());
        transformsException(result);
        String jsonString = result.result;
        return (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
    }

    /**
     * 校验找回密码的验证码
     *
     * @param code
     * @return
     * @throws Exception
     */
    public int findPasswordCodeCheck(String username, String code, String appid, String sessionid)
            throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=getpwd_mobile_check&uname=" + Uri.encode(username) + "&code=" + code
                + "&appid=" + appid + "&os=android&phpsessid=" + sessionid;
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        String jsonString = result.result;
        CommenHttpResult commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        // Returns 1 when the code is accepted and the server's error code otherwise.
        return commonResult.getRet() == 1 ? commonResult.getRet() : commonResult
                .getError();
    }

    /**
     * 登出
     *
     * @return
     * @throws Exception
     */
    public int logout(String appid) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=unlogin&&appid=" + appid + "&os=android";
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        String jsonString = result.result;
        CommenHttpResult commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        // Unlike the other int-returning methods, this returns ret as received and never
        // substitutes the error code.
        return commonResult.getRet();
    }

    /**
     * 修改密码
     *
     * @param username
     * @param password
     * @param newPassword
     * @return
     * @throws Exception
     */
    public int changePassword(String username, String password,
                              String newPassword, String appid, String sessionid) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // All three credentials are Uri.encode'd; appid and sessionid are not.
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=password&os=android&uname=" + Uri.encode(username) + "&pwd=" + Uri.encode(password)
                + "&newpwd=" + Uri.encode(newPassword) + "&appid=" + appid + "&phpsessid="
                + sessionid;
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);

        String jsonString = result.result;
        CommenHttpResult commonResult = (CommenHttpResult) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class), jsonString);
        // Returns 1 when the change succeeds and the server's error code otherwise.
        return commonResult.getRet() == 1 ? commonResult.getRet() : commonResult
                .getError();
    }

    /**
     * 手机号码注册
     *
     * @param appid
     * @param phpsessid
     * @param pwd
     * @param code
     * @return
     * @throws Exception
     */
    public RegisterModel registerByPhone(String appid, String phpsessid,
                                         String pwd, String code) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=reg_phone&os=android&uuid=" + encryptUDID() + "&pwd=" + Uri.encode(pwd) + "&code=" + code
                + "&phpsessid=" + phpsessid + "&appid=" + appid;
        // The password is masked in the log with the same encoded-pair replacement used in login.
        Log.i("gameregister", "parameter = " + parameter.replace("&pwd=" + Uri.encode(pwd), "&pwd=***"));
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8",
                parameter, HttpUtility.HttpMethod.POST);
        transformsException(result);
        String jsonString = result.result;
        return (RegisterModel) JsonUtility
                .createStrongObjectFromJSON(ReflectionUtils
                        .discoverType(RegisterModel.class), jsonString);
    }

    /**
     * 登录时发送消息
     */
    public void sendMsgToLogin(final String msg, final String agentid,
                               final String siteid, final Handler handler) {
        // time, appid and sign are computed on the calling thread and captured as finals by the
        // worker thread.
        final long time = System.currentTimeMillis();
        final String appid = NofBaseInfo.gAppId;
        final String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        final Message message = handler.obtainMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread before the request body, and with it the uuid, is
                    // built.
                    NofLoginControl.getInstance().init(NofBaseInfo.gContext);
                    String parameter = "sign=" + sign + "&time=" + time
                            + "&do=reg_msg&os=android" + "&appid=" + appid + "&msg=" + msg
                            + "&agent_id=" + agentid + "&placeid=" + siteid
                            + "&uuid=" + encryptUDID();
                    Log.i("nof", "sendMsgToRegister() parameter : " + parameter);
                    HttpCallResult result = callHttpRequestAndResponse(BASE_URL,
                            "utf8", parameter, HttpUtility.HttpMethod.POST);
                    Log.i("nof", "sendMsgToRegister() result.result : " + result.result);
                    String jsonString = result.result;
                    LoginReturn objResult = (LoginReturn) JsonUtility
                            .createStrongObjectFromJSON(ReflectionUtils
                                    .discoverType(LoginReturn.class), jsonString);
                    // Here the body is parsed before the status is checked; an exception from
                    // either step lands in the catch and yields HANDLER_ERROR.
                    transformsException(result);
                    message.obj = objResult;
                    message.what = Constants.HANDLER_PHONE_ENTER;
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = Constants.HANDLER_ERROR;
                }
                // The message is sent after the try/catch rather than in a finally block. Because
                // every Exception is caught first, the handler still receives exactly one message.
                handler.sendMessage(message);
            }
        }).start();
    }
}
