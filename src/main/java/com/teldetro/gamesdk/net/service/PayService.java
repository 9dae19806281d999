/*
 * Builds form parameters for each platform, order, pay and log-switch request and posts them
 * asynchronously through NofHttpClient. Every result arrives on the main thread through the
 * caller's callback, typed as String or as a model. Most requests are signed by signed(); pay and
 * checkPayOrder send only their order fields.
 */
package com.teldetro.gamesdk.net.service;

import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.http.NofHttpClient;
import com.teldetro.gamesdk.net.http.NofHttpParams;
import com.teldetro.gamesdk.net.model.LogSwitcher;
import com.teldetro.gamesdk.net.model.ThirdOrderIDBean;
import com.teldetro.gamesdk.net.utilss.MD5;

/**
 * 登录与支付平台、订单、支付与日志开关的请求
 */
public class PayService extends BaseService {

    private static PayService mInstance;

    public static synchronized PayService getInstance() {
        if (mInstance == null) {
            mInstance = new PayService();
        }
        return mInstance;
    }

    /**
     * Signs with the Unix time in seconds. For appid a1, time t and salt s, sign =
     * MD5.getMD5String(a1 + t + s), and appid, time and sign lead the form in that order.
     */
    private NofHttpParams signed(String appId, String salt) {
        long time = System.currentTimeMillis() / 1000;
        NofHttpParams params = new NofHttpParams();
        params.put("appid", appId);
        params.put("time", time + "");
        params.put("sign", MD5.getMD5String(appId + time + salt));
        return params;
    }

    /** 登录平台："1" 自有平台，"0" 第三方，"-1" 失败 */
    public void getLoginPlatformFlag(String gameId, String channelId, String agentId,
                                     String siteId, NofHttpCallBack<String> callBack) {
        // Here gameId is the appid and channelId is the salt; the channel is also sent as mtype.
        NofHttpParams params = signed(gameId, channelId);
        params.put("do", "login");
        params.put("mtype", channelId);
        params.put("agent_id", agentId);
        params.put("site_id", siteId);
        NofHttpClient.getInstance().post(BASE_PLATFORMSTATE, params, callBack);
    }

    /** 支付平台："1" 自有支付，"-1" 失败，其他为第三方支付 */
    public void getChargePlatformFlag(String appId, String channelId, String username,
                                      String agentId, String siteId, NofHttpCallBack<String> callBack) {
        // Same signing as the login flag, with channelId as salt; do=pay and uname distinguish
        // this query.
        NofHttpParams params = signed(appId, channelId);
        params.put("do", "pay");
        params.put("mtype", channelId);
        params.put("uname", username);
        params.put("agent_id", agentId);
        params.put("site_id", siteId);
        NofHttpClient.getInstance().post(BASE_PLATFORMSTATE, params, callBack);
    }

    public void getThirdOrderId(String appId, String appKey, String channelId, String ext,
                                NofHttpCallBack<ThirdOrderIDBean> callBack) {
        // Unlike the other signed requests, the order request uses appKey rather than the channel
        // as salt.
        NofHttpParams params = signed(appId, appKey);
        params.put("mtype", channelId);
        params.put("ext", ext);
        NofHttpClient.getInstance().post(GETORDER_URL, params, callBack);
    }

    public void isUploadPayInfo(String username, String appId, String amount, String agentId,
                                String siteId, String channelId, NofHttpCallBack<LogSwitcher> callBack) {
        // Signed with the channel as salt; money is sent exactly as given.
        NofHttpParams params = signed(appId, channelId);
        params.put("uname", username);
        params.put("money", amount);
        params.put("agent_id", agentId);
        params.put("site_id", siteId);
        params.put("mtype", channelId);
        NofHttpClient.getInstance().post(UPLOAD_PAY_INFO, params, callBack);
    }

    /** 发起支付："1" 支付请求已受理，否则为错误信息 */
    public void pay(String orderId, String payType, NofHttpCallBack<String> callBack) {
        // No appid, time or sign here, only the order id and pay type.
        NofHttpParams params = new NofHttpParams();
        params.put("orderid", orderId);
        params.put("paytype", payType);
        NofHttpClient.getInstance().post(BASE_PAY_URL, params, callBack);
    }

    /** 订单是否已支付："1" 已支付，"0" 未支付 */
    public void checkPayOrder(String orderId, NofHttpCallBack<String> callBack) {
        // Unsigned like pay, carrying just the order id.
        NofHttpParams params = new NofHttpParams();
        params.put("orderid", orderId);
        NofHttpClient.getInstance().post(CHECK_PAY_ORDER, params, callBack);
    }
}
