/*
 * Forwards registration, order, purchase, user ID and lifecycle events to the TeaAgent/AppLog
 * analytics library, gated by isLog. init must run first because it decides isLog, and every
 * reporting method does nothing while isLog is false. Order and purchase reporting form a pair:
 * setOrder asks PayService whether to upload and keeps the reply in logBean, then setPurchase
 * sends one purchase event based on that reply and clears it. writeRegisterInfoToDB stores
 * registrations locally through DBUtils, whatever isLog is.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.LogSwitcher;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    /**
     * This is false until init runs, so calls made before init report nothing.
     */
    private static boolean isLog = false;

    public static void init(Context context) {
        int app_id = NofUtils.getIntFromMetaData(context, "NOF_APPLOG_ID");
        // Reporting is enabled only off the Nof platform and when the meta-data value
        // NOF_APPLOG_ID is nonzero. For example, with an id of 0 or on that platform, isLog stays
        // false and TeaAgent is never initialised.
        isLog = !NofConnectSDK.getInstance().isNofPlatform() && 0 != app_id;
        Log.i("nof","LogUtils is enable:" + isLog);
        System.out.println("LogUtils is enable:" + isLog);
        if(isLog) {
            TeaConfigBuilder builder = TeaConfigBuilder.create(context).setAppName(CommonFunctionUtils.getAppName(context)).setChannel(CommonFunctionUtils.getSiteId(context)).setAid(app_id);
                    TeaAgent.init(builder.createTeaConfig());
            Log.i("nof","LogUtils init success");
            Log.i("nof","LogUtils channelId:" + CommonFunctionUtils.getSiteId(context));
            System.out.println("LogUtils init success");
        }
    }

    /**
     * Does not check isLog, and always marks the row as not yet uploaded.
     */
    public static void writeRegisterInfoToDB(String user_id,String user_register_type,boolean is_success){
        DBUtils.getInstance(NofSDK.getInstance().getContext()).insert(user_id,user_register_type,is_success,false);
    }

    public static void setRegister(String user_id,String user_register_type,boolean is_success){
        //注册成功
        if(isLog) {
            EventUtils.setRegister(user_register_type, is_success);
            Log.i("nof","LogUtils setRegister");
        }
    }

    public static void setPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount){
        if(isLog) {
            //支付成功
            if(logBean != null){
                if(logBean.isUpload()) {
                    Log.i("nof","logswicher bean:" + logBean);
                    System.out.println("logswicher bean:" + logBean);
                    System.out.println("is_success:" + is_success);
                    // The amount reported comes from the server's money field, not from
                    // currency_amount. The field must parse as a whole number such as "6", because
                    // parseInt rejects text like "6.00".
                    EventUtils.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, Integer.parseInt(logBean.getData().getMoney()));
                }
                // The reply is cleared whether or not it allowed uploading, so each purchase needs
                // its own earlier setOrder.
                logBean = null;
            }
            Log.i("nof","LogUtils setPurchase");
            System.out.println("LogUtils setPurchase");
        }else{
            Log.i("nof","isLog:false");
            System.out.println("isLog:false");
        }
    }

    /**
     * This is written by the asynchronous setOrder callback and read and cleared by setPurchase.
     */
    private static LogSwitcher logBean = null;

    public static void setOrder(String content_type, String content_name, String content_id, int content_num, boolean is_success, final int currency_amount){
        //游戏调用唤起支付
        if(isLog){
            try {
                // The object is final so the anonymous callback can send it later. It holds only
                // the content fields; the amount goes to PayService instead.
                final JSONObject upload = new JSONObject();
                upload.put("content_type", content_type);
                upload.put("content_name",content_name);
                upload.put("content_id", content_id);
                upload.put("content_num",content_num);
                upload.put("is_success", is_success ? "yes" : "no");
                System.out.println(upload.toString());
                // The username, app, agent, site and channel ids go with the amount as text. The
                // order event is sent only if the server's reply says to upload.
                PayService.getInstance().isUploadPayInfo(NofSDK.getInstance().getUToken().getUsername(), NofBaseInfo.gAppId, currency_amount +"", NofConnectSDK.getInstance().getAgentId(), NofConnectSDK.getInstance().getSiteId(), NofBaseInfo.gChannelId,new NofHttpCallBack<LogSwitcher>() {

                    @Override
                    public void onSuccess(LogSwitcher result) {
                        // The reply is stored even when uploading is off, so setPurchase sees the
                        // same decision.
                        logBean = result;
                        if(result.isUpload()) {
                            System.out.println("setOrder upload");
                            AppLogNewUtils.onEventV3("get_order", upload);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the lifecycle hooks below, this is a direct pass-through to TeaAgent that only acts
     * when isLog is true.
     */
    public static void setUserUniqueID(String user_id){
        if(isLog) {
            TeaAgent.setUserUniqueID(user_id);
            Log.i("nof","LogUtils setUserUniqueID");
        }
    }

    public static void onResume(Context context){
        if(isLog) {
            TeaAgent.onResume(context);
            Log.i("nof","LogUtils onActivityResume");
        }
    }

    public static void onPause(Context context){
        if(isLog) {
            TeaAgent.onPause(context);
            Log.i("nof","LogUtils onActivityPause");
        }
    }


}
