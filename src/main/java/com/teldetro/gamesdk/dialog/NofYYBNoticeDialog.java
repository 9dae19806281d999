/*
 * Shows an HTML notice in a centered dialog that cannot be cancelled, with buttons to close it,
 * open the customer-service view, or start NofDownLoadGameService with the app name and the given
 * url and then close. init builds all of this from the constructor. While the JYW_YYB_SCREENSHOTS
 * preference is not true, show() also schedules a screen capture into the photo library: a worker
 * thread waits 500 ms and posts SCREENSHOT to a Handler, which runs the capture and stores the
 * preference as true.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.service.NofDownLoadGameService;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.NofScreenShortUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;

import java.io.IOException;

public class NofYYBNoticeDialog extends Dialog {
	
	private static final int SCREENSHOT = 1;
	private Context mContext;
	private String url;
	private String content;
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the dialog, and
	 * the capture runs there rather than on the sleeping worker.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCREENSHOT:
				try {
					NofScreenShortUtils.copyToCustomPictureLib((Activity) mContext);
					ToastUtils.toastShowInLoginDialog(mContext,"账号密码已经截图保存到手机相册");
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtils.toastShowInLoginDialog(mContext,"请手动截屏保存账号密码");
				}
				//设置已经截图的属性
					NofUtils.setSharePreferences(mContext, "JYW_YYB_SCREENSHOTS", true);
				break;

			default:
				break;
			}	
		}
	};

	public NofYYBNoticeDialog(Context context,String content,String url) {
		super(context);
		mContext = context;
		this.url = url;
		this.content = content;
		init(context);
	}
	
	private void init(final Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(NofUtils.addRInfo("layout", "jyw_yyb_notice_dialog"), null);
		setContentView(layout);
		TextView contentView = findViewById(NofUtils.addRInfo("id", "jyw_download_dialog_content"));
		// content is parsed as HTML, so tags in it are rendered rather than shown as text.
		contentView.setText(Html.fromHtml(content));
		View closeView = findViewById(NofUtils.addRInfo("id", "jyw_download_dialog_close"));
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		WindowManager.LayoutParams p = getWindow()
				.getAttributes();
		// Landscape uses half the width (1920 gives 960) and portrait 80% (1080 gives 864); the
		// height keeps the window's default.
		if (displayWidth > displayHeight) {
			p.width = (int) (displayWidth * 0.5);
		}else{
			p.width = (int) (displayWidth * 0.8);
		}
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(p);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		// Back and outside touches are ignored, so the close and download buttons are the ways
		// this class dismisses itself.
		setCancelable(false);
		findViewById(NofUtils.addRInfo("id", "jwy_contact_service")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NofChangeCenterView.toShowView(mContext, -1, NofChangeCenterView.VIEW_CUSTOMSERVICE);
			}
		});
		
		findViewById(NofUtils.addRInfo("id", "jyw_jump_to_download")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent downloadIntent = new Intent(mContext,NofDownLoadGameService.class);
				String gameName = CommonFunctionUtils.getAppName(mContext);
				downloadIntent.putExtra("name", gameName);
				downloadIntent.putExtra("url", url);
				mContext.startService(downloadIntent);
				ToastUtils.toastShow(mContext, "正在下载，请稍候...");
				NofYYBNoticeDialog.this.dismiss();
			}
		});
	}
	@Override
	public void show() {
		super.show();
		// The check runs on every show, so the delayed capture is scheduled each time until the
		// preference reads true.
		if(!NofUtils.getStringKeyForBoolValue(mContext, "JYW_YYB_SCREENSHOTS")){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The wait happens on a separate thread so the UI thread stays free, and
						// the capture runs only after the dialog has been shown.
						Thread.sleep(500);
						Message message = new Message();
						message.what = SCREENSHOT;
						handler.sendMessage(message);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
