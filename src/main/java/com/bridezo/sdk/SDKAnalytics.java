/*
 * Forwards game analytics calls to JAnalyticsInterface. The constructor reads the manifest
 * metadata flag DEBUG to set debug logging, then initializes the library, installs its crash
 * handler and sets a 10-second report period. Only the six methods named in the methods array send
 * anything. The level, task, economy and account hooks are empty, and isSupportMethod tells
 * callers which names do work. Page timing pairs onResume with onPause by using the context's
 * class name as the page name.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Currency;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.PurchaseEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.teldetro.game.sdk.NofAnalytics;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Arrays;

public class SDKAnalytics implements NofAnalytics {
	private Context context;
	/**
	 * Lists exactly the overridden methods that reach the analytics library; isSupportMethod
	 * matches against it case-sensitively, so a newly forwarded method must also be added here.
	 */
	private String[] methods = { "onResume", "onPause", "loginEvent", "registerEvent", "purchaseEvent", "onEvent" };

	public SDKAnalytics(Activity ctx) {
		this.context = ctx;
		boolean isDebug = NofUtils.getBooleanFromMetaData(ctx, "DEBUG");
		JAnalyticsInterface.setDebugMode(isDebug); // 设置是否启用调试日志
		JAnalyticsInterface.init(ctx); // 初始化sdk
		JAnalyticsInterface.initCrashHandler(ctx); // 初始化异常日志捕捉,要在init后调用
		JAnalyticsInterface.setAnalyticsReportPeriod(ctx, 10);// 发送间隔10秒
		Log.d("nof", "SDKAnalytics init success!");
	}

	/**
	 * This and every other callback down to levelup does nothing, and none of them is in methods,
	 * so isSupportMethod returns false for each.
	 */
	@Override
	public void startLevel(String level) {
	}

	@Override
	public void failLevel(String level) {
	}

	@Override
	public void finishLevel(String level) {
	}

	@Override
	public void startTask(String taskID, String task) {
	}

	@Override
	public void failTask(String taskID) {
	}

	@Override
	public void finishTask(String taskID) {
	}

	@Override
	public void pay(double money, int diamond) {
	}

	@Override
	public void buy(String item, int amount, double price) {
	}

	@Override
	public void use(String item, int amount, double price) {
	}

	@Override
	public void bonus(String item, int amount, double price, int type) {
	}

	@Override
	public void login(String account) {
	}

	@Override
	public void logout() {
	}

	@Override
	public void levelup(int grade) {
	}

	@Override
	public void onResume(Context ctx) {
		Log.i("nof", "SDKAnalytics onResume");
		// The page name is the canonical class name of ctx; for example, a context of class
		// com.x.MainActivity opens page "com.x.MainActivity", and onPause computes the same string
		// to close it.
		JAnalyticsInterface.onPageStart(ctx, ctx.getClass().getCanonicalName());
	}

	@Override
	public void onPause(Context ctx) {
		Log.i("nof", "SDKAnalytics onPause");
		JAnalyticsInterface.onPageEnd(ctx, ctx.getClass().getCanonicalName());
	}

	@Override
	public void loginEvent(Context ctx, String account, boolean isSuccess) {
		Log.i("nof", "SDKAnalytics loginEvent:" + account + ":" + isSuccess);
		JAnalyticsInterface.onEvent(ctx, new LoginEvent(account, isSuccess));
	}

	@Override
	public void registerEvent(Context ctx, String account, boolean isSuccess) {
		Log.i("nof", "SDKAnalytics registerEvent:" + account + ":" + isSuccess);
		JAnalyticsInterface.onEvent(ctx, new RegisterEvent(account, isSuccess));
	}

	@Override
	public void purchaseEvent(Context ctx, String orderId, String productId, double amount, boolean isSuccess, int currencyType, String paymentType,
			int orderQty) {
		Log.i("nof", "SDKAnalytics purchaseEvent");
		// Only 0 maps to CNY; any other value, such as 1 or -1, is reported as USD.
		Currency currency = currencyType == 0 ? Currency.CNY : Currency.USD;
		JAnalyticsInterface.onEvent(ctx, new PurchaseEvent(orderId, productId, amount, isSuccess, currency, paymentType, orderQty));
	}

	@Override
	public void onEvent(Context ctx, String eventId) {
		Log.i("nof", "SDKAnalytics onEvent:" + eventId);
		JAnalyticsInterface.onEvent(ctx, new CountEvent(eventId));
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// A null or unknown name returns false, because the array holds no null and is searched by
		// equals.
		return Arrays.asList(methods).contains(methodName);
	}

}
