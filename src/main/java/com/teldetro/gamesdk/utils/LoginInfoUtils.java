package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {
    private static File mDirFile;
    private static File mFileFile;

    static {
        if(NofSDK.getInstance().isLoginInfoSaveInSD()){
            Log.i("nof","load userinfo from sd");
            mDirFile = new File(Constants.ACCOUNT_DIR_PATH);
            mFileFile = new File(Constants.ACCOUNT_FILE_PATH);
        }else{
            Log.i("nof","load userinfo from package");
            mDirFile = new File(NofSDK.getInstance().getContext().getFilesDir() + File.separator + "logininfo");
            mFileFile = new File(NofSDK.getInstance().getContext().getFilesDir() + File.separator + "logininfo" + File.separator + "logininfo.ini");
        }
    }

    public static List<LoginInfo> getLoginInfoFormSDCard(){
        String js = "";
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(mFileFile));
            StringBuffer sb = new StringBuffer();
            String readline = null;
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            js = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("nof",e.getMessage().toString());
            Log.e("nof", Constants.ACCOUNT_FILE_PATH+" is not exists getLoginInfoFormSDCard()");
        }
        List<LoginInfo> loInfoList;
        if (!TextUtils.isEmpty(js)) {
            loInfoList = getLoginInfo(js);
        } else {
            loInfoList = new ArrayList<>();
        }
        return loInfoList;
    }

    public static void addLoginInfoToSDCard(Context context,String account, String password, boolean isSave){
        if(!(account.equals(NofUtils.getStringKeyForValue(context, Constants.JYW_ACCOUNT)) && password.equals(NofUtils.getStringKeyForValue(context, Constants.JYW_PASSWORD)) && isSave == NofUtils.getStringKeyForBoolValue(context, Constants.JYW_IS_SAVE))) {
            NofUtils.setSharePreferences(context, Constants.JYW_ACCOUNT, account);
            NofUtils.setSharePreferences(context, Constants.JYW_PASSWORD, password);
            NofUtils.setSharePreferences(context, Constants.JYW_IS_SAVE, isSave);
            List<LoginInfo> loInfoList;
            String js = getStrFormSDCard();
            if (js != null) {
                loInfoList = getLoginInfo(js);
            } else {
                loInfoList = new ArrayList<>();
            }
            List<LoginInfo> mapList = new ArrayList<>();
            LoginInfo loInfo = new LoginInfo();
            loInfo.setU(account);
            loInfo.setS(isSave);
            if (isSave) {
                loInfo.setP(password);
            } else {
                loInfo.setP("");
            }
            mapList.add(loInfo);
            for (int i = 0; i < loInfoList.size(); i++) {
                if (loInfoList.get(i).getU().equals(account)) {
                    loInfoList.remove(i);
                }
            }
            loInfoList.addAll(mapList);
            js = listToJSon(loInfoList);
            addStrToSDCard(js);
        }
    }

    public static void delAccountFormSDCard(String account){
        Log.i("nof","account : "+account);
        String js = getStrFormSDCard();
        List<LoginInfo> loInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(js)) {
            loInfoList = getLoginInfo(js);
        }
        for (int i = 0; i < loInfoList.size(); i++) {
            if (loInfoList.get(i).getU().equals(account)) {
                Log.i("nof","for account : "+account);
                deleLastAccount(account);
                loInfoList.remove(i);
                break;
            }
        }
        js = listToJSon(loInfoList);
        addStrToSDCard(js);
    }

    private static void deleLastAccount(String account) {
        if (account.equals(NofUtils.getStringKeyForValue(NofBaseInfo.gContext, Constants.JYW_ACCOUNT))) {
            Log.i("nof","account.equals(JYW_ACCOUNT)");
            NofUtils.setSharePreferences(NofBaseInfo.gContext, Constants.JYW_ACCOUNT, "");
            NofUtils.setSharePreferences(NofBaseInfo.gContext, Constants.JYW_PASSWORD, "");
        }
    }

    private static String getStrFormSDCard(){
        String st = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(mFileFile));
            StringBuffer sb = new StringBuffer();
            String readline = null;
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            st = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("nof",e.getMessage());
            Log.e("nof", Constants.ACCOUNT_FILE_PATH+" is not exists");
        }
        Log.i("nof",st);
        return st;
    }

    private static void addStrToSDCard(String str){
        try {
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(mFileFile);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("nof",e.getMessage());
            e.printStackTrace();
        }
    }

    private static List<LoginInfo> getLoginInfo(String js){
        JSONObject jsonObject;
        ArrayList<LoginInfo> datas = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(js);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        LoginInfo map = new LoginInfo();
                        String key = names.getString(j);
                        String value = jsonObject.getString(key);
                        map.setU(key);
                        map.setP(value);
                        datas.add(map);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("nof",e.getMessage());
            Log.e("nof", "get infomap exception , e : " + e);
        }
        return datas;
    }

    private static String listToJSon(List<LoginInfo> LoginInfos) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < LoginInfos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(LoginInfos.get(i).getU(), LoginInfos.get(i).getP());
            } catch (JSONException e) {
                Log.e("nof",e.getMessage());
                e.printStackTrace();
            }
            mJsonArray.put(jsonObject);
        }
        return mJsonArray.toString();
    }

    /**
     * 得到最后登陆的账号密码
     *
     * @param mContext
     * @param mNameAndPasswordList
     * @return
     */
    public static LoginInfo getLastLoginInfo(Context mContext, List<LoginInfo> mNameAndPasswordList) {
        LoginInfo loInfo = new LoginInfo();
        String account = NofUtils.getStringKeyForValue(mContext, Constants.JYW_ACCOUNT);
        String password = NofUtils.getStringKeyForValue(mContext, Constants.JYW_PASSWORD);
        boolean isSave = NofUtils.getStringKeyForBoolValue(mContext, Constants.JYW_IS_SAVE);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            loInfo.setU(account);
            if (isSave) {
                loInfo.setP(password);
            } else {
                loInfo.setP("");
            }
        } else if (mNameAndPasswordList != null && mNameAndPasswordList.size() > 0) {
            loInfo = mNameAndPasswordList.get(0);
        }
        return loInfo;
    }
}
