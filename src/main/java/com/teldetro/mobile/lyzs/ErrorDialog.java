/*
 * Shows a non-cancelable error dialog with one retry button, sized from the screen's pixel
 * dimensions. One static instance is reused until a call arrives with a different context.
 */
package com.teldetro.mobile.lyzs;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ErrorDialog extends Dialog {

	interface onRetryButtonClickListener {
		void onRetryButtonClick();
	}

	private static ErrorDialog dialog;
	private onRetryButtonClickListener listener;

	public ErrorDialog(Context context, onRetryButtonClickListener listener) {
		super(context);
		this.listener = listener;
		init(context);
	}

	private void init(Context context) {
		setContentView(R.layout.nof_error_dialog);

		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// At 1080×1920 pixels this gives 864 wide by 768 high.
		params.width = (int) (width * 0.8);
		params.height = (int) (height * 0.4);
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		findViewById(R.id.nof_retry_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the button does nothing, not even dismiss. Otherwise the
				// dialog closes before the retry callback runs.
				if (listener != null) {
					dismiss();
					listener.onRetryButtonClick();
				}
			}
		});
	}

	/**
	 * One instance per context: a call with another context (a new activity) builds a new dialog
	 * with that call's listener.
	 */
	public static ErrorDialog getInstance(Context context, onRetryButtonClickListener listener) {
		// The dialog's context is unwrapped and compared by identity with the caller's context.
		if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
			dialog = new ErrorDialog(context, listener);
		}
		return dialog;
	}
}
