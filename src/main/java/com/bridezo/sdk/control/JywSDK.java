/*
 * Singleton BaseSDK implementation that connects the platform's lifecycle to a login panel and a
 * pay flow. getParams stores the screen orientation and channel id. init applies the orientation,
 * so getParams must run first. init also forwards permission results to NofPlatform, marks the
 * state as initialized and reports code 1. login captures the agent, site and device ids, then
 * shows the panel. Its listener updates the state, builds a JSON login string and reports results
 * through NofSDK. The codes used are 5 for a failed login, 8 for logout, and 10 and 11 for pay
 * success and failure.
 */
package com.bridezo.sdk.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bridezo.sdk.BaseSDK;
import com.teldetro.game.sdk.NofActivityCallbackAdapter;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.gamenotice.NofShowGameNotice;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;

import org.json.JSONObject;

/**
 * SDK的接口类
 */
public class JywSDK extends BaseSDK {

	// 声明对象
	private static JywSDK mInstance = null;
	/**
	 * Stays 0 until getParams reads SCREEN_ORIENTATION; init passes it to the platform.
	 */
	private int mScreenOrientation;

	private String mAgentId;
	private String mSiteId;
	/**
	 * Read from NOF_CHANNELID and sent as a string in the login JSON's "platflag" field; for
	 * example, 7 becomes "7".
	 */
	private int mChannelId;
	private String mDeviceId;

	// 构造方法私有化
	private JywSDK() {
	}

	/**
	 * 创建出本对象 单例模式
	 * 
	 * @return JywSDK
	 */
	public static JywSDK getInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (mInstance == null) {
			mInstance = new JywSDK();
		}
		return mInstance;
	}

	@Override
	protected void getParams(NofSDKParams params) {
		mScreenOrientation = params.getInt("SCREEN_ORIENTATION");
		mChannelId = params.getInt("NOF_CHANNELID");
		Log.i("tanwan", "mScreenOrientation : " + mScreenOrientation);
		Log.i("tanwan", "mChannelId : " + mChannelId);
	}

	@Override
	protected void init() {
		Log.i("nof", "s init sdk");
		// 设置游戏的窗口方向
		NofPlatform.getInstance().nofSetScreenOrientation(mScreenOrientation);
		// 将权限请求结果转发给平台
		NofSDK.getInstance().setActivityCallback(new NofActivityCallbackAdapter() {
			@Override
			public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
				// Keeps the adapter's default handling, then passes the results on with the SDK's
				// current context.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				NofPlatform.getInstance().onRequestPermissionsResult(NofSDK.getInstance().getContext(), requestCode, permissions, grantResults);
			}
		});

		// 设置状态为已初始化、未登录
		state = SDKState.StateInited;
		// The state is set before code 1 is reported, so a login started from that callback sees
		// the initialized state.
		NofSDK.getInstance().onResult(1, "init success");
	}

	@Override
	protected void getTokenSuccess() {

		// 隐藏progress dialog
		hideProgressDialog();
	}

	@Override
	protected void login() {
		Log.i("nof", "s login sdk");

		// These are read again on every login, so the JSON built in the callback carries the
		// values from this call.
		mAgentId = CommonFunctionUtils.getAgentId(NofSDK.getInstance().getContext());
		mSiteId  = CommonFunctionUtils.getSiteId(NofSDK.getInstance().getContext());
		mDeviceId = Util.getDeviceParams(NofSDK.getInstance().getContext());

		NofShowGameNotice.getInstance().show(NofSDK.getInstance().getContext(), new NofCallBackListener.OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code) {
				// Handle processes based on the code for Login panel.
				switch (code) {
				case 1: // code = 1, login success
					// A success code without a session object is treated as an error: logout()
					// clears the token, a toast is shown, and the state is left unchanged.
					if (NofBaseInfo.gSessionObj == null) {
						logout();
						ToastUtils.toastShow(NofBaseInfo.gContext, "未知错误，请重试！");
					} else {
						// 设置登录状态为已经登录
						state = SDKState.StateLogined;

						// Example: user "u1", session "s9", device "d", agent "12", site "3" and
						// channel 7 give
						// {"openid":"u1","sessionid":"s9","uuid":"d","agent_id":"12","site_id":"3","platflag":"7"};
						// org.json omits any key whose value is null.
						String result = getTanwanLoginParam(NofBaseInfo.gSessionObj.getUname(), NofBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId,
								mChannelId + "");
						Log.i("nof", "gettoken string : " + result);

						NofSDK.getInstance().onLoginResult(result);
					}
					break;
				// Wrong credentials show a toast and report 5 without changing the state.
				case -5:
					Log.i("nof", "login fail,finishLoginProcess code:-5");
					ToastUtils.toastShow(NofBaseInfo.gContext, "账号或密码错误，请检查后重试！");
					NofSDK.getInstance().onResult(5, "login failed");
					break;
				// -100 resets the state to initialized before reporting 5; other unknown codes
				// only report 5.
				case -100:
					state = SDKState.StateInited;
					NofSDK.getInstance().onResult(5, "login failed");
					break;
				default:
					NofSDK.getInstance().onResult(5, "login failed");
					break;

				}

			}

			@Override
			public void finishLogoutProcess(int code) {
				Log.e("915", "finishLogoutProcess");
				// 清除账号信息
				if (NofSDK.getInstance().getUToken() != null) {
					NofSDK.getInstance().getUToken().setExtension(null);
					NofSDK.getInstance().getUToken().setSdkUserID(null);
					NofSDK.getInstance().getUToken().setSdkUsername(null);
					NofSDK.getInstance().getUToken().setSuc(false);
					NofSDK.getInstance().getUToken().setToken(null);
					NofSDK.getInstance().getUToken().setUserID(0);
					NofSDK.getInstance().getUToken().setUsername(null);
				}
				NofSDK.getInstance().onLogout();
			}
		});
	}

	@Override
	protected void pay(NofPayParams payParams) {
		Log.i("nof", "s pay sdk");
		NofControlCenter.getInstance().pay(NofSDK.getInstance().getContext(), new NofCallBackListener.OnPayProcessListener(){

			@Override
			public void finishPayProcess(int payState) {
				// Only payState 0 counts as success (10); 1, 2 and any other value report 11.
				switch (payState) {
					case 0:
						NofSDK.getInstance().onResult(10, "pay success");
						break;
					case 1:
						NofSDK.getInstance().onResult(11, "pay fail");
						break;
					case 2:
						NofSDK.getInstance().onResult(11, "pay fail");
						break;
					default:
						NofSDK.getInstance().onResult(11, "pay fail");
				}
			}
		});
	}

	private String getTanwanLoginParam(String userName, String sessionId, String deviceId, String agentId,
									   String siteId,String tanwanFlag) {
		// The keys are non-null constants. If put throws anyway, the trace is printed and the
		// fields added so far are still returned.
		JSONObject ext = new JSONObject();
		try {
			ext.put("openid", userName);
			ext.put("sessionid", sessionId);
			ext.put("uuid", deviceId);
			ext.put("agent_id", agentId);
			ext.put("site_id", siteId);
			ext.put("platflag", tanwanFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ext.toString();
	}

	@Override
	protected void logout() {
		Log.i("nof", "s logout sdk");
		// Posted to the UI thread because it destroys the float view. Code 8 is reported whether
		// or not a token existed.
		NofSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//隐藏浮动窗口
				NofFloatView.getInstance().onDestroyFloatView();
				// 清除账号信息
				if (NofSDK.getInstance().getUToken() != null) {
					NofSDK.getInstance().getUToken().setExtension(null);
					NofSDK.getInstance().getUToken().setSdkUserID(null);
					NofSDK.getInstance().getUToken().setSdkUsername(null);
					NofSDK.getInstance().getUToken().setSuc(false);
					NofSDK.getInstance().getUToken().setToken(null);
					NofSDK.getInstance().getUToken().setUserID(0);
					NofSDK.getInstance().getUToken().setUsername(null);
					// 登出时清空gSessionObj内部内容
					NofBaseInfo.gSessionObj = null;
				}
				NofSDK.getInstance().onResult(8, "logout success");
			}
		});
	}

	public void exit() {
		// A cancelable confirmation dialog. The positive button, labeled "取消", only dismisses it;
		// the neutral button, "确定", finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(NofSDK.getInstance().getContext());
		builder.setTitle("系统提示");
		builder.setMessage("确定退出？");
		builder.setCancelable(true);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				NofSDK.getInstance().getContext().finish();
				// Ends the process right after finish(), so no further lifecycle work runs.
				System.exit(0);
			}
		});
		builder.show();

	}

}
