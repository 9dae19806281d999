/*
 * Shows the shared person-centre home page inside the pay frame, with a titled back bar, and
 * refreshes the home page each time the page is shown.
 */
package com.teldetro.gamesdk.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

/**
 * 跨切换中心View-个人中心 (601): holds the home page NofPersonCenterFrgmentHomePage.
 */
public class NofInnerPersonCenterView extends NofFrameInnerView {

	public NofInnerPersonCenterView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		return inPayFrame(inflater, NofPersonCenterFrgmentHomePage.getInstance().createView(getContext(), inflater));
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View rootView) {
		initTitleBar(rootView, "jyw_personal_center_title");
	}

	@Override
	protected void resume(boolean isFirst, int lastViewId) {
		// Runs on every show, including the return from bind phone (606), so both states follow
		// the session.
		NofPersonCenterFrgmentHomePage.getInstance().setFcmStatus();
		NofPersonCenterFrgmentHomePage.getInstance().onBindPhoneSucListener();
	}
}
