/*
 * Builds and refreshes the person-centre home page. createView inflates the layout, binds its
 * views and fills the account, real-name and bound-phone states. setFcmStatus and
 * onBindPhoneSucListener redraw those two states from NofBaseInfo.gSessionObj whenever they are
 * called. The one shared instance keeps the latest views and the real-name dialog. Its click
 * handler either opens that dialog or asks NofChangeCenterView for the next page.
 */
package com.teldetro.gamesdk.personcenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.dialog.AuthDialog;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;

/**
 * 个人中心首页: account, real-name state (verify through AuthDialog), bound-phone state (bind
 * through page 606) and customer service (page 103). The views belong to the last person centre
 * opened; before that the refresh calls change nothing.
 */
public class NofPersonCenterFrgmentHomePage implements NofListeners.OnBindPhoneSucListener, View.OnClickListener {
	private static NofPersonCenterFrgmentHomePage mInstance;
	private Context mContext;
	private TextView mAccountText;
	private TextView mFcmStatus;
	private TextView mBindPhoneStatus;
	private View mFcmLayout;
	private View mBindPhoneLayout;
	private View mCustomServiceLayout;
	private AuthDialog mAuthDialog;

	/**
	 * Creates the shared instance on the first call; later calls return the same object, whose
	 * views come from the last createView.
	 */
	public static NofPersonCenterFrgmentHomePage getInstance() {
		if (mInstance == null) {
			mInstance = new NofPersonCenterFrgmentHomePage();
		}
		return mInstance;
	}

	public View createView(Context context, LayoutInflater inflater) {
		mContext = context;
		// Dropped so that the real-name dialog is rebuilt with the new context instead of one from
		// an earlier centre.
		mAuthDialog = null;
		View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_personcenter_homepage_fragment"), null);
		mAccountText = view.findViewById(NofUtils.addRInfo("id", "jyw_current_account"));
		mFcmStatus = view.findViewById(NofUtils.addRInfo("id", "jyw_personal_center_fcm_status"));
		mBindPhoneStatus = view.findViewById(NofUtils.addRInfo("id", "jyw_personal_center_changebindphone_status"));
		mFcmLayout = view.findViewById(NofUtils.addRInfo("id", "jyw_personal_center_fcm_layout"));
		mBindPhoneLayout = view.findViewById(NofUtils.addRInfo("id", "jyw_personal_center_changebindphone_layout"));
		mCustomServiceLayout = view.findViewById(NofUtils.addRInfo("id", "jyw_personal_center_customservice_layout"));
		mFcmLayout.setOnClickListener(this);
		mBindPhoneLayout.setOnClickListener(this);
		mCustomServiceLayout.setOnClickListener(this);
		// Fills all three displays at once, so the page is right before its first resume.
		mAccountText.setText(NofControlCenter.getInstance().getAccount(context));
		setFcmStatus();
		onBindPhoneSucListener();
		return view;
	}

	/**
	 * Shows the session's real-name state; once verified, the dialog opened here closes.
	 */
	public void setFcmStatus() {
		// Only a session whose getFcm is "1" counts as verified; with no session the unverified
		// text is shown.
		boolean verified = NofBaseInfo.gSessionObj != null && "1".equals(NofBaseInfo.gSessionObj.getFcm());
		if (mFcmStatus != null) {
			mFcmStatus.setText(NofUtils.addRInfo("string", verified ? "jyw_personal_center_fcm_yes" : "jyw_personal_center_fcm_no"));
		}
		if (verified && mAuthDialog != null && mAuthDialog.isShowing()) {
			mAuthDialog.dismiss();
		}
	}

	@Override
	public void onBindPhoneSucListener() {
		if (mBindPhoneStatus != null) {
			mBindPhoneStatus.setText(NofUtils.addRInfo("string", isPhoneBound() ? "jyw_personal_center_bind_yes" : "jyw_personal_center_bind_no"));
		}
	}

	private boolean isPhoneBound() {
		String bindPhone = NofBaseInfo.gSessionObj == null ? null : NofBaseInfo.gSessionObj.getBindPhone();
		// Null, empty or "0" mean no phone is bound; any other value, such as "13800000000",
		// counts as bound.
		return !TextUtils.isEmpty(bindPhone) && !"0".equals(bindPhone);
	}

	@Override
	public void onClick(View v) {
		if (v == mFcmLayout) {
			// The dialog opens only when there is a session that is not yet verified; it is built
			// once and reused until the next createView.
			if (NofBaseInfo.gSessionObj != null && !"1".equals(NofBaseInfo.gSessionObj.getFcm())) {
				if (mAuthDialog == null) {
					mAuthDialog = new AuthDialog(mContext, new AuthDialog.onAuthSuccess() {
						@Override
						public void onAuthButtonClick(String realName, String cardId) {
							// mContext is cast to Activity, so createView must get an Activity
							// context, which the person-centre page's context is.
							NofPlatform.getInstance().setFcm((Activity) mContext, realName, cardId);
						}
					});
				}
				mAuthDialog.show();
			}
		} else if (v == mBindPhoneLayout) {
			// Page 606 opens only while no phone is bound; toShowNextView does nothing if the
			// centre is closed.
			if (!isPhoneBound()) {
				NofChangeCenterView.toShowNextView(NofChangeCenterView.VIEW_BINDPHONE, null);
			}
		} else if (v == mCustomServiceLayout) {
			// Customer service opens on every tap.
			NofChangeCenterView.toShowNextView(NofChangeCenterView.VIEW_CUSTOMSERVICE, null);
		}
	}
}
