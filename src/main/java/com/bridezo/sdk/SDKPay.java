package com.bridezo.sdk;

import android.app.Activity;

import com.bridezo.sdk.control.JywSDK;
import com.teldetro.game.sdk.NofPay;
import com.teldetro.game.sdk.NofPayParams;

/**
 * The pay plug-in: pay goes to JywSDK, which the user plug-in has initialised.
 */
public class SDKPay implements NofPay {

	public SDKPay(Activity ctx) {
	}

	@Override
	public void pay(NofPayParams payParams) {
		JywSDK.getInstance().paySDK(payParams);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return "pay".equals(methodName);
	}
}
