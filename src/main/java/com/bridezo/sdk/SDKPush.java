/*
 * Adapts the platform push interface to JPushInterface. The constructor sets debug logging from
 * the manifest flag DEBUG, initializes push and sets the channel to the agent id and site id
 * joined by a dash. startPush and stopPush check the stopped state first, so each one acts only
 * when a change is needed. Tag and alias changes each build a TagAliasBean, give it the next value
 * of the shared static NofTagAliasOperatorHelper.sequence and pass both to the helper's
 * handleAction. scheduleNotification does nothing.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bridezo.sdk.jpush.NofExampleUtil;
import com.bridezo.sdk.jpush.NofTagAliasOperatorHelper;
import com.teldetro.game.sdk.NofPush;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class SDKPush implements NofPush {
	private Activity activity;
	private boolean isAliasAction = false;

	public SDKPush(Activity ctx) {
		activity = ctx;
		boolean isDebug = NofUtils.getBooleanFromMetaData(activity, "DEBUG");
		JPushInterface.setDebugMode(isDebug); // 设置是否开启日志
		JPushInterface.init(activity); // 初始化 JPush
		// For example, agent id "12" and site id "3" give the channel "12-3".
		String channel = CommonFunctionUtils.getAgentId(activity) + "-" + CommonFunctionUtils.getSiteId(activity);
		JPushInterface.setChannel(activity, channel);
		Log.d("nof", "SDKPush init success!");
	}

	@Override
	public void scheduleNotification(String param) {
	}

	@Override
	public void startPush() {
		// When push is already running, this only logs.
		if (JPushInterface.isPushStopped(activity)) {
			JPushInterface.resumePush(activity);
		}
		Log.d("nof", "SDKPush startPush!");
	}

	@Override
	public void stopPush() {
		if (!JPushInterface.isPushStopped(activity)) {
			JPushInterface.stopPush(activity);
			Log.d("nof", "SDKPush stopPush!");
		}
	}

	private void actionTags(String[] tagArr, int action) {
		// The counter is static and is also advanced by actionAlias, so every tag or alias request
		// gets its own number.
		NofTagAliasOperatorHelper.sequence++;
		isAliasAction = false;
		Set<String> tagSet = new LinkedHashSet<String>();
		// A null array throws NullPointerException here. Entries that fail isValidTagAndAlias are
		// dropped silently, and the LinkedHashSet keeps the first-seen order while removing
		// repeats, so {"a","a","b"} becomes [a, b]. An empty result is still sent.
		for (String tagItem : tagArr) {
			if (!NofExampleUtil.isValidTagAndAlias(tagItem)) {
				continue;
			}
			tagSet.add(tagItem);
		}
		// 调用JPush API设置Tag
		NofTagAliasOperatorHelper.TagAliasBean tagAliasBean = new NofTagAliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = action;
		tagAliasBean.tags = tagSet;
		tagAliasBean.isAliasAction = isAliasAction;
		NofTagAliasOperatorHelper.getInstance().handleAction(activity.getApplicationContext(), NofTagAliasOperatorHelper.sequence, tagAliasBean);

	}

	@Override
	public void addTags(String... tags) {
		actionTags(tags, NofTagAliasOperatorHelper.ACTION_ADD);
		Log.d("nof", "SDKPush addTags!");
	}

	@Override
	public void removeTags(String... tags) {
		actionTags(tags, NofTagAliasOperatorHelper.ACTION_DELETE);
		Log.d("nof", "SDKPush removeTags!");
	}

	private void actionAlias(String alias, int action) {
		// A null or empty alias returns before the counter moves, so no request is sent.
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		NofTagAliasOperatorHelper.sequence++;
		isAliasAction = true;
		NofTagAliasOperatorHelper.TagAliasBean tagAliasBean = new NofTagAliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = action;
		tagAliasBean.alias = alias;
		tagAliasBean.isAliasAction = isAliasAction;
		NofTagAliasOperatorHelper.getInstance().handleAction(activity.getApplicationContext(), NofTagAliasOperatorHelper.sequence, tagAliasBean);
	}

	@Override
	public void addAlias(String alias) {
		actionAlias(alias, NofTagAliasOperatorHelper.ACTION_ADD);
		Log.d("nof", "SDKPush addAlias!");
	}

	@Override
	public void removeAlias(String alias) {
		actionAlias(alias, NofTagAliasOperatorHelper.ACTION_DELETE);
		Log.d("nof", "SDKPush removeAlias!");
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Returns true for any name, including scheduleNotification.
		return true;
	}
}
