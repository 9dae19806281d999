/*
 * Base class for the network services: it holds the endpoint addresses and the signing template,
 * turns HTTP status codes into exceptions, and encrypts the device id. Subclasses build a request
 * body, send it with the inherited callHttpRequestAndResponse, and pass the result to
 * transformsException before parsing the body. encryptUDID reads the UDID and privateKey from the
 * shared ApplicationContext singleton, so both must be set before any service that sends a uuid
 * runs.
 */
package com.teldetro.gamesdk.net.service;

import com.teldetro.gamesdk.net.context.ApplicationContext;
import com.teldetro.gamesdk.net.exception.NetworkException;
import com.teldetro.gamesdk.net.exception.TimeoutException;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.utilss.Base64;
import com.teldetro.gamesdk.net.utilss.RuntimeContext;
import com.teldetro.gamesdk.net.utilss.StringHelper;

import java.net.HttpURLConnection;

import javax.crypto.Cipher;

/**
 * 
 * <p>
 * 程序所有网络接口的base类，用来统一对异常类型的翻译<br />
 * <p>
 * 继承 httputility 类简化开发
 * 
 */

public class BaseService extends HttpUtility {

	/**
	 * Endpoint addresses used by subclasses; some pairs hold the same address (SERVICE_URL and
	 * CUSTOMSERVICE_URL, BASE_URL and PHONE_URL).
	 */
	protected static final String SERVICE_URL = "http://www.gamesdk.example/api/kf.php";
	protected static final String PAY_WFT_WAY = "http://www.gamesdk.example/pay/p_change.php";
	protected static final String DATAS_URL = "http://www.gamesdk.example/api/sdk/game.php";
	protected static final String LOG_URL = "http://api.sdk.gamesdk.example/log/sdklog.php";

	protected static final String UPLOAD_PAY_INFO = "http://msdk.gamesdk.example/sy_toutiao_get_order.php";
	protected static final String BASE_URL = "https://www.gamesdk.example/user/sdk_passport.php";
	protected static final String CUSTOMSERVICE_URL = "http://www.gamesdk.example/api/kf.php";
	protected static final String BASE_PLATFORMSTATE = "http://www.gamesdk.example/user/state.php";
	protected static final String BASE_DATAUP_URL = "http://msdk.gamesdk.example/getUserInfo.php";
	protected static final String BASE_PAY_URL = "http://www.gamesdk.example/pay/sdk/index.php";
	protected static final String GETORDER_URL = "http://www.gamesdk.example/pay/sdk/getOrderID.php";
	protected static final String PHONE_URL = "https://www.gamesdk.example/user/sdk_passport.php";
	protected static final String CHECK_PAY_ORDER = "http://www.gamesdk.example/api/check_pay_order.php";

	/**
	 * Format template with a single %s slot; subclasses fill it with the app id through
	 * String.format and append the request timestamp before MD5 hashing it into the sign
	 * parameter.
	 */
	public static final String KEY = "YOUR_SIGN_KEY#%s#YOUR_SIGN_SALT";

	/**
	 * 
	 * 将httputility的返回状态码转化成系统所需要的exception
	 * 
	 * */
	protected void transformsException(HttpCallResult objResult)
			throws Exception {
		// Only status 200 passes; 408 becomes TimeoutException, and any other code, including
		// other 2xx codes such as 204, becomes NetworkException carrying the status and body.
		if (objResult.state != HttpURLConnection.HTTP_OK) {
			if (objResult.state == HttpURLConnection.HTTP_CLIENT_TIMEOUT)// 客户端超时
			{
				throw new TimeoutException();
			} else {
				throw new NetworkException("服务器异常::" + objResult.state
						+ "|result:" + objResult.result);
			}
		}
	}

	/**
	 * UDID加密
	 */
	protected String encryptUDID() throws Exception {
		// Both preconditions are checked before a Cipher is created, so a missing key or UDID
		// fails with IllegalArgumentException and not with a cryptography error.
		if (ApplicationContext.shareContext().privateKey == null) {
			throw new IllegalArgumentException("私钥不能为空");
		}

		if (StringHelper.isBlank(ApplicationContext.shareContext().UDID)) {
			throw new IllegalArgumentException("UDID不能为空");
		}
		// PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11; for example, 117
		// bytes with a 1024-bit key. A longer UDID (taken in the platform default charset) makes
		// doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, ApplicationContext.shareContext().privateKey);
		// UDID进行加密处理
		byte[] enBytes = cipher.doFinal(ApplicationContext.shareContext().UDID.getBytes());


		RuntimeContext.writeDebugMsg("GameSDK", new String(enBytes));
		// This Base64 text is what callers put in the uuid form parameter.
		String encrypted = Base64.encode(enBytes);
		RuntimeContext.writeDebugMsg("GameSDK", "encrypted:" + encrypted);
		return encrypted;
	}

}
