/*
 * Collects a real name and an ID number in a centered dialog that cannot be cancelled, and hands
 * them to the caller's onAuthSuccess callback once they pass local checks. The constructor builds
 * the whole UI through init, which inflates the layout by resource name, sizes the window by
 * screen orientation and wires the submit button. toSetFcm sends the same two values to the server
 * on a background task, guarded by isChanging. When the server reports success, it closes the
 * dialog and sets the session's fcm value to "1".
 */
package com.teldetro.gamesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDialog extends Dialog {

	private onAuthSuccess listener;
	private EditText mETCardNum,mETCardName;
	private Button mBtnSubmit;
	private Context mContext;
	/**
	 * Set while a toSetFcm request is pending and cleared in onPostExecute, so a second call
	 * during a request returns at once.
	 */
	private boolean isChanging = false;
	private Dialog mProgressdialog = null;
	private AsyncTask<Void, String, String> mAsyncTask = null;

	public AuthDialog(Context context,AuthDialog.onAuthSuccess listener) {
		super(context);
		mContext = context;
		this.listener = listener;
		init(context);
	}

	private void init(final Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(NofUtils.addRInfo("layout", "jyw_auth_dialog"), null);
		setContentView(layout);
		mETCardNum = findViewById(NofUtils.addRInfo("id", "jyw_idCard"));
		mETCardName = findViewById(NofUtils.addRInfo("id", "jyw_realname_edit"));
		mBtnSubmit = findViewById(NofUtils.addRInfo("id", "jyw_fcm_confirm_btn"));
		
		
		
		
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		WindowManager.LayoutParams p = getWindow()
				.getAttributes();
		// Landscape screens get 80% of the width and 90% of the height, e.g. 1920x1080 gives
		// 1536x972; portrait screens get the full width and half the height, e.g. 1080x2340 gives
		// 1080x1170.
		if (displayWidth > displayHeight) {
			p.width = (int) (displayWidth * 0.8);
			p.height = (int) (displayHeight * 0.9);
		} else {
			p.width = displayWidth;
			p.height = (int) (displayHeight * 0.5);
		}
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(p);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Neither an outside touch nor the back key closes the dialog, so it stays up until code
		// calls dismiss.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, then checked in order: empty name, empty ID, length.
				// Only the first failure is toasted, and the length check counts characters of any
				// kind, not just digits.
				String realName = mETCardName.getText().toString().trim();
				String cardNum = mETCardNum.getText().toString().trim();
				if(TextUtils.isEmpty(realName)){
					Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(cardNum)){
					Toast.makeText(getContext(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
				}else if(cardNum.length() != 18){
					Toast.makeText(getContext(), "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
				}else {
					// The dialog neither submits nor dismisses itself here; the callback decides
					// what to do with the validated values.
					listener.onAuthButtonClick(realName, cardNum);
					
				}
			}
		});
	}
	private void toSetFcm(final Context context,final String realName,final String idCard) {
		if (isChanging) {
			return;
		}
		isChanging = true;
		
		NofControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(mContext,
				NofUtils.addRInfo("style", "jyw_LoginDialog"),
				mContext.getString(NofUtils.addRInfo("string", "jyw_progress_wait")));
		mProgressdialog.show();

		mAsyncTask = new AsyncTask<Void, String, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return SystemService.getInstance().fcm(NofBaseInfo.gAppId, realName, idCard);
			}

			@Override
			protected void onPostExecute(String result) {
				// The progress dialog is closed and the guard cleared before parsing, so a reply
				// that fails to parse still allows another request.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isChanging = false;
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					int ret = obj.getInt("ret");
					// ret 1 closes this dialog, stores "1" as the session's fcm value, goes back
					// in the center view and refreshes the person-center home page. ret -100
					// toasts the server's msg, and any other ret leaves the dialog open with no
					// message.
					if(ret == 1){
						dismiss();
						NofBaseInfo.gSessionObj.setFcm("1");
						NofChangeCenterView.back(getContext());
						NofPersonCenterFrgmentHomePage.getInstance().setFcmStatus();
					}else if(ret == -100){
						Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
	
	
	public interface onAuthSuccess{
		void onAuthButtonClick(String realName,String cardId);
		
	}

}
