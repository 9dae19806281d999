package com.bridezo.sdk.jpush;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class NofExampleUtil {
	/** Letters, digits, _, @, !, #, $, &, *, +, =, ., | and Chinese characters; not empty. */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/** Whether s is a valid tag or alias (TAG_ALIAS). */
	public static boolean isValidTagAndAlias(String s) {
		return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
	}
}
