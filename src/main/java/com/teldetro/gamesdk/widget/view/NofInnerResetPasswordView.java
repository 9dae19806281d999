/*
 * Sets a new password for one account. The constructor picks the account, and initChildView binds
 * the two fields and the confirm button. onClick checks the input and calls
 * NofLoginControl.startResetPassword off the main thread. On success it goes back one page and
 * calls the static listener set through setChangePwdUsePhoneListener.
 */
package com.teldetro.gamesdk.widget.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;
import com.teldetro.gamesdk.widget.NofTransferInfo;

/**
 * @desc 重置密码界面 (605): a new password for the account the forget-password page checked.
 */
public class NofInnerResetPasswordView extends NofFrameInnerView implements View.OnClickListener {
	/**
	 * Shared by every instance; it must be set before a reset succeeds, since it is called without
	 * a null check.
	 */
	private static NofListeners.OnChangePwdUsePhoneListener mChangePwdUsePhoneListener;
	private String mAccount;
	private EditText mNewPwdEdit;
	private EditText mConfirmPwdEdit;
	private Button mConfirmBtn;
	private boolean isChanging = false;

	public NofInnerResetPasswordView(Context context, NofTransferInfo info) {
		super(context);
		// With no info, the account comes from the stored JYW_RESETPASSWORD_ACCOUNT preference,
		// which reads as empty if it was never saved.
		mAccount = info != null ? info.getElement("account")
				: NofUtils.getStringKeyForValue(context, Constants.JYW_RESETPASSWORD_ACCOUNT);
	}

	public static void setChangePwdUsePhoneListener(NofListeners.OnChangePwdUsePhoneListener listener) {
		mChangePwdUsePhoneListener = listener;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		return inPayFrame(inflater, inflater.inflate(NofUtils.addRInfo("layout", "jyw_set_password"), null));
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View rootView) {
		initTitleBar(rootView, "jyw_resetpwd_title");
		((TextView) rootView.findViewById(NofUtils.addRInfo("id", "jyw_current_account"))).setText(mAccount);
		mNewPwdEdit = rootView.findViewById(NofUtils.addRInfo("id", "jyw_set_password_new"));
		mConfirmPwdEdit = rootView.findViewById(NofUtils.addRInfo("id", "jyw_set_password_confirm"));
		mConfirmBtn = rootView.findViewById(NofUtils.addRInfo("id", "jyw_sure_button"));
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirst, int lastViewId) {
	}

	@Override
	public void onClick(View v) {
		// Both entries are trimmed, so "abc " and "abc" match.
		final String password = mNewPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(mConfirmPwdEdit.getText().toString().trim())) {
			Toast.makeText(getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (!isChanging) {
			isChanging = true;
			new AsyncTask<Void, Integer, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					// Runs on a background thread; a result of 1 means success.
					return NofLoginControl.getInstance().startResetPassword(getContext(), mAccount, password);
				}

				@Override
				protected void onPostExecute(Integer result) {
					isChanging = false;
					if (result == 1) {
						Toast.makeText(getContext(), "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
						// Leaves this page, then the forget-password page goes back as if its back
						// button were pressed.
						NofChangeCenterView.back(getContext());
						mChangePwdUsePhoneListener.onChangePwdUsePhoneListener();
					} else {
						// Any result other than 1 shows the failure message and keeps the page
						// open for another try.
						Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}
	}
}
