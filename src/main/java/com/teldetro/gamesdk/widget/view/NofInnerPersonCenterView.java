package com.teldetro.gamesdk.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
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
		View frameView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		ScrollView scrollView = (ScrollView) frameView.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll"));
		scrollView.removeAllViews();
		scrollView.addView(NofPersonCenterFrgmentHomePage.getInstance().createView(getContext(), inflater));
		return frameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View rootView) {
		rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_button_left")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NofChangeCenterView.back(getContext());
			}
		});
		((TextView) rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_title")))
				.setText(NofUtils.addRInfo("string", "jyw_personal_center_title"));
	}

	@Override
	protected void resume(boolean isFirst, int lastIndex) {
		NofPersonCenterFrgmentHomePage.getInstance().setFcmStuta();
		NofPersonCenterFrgmentHomePage.getInstance().onBindPhoneSucListener();
	}
}
