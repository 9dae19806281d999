package com.bridezo.sdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * Sends a tag or alias request to JPush, numbered by the caller's sequence.
 */
public class NofTagAliasOperatorHelper {
	/** The number of the latest request; callers bump it before each one. */
	public static int sequence = 1;

	/** Actions: 2 adds, 3 removes. */
	public static final int ACTION_ADD = 2;
	public static final int ACTION_DELETE = 3;

	private static NofTagAliasOperatorHelper mInstance;

	private NofTagAliasOperatorHelper() {
	}

	public static NofTagAliasOperatorHelper getInstance() {
		if (mInstance == null) {
			mInstance = new NofTagAliasOperatorHelper();
		}
		return mInstance;
	}

	public static class TagAliasBean {
		public int action;
		public Set<String> tags;
		public String alias;
		public boolean isAliasAction;
	}

	public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
		if (tagAliasBean.isAliasAction) {
			if (tagAliasBean.action == ACTION_ADD) {
				JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
			} else if (tagAliasBean.action == ACTION_DELETE) {
				JPushInterface.deleteAlias(context, sequence);
			}
		} else {
			if (tagAliasBean.action == ACTION_ADD) {
				JPushInterface.addTags(context, sequence, tagAliasBean.tags);
			} else if (tagAliasBean.action == ACTION_DELETE) {
				JPushInterface.deleteTags(context, sequence, tagAliasBean.tags);
			}
		}
	}
}
