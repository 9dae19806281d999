package com.teldetro.gamesdk.widget;

import java.util.HashMap;

/**
 * Values handed to the page opened through NofChangeCenterView.toShowNextView.
 */
public class NofTransferInfo {
	private HashMap<String, String> mElements = new HashMap<String, String>();

	/** @param viewId the page it is for, the same number toShowNextView gets */
	public NofTransferInfo(int viewId) {
	}

	public void addElement(String key, String value) {
		mElements.put(key, value);
	}

	public String getElement(String key) {
		return mElements.get(key);
	}
}
