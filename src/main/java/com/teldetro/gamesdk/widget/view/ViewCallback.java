package com.teldetro.gamesdk.widget.view;

/**
 * A page that loads the result of a background request on the UI thread.
 */
public interface ViewCallback {
	void getResult();
}
