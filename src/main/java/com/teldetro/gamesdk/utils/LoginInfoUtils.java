/*
 * Keeps the list of saved accounts in logininfo.ini as a JSON array of single-key objects mapping
 * account to password. The file is placed on external storage or in the app's files directory, a
 * choice made once when the class loads. The most recent account, password and save choice are
 * also kept in shared preferences through NofUtils. addLoginInfoToSDCard and delAccountFromSDCard
 * each read the whole file, change the list and rewrite it. getLastLoginInfo prefers the
 * preference values and otherwise falls back to the file list.
 */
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
    /**
     * Both fields are set by the static block, which runs on first use of the class, so NofSDK
     * must already have a Context by then.
     */
    private static File mDirFile;
    private static File mLoginInfoFile;

    static {
        if(NofSDK.getInstance().isLoginInfoSaveInSD()){
            Log.i("nof","load userinfo from sd");
            mDirFile = new File(Constants.ACCOUNT_DIR_PATH);
            mLoginInfoFile = new File(Constants.ACCOUNT_FILE_PATH);
        }else{
            Log.i("nof","load userinfo from package");
            mDirFile = new File(NofSDK.getInstance().getContext().getFilesDir() + File.separator + "logininfo");
            mLoginInfoFile = new File(NofSDK.getInstance().getContext().getFilesDir() + File.separator + "logininfo" + File.separator + "logininfo.ini");
        }
    }

    /**
     * Creates the directory but not the file. A missing file raises an exception that is caught,
     * and the method then returns an empty list.
     */
    public static List<LoginInfo> getLoginInfoFromSDCard(){
        String js = "";
        if (!mDirFile.exists()) {
            mDirFile.mkdirs();
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(mLoginInfoFile));
            StringBuffer sb = new StringBuffer();
            String readline = null;
            // readLine drops line breaks, so a file split over several lines is joined into one
            // JSON string before parsing.
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            js = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("nof",e.getMessage().toString());
            Log.e("nof", Constants.ACCOUNT_FILE_PATH+" is not exists getLoginInfoFromSDCard()");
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
        // Does nothing when the account, password and save flag all equal the stored preferences,
        // which avoids rewriting the file on a repeated login with the same details.
        if(!(account.equals(NofUtils.getStringKeyForValue(context, Constants.JYW_ACCOUNT)) && password.equals(NofUtils.getStringKeyForValue(context, Constants.JYW_PASSWORD)) && isSave == NofUtils.getStringKeyForBoolValue(context, Constants.JYW_IS_SAVE))) {
            NofUtils.setSharePreferences(context, Constants.JYW_ACCOUNT, account);
            NofUtils.setSharePreferences(context, Constants.JYW_PASSWORD, password);
            NofUtils.setSharePreferences(context, Constants.JYW_IS_SAVE, isSave);
            List<LoginInfo> loInfoList;
            // getStrFromSDCard returns "" rather than null when the file is missing. getLoginInfo
            // then fails to parse "", catches the error and yields an empty list.
            String js = getStrFromSDCard();
            if (js != null) {
                loInfoList = getLoginInfo(js);
            } else {
                loInfoList = new ArrayList<>();
            }
            List<LoginInfo> addedList = new ArrayList<>();
            LoginInfo loInfo = new LoginInfo();
            loInfo.setU(account);
            loInfo.setS(isSave);
            // The password goes into the file only when isSave is true, although the preferences
            // above receive it either way.
            if (isSave) {
                loInfo.setP(password);
            } else {
                loInfo.setP("");
            }
            addedList.add(loInfo);
            // Drops the earlier entry for this account, so the new entry replaces it and ends up
            // last in the list.
            for (int i = 0; i < loInfoList.size(); i++) {
                if (loInfoList.get(i).getU().equals(account)) {
                    loInfoList.remove(i);
                }
            }
            loInfoList.addAll(addedList);
            js = listToJSon(loInfoList);
            addStrToSDCard(js);
        }
    }

    /**
     * Removes the first entry matching the account and clears the stored last-login preferences if
     * that account is the current one. The file is rewritten even when nothing matched.
     */
    public static void delAccountFromSDCard(String account){
        Log.i("nof","account : "+account);
        String js = getStrFromSDCard();
        List<LoginInfo> loInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(js)) {
            loInfoList = getLoginInfo(js);
        }
        for (int i = 0; i < loInfoList.size(); i++) {
            if (loInfoList.get(i).getU().equals(account)) {
                Log.i("nof","for account : "+account);
                deleteLastAccount(account);
                loInfoList.remove(i);
                break;
            }
        }
        js = listToJSon(loInfoList);
        addStrToSDCard(js);
    }

    /**
     * Uses the global NofBaseInfo.gContext rather than a passed Context. It blanks the account and
     * password preferences only when they hold this account.
     */
    private static void deleteLastAccount(String account) {
        if (account.equals(NofUtils.getStringKeyForValue(NofBaseInfo.gContext, Constants.JYW_ACCOUNT))) {
            Log.i("nof","account.equals(JYW_ACCOUNT)");
            NofUtils.setSharePreferences(NofBaseInfo.gContext, Constants.JYW_ACCOUNT, "");
            NofUtils.setSharePreferences(NofBaseInfo.gContext, Constants.JYW_PASSWORD, "");
        }
    }

    /**
     * Returns "" on any read failure and logs the content it read.
     */
    private static String getStrFromSDCard(){
        String st = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(mLoginInfoFile));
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

    /**
     * FileOutputStream truncates the file, so each call replaces the whole list. The bytes use the
     * platform default charset.
     */
    private static void addStrToSDCard(String str){
        try {
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(mLoginInfoFile);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("nof",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each key of each object becomes one LoginInfo, with u set to the key and p to the value; s
     * is never set. For example, [{"a":"p1"},{"b":""}] gives two entries. A parse error partway
     * through returns the entries read so far.
     */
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
                        LoginInfo loginInfo = new LoginInfo();
                        String key = names.getString(j);
                        String value = jsonObject.getString(key);
                        loginInfo.setU(key);
                        loginInfo.setP(value);
                        datas.add(loginInfo);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("nof",e.getMessage());
            Log.e("nof", "get infomap exception , e : " + e);
        }
        return datas;
    }

    /**
     * Only u and p are written, so the save flag held in s is not kept in the file. Each object
     * holds exactly one account.
     */
    private static String listToJSon(List<LoginInfo> loginInfos) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < loginInfos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(loginInfos.get(i).getU(), loginInfos.get(i).getP());
            } catch (JSONException e) {
                Log.e("nof",e.getMessage());
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * 得到最后登陆的账号密码
     *
     * @param context
     * @param nameAndPasswordList
     * @return
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> nameAndPasswordList) {
        // When neither source has data, the result is an empty LoginInfo.
        LoginInfo loInfo = new LoginInfo();
        String account = NofUtils.getStringKeyForValue(context, Constants.JYW_ACCOUNT);
        String password = NofUtils.getStringKeyForValue(context, Constants.JYW_PASSWORD);
        boolean isSave = NofUtils.getStringKeyForBoolValue(context, Constants.JYW_IS_SAVE);
        // The preferences win only when both the account and the password are non-empty, and the
        // password is blanked unless saving was chosen.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            loInfo.setU(account);
            if (isSave) {
                loInfo.setP(password);
            } else {
                loInfo.setP("");
            }
        } else if (nameAndPasswordList != null && nameAndPasswordList.size() > 0) {
            // Falls back to the first, that is the earliest kept, file entry, and returns the
            // list's own object rather than a copy.
            loInfo = nameAndPasswordList.get(0);
        }
        return loInfo;
    }
}
