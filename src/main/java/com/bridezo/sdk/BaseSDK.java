package com.bridezo.sdk;

import android.util.Log;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;

/**
 * Base of a channel SDK with its login state. The plug-ins call the public entry points; the
 * channel SDK fills in the hooks.
 */
public abstract class BaseSDK {

	protected enum SDKState {
		StateDefault, StateInited, StateLogined
	}

	protected SDKState state = SDKState.StateDefault;

	/**
	 * Runs getParams, then init, until an init succeeds: once the state has left StateDefault a
	 * later call does nothing. An init that throws reports init failure (2).
	 */
	public void initSDK(NofSDKParams params) {
		if (state != SDKState.StateDefault) {
			return;
		}
		try {
			getParams(params);
			init();
		} catch (Exception e) {
			Log.e("nof", "sdk init fail", e);
			NofSDK.getInstance().onResult(2, "init fail: " + e);
		}
	}

	public void loginSDK() {
		login();
	}

	public void logoutSDK() {
		logout();
	}

	public void paySDK(NofPayParams payParams) {
		pay(payParams);
	}

	/** The base shows no progress dialog, so there is none to hide. */
	protected void hideProgressDialog() {
	}

	protected abstract void getParams(NofSDKParams params);

	protected abstract void init();

	protected abstract void getTokenSuccess();

	protected abstract void login();

	protected abstract void pay(NofPayParams payParams);

	protected abstract void logout();
}
