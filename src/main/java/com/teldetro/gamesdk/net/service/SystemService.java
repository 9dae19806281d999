/*
 * Wraps the SDK's portal HTTP calls. Each method builds a form-style query string, most of them
 * signed with an MD5 of a fixed template around the app id plus a timestamp, and sends it through
 * the inherited callHttpRequestAndResponse. The result is checked with transformsException and the
 * JSON body is mapped onto a model class through JsonUtility and ReflectionUtils. Blocking methods
 * return the model or throw. The Handler-based methods run the request on a new thread and post
 * one Message whose what is the caller's suc or fail code and whose obj holds the model on
 * success. Several methods read NofBaseInfo.gAppId and gSessionObj, so those must be set before
 * they are called; values are joined into the query exactly as given, with no encoding step here.
 */
package com.teldetro.gamesdk.net.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.http.NofHttpClient;
import com.teldetro.gamesdk.net.http.NofHttpParams;
import com.teldetro.gamesdk.net.model.AlreadyReadJBean;
import com.teldetro.gamesdk.net.model.CustomService;
import com.teldetro.gamesdk.net.model.CustromServiceReturn;
import com.teldetro.gamesdk.net.model.DownLoadFragmentJBean;
import com.teldetro.gamesdk.net.model.FastRegResult;
import com.teldetro.gamesdk.net.model.GiftCodeJBean;
import com.teldetro.gamesdk.net.model.GiftFragmentJBean;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.MsgFragmentJBean;
import com.teldetro.gamesdk.net.model.PrivateKeyResult;
import com.teldetro.gamesdk.net.model.ShowPopImgData;
import com.teldetro.gamesdk.net.model.TwNewAppVersionInfo;
import com.teldetro.gamesdk.net.model.YYBSwitcher;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.net.utilss.MD5;
import com.teldetro.gamesdk.net.utilss.json.JsonUtility;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;

import java.util.HashMap;

public class SystemService extends BaseService {

	/**
	 * Single shared instance, created lazily by the first getInstance call and reused afterwards.
	 */
	private static SystemService mInstance;
	/**
	 * Appended to the IMEI to form the sign in uploadBaseInfo; no other method here uses it.
	 */
	private static final String UPLOAD_KEY = "UPLOAD_KEY_PLACEHOLDER";

	public static SystemService getInstance() {

		if (mInstance == null) {
			mInstance = new SystemService();
		}

		return mInstance;
	}

	public TwNewAppVersionInfo checkAppUpdate(String gameid, String version, String agent)
			throws Exception {

		long time = System.currentTimeMillis();
		// Sign text is the template with gameid filled in, followed by the millisecond time; for
		// example, gameid "100" at time 1234 gives "SIGN_PREFIX#100#SIGN_SUFFIX1234", and its MD5
		// becomes sign. The same time is also sent as a parameter so the two values can be matched
		// against each other.
		String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid) + time;
		String sign = MD5.getMD5String(signText);
		String params = "sign=" + sign + "&time=" + time + "&do=update" + "&appid=" + gameid
				+ "&version=" + version + "&agent_id=" + agent;
		HttpCallResult result = callHttpRequestAndResponse("http://www.sdkportal.example/user/sdk_passport.php", "utf8", params,
				HttpUtility.HttpMethod.POST);
		// Runs before parsing, so a failed call surfaces as the exception thrown here instead of
		// reaching the JSON mapper.
		transformsException(result);

		TwNewAppVersionInfo retVal = (TwNewAppVersionInfo) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(TwNewAppVersionInfo.class), result.result);

		// Only a non-empty key is handed to ApplicationContext; a null or empty key leaves
		// whatever key was built earlier in place.
		if (!TextUtils.isEmpty(retVal.getKey())) {
			ApplicationContext.shareContext().constructPrivateKey(retVal.getKey());
		}

		return retVal;
	}

	/**
	 * Synchronized on the instance, so concurrent callers issue this blocking request one at a
	 * time on their own threads.
	 */
	public synchronized ShowPopImgData getShowPopImgData(String gameid, String deviceid)
			throws Exception {
		long time = System.currentTimeMillis();
		String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid) + time;
		String sign = MD5.getMD5String(signText);
		String params = "sign=" + sign + "&time=" + time + "&do=news" + "&os=android" + "&appid="
				+ gameid + "&device_id=" + deviceid;
		Log.i("nof", "parameter : " + params);
		HttpCallResult result = callHttpRequestAndResponse("http://www.sdkportal.example/api/sdk/game.php",
				"utf8", params, HttpUtility.HttpMethod.GET);
		transformsException(result);
		return (ShowPopImgData) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(ShowPopImgData.class), result.result);

	}

	public void getMsgIsAlreadyRead(final String gameid, final String deviceid,
			final Handler msgReadHandler, final int suc, final int fail,
			final String phpsessionid, final String noticeId, final String username,
			final String userid) {

		// The request runs on a fresh thread, and the result comes back only through
		// msgReadHandler, on that handler's thread.
		new Thread(new Runnable() {

			public void run() {

				// The time and sign are computed inside the worker, so they reflect when the
				// thread runs, not when the method was called.
				long time = System.currentTimeMillis();

				String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid) + time;
				String sign = MD5.getMD5String(signText);
				String params = "sign=" + sign + "&time=" + time + "&do=notice_read"
						+ "&os=android&from=u8" + "&appid=" + gameid + "&device_id=" + deviceid
						+ "&notice_id=" + noticeId + "&phpsessid=" + phpsessionid + "&username="
						+ username + "&userid=" + userid;
				HttpCallResult result = callHttpRequestAndResponse(
						"http://www.sdkportal.example/api/sdk/game.php", "utf8", params, HttpUtility.HttpMethod.GET);
				// The Message is obtained from the caller's handler so that sendMessage delivers
				// it to that handler.
				Message msg = msgReadHandler.obtainMessage();
				try {
					transformsException(result);
					AlreadyReadJBean alreadyReadJBean = (AlreadyReadJBean) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(AlreadyReadJBean.class), result.result);
					Log.i("nof", "AlreadyReadJBean : " + alreadyReadJBean);
					msg.what = suc;
					// obj is set only on success; on the fail branch it stays unset, so receivers
					// must check what before reading obj.
					msg.obj = alreadyReadJBean;
				} catch (Exception e) {
					msg.what = fail;
					e.printStackTrace();
				}
				// Placed after the try/catch so that a successful parse and a caught exception
				// each send exactly one message.
				msgReadHandler.sendMessage(msg);

			}
		}).start();

	}

	public void getMsgData(String deviceid, final Handler msgHandler, final int suc, final int fail) {

		// App id and session fields are read on the calling thread at call time, so later session
		// changes do not affect a request already started.
		String gameid = NofBaseInfo.gAppId;

		long time = System.currentTimeMillis();

		String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid) + time;
		String sign = MD5.getMD5String(signText);
		final String params = "sign=" + sign + "&time=" + time + "&do=notice" + "&os=android&from=u8"
				+ "&appid=" + gameid + "&device_id=" + deviceid + "&" + "phpsessid="
				+ NofBaseInfo.gSessionObj.getSessionid() + "&username="
				+ NofBaseInfo.gSessionObj.getUname() + "&userid="
				+ NofBaseInfo.gSessionObj.getUid();

		new Thread(new Runnable() {

			public void run() {

				HttpCallResult result = callHttpRequestAndResponse(
						"http://www.sdkportal.example/api/sdk/game.php", "utf8", params, HttpUtility.HttpMethod.GET);
				Message msg = msgHandler.obtainMessage();
				try {
					transformsException(result);
					MsgFragmentJBean msgFragmentJBean = (MsgFragmentJBean) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(MsgFragmentJBean.class), result.result);
					Log.i("nof","msg : " + msgFragmentJBean);
					msg.what = suc;
					msg.obj = msgFragmentJBean;
				} catch (Exception e) {
					msg.what = fail;
					e.printStackTrace();
				} finally {
					// Sending in finally guarantees the handler is notified whichever branch ran.
					msgHandler.sendMessage(msg);
				}

			}
		}).start();

	}

	public void getDownLoadData(String deviceid, final Handler suggestHandler, final int suc, final int fail) {

		String gameid = NofBaseInfo.gAppId;

		long time = System.currentTimeMillis();

		String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid) + time;
		String sign = MD5.getMD5String(signText);
		final String params = "sign=" + sign + "&time=" + time + "&do=gamelist" + "&os=android&from=u8"
				+ "&appid=" + gameid + "&device_id=" + deviceid;

		new Thread(new Runnable() {

			public void run() {

				HttpCallResult result = callHttpRequestAndResponse(
						"http://www.sdkportal.example/api/sdk/game.php", "utf8", params, HttpUtility.HttpMethod.GET);
				Message suggestMsg = suggestHandler.obtainMessage();
				try {
					transformsException(result);
					DownLoadFragmentJBean downLoadFragmentJBean = (DownLoadFragmentJBean) JsonUtility
							.createStrongObjectFromJSON(
									ReflectionUtils.discoverType(DownLoadFragmentJBean.class),
									result.result);
					suggestMsg.what = suc;
					suggestMsg.obj = downLoadFragmentJBean;
				} catch (Exception e) {
					suggestMsg.what = fail;
					e.printStackTrace();
				} finally {
					suggestHandler.sendMessage(suggestMsg);
				}

			}
		}).start();

	}

	public void getCustom(final Handler cusHandler, final int suc, final int fail) {

		// Unlike the signed calls, this request carries only the game id and a fixed style of 1,
		// with no time or sign.
		final String params = "gameid=" + NofBaseInfo.gAppId + "&style=1";
		new Thread(new Runnable() {

			public void run() {

				HttpCallResult result = callHttpRequestAndResponse("http://www.sdkportal.example/api/kf.php",
						"utf8", params, HttpUtility.HttpMethod.POST);
				Log.i("jyw", "getCustom = " + result.toString());
				Message suggestMsg = cusHandler.obtainMessage();
				try {
					transformsException(result);
					CustomService customService = (CustomService) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(CustomService.class), result.result);
					suggestMsg.what = suc;
					suggestMsg.obj = customService;
				} catch (Exception e) {
					suggestMsg.what = fail;
					e.printStackTrace();
				} finally {
					cusHandler.sendMessage(suggestMsg);
				}

			}
		}).start();

	}

	public void getGiftData(String deviceid, final Handler giftHandler, final int suc, final int fail) {

		String gameid = NofBaseInfo.gAppId;

		long time = System.currentTimeMillis();

		String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid) + time;
		String sign = MD5.getMD5String(signText);
		final String params = "sign=" + sign + "&time=" + time + "&do=gamecode" + "&os=android&from=u8"
				+ "&appid=" + gameid + "&device_id=" + deviceid + "&"
				+ "phpsessid=" + NofBaseInfo.gSessionObj.getSessionid() + "&username="
				+ NofBaseInfo.gSessionObj.getUname() + "&userid="
				+ NofBaseInfo.gSessionObj.getUid();

		new Thread(new Runnable() {

			public void run() {

				HttpCallResult result = callHttpRequestAndResponse(
						"http://www.sdkportal.example/api/sdk/game.php", "utf8", params, HttpUtility.HttpMethod.GET);
				// Logs the raw body before transformsException, so failed responses are logged
				// too.
				Log.i("nof", "http://www.sdkportal.example/api/sdk/game.php::result.result : "
						+ result.result);
				Message suggestMsg = giftHandler.obtainMessage();
				try {
					transformsException(result);
					GiftFragmentJBean giftFragmentJBean = (GiftFragmentJBean) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(GiftFragmentJBean.class), result.result);
					suggestMsg.what = suc;
					suggestMsg.obj = giftFragmentJBean;
				} catch (Exception e) {
					suggestMsg.what = fail;
					e.printStackTrace();
				} finally {
					giftHandler.sendMessage(suggestMsg);
				}
			}
		}).start();

	}

	/**
	 * The lock covers only building and starting the thread; the request itself runs after the
	 * method returns, so calls are not serialized by it.
	 */
	public synchronized void getGiftCodeData(final String gameid, final String device_id,
			final String hd, final String phpsessid, final Handler popHandler, final int suc,
			final int fail, final String username, final String userid) {

		new Thread(new Runnable() {

			public void run() {

				long time = System.currentTimeMillis();

				String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid)
						+ time;
				String sign = MD5.getMD5String(signText);
				// Every value in the query is captured from the method arguments, not from
				// NofBaseInfo, so the caller supplies the session id, user name and user id.
				final String params = "sign=" + sign + "&time=" + time + "&do=get_gamecode"
						+ "&os=android&from=u8" + "&appid=" + gameid + "&device_id=" + device_id
						+ "&hd=" + hd + "&phpsessid=" + phpsessid + "&username=" + username
						+ "&userid=" + userid;

				HttpCallResult result = callHttpRequestAndResponse(
						"http://www.sdkportal.example/api/sdk/game.php", "utf8", params, HttpUtility.HttpMethod.GET);

				Message msg = popHandler.obtainMessage();
				try {
					transformsException(result);
					GiftCodeJBean giftCodeJBean = (GiftCodeJBean) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(GiftCodeJBean.class), result.result);
					msg.what = suc;
					msg.obj = giftCodeJBean;
				} catch (Exception e) {
					msg.what = fail;
					e.printStackTrace();
				} finally {
					popHandler.sendMessage(msg);
				}

			}
		}).start();

	}

	/**
	 * Blocking call to the passport endpoint that returns only the pri_k2 field of the parsed
	 * PrivateKeyResult.
	 */
	public String getPrivateKey(String gameid) throws Exception {
		long time = System.currentTimeMillis();
		String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", gameid) + time;
		String sign = MD5.getMD5String(signText);
		String params = "sign=" + sign + "&time=" + time + "&do=getprivkey&" + "os=android&"
				+ "appid=" + gameid;
		HttpCallResult result = callHttpRequestAndResponse("http://www.sdkportal.example/user/sdk_passport.php", "utf8", params,
				HttpUtility.HttpMethod.POST);
		transformsException(result);
		PrivateKeyResult keyResult = (PrivateKeyResult) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(PrivateKeyResult.class), result.result);
		return keyResult.getPri_k2();
	}

	public FastRegResult getRandomAccount(HashMap<String, String> para_map) throws Exception {
		long time = System.currentTimeMillis();
		// Signed with the map's appid; a missing key makes get return null, which string
		// concatenation writes as the text "null" both in the sign and in the query.
		String signText = String.format("SIGN_PREFIX#%s#SIGN_SUFFIX",
				para_map.get("appid")) + time;
		String sign = MD5.getMD5String(signText);

		// reg_type is fixed at 1 and do=fastreg selects the quick-registration action; all other
		// values come from para_map.
		String params = "sign=" + sign + "&time=" + time + "&do=fastreg&os=android&agent_id="
				+ para_map.get("agent_id") + "&placeid=" + para_map.get("placeid")
				+ "&cplaceid=" + para_map.get("cplaceid") + "&adid="
				+ para_map.get("adid") + "&appid=" + para_map.get("appid")
				+ "&server_id=" + para_map.get("server_id") + "&reg_type=1";

		Log.i("nof", "getRandomAccount.parameter : " + params);

		HttpCallResult result = callHttpRequestAndResponse("http://www.sdkportal.example/user/sdk_passport.php", "utf8", params,
				HttpUtility.HttpMethod.POST);
		transformsException(result);
		Log.i("nof", "result.result : " + result.result);

		return (FastRegResult) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(FastRegResult.class), result.result);
	}

	public int uploadBaseInfo(HashMap<String, String> para_map, String sessionid) throws Exception {
		// Sign is the MD5 of the IMEI followed by UPLOAD_KEY, with no timestamp, so the same
		// device always produces the same sign.
		String sign = MD5.getMD5String(para_map.get("imei") + UPLOAD_KEY);

		String params = "do=device" + "&sign=" + sign + "&IMEI=" + para_map.get("imei")
				+ "&agent_id=" + para_map.get("agent_id") + "&networkType="
				+ para_map.get("networkType") + "&cpuHz="
				+ para_map.get("cpuHz") + "&cpuCores="
				+ para_map.get("cpuCores") + "&totalMemory="
				+ para_map.get("totalMemory") + "&ipAdress="
				+ para_map.get("ipAdress") + "&androidVersion="
				+ para_map.get("androidVersion") + "&placeid="
				+ para_map.get("placeid") + "&cplaceid="
				+ para_map.get("cplaceid") + "&adid="
				+ para_map.get("adid") + "&uuid="
				+ encryptUDID() + "&phpsessid=" + sessionid;
		HttpCallResult result = callHttpRequestAndResponse("http://www.sdkportal.example/user/sdk_passport.php", "utf8", params,
				HttpUtility.HttpMethod.POST);
		transformsException(result);
		// The body must be a plain integer; any other text makes parseInt throw
		// NumberFormatException to the caller.
		return Integer.parseInt(result.result);
	}

	public void upDataToServer(final int dataType, final String appId, final String mType,
			final String serverID, final String serverName, final String userId,
			final String roleId, final String roleName, final String roleLevel,
			final String moneyNum) {
		// This time is in seconds, unlike the millisecond times used above; for example, 1234567
		// ms becomes 1234.
		long time = System.currentTimeMillis() / 1000;
		// Sign is the MD5 of appId, time and mType joined without separators; for example, appId
		// "7", time 1234 and mType "2" give the text "712342".
		String sign = MD5.getMD5String(appId + time + mType);

		final String parameter = "sign=" + sign + "&time=" + time + "&dataType=" + dataType
				+ "&appid=" + appId + "&mtype=" + mType + "&serverID=" + serverID + "&serverName="
				+ serverName + "&userid=" + userId + "&roleID=" + roleId + "&roleName=" + roleName
				+ "&roleLevel=" + roleLevel + "&moneyNum=" + moneyNum;
		Log.i("updata", "parameter = " + parameter);
		new Thread(new Runnable() {

			public void run() {
				// Fire-and-forget: the response is discarded and no result or error reaches the
				// caller.
				callHttpRequestAndResponse("http://msdk.sdkportal.example/getUserInfo.php", "utf8", parameter,
						HttpUtility.HttpMethod.POST);
			}
		}).start();
	}

	/**
	 * Blocking call that returns the raw response body on success and null when
	 * transformsException throws; the session id is read from NofBaseInfo at call time.
	 */
	public String fcm(String appid, String username, String usercard) {
		long time = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String(String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", appid)
				+ time);

		final String parameter = "sign=" + sign + "&time=" + time + "&idcard=" + usercard
				+ "&truename=" + username + "&do=setFcm&appid=" + appid + "&phpsessid="
				+ NofBaseInfo.gSessionObj.getSessionid();

		HttpCallResult result = callHttpRequestAndResponse("https://www.sdkportal.example/user/sdk_passport.php", "utf8",
				parameter, HttpUtility.HttpMethod.POST);

		try {
			transformsException(result);
			Log.i("nof", "fcm result: " + result.result);
			return result.result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same flow and second-based sign as fcm, but with do=setFcm_temp and the uname argument sent
	 * as username in place of the session id.
	 */
	public String fcmTemp(String appid, String username, String usercard, String uname) {
		long time = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String(String.format("SIGN_PREFIX#%s#SIGN_SUFFIX", appid)
				+ time);

		final String parameter = "sign=" + sign + "&time=" + time + "&idcard=" + usercard
				+ "&truename=" + username + "&do=setFcm_temp&appid=" + appid + "&username=" + uname;

		Log.i("nof","fcm params: "+ parameter);

		HttpCallResult result = callHttpRequestAndResponse("https://www.sdkportal.example/user/sdk_passport.php", "utf8",
				parameter, HttpUtility.HttpMethod.POST);

		try {
			transformsException(result);
			Log.i("nof", "fcm result: " + result.result);
			return result.result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void zhtUpdate(final String agent, final String placeId, final String gameId) {
		new Thread(new Runnable() {

			public void run() {
				// The referer, aid and cplaceid values are fixed here; only agent, gameId and
				// placeId vary between calls.
				String parameter = "ref=deeplink&referer=&uid=" + agent
						+ "&gid=" + gameId + "&aid=&sid=" + placeId + "&rand=1&type=1&step=6&cplaceid=0";
				Log.i("nof", "zht parameter : " + parameter);
				// Parameters travel in the URL query with an empty body, and the response is
				// ignored.
				callHttpRequestAndResponse("http://sycnzz.statsportal.example/index.html?" + parameter, "utf8", "",
						HttpUtility.HttpMethod.GET);
			}
		}).start();
	}

	public LoginReturn getSendMsgResult() throws Exception {
		// Sends an empty parameter string, so the request carries no action or sign.
		String params = "";
		HttpCallResult results = callHttpRequestAndResponse("http://www.sdkportal.example/user/sdk_passport.php", "utf8", params,
				HttpUtility.HttpMethod.POST);
		String result = results.result;
		// A null body returns null here; no transformsException check is made, so any non-null
		// body goes straight to the JSON mapper.
		if (result == null) {
			return null;
		}
		return (LoginReturn) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(LoginReturn.class), result);
	}

	/**
	 * Blocking counterpart of getCustom, parsing into CustromServiceReturn instead of
	 * CustomService and skipping transformsException.
	 */
	public CustromServiceReturn getCustomService() throws Exception {
		String params = "gameid=" + NofBaseInfo.gAppId + "&style=1";
		HttpCallResult results = callHttpRequestAndResponse("http://www.sdkportal.example/api/kf.php", "utf8", params,
				HttpUtility.HttpMethod.POST);
		String result = results.result;
		if (result == null) {
			return null;
		}
		return (CustromServiceReturn) JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(CustromServiceReturn.class), result);
	}

	public void isShowDownloadDialog(String uname, String appid, String platform,
                                     NofHttpCallBack<YYBSwitcher> callBack) {
		// Time in seconds; sign is the MD5 of appid, time and platform joined without separators.
		long time = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String(appid + time + platform);
		NofHttpParams params = new NofHttpParams();
		params.put("uname", uname);
		params.put("appid", appid);
		params.put("time", time + "");
		params.put("sign", sign);
		params.put("do", "yyb");
		params.put("platform", platform);
		// Unlike the other methods, this one goes through NofHttpClient with keyed params, and the
		// result is delivered only through callBack.
		NofHttpClient.getInstance().post("http://www.sdkportal.example/user/state.php", params, callBack);
	}


}
