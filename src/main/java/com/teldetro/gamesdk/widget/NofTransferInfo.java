package com.teldetro.gamesdk.widget;

import java.util.HashMap;

/**
 * Values handed to the page opened through NofChangeCenterView.toShowNextView.
 */
public class NofTransferInfo {
	private int mViewId;
	private HashMap<String, String> mElements = new HashMap<String, String>();

	public NofTransferInfo(int viewId) {
		mViewId = viewId;
	}

	public void addElement(String key, String value) {
		mElements.put(key, value);
	}

	public String getElement(String key) {
		return mElements.get(key);
	}
}
