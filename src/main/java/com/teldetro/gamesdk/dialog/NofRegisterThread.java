/*
 * Validates an account name and password taken from two EditText fields, registers them on a
 * background AsyncTask and turns the integer result into toasts, analytics events and a status
 * message for NofCallBackListener.mRegisterListener. toRegister drives this path; a static
 * isRegistering flag shared by every instance drops new requests while one is pending, and most
 * result branches clear it again. getRandomAccount is a separate background fetch that fills the
 * same fields with a generated name and password and reports through the Handler given to the
 * constructor. Both paths prepare a login progress dialog in NofControlCenter when its continue
 * flag is set.
 */
package com.teldetro.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.teldetro.game.sdk.plugin.TanwanAnalytics;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.model.FastRegResult;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LogUtils;
import com.teldetro.gamesdk.utils.NofScreenShortUtils;
import com.teldetro.gamesdk.utils.NofTimer;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.IOException;

@SuppressLint("NewApi")
public class NofRegisterThread {

	@SuppressLint("NewApi")
	private Dialog mProgressdialog = null;
	private Context mContext;
	private EditText mAccount;
	private EditText mPassword;
	private Handler mHandler;
	/**
	 * Holds the last random-account result whose name was non-empty; it is set only in
	 * getRandomAccount.
	 */
	private FastRegResult fastResult;

	private AsyncTask<Void, Integer, Integer> mRegisterAsyncTask = null;
	/**
	 * Static, so it guards registration across all instances; it stays true from the start of a
	 * request until an onPostExecute branch or a call to setIsRegistering resets it.
	 */
	private static boolean isRegistering = false;

	public NofRegisterThread(Context context, EditText name, EditText password,
			Handler handler) {
		mContext = context;
		mAccount = name;
		mPassword = password;
		mHandler = handler;
	}

	public static void setIsRegistering(boolean isRegistering) {
		NofRegisterThread.isRegistering = isRegistering;
	}

	public void toRegister() {
		// The account needs at least 4 characters and the password at least 6, counted untrimmed;
		// failing either shows a toast and starts nothing.
		if (mAccount.getText().toString().length() < 4) {
			Toast.makeText(
					mContext,
					NofUtils.addRInfo("string", "jyw_tanwanAcount_check"),
					Toast.LENGTH_SHORT).show();
		} else if (mPassword.getText().toString().length() < 6) {
			Toast.makeText(mContext,
					NofUtils.addRInfo("string", "jyw_password_null"),
					Toast.LENGTH_SHORT).show();
		} else {
			// The guard sits after validation, so invalid input still gets its toast while a
			// request is pending.
			if (isRegistering) {
				return;
			}
			isRegistering = true;
			// The continue flag is set to true before the request; the success branch reads it to
			// decide whether to go on to log in.
			NofControlCenter.getInstance().setContinue(true);
			mProgressdialog = new CustProgressDialog(mContext,
					NofUtils.addRInfo("style", "jyw_LoginDialog"),
					mContext.getString(NofUtils.addRInfo("string",
							"jyw_is_registering")));
			mProgressdialog.show();

			mRegisterAsyncTask = new AsyncTask<Void, Integer, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					// Returns an integer status code from NofLoginControl, which onPostExecute
					// maps to toasts, events and listener messages below.
					return NofLoginControl.getInstance()
							.startRegister(
									mContext,
									mAccount.getText().toString(),
									mPassword.getText().toString());
				}

				@SuppressLint("NewApi")
				@SuppressWarnings("static-access")
				@Override
				protected void onPostExecute(Integer registerResult) {
					boolean isScreenshots = false;
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					// Every failing code except -100 sends -260 to the register listener; -100
					// only toasts and logs the device-forbidden event.
					switch (registerResult) {
					case -99:
						setIsRegistering(false);
						Toast.makeText(mContext,
								NofUtils.addRInfo("string", "jyw_network_error"), Toast.LENGTH_SHORT)
								.show();
						callRegisterListener(-260);
						TanwanAnalytics.getInstance().onEvent(NofBaseInfo.gContext, "jyw_net_return_net_error");
						break;
					case -93:
						setIsRegistering(false);
						Toast.makeText(
								mContext,
								NofUtils.addRInfo("string", "jyw_unknown_error"),
								Toast.LENGTH_SHORT).show();
						callRegisterListener(-260);
						TanwanAnalytics.getInstance().onEvent(NofBaseInfo.gContext, "jyw_register_error_unknown");
						break;
					case -100:
						setIsRegistering(false);
						ToastUtils.toastShow(mContext,mContext.getString(NofUtils.addRInfo("string", "jyw_drvice_forbidden")));
						TanwanAnalytics.getInstance().onEvent(NofBaseInfo.gContext, "jyw_register_device_forbidden");
						break;
					case -95:
						setIsRegistering(false);
						Toast.makeText(mContext,
								NofUtils.addRInfo("string", "jyw_register_already_exist"),
								Toast.LENGTH_SHORT).show();
						callRegisterListener(-260);
						
						TanwanAnalytics.getInstance().onEvent(NofBaseInfo.gContext, "jyw_register_already_exist");
						break;
					case -94:
						setIsRegistering(false);
						Toast.makeText(mContext,
								NofUtils.addRInfo("string", "jyw_input_form_error"),
								Toast.LENGTH_SHORT).show();
						callRegisterListener(-260);
						TanwanAnalytics.getInstance().onEvent(NofBaseInfo.gContext, "jyw_register_error_format");
						break;
					// -92 is the success path: it copies the screen into the photo library, shows
					// the register-success toast and sends 0 to the listener. This branch does not
					// clear isRegistering, so later toRegister calls return early until
					// setIsRegistering(false) is called.
					case -92:
						try {
							NofScreenShortUtils.copyToCustomPictureLib((Activity) mContext);
							isScreenshots = true;
						} catch (IOException e) {
							e.printStackTrace();
							isScreenshots = false;
						}
						if (isScreenshots) {
							ToastUtils.toastShowInLoginDialog(mContext,"账号密码已经截图保存到手机相册");
						    // When the copy succeeded, the same toast is shown once more from the
						    // callback passed to NofTimer with the value 3000, so it appears
						    // twice.
						    NofTimer.setTimer((Activity)mContext, 3000, new NofTimer.Timerfinish() {
								
								@Override
								public void onfinish() {
									ToastUtils.toastShowInLoginDialog(mContext,"账号密码已经截图保存到手机相册");
								}
							});
						}
						Toast.makeText(
								mContext,
								NofUtils.addRInfo("string", "jyw_register_success"),
								Toast.LENGTH_SHORT).show();
						// If continue is still set, a new progress dialog is handed to
						// NofControlCenter and registerSuccess logs in with the same credentials;
						// otherwise no login starts and the flag is reset to true.
						if (NofControlCenter.getInstance().isContinue()) {
							mProgressdialog = new CustProgressDialog(mContext,
									NofUtils.addRInfo("style", "jyw_LoginDialog"),
									mContext.getString(NofUtils.addRInfo(
											"string", "jyw_is_logining")));
							NofControlCenter.getInstance().setmDialog(
									mProgressdialog);
							NofControlCenter.getInstance().registerSuccess(
									mContext, mAccount.getText().toString(),
									mPassword.getText().toString(), true);
						} else {
							NofControlCenter.getInstance().setContinue(true);
						}
						callRegisterListener(0);
						break;
					default:
						setIsRegistering(false);
						callRegisterListener(-260);
						TanwanAnalytics.getInstance().onEvent(NofBaseInfo.gContext, "jyw_register_error_default");
						break;
					}
					super.onPostExecute(registerResult);
					
					// These three records run for every result code and pass true only for -92, so
					// failed attempts are recorded as unsuccessful.
					LogUtils.writeRegisterInfoToDB(mAccount
							.getText().toString(), "account",registerResult == -92);
					LogUtils.setRegister(mAccount.getText()
							.toString(), "account",registerResult == -92);
					TanwanAnalytics.getInstance().registerEvent(
							NofBaseInfo.gContext, "account",registerResult == -92);
				}
				@Override
				protected void onCancelled() {
					super.onCancelled();
				}
			};
			mRegisterAsyncTask.execute();
		}
	}
	
	/**
	 * Does nothing when no register listener is set; otherwise the status becomes the what of an
	 * empty message.
	 */
	private void callRegisterListener(int status) {
		if (NofCallBackListener.mRegisterListener != null) {
			NofCallBackListener.mRegisterListener
					.sendEmptyMessage(status);
		}
	}

	public void getRandomAccount() {
		AsyncTask<Void, Integer, FastRegResult> asyncTask = new AsyncTask<Void, Integer, FastRegResult>() {
			@Override
			protected FastRegResult doInBackground(Void... params) {
				return NofLoginControl.getInstance()
						.getRandomAccount(mContext);
			}

			protected void onPostExecute(FastRegResult result) {
				// A null result ends the fetch with a toast and HANDLER_ERROR, and nothing retries
				// it.
				if (result == null) {
					Toast.makeText(mContext, "网络异常，请检查后重试！", Toast.LENGTH_SHORT)
							.show();
					mHandler.sendEmptyMessage(Constants.HANDLER_ERROR);
					return;
				} else {
					Log.i("nof", "result: "+result.getUname());
					// An empty name leaves the fields untouched and sends no handler message.
					if (result != null
							&& !TextUtils.isEmpty(result.getUname())) {
						fastResult = result;
						if (mAccount != null) {
							mAccount.setText(result.getUname());
						}
						if (mPassword != null) {
							mPassword.setText(result.getPwd());
						}
						mHandler.sendEmptyMessage(Constants.HANDLER_GET_RANDOMACCOUNT);
						if (fastResult != null
								&& fastResult.getUname() != null) {
							// Only prepares the login progress dialog in NofControlCenter; no
							// login call is made from this method.
							if (NofControlCenter.getInstance().isContinue()) {
								mProgressdialog = new CustProgressDialog(
										mContext,
										NofUtils.addRInfo("style", "jyw_LoginDialog"),
										mContext.getString(NofUtils.addRInfo(
												"string", "jyw_is_logining")));
								NofControlCenter.getInstance().setmDialog(
										mProgressdialog);
							} else {
								NofControlCenter.getInstance().setContinue(true);
							}
						} else {
							Toast.makeText(mContext, "请输入账号和密码",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				super.onPostExecute(result);
			}
		};
		asyncTask.execute();
	}

}
