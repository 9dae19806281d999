/*
 * Shows a phone-binding screen inside the switch-center frame: the user enters a phone number to
 * request a verification code, then enters that code to confirm the binding. getBaseView swaps the
 * binding layout into the frame's scroll container, and initChildView wires the back button and
 * the two action buttons to onClick. Both buttons go through toGetBinding, which runs one
 * background request at a time behind a progress dialog and handles the integer result on the UI
 * thread. A successful code request starts a 60-second countdown on the request button. A
 * successful bind marks the session as bound, calls back and notifies the personal-center home
 * page.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

/**
 * 跨切换中心View-绑定手机
 *
 */
public class NofInnerBindingPhone extends NofFrameInnerView implements OnClickListener{

	/** 基础View容器 **/
	private View mFrameView;
	
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	private ScrollView mScrollView;
	private RelativeLayout mRelayout;
	
	/** 获取验证码按钮 **/
	private Button mPhoneBtn;
	/** 提交验证码按钮 **/
	private Button mCodeBtn;
	/** 绑定手机输入文本域 **/
	private EditText mPhoneEdit;
	/** 验证码输入文本域 **/
	private EditText mCodeEdit;
	private Activity mActivity;
	private TextView mPhoneTips;
	
	public NofInnerBindingPhone(Context context) {
		super(context);
		// The constructor needs an Activity, because the cast throws otherwise; mActivity is used
		// later for runOnUiThread after a successful bind.
		mActivity = (Activity) context;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// Both layouts are inflated without a parent, and the binding layout replaces whatever the
		// frame's scroll view already held.
		mFrameView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_bindingphone_layout"), null);
		mScrollView = mFrameView.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll")); 
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		// Clears the base class's title and scroll flags; the title bar used here comes from this
		// view's own layout instead.
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View rootView) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(params);
		
		mTitleLeftButton = rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//edittext获取了焦点，点返回键时先捕获到触屏事件，输入框失去焦点IME_HIDE软键盘隐藏
				mPhoneEdit.setFocusableInTouchMode(true);
				mPhoneEdit.setFocusable(true);
				mPhoneEdit.requestFocus();
				NofChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_title"));
		mTitleTextView.setText(NofUtils.addRInfo("string", "jyw_personal_center_bindphone"));
		mPhoneTips = rootView.findViewById(NofUtils.addRInfo("id", "jyw_bindingphone_tips"));
		// The tips resource is a format string whose placeholder is filled with the current
		// account from NofControlCenter.
		mPhoneTips.setText(String.format(getResources().getString(NofUtils.addRInfo("string", "jyw_bindingphone_tips")),
				NofControlCenter.getInstance().getAccount(getContext())));
		mPhoneEdit = rootView.findViewById(NofUtils.addRInfo("id", "jyw_bindingphone_phone_edit"));
		mCodeEdit = rootView.findViewById(NofUtils.addRInfo("id", "jyw_bindingphone_code_edit"));
		mPhoneBtn = rootView.findViewById(NofUtils.addRInfo("id", "jyw_bindingphone_phone_Btn"));
		mCodeBtn = rootView.findViewById(NofUtils.addRInfo("id", "jyw_bindingphone_code_btn"));
		//绑定button事件
		mPhoneBtn.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirst, int lastViewId) {
		
	}

	private Dialog mProgressdialog = null;
	private CountDownTimer mCountDownTimer;
	/**
	 * Guards against overlapping requests: set when a request starts and cleared only in
	 * onPostExecute.
	 */
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;
	
	public void onClick(View v) {
		if(v == mPhoneBtn){//获取验证码
			String phoneNumber = mPhoneEdit.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNumber)){
				Toast.makeText(getContext(), "请输入手机号码",Toast.LENGTH_SHORT).show();
			}else{
				// Type 1 sends the phone number to request a code.
				toGetBinding(getContext(), phoneNumber, 1);
			}
		}else if(v == mCodeBtn){//提交验证码
			String codeNumber = mCodeEdit.getText().toString().trim();
			if(TextUtils.isEmpty(codeNumber)){
				Toast.makeText(getContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
			}else{
				// Type 2 sends only the entered code; the phone number is not passed along with
				// it.
				toGetBinding(getContext(), codeNumber, 2);
			}
		}
	}
	
	private void downTime(){
		// Runs 60000 ms with 1000 ms ticks; each tick disables the button and shows whole seconds
		// left, for example 45000 ms left shows "45秒".
		mCountDownTimer = new CountDownTimer(60000L, 1000L){
			@Override
			public void onTick(long millisUntilFinished) {
				mPhoneBtn.setEnabled(false);
				mPhoneBtn.setText((millisUntilFinished/1000)+"秒");
			}
			@Override
			public void onFinish() {
				mPhoneBtn.setEnabled(true);
				mPhoneBtn.setText("获取验证码");
			}
		};
		mCountDownTimer.start();
	}
	
	private void downTimeCancel(){
		// The null check lets this run when no countdown was ever started; otherwise it stops the
		// timer and restores the button.
		if(mCountDownTimer != null){
			mCountDownTimer.cancel();
			mCountDownTimer = null;
			mPhoneBtn.setEnabled(true);
			mPhoneBtn.setText("获取验证码");
		}
	}
	
	/**
	 * isChanging lets only one request run at a time, and clicks are ignored until onPostExecute
	 * clears the flag. phoneOrCode is the phone number for type 1 and the verification code for
	 * type 2.
	 */
	private void toGetBinding(final Context context,final String phoneOrCode, final int type ) {
		if (!isChanging) {
			isChanging = true;
			NofControlCenter.getInstance().setContinue(true);
			mProgressdialog = new CustProgressDialog(getContext(),NofUtils.addRInfo("style", "jyw_LoginDialog"), getContext().getString(NofUtils.addRInfo("string", "jyw_sendverificationcodeing")));
			mProgressdialog.show();
			mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
				@Override
				protected void onCancelled() {
					Log.i("oncancelled", "onCancelled");
					super.onCancelled();
				}

				@Override
				protected Integer doInBackground(Void... params) {
					int result;
					// The type chooses which NofLoginControl call runs off the UI thread; both
					// return an int result code.
					if(type == 1){
						result = NofLoginControl.getInstance().startGetBindingCode(context, phoneOrCode);
					}else{
						result = NofLoginControl.getInstance().startGetBinding(context, phoneOrCode);
					}
					return result;
				}
				
				@Override
				protected void onPostExecute(Integer result) {
					// The dialog is dismissed and the flag cleared before the switch, so every
					// result, errors included, allows a new request.
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					isChanging = false;
					switch (result) {
					case 1://验证成功
						if(type == 1){
							// After a code is sent the phone field stops taking focus; only a
							// successful bind makes it focusable again.
							mPhoneEdit.setFocusable(false);
							mPhoneEdit.setFocusableInTouchMode(false);
							downTime();
							Toast.makeText(getContext(),"验证码已发送",Toast.LENGTH_SHORT).show();
						}else {
							//edittext获取了焦点，点返回键时先捕获到触屏事件，输入框失去焦点IME_HIDE软键盘隐藏
							mPhoneEdit.setFocusableInTouchMode(true);
							mPhoneEdit.setFocusable(true);
							mPhoneEdit.requestFocus();
							Toast.makeText(getContext(),"绑定成功",Toast.LENGTH_SHORT).show();
							// "1" marks the cached session as having a bound phone.
							NofBaseInfo.gSessionObj.setBindPhone("1");
							NofChangeCenterView.back(getContext());
							//个人中心绑定回调
							mOnBindPhoneSucListener = NofPersonCenterFrgmentHomePage.getInstance();
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									mOnBindPhoneSucListener.onBindPhoneSucListener();
								}
							});
						}
						break;
					// Only -10, -13 and -15 get specific messages; any other code except 1 shows a
					// generic failure.
					case -10://手机号码格式不正确
						Toast.makeText(getContext(),"手机号码格式不正确", Toast.LENGTH_SHORT).show();
						break;
					case -13://发送手机验证码信息失败
						Toast.makeText(getContext(),"发送手机验证码信息失败", Toast.LENGTH_SHORT).show();
						break;
					case -15://每天只能发送3次手机验证码
						Toast.makeText(getContext(),"每天只能发送3次手机验证码", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(getContext(),"请求失败", Toast.LENGTH_SHORT).show();
						break;
					}
					super.onPostExecute(result);
				}
			};
			mAsyncTask.execute();
		}
	}
	
	private NofListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;
	
	@Override
	protected void pause() {
		super.pause();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the countdown so it no longer updates the button after the view has left the
		// window.
		downTimeCancel();
	}

}
