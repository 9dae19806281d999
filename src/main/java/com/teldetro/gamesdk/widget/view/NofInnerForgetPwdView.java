/*
 * Shows the forgot-password screen. The user enters an account and phone to request an SMS code,
 * then enters that code to verify it. Both requests go through toFindPwd, which runs a
 * NofLoginControl call in the background and turns the integer result into a toast or a next step.
 * A successful send starts a 60-second countdown on the get-code button. A successful check stores
 * the account, registers this view as the reset page's callback and opens the reset page, whose
 * callback later triggers this view's back button.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;
import com.teldetro.gamesdk.widget.NofTransferInfo;

import java.util.Timer;

/**
 * @desc 忘记密码界面
 */
public class NofInnerForgetPwdView extends NofFrameInnerView implements
		View.OnClickListener, NofListeners.OnChangePwdUsePhoneListener {
	private Dialog mProgressdialog = null;
	private ScrollView mScrollView;
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	private View mFrameView;
	private EditText mAccountEdit;
	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private Button mPhoneGetCodeBtn;
	private Button mConfirmBtn;
	private CountDownTimer mCountDownTimer;
	// 当前是否处于修改密码阶段
	private boolean isChanging = false;
	// aynctask 用于异步请求服务器
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;
	private Timer mTimer = new Timer();
	private int cnt = 30;
	private String userAccount;

	public NofInnerForgetPwdView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// The frame layout supplies the scroll container, the form layout replaces whatever it
		// held, and the whole frame is returned as the base view.
		mFrameView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		View view = inflater.inflate(
				NofUtils.addRInfo("layout", "jyw_forgetpwd_layout"), null);
		mScrollView = mFrameView
				.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll"));
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View childView) {
		mTitleLeftButton = childView.findViewById(NofUtils.addRInfo("id",
				"jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cnt = 40;
				mPhoneGetCodeBtn.setText("获取验证码");
				mPhoneGetCodeBtn.setClickable(true);
				// Restores the get-code button label and clickability before returning to the
				// previous page.
				NofChangeCenterView.back(getContext());
			}

		});
		mTitleTextView = childView.findViewById(NofUtils.addRInfo("id",
				"jyw_title_bar_title"));
		mTitleTextView.setText(NofUtils.addRInfo("string", "jyw_forget_password"));

		mAccountEdit = childView.findViewById(NofUtils.addRInfo("id",
				"jyw_forgetpwd_account_edit"));
		mPhoneEdit = childView.findViewById(NofUtils.addRInfo("id",
				"jyw_forgetpwd_phone_edit"));
		mCodeEdit = childView.findViewById(NofUtils.addRInfo("id",
				"jyw_forgetpwd_code_edit"));
		mConfirmBtn = childView.findViewById(NofUtils.addRInfo("id",
				"jyw_forgetpwd_code_btn"));
		mPhoneGetCodeBtn = childView.findViewById(NofUtils.addRInfo("id",
				"jyw_forgetpwd_phone_btn"));

		mPhoneGetCodeBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirst, int lastViewId) {
	}

	@Override
	public void onClick(View v) {
		// The code is checked before the account, so with both empty only the code message shows.
		// Trimming makes whitespace-only input count as empty.
		if (v == mConfirmBtn) {
			String phoneCode = mCodeEdit.getText().toString().trim();
			userAccount = mAccountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phoneCode)) {
				Toast.makeText(getContext(), "验证码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(userAccount)) {
				Toast.makeText(getContext(), "用户名不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				toFindPwd(userAccount, phoneCode, 2);
			}
		}
		// The account is checked before the phone. The account is saved in a field because the
		// success branch in onPostExecute reads the field, not the argument.
		if (v == mPhoneGetCodeBtn) {
			// 向手机发送验证码
			String phone = mPhoneEdit.getText().toString().trim();
			userAccount = mAccountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userAccount)) {
				Toast.makeText(getContext(), "请输入用户名",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(phone)) {
				Toast.makeText(getContext(), "请输入手机号",
						Toast.LENGTH_SHORT).show();
			} else {
				toFindPwd(userAccount, phone, 1);
			}
		}
	}

	private void downTime() {
		// Runs 60000 ms in 1000 ms ticks. The label shows whole seconds by integer division, so
		// 59999 ms left shows as 59. The button stays disabled until onFinish.
		mCountDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mPhoneGetCodeBtn.setEnabled(false);
				mPhoneGetCodeBtn
						.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				mPhoneGetCodeBtn.setEnabled(true);
				mPhoneGetCodeBtn.setText("获取验证码");
			}
		};
		mCountDownTimer.start();
	}

	private void downTimeCancel() {
		// The null check makes this a no-op when no countdown was started. Nulling the field makes
		// a repeated call a no-op too.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
			mPhoneGetCodeBtn.setEnabled(true);
			mPhoneGetCodeBtn.setText("获取验证码");
		}

	}

	/**
	 * @param account
	 *            - 用户的账号
	 * @param phoneOrCode
	 *            - type为1时是手机号，type为2时是用户填写的验证码
	 * @param type
	 *            - 1 向手机发送验证码，2 向服务器校验验证码
	 */
	private void toFindPwd(final String account, final String phoneOrCode,
			final int type) {
		// Drops any request made while one is in flight. The flag is set here and cleared in
		// onPostExecute, so clicks in between are ignored.
		if (isChanging) {
			return;
		}
		isChanging = true;
		NofControlCenter.getInstance().setContinue(true);
		// Held in a field so onPostExecute can dismiss it from the UI thread.
		mProgressdialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style",
				"jyw_LoginDialog"), getContext().getString(
				NofUtils.addRInfo("string", "jyw_progress_wait")));
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				Integer state = 0;
				// Runs off the UI thread. Type 1 sends a code and any other type checks one.
				if (type == 1) {
					// 向手机发送验证码
					state = NofLoginControl.getInstance().startFindPasswordCode(
							getContext(), account, phoneOrCode);
				} else {
					// 向服务器校验验证码
					state = NofLoginControl.getInstance()
							.startPasswordCodeCheck(getContext(), account,
									phoneOrCode);
				}
				return state;
			}

			@Override
			protected void onPostExecute(Integer result) {
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				// 修改密码请求结束
				isChanging = false;
				// Each listed negative code gets its own message, and 1 means success. Any other
				// value, including 0, falls to the generic failure toast.
				switch (result) {
				case -17:
					Toast.makeText(getContext(), "输入的手机号码与绑定的手机号码不一致",
							Toast.LENGTH_SHORT).show();
					break;
				case -16:
					Toast.makeText(getContext(), "账号没有绑定手机号码",
							Toast.LENGTH_SHORT).show();
					break;
				case -15:
					Toast.makeText(getContext(), "每天只能发送3次手机验证码",
							Toast.LENGTH_SHORT).show();
					break;
				case -14:
					Toast.makeText(getContext(), "验证码输入错误",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// The same success code means different things by type: after a send it starts
					// the countdown, and after a check it opens the reset page.
					if (type == 1) {
						// 验证码发送成功，开始倒计时
						downTime();
						Toast.makeText(getContext(), "获取验证码成功",
								Toast.LENGTH_SHORT).show();
					} else {
						// 验证码确认之后进入重新设定密码页面
						Toast.makeText(getContext(), "验证成功",
								Toast.LENGTH_SHORT).show();
						// The same page number is passed to the transfer info and to toShowNextView.
						NofTransferInfo info = new NofTransferInfo(NofChangeCenterView.VIEW_RESETPWD);
						info.addElement("account", userAccount);
						// 存储好的传值给resetpwd
						NofUtils.setSharePreferences(getContext(),
								"jyw_resetpassword_account", userAccount);
						// Registered statically so the reset page can call
						// onChangePwdUsePhoneListener on this instance.
						NofInnerResetPasswordView
								.setChangePwdUsePhoneListener(NofInnerForgetPwdView.this);
						NofChangeCenterView.toShowNextView(NofChangeCenterView.VIEW_RESETPWD, info);
					}
					break;
				default:
					Toast.makeText(getContext(), "发送请求失败",
							Toast.LENGTH_SHORT).show();
					break;
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				Log.i("oncancelled", "onCancelled");
				super.onCancelled();
			}

		};
		mAsyncTask.execute();
	}

	
	
	@Override
	protected void pause() {
		super.pause();
	}

	@Override
	public void onChangePwdUsePhoneListener() {
		// Reuses the title-bar back handler, which resets the get-code button and navigates back.
		mTitleLeftButton.performClick();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the countdown so its ticks no longer update the button once the view is detached.
		downTimeCancel();
		mTimer.cancel();
	}
}
