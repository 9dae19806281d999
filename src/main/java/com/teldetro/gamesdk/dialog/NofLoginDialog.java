/*
 * Shows either the login page or the register page inside one dialog, switching between them by
 * visibility. Login reads the two login fields and calls NofLoginControl.login. Register and quick
 * register hand the register fields and mHandler to NofRegisterThread, which reports its outcome
 * as a message. The handler is also published as NofCallBackListener.mRegisterListener, so
 * register results sent there reach this dialog too. Cancelling clears NofControlCenter's continue
 * flag and reports -100 as the login result. The saved-account list is built from mLoginInfos, and
 * the login fields start filled with the last saved account.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有平台登录框：账号密码（含记住的账号）、注册、一键注册和忘记密码。
 * 结果由 NofLoginControl 交给正在进行的登录的监听。
 */
public class NofLoginDialog extends Dialog implements View.OnClickListener {

    private final Activity mActivity;
    private final List<LoginInfo> mLoginInfos;
    private final EditText mAccount;
    private final EditText mPassword;
    private final EditText mRegisterAccount;
    private final EditText mRegisterPassword;
    private final View mLoginLayout;
    private final View mRegisterLayout;
    private final LinearLayout mHistory;
    private final View mQuickButton;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * sends them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HANDLER_GET_RANDOMACCOUNT: // 一键注册：服务器已用随机账号注册，登录框还开着就用它登录
                    // Enabled again before the showing check, so the button works even if the
                    // dialog was closed meanwhile.
                    mQuickButton.setEnabled(true);
                    // If the dialog was closed while the account was fetched, no login starts;
                    // otherwise it logs in with whatever the register fields hold at this point.
                    if (isShowing()) {
                        NofControlCenter.getInstance().registerSuccess(mActivity, mRegisterAccount.getText().toString(),
                                mRegisterPassword.getText().toString(), true);
                        // Hidden rather than dismissed, so the dialog and its handler stay alive
                        // while the login runs.
                        hide();
                    }
                    break;
                case Constants.HANDLER_ERROR: // 获取随机账号失败
                    mQuickButton.setEnabled(true);
                    break;
                case 0: // 注册成功，接着用新账号登录
                    // Only clears the registering flag and hides the dialog; this branch starts no
                    // login itself.
                    NofRegisterThread.setIsRegistering(false);
                    hide();
                    break;
                default: // -260 注册失败，留在注册页
                    break;
            }
        }
    };

    public NofLoginDialog(Activity activity, List<LoginInfo> loginInfos, boolean isRegisterView) {
        super(activity, NofUtils.addRInfo("style", "jyw_LoginDialog"));
        mActivity = activity;
        // A null list becomes an empty one that can be changed, since deleting a saved account
        // removes entries from it.
        mLoginInfos = loginInfos == null ? new ArrayList<LoginInfo>() : loginInfos;
        setContentView(NofUtils.addRInfo("layout", "jyw_login_dialog"));
        mAccount = findViewById(NofUtils.addRInfo("id", "jyw_account_login_account"));
        mPassword = findViewById(NofUtils.addRInfo("id", "jyw_account_login_password"));
        mRegisterAccount = findViewById(NofUtils.addRInfo("id", "jyw_account_register_account"));
        mRegisterPassword = findViewById(NofUtils.addRInfo("id", "jyw_account_register_password"));
        mLoginLayout = findViewById(NofUtils.addRInfo("id", "jyw_linearlayout_logincontrol"));
        mRegisterLayout = findViewById(NofUtils.addRInfo("id", "jyw_registeraccount"));
        mHistory = findViewById(NofUtils.addRInfo("id", "jyw_history_account"));
        mQuickButton = findViewById(NofUtils.addRInfo("id", "jyw_account_register_quick"));
        mQuickButton.setOnClickListener(this);
        // These six views share onClick, which tells them apart by id; each id must exist in the
        // layout, or findViewById returns null and this line throws.
        for (String id : new String[]{"jyw_account_login_more", "jyw_account_login_log", "jyw_account_login_reg",
                "jyw_login_forget_password", "jyw_back", "jyw_register_button"}) {
            findViewById(NofUtils.addRInfo("id", id)).setOnClickListener(this);
        }
        // Fills the login fields with the last saved account and password.
        LoginInfo last = LoginInfoUtils.getLastLoginInfo(activity, mLoginInfos);
        mAccount.setText(last.getU());
        mPassword.setText(last.getP());
        showRegisterView(isRegisterView);
        // Replaces any earlier dialog's handler, so only the newest dialog gets register results
        // through this field.
        NofCallBackListener.mRegisterListener = mHandler;
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 关闭登录框：进行中的注册不再接着登录，登录算失败
                NofControlCenter.getInstance().setContinue(false);
                NofLoginControl.getInstance().finishLogin(-100);
            }
        });
    }

    private void showRegisterView(boolean isRegisterView) {
        mLoginLayout.setVisibility(isRegisterView ? View.GONE : View.VISIBLE);
        mRegisterLayout.setVisibility(isRegisterView ? View.VISIBLE : View.GONE);
    }

    /** 记住的账号：点账号填入，点删除从文件中删掉 */
    private void showHistory() {
        // Rebuilt from scratch on each call, so calling it again after a delete leaves no stale
        // rows.
        mHistory.removeAllViews();
        for (final LoginInfo info : mLoginInfos) {
            LinearLayout row = new LinearLayout(mActivity);
            TextView name = new TextView(mActivity);
            name.setText(info.getU());
            name.setTextColor(0xFF333333);
            // Padding here is in raw pixels, not dp.
            name.setPadding(16, 16, 16, 16);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAccount.setText(info.getU());
                    mPassword.setText(info.getP());
                    mHistory.setVisibility(View.GONE);
                }
            });
            Button delete = new Button(mActivity);
            delete.setText("×");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes from the file and from the list, then empties the fields only if
                    // they show the deleted account; for example, deleting the account filled in
                    // at start clears both fields.
                    LoginInfoUtils.delAccountFromSDCard(info.getU());
                    mLoginInfos.remove(info);
                    if (info.getU().equals(mAccount.getText().toString())) {
                        mAccount.setText("");
                        mPassword.setText("");
                    }
                    showHistory();
                }
            });
            row.addView(delete);
            mHistory.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The list is rebuilt before the toggle, so it is rebuilt even when this tap hides it.
        if (id == NofUtils.addRInfo("id", "jyw_account_login_more")) {
            showHistory();
            mHistory.setVisibility(mHistory.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == NofUtils.addRInfo("id", "jyw_account_login_log")) {
            // The account is trimmed but the password is not, so spaces in a password are kept.
            String account = mAccount.getText().toString().trim();
            String password = mPassword.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.toastShowInLoginDialog(mActivity, mActivity.getString(NofUtils.addRInfo("string", "jyw_accpassword_isempty")));
                return;
            }
            // Sets the flag true again, since an earlier cancel may have cleared it.
            NofControlCenter.getInstance().setContinue(true);
            // A new progress dialog for each attempt; login closes it on every outcome.
            NofLoginControl.getInstance().login(mActivity, account, password, new CustProgressDialog(mActivity,
                    NofUtils.addRInfo("style", "jyw_LoginDialog"),
                    mActivity.getString(NofUtils.addRInfo("string", "jyw_is_logining"))));
        } else if (id == NofUtils.addRInfo("id", "jyw_account_login_reg")) {
            showRegisterView(true);
        } else if (id == NofUtils.addRInfo("id", "jyw_back")) {
            showRegisterView(false);
        } else if (id == NofUtils.addRInfo("id", "jyw_register_button")) {
            // The result comes back through mHandler: 0 hides the dialog, and any other code
            // leaves the register page showing.
            new NofRegisterThread(mActivity, mRegisterAccount, mRegisterPassword, mHandler).toRegister();
        } else if (id == NofUtils.addRInfo("id", "jyw_account_register_quick")) {
            showRegisterView(true);
            // Stays disabled until mHandler gets the random-account result or the error message,
            // the only places that enable it again.
            mQuickButton.setEnabled(false);
            NofControlCenter.getInstance().setContinue(true);
            new NofRegisterThread(mActivity, mRegisterAccount, mRegisterPassword, mHandler).getRandomAccount();
        } else if (id == NofUtils.addRInfo("id", "jyw_login_forget_password")) {
            // Passes -1 unchanged to NofChangeCenterView along with the forgot-password view.
            NofChangeCenterView.toShowView(mActivity, -1, NofChangeCenterView.VIEW_FORGETPWD);
        }
    }
}
