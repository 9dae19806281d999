/*
 * Builds its whole content in code: a horizontal row with a spinning ProgressBar, the message
 * beside it, and 16dp padding. It cannot be closed by back or by touching outside, so the code
 * that shows it must dismiss it.
 */
package com.teldetro.gamesdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 带文字的等待框 */
public class CustProgressDialog extends Dialog {

    public CustProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        // 16dp in pixels; for example, density 2.0 gives 32, and 2.625 gives 42 after the cast
        // drops the fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
