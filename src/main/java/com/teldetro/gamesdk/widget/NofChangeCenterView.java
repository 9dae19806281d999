/*
 * Keeps one dialog and a stack of page views in static fields shared by every caller. toShowView
 * opens or restarts the dialog and pushes a page, toShowNextView pushes onto an open centre, and
 * back pops. exitPlatform, or any dismissal, clears the stack. Only the top page is attached, and
 * each page gets pause when covered or removed and resume when shown.
 */
package com.teldetro.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.widget.view.NofInnerBindingPhone;
import com.teldetro.gamesdk.widget.view.NofInnerCustomserviceView;
import com.teldetro.gamesdk.widget.view.NofInnerForgetPwdView;
import com.teldetro.gamesdk.widget.view.NofInnerPersonCenterView;
import com.teldetro.gamesdk.widget.view.NofInnerResetPasswordView;

import java.util.ArrayList;

/**
 * 切换中心: one dialog that shows the pages (NofFrameInnerView) by number, with a back stack.
 * 103 customer service, 601 person centre, 604 forget password, 605 reset password, 606 bind phone.
 */
public class NofChangeCenterView {
	public static final int VIEW_CUSTOMSERVICE = 103;
	public static final int VIEW_PERSONCENTER = 601;
	public static final int VIEW_FORGETPWD = 604;
	public static final int VIEW_RESETPWD = 605;
	public static final int VIEW_BINDPHONE = 606;

	private static Dialog mDialog;
	private static LinearLayout mContainer;
	private static Activity mActivity;
	/**
	 * The back stack, with the top at the end; every entry except the top is paused and detached.
	 */
	private static ArrayList<NofFrameInnerView> mPages = new ArrayList<NofFrameInnerView>();

	/**
	 * Opens page viewId. From outside the centre (fromId -1) the centre starts anew on it.
	 */
	public static void toShowView(Context context, int fromId, int viewId) {
		Activity activity = getActivity(context);
		// A new centre also starts when none is open or the caller is in another activity; any old
		// dialog is closed first.
		if (fromId == -1 || mDialog == null || mActivity != activity) {
			exitPlatform();
			mActivity = activity;
			mContainer = new LinearLayout(activity);
			mDialog = new Dialog(activity);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(mContainer);
			mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mDialog.setCanceledOnTouchOutside(false);
			final Dialog dialog = mDialog;
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					// Only the current dialog clears the pages. exitPlatform nulls mDialog before
					// dismissing, so its own dismissal does nothing here, and an old dialog cannot
					// clear a newer centre.
					if (mDialog == dialog) {
						closePages();
					}
				}
			});
			mDialog.show();
		}
		showPage(viewId, null);
	}

	/**
	 * Opens page viewId on top of the current one, handing it info.
	 */
	public static void toShowNextView(int viewId, NofTransferInfo info) {
		// After the centre closes, mDialog is null, so the request is only logged.
		if (mDialog == null) {
			Log.i("nof", "change center not open, view " + viewId);
			return;
		}
		showPage(viewId, info);
	}

	/**
	 * Back to the previous page; the centre closes after its first page.
	 */
	public static void back(Context context) {
		if (mPages.isEmpty()) {
			return;
		}
		// With 601 and then 606 open, back removes 606, re-attaches 601 and calls its
		// resume(false, 606).
		NofFrameInnerView top = mPages.remove(mPages.size() - 1);
		top.pause();
		mContainer.removeView(top);
		if (mPages.isEmpty()) {
			// Removing the last page closes the dialog.
			exitPlatform();
		} else {
			NofFrameInnerView page = mPages.get(mPages.size() - 1);
			mContainer.addView(page);
			page.resume(false, top.mViewId);
		}
	}

	/**
	 * Closes the centre with all its pages.
	 */
	public static void exitPlatform() {
		Dialog dialog = mDialog;
		closePages();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private static void closePages() {
		if (!mPages.isEmpty()) {
			// Only the top page is paused, since the covered pages were paused when they were
			// covered.
			mPages.get(mPages.size() - 1).pause();
		}
		mPages.clear();
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		// A null mDialog marks the centre as closed for toShowNextView and for the dismiss
		// listener.
		mDialog = null;
	}

	private static void showPage(int viewId, NofTransferInfo info) {
		NofFrameInnerView page = createPage(viewId, info);
		// An unknown id leaves the stack and the display unchanged.
		if (page == null) {
			Log.i("nof", "no view " + viewId);
			return;
		}
		page.mViewId = viewId;
		page.create();
		// -1 tells the new page that the stack was empty.
		int lastViewId = -1;
		if (!mPages.isEmpty()) {
			NofFrameInnerView last = mPages.get(mPages.size() - 1);
			last.pause();
			mContainer.removeView(last);
			lastViewId = last.mViewId;
		}
		mPages.add(page);
		mContainer.addView(page);
		page.resume(true, lastViewId);
	}

	private static NofFrameInnerView createPage(int viewId, NofTransferInfo info) {
		switch (viewId) {
			case VIEW_CUSTOMSERVICE:
				return new NofInnerCustomserviceView(mActivity);
			case VIEW_PERSONCENTER:
				return new NofInnerPersonCenterView(mActivity);
			case VIEW_FORGETPWD:
				return new NofInnerForgetPwdView(mActivity);
			case VIEW_RESETPWD:
				// Only the reset-password page takes info; the other pages do not get it.
				return new NofInnerResetPasswordView(mActivity, info);
			case VIEW_BINDPHONE:
				return new NofInnerBindingPhone(mActivity);
			default:
				return null;
		}
	}

	private static Activity getActivity(Context context) {
		// Unwraps ContextWrappers until it reaches an Activity, so a wrapped context still finds
		// its activity.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}
}
