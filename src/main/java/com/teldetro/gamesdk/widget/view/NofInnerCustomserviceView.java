/*
 * Shows the customer-service screen: a WebView inside the switch-center frame that loads a contact
 * page fetched from the server. initChildView wires the back button, configures the WebView and
 * then calls getCustomUrl, which queries SystemService on a new thread. On a response with ret 1,
 * it stores the phone number and QQ in NofBaseInfo, keeps the contact URL in mUrl and calls
 * getResult to load it on the UI thread. Any exception, null response or other ret value leaves
 * the page unloaded.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetro.gamesdk.net.model.CustromServiceReturn;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

/**
 * 跨切换中心View-客服中心
 *
 */
public class NofInnerCustomserviceView extends NofFrameInnerView implements ViewCallback{
	
	/** 基础View容器 **/
	private View mFrameView;
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	private ScrollView mScrollView;
	private String mPhone;
	private String mQQ;
	private WebView mWebView;
	private Activity mActivity;
	private String mUrl;
	
	public NofInnerCustomserviceView(Activity context) {
		super(context);
		Log.i("csview", "TwInnerCustomserviceView");
		// Kept so the worker thread can post the page load back to the UI thread.
		this.mActivity = context;
	}
	
	@Override
	protected View getBaseView(LayoutInflater inflater) {
		Log.i("csview", "getBaseView");

		mFrameView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
		View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_customservice_web"), null);
		mScrollView = mFrameView.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll")); 
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}
	
	@Override
	protected void initVariable() {
		this.isTitleVisible = false;
		this.isScrollView = false;
	}

	@Override
	protected void initChildView(View rootView) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(params);
		
		mTitleLeftButton = rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_button_left"));
		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NofChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = rootView.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_title"));
		mTitleTextView.setText("客服中心");
		mWebView = rootView.findViewById(NofUtils.addRInfo("id", "jyw_customservice_webview"));
		initWebview();
		getCustomUrl();
	}
	
	private void initWebview() {
        // A transparent background lets the frame behind the page show through.
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // setMediaPlaybackRequiresUserGesture only exists from API 17, so older devices skip it;
        // when it is set, media on the page can play without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Narrow columns make text wrap to the screen width.
        mWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕大小
        mWebView.getSettings().setDomStorageEnabled(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A tel: link opens the dialer with the number. Failures such as a missing dialer are
				// caught and only printed. Any other link loads inside this same WebView, and
				// returning true stops default handling.
				if (url.startsWith("tel:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
        mWebView.setWebChromeClient(new WebChromeClient());
    }
	
	private void getCustomUrl() {
		// A new thread is started on every initChildView call; nothing here cancels it if the view
		// is closed first.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CustromServiceReturn cs = SystemService.getInstance().getCustomService();
					if (cs != null && cs.getRet() == 1) {
						NofBaseInfo.mPhone = cs.getPhonenum();
						NofBaseInfo.mQQ = cs.getQq();
						// mUrl is assigned before getResult posts the load, so the runnable reads
						// the URL from this response.
						mUrl = cs.getContact_url();
						getResult(); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void resume(boolean isFirst, int lastViewId) {
	}
	
	/**
	 * 加载访问客服URL
	 *
	 */
	public void getResult(){
		// WebView methods must be called on the UI thread, so the load is posted through the
		// Activity rather than run on the worker thread.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mWebView.loadUrl(mUrl);
			}
		});
	}
	
}
