/*
 * Shows toasts: a short one at the default place, or a long one at top centre with no offset.
 */
package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 登录框中的提示，显示在屏幕上方不挡住登录框 */
    public static void toastShowInLoginDialog(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
