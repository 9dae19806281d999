/*
 * Hosts an H5 game in a Tencent X5 WebView and connects it to the Nof game SDK. onCreate shows a
 * splash image and starts SDK init; 2.5 s later the splash is swapped for the WebView, which shows
 * a local background page, and an SDK login begins. A successful login builds a session URL,
 * stores it in url and loads it; the error dialog reloads that same URL on retry. Page scripts
 * reach the SDK through the AndroidCallBack bridge, which mostly packs each request into a Message
 * for mHandler so SDK calls run on the main thread. Activity lifecycle, result and permission
 * events are passed on to the NofPlatform singleton.
 */
package com.teldetro.mobile.lyzs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.utils.NOFHttpUtils;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
    /**
     * Message what codes that WebViewJsInterface sets and mHandler switches on; each must differ
     * from the others or a request would reach the wrong SDK call.
     */
    private final int NOFPAY = 0;
    private final int NOFSUBMITEXTENDDATA = 1;
    private final int NOFLOGIN = 2;
    private final int NOFLOGOUT = 3;
    private final int NOFIDCARDVERIFY = 4;
    private WebView webView;
    /**
     * Session URL built in onLoginResult; it stays null until the first successful login, so a
     * retry before then does nothing.
     */
    private String url = null;
    /**
     * Built on the first failed SDK init and reused by later failures, so repeated failures show
     * the same dialog instead of stacking new ones.
     */
    private AlertDialog alertDialog;
    private ErrorDialog errorDialog;
    private ImageView backGround;
    /**
     * Holds the one delayed splash-swap task on the timer's own thread until onDestroy cancels it.
     */
    private final Timer timer = new Timer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backGround = new ImageView(this);
        backGround.setBackgroundResource(R.drawable.nof_splash);
        // The splash image is the whole content view until the timer task replaces it.
        setContentView(backGround);
        NofPlatform.getInstance().nofSetScreenOrientation(NofPlatform.getInstance().getScreenPort());
        //打印SDK版本
        NofPlatform.getInstance().nofPrintVersion();
        //初始化SDK
        nofInitSDK(savedInstanceState);

        webView = new WebView(MainActivity.this);
        initWebView();

        // The task fires after 2500 ms on the Timer thread and hops to the UI thread, because view
        // changes and WebView calls must run there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The splash's parent is the activity's content container, so the WebView
                        // takes the splash's place in it.
                        ViewGroup parent = (ViewGroup) backGround.getParent();
                        parent.removeView(backGround);
                        parent.addView(webView);
                        showBackgroundView();

                        // The background page shows first; onLoginResult replaces it with the
                        // session URL once this login succeeds.
                        NofPlatform.getInstance().nofLogin(MainActivity.this);
                    }
                });
            }
        }, 2500);

        // Retry reloads the last session URL; until a login has succeeded url is null and the
        // button has no effect.
        errorDialog = ErrorDialog.getInstance(this, new ErrorDialog.onRetryButtonClickListener() {
            @Override
            public void onRetryButtonClick() {
                if (null != url)
                    webView.loadUrl(url);

            }
        });
    }

    private void showBackgroundView() {
        // Loaded before login and again after an SDK logout with code 8.
        webView.loadUrl("file:///android_asset/background.html");
    }

    /**
     * savedInstanceState is final so the retry button can pass the same bundle when it runs init
     * again.
     */
    private void nofInitSDK(final Bundle savedInstanceState) {
        NofPlatform.getInstance().nofInitSDK(this, savedInstanceState, new NofConnectSDK.NofSDKCallBack() {

            /**
             * 初始化SDK的回调
             */
            @Override
            public void onInitResult(int result) {
                Log.i("nof", "game init success");
                // result 为 1 表示初始化成功，其余值弹出重试提示
                switch (result) {
                    case 1:

                        break;
                    default:
                        // Only the first failure builds the dialog; it is not cancelable, so the
                        // user can leave it only through the button.
                        if (null == alertDialog) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("系统提示");
                            builder.setMessage("网络不给力哦！点\"确定\"重试。");
                            builder.setCancelable(false);
                            builder.setNeutralButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (null != alertDialog)
                                                alertDialog.dismiss();
                                            // Retry runs the whole init again with a new callback
                                            // object and also asks for login at once.
                                            MainActivity.this.nofInitSDK(savedInstanceState);
                                            NofPlatform.getInstance().nofLogin(MainActivity.this);
                                        }
                                    });
                            alertDialog = builder.create();
                        }
                        alertDialog.show();
                        break;
                }
            }

            @Override
            public void onPayResult(int resultCode) {

            }

            /**
             * 登出
             */
            @Override
            public void onLogoutResult(int code) {
                Log.i("nof", "logout success");
                // Only code 8 resets the page and starts a new login; other codes are only logged.
                if (code == 8) {
                    // The page load is posted to the UI thread, while the login flag is cleared
                    // and a new login is requested right here.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBackgroundView();
                        }
                    });
                    NofUtils.setSharePreferences(MainActivity.this, "jyw_login", false);
                    NofUtils.setSharePreferences(MainActivity.this, "jyw_login", false);
                    NofPlatform.getInstance().nofLogin(MainActivity.this);
                }
            }

            /**
             * 退出回调
             */
            @Override
            public void onExit(boolean isExit) {
                // Finishes the activity and then ends the whole process, whatever isExit holds.
                MainActivity.this.finish();
                System.exit(0);
            }

            /**
             * 登录回调获取用户信息
             */
            @Override
            public void onLoginResult(NofUToken tokenInfo) {
                Log.i("nof", "get token success,  tokenInfo : " + tokenInfo);
                if (tokenInfo.isSuc()) {
                    Log.i("nof", "Token: ***");
                    Log.i("nof", "userid : " + tokenInfo.getUserID());
                    // The username is URI-encoded because it can hold characters not allowed in a
                    // query; the user id, the game id read from metadata key NOF_GAME_ID and the
                    // token are appended unchanged.
                    url = "https://www.game.example/h5/login_skip.php?"
                            + "uid=" + tokenInfo.getUserID()
                            + "&uname=" + Uri.encode(tokenInfo.getUsername())
                            + "&appid=" + NOFHttpUtils.getIntFromMetaData(MainActivity.this, "NOF_GAME_ID")
                            + "&sessionid=" + tokenInfo.getToken()
                            + "&logotype=1";
                    // The load is posted to the UI thread because WebView calls must run there;
                    // url is kept in the field so the retry dialog can reuse it.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    });
                } else {
                    Log.i("nof", "get Token fail");
                }
            }

        });
    }

    /**
     * 提示
     */
    private void dialog(Activity context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NofChangeCenterView.exitPlatform();
                NofBaseInfo.gIsPayCallback = true;
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, which by default finishes the activity, and then the
        // SDK's exit flow starts.
        super.onBackPressed();
        NofPlatform.getInstance().nofExit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also calls nofExit here; every key returns false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NofPlatform.getInstance().nofExit(this);
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Page scripts need JavaScript and DOM storage; caching follows normal HTTP rules and
        // passwords are not saved.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);//设置 缓存模式
        webView.getSettings().setDomStorageEnabled(true);//开启DOM storage API功能
        webView.getSettings().setSavePassword(false);
        // Exposes WebViewJsInterface to page scripts as AndroidCallBack; only its
        // @JavascriptInterface methods can be called from JavaScript.
        webView.addJavascriptInterface(new WebViewJsInterface(), "AndroidCallBack");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This override and the other pass-through ones here and in the WebChromeClient
                // below only call super, so they keep the default behavior.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.e("nof", "onReceivedError old!");
                Log.e("nof", "WebView loading error!");
                // Host lookup, authentication, connect, I/O and timeout failures
                if (errorCode < ERROR_TIMEOUT || errorCode > ERROR_HOST_LOOKUP)
                    return;
                // Blanking hides the broken page behind the dialog; the isShowing check keeps a
                // second error from showing the dialog again.
                webView.loadUrl("about:blank");
                if (!errorDialog.isShowing()) {
                    errorDialog.show();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Log.e("nof", "onReceivedError new!");
                Log.e("nof", "WebView loading error!");
                // The newer error callback acts only for ERROR_PROXY_AUTHENTICATION; every other
                // code is only logged.
                if (webResourceError.getErrorCode() != ERROR_PROXY_AUTHENTICATION)
                    return;
                webView.loadUrl("about:blank");
                if (!errorDialog.isShowing()) {
                    errorDialog.show();
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        };
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Bridge called from page JavaScript on a WebView thread; every method except
     * onBackgroundClick posts a Message to mHandler instead of calling the SDK here.
     */
    class WebViewJsInterface {
        @JavascriptInterface
        public void pay(String buyNum, String coinNum, String extension, String price,
                        String productId, String productName, String productDesc, String roleId,
                        String roleLevel, String roleName, String serverId, String serverName,
                        String vip) {
            // 此方法会自动在线程中运行，不需要添加子线程。
            try {
                NofPayParams payParams = new NofPayParams();
                // Integer.valueOf on buyNum, coinNum, price or roleLevel throws
                // NumberFormatException for null or non-integer text such as "6.5"; the catch then
                // drops the whole payment without sending a message.
                payParams.setBuyNum(Integer.valueOf(buyNum));
                payParams.setCoinNum(Integer.valueOf(coinNum));
                // Concatenating with "" turns a null argument into the text "null", so the SDK
                // never receives null for these fields.
                payParams.setExtension("" + extension);// 透传参数
                payParams.setPrice(Integer.valueOf(price));// 总金额
                payParams.setProductId("" + productId);// 商品编号
                payParams.setProductName("" + productName);// 商品名
                payParams.setProductDesc("" + productDesc);// 商品详情描述
                payParams.setRoleId("" + roleId);// 角色id
                payParams.setRoleLevel(Integer.valueOf(roleLevel));// 角色等级
                payParams.setRoleName("" + roleName);// 角色名称
                payParams.setServerId("" + serverId);// 区服id
                payParams.setServerName("" + serverName);// 区服名称
                payParams.setVip("" + vip);// Vip等级

                Message msg = new Message();
                msg.what = NOFPAY;
                msg.obj = payParams;
                mHandler.sendMessage(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void submitExtendData(String dataType, String serverId, String serverName,
                                     String roleName, String roleLevel, String roleId,
                                     String moneyNum, String roleCreateTime, String guildId,
                                     String guildName, String guildLevel, String guildLeader,
                                     String power, String professionId, String profession,
                                     String gender, String professionRoleId,
                                     String professionRoleName, String vip, String guildRoleId,
                                     String guildRoleName) {
            // 此方法会自动在线程中运行，不需要添加子线程。
            NofUserExtraData userExtraData = new NofUserExtraData();
            try {
                // dataType is the only field parsed with Integer.valueOf here, so it alone can
                // reach the catch and drop the submission; the other numbers go through number().
                userExtraData.setDataType(Integer.valueOf(dataType));
                userExtraData.setServerID("" + serverId);
                userExtraData.setServerName("" + serverName);
                userExtraData.setRoleName("" + roleName);
                userExtraData.setRoleLevel("" + roleLevel);
                userExtraData.setRoleID("" + roleId);
                userExtraData.setMoneyNum("" + moneyNum);
                // roleCreateTime keeps the full long, while the int casts for power, professionId
                // and the rest keep only the low 32 bits, e.g. 4294967297 becomes 1.
                userExtraData.setRoleCreateTime(number(roleCreateTime));
                userExtraData.setGuildId("" + guildId);
                userExtraData.setGuildName("" + guildName);
                userExtraData.setGuildLevel("" + guildLevel);
                userExtraData.setGuildLeader("" + guildLeader);
                userExtraData.setPower((int) number(power));
                userExtraData.setProfessionid((int) number(professionId));
                userExtraData.setProfession("" + profession);
                userExtraData.setGender("" + gender);
                userExtraData.setProfessionroleid((int) number(professionRoleId));
                userExtraData.setProfessionrolename("" + professionRoleName);
                userExtraData.setVip((int) number(vip));
                userExtraData.setGuildroleid((int) number(guildRoleId));
                userExtraData.setGuildrolename("" + guildRoleName);

                Message msg = new Message();
                msg.what = NOFSUBMITEXTENDDATA;
                msg.obj = userExtraData;
                mHandler.sendMessage(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        /** A role's number that is empty or not a number counts as 0. */
        private long number(String value) {
            try {
                // Long.valueOf throws NumberFormatException for null as well, so null also gives
                // 0, as do "12.0" and " 5".
                return Long.valueOf(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @JavascriptInterface
        public void login() {
            // Only a Message is posted here; the SDK login call happens later on the main thread
            // in mHandler.
            Message msg = new Message();
            msg.what = NOFLOGIN;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void logout() {
            Message msg = new Message();
            msg.what = NOFLOGOUT;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void setFcm(String name, String idCard) {
            Message msg = new Message();
            msg.what = NOFIDCARDVERIFY;
            // The keys "name" and "idcard" must match the ones mHandler reads back.
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("idcard", idCard);
            msg.obj = bundle;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void onBackgroundClick() {
            // Unlike login(), this calls nofLogin directly on the bridge thread, not through
            // mHandler.
            NofPlatform.getInstance().nofLogin(MainActivity.this);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unknown codes match no case and are ignored; each case casts msg.obj to the type its
            // bridge method stored.
            switch (msg.what) {
                case NOFPAY:
                    // 充值
                    NofPlatform.getInstance().nofPay(MainActivity.this, (NofPayParams) msg.obj);
                    break;
                case NOFSUBMITEXTENDDATA:
                    // 提交角色信息
                    NofPlatform.getInstance().submitExtendData(MainActivity.this, (NofUserExtraData) msg.obj);
                    break;
                case NOFLOGIN:
                    // 登录
                    NofPlatform.getInstance().nofLogin(MainActivity.this);
                    break;
                case NOFLOGOUT:
                    // 退出
                    NofPlatform.getInstance().nofLogout(MainActivity.this);
                    break;
                case NOFIDCARDVERIFY:
                    // 实名认证
                    Bundle bundle = (Bundle) msg.obj;
                    String name = bundle.getString("name");
                    String idCard = bundle.getString("idcard");
                    NofPlatform.getInstance().setFcm(MainActivity.this, name, idCard);
                    break;
            }
        }
    };

    /**
     * 生命周期开始
     */
    @Override
    protected void onStart() {
        // This override and those below call super first and then pass the same event and
        // arguments to the platform.
        super.onStart();
        Log.i("nof", "onstart");
        NofPlatform.getInstance().nofOnStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NofPlatform.getInstance().nofOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NofPlatform.getInstance().nofOnResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NofPlatform.getInstance().nofOnNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NofPlatform.getInstance().nofOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops the splash swap if it has not run yet, so it never touches
        // the views of a destroyed activity.
        timer.cancel();
        NofPlatform.getInstance().nofOnDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NofPlatform.getInstance().nofOnRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        NofPlatform.getInstance().nofOnConfigurationChanged(config);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NofPlatform.getInstance().nofOnSaveInstanceState(outState);

    }

    /**
     * 生命周期结束
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NofPlatform.getInstance().nofOnActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NofPlatform.getInstance().nofOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
