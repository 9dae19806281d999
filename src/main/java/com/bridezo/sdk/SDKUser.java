/*
 * Hands the game's user calls to the JywSDK singleton. The constructor runs initSDK with the
 * developer settings, so login, logout and exit reach a channel SDK that this plug-in has already
 * set up.
 */
package com.bridezo.sdk;

import android.app.Activity;

import com.bridezo.sdk.control.JywSDK;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofUser;
import com.teldetro.game.sdk.NofUserExtraData;

import java.util.Arrays;

/**
 * The user plug-in: login, logout and exit go to JywSDK. Role data has no channel call.
 */
public class SDKUser implements NofUser {
	/**
	 * These are the names isSupportMethod accepts. submitExtraData is not among them, so the
	 * forwarding entry never calls its empty body.
	 */
	private String[] methods = { "login", "logout", "exit" };

	public SDKUser(Activity ctx) {
		JywSDK.getInstance().initSDK(NofSDK.getInstance().developInfo);
	}

	@Override
	public void login() {
		JywSDK.getInstance().loginSDK();
	}

	@Override
	public void logout() {
		JywSDK.getInstance().logoutSDK();
	}

	@Override
	public void exit() {
		JywSDK.getInstance().exit();
	}

	@Override
	public void submitExtraData(NofUserExtraData extraData) {
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.asList(methods).contains(methodName);
	}
}
