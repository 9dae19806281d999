/*
 * Positions a menu popup next to the float button on each tap, creating both menus on first use
 * and reusing them afterwards. On Android O and later a menu is anchored to the button itself with
 * small offsets; before that it is anchored to the root content view and offset by the button's
 * screen coordinates taken in getPoint. The same Handler given by the float view is shared with
 * both menus.
 */
package com.teldetro.gamesdk.floatView.onlistener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.teldetro.gamesdk.floatView.NofMenuLeft;
import com.teldetro.gamesdk.floatView.NofMenuRight;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * Click handler for the float button. It toggles the left or right menu popup by the side last
 * given to setPosition, and tells the Handler with HANDLER_POP_SHOW when a menu opens.
 */
public class NofFloatMenuOnClick implements View.OnClickListener {

    public NofFloatMenuOnClick(Context context, Handler handler, ImageButton floatView, View parentView) {
        mContext = context;
        mHandler = handler;
        mFloatView = floatView;
        mParentView = parentView;
    }


    private Context mContext;
    private Handler mHandler;
    private ImageButton mFloatView;
    private View mParentView;
    private NofMenuLeft mViewLeft;
    private NofMenuRight mViewRight;
    /**
     * Screen coordinates refreshed by getPoint at the start of every click; index 1 is the y value
     * used for the pre-O vertical offset.
     */
    private int floatViewXY[], parentViewXY[];
    private final int RIGHT = Constants.HANDLER_POPSHOW_RIGHT;
    private final int LEFT = Constants.HANDLER_POSITION_LEFT;
    private int mPosition = LEFT;
    private boolean mIsPopShow = false;

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Dismisses whichever menu is open; mIsPopShow is cleared only when the argument is true.
     */
    public void setPopToHint(boolean isTrueHide) {
        if (isTrueHide) {
            mIsPopShow = false;
        }
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
    }

    /**
     * Same dismissal as setPopToHint but leaves mIsPopShow untouched.
     */
    public void destroy() {
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        //不管是左靠齐还是右靠齐if，还是点击关闭的时候都需要更改弹出窗口的状态
        getPoint();
        // One message is sent per tap; what and obj are set only when a menu opens, so a closing
        // tap sends it with their defaults.
        Message msg = mHandler.obtainMessage();
        if(mViewLeft == null)mViewLeft = new NofMenuLeft(mContext,mHandler,mFloatView);
        if(mViewRight == null)mViewRight = new NofMenuRight(mContext,mHandler,mFloatView);
        switch (mPosition) {
            case LEFT:
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // showAsDropDown places the menu below its anchor, so the negative button
                        // height lifts its top to the button's top. The x offset of half the
                        // button width starts it at the button's center.
                        mViewLeft.showAsDropDown(mFloatView, mFloatView.getWidth() / 2, -mFloatView.getHeight());//Y向上扣除mFloatView.getHeight()
                    } else {
                        // Example: on a 1920 px tall screen with the button at y 800, the offset
                        // is -(1920 - 800) = -1120 from the bottom of the root view.
                        mViewLeft.showAsDropDown(mParentView, mFloatView.getWidth() / 2, -(int) (NofUtils.getScreenHeight(mContext) - floatViewXY[1]));//Y向上扣除(int) NofUtils.getScreenHeight(mContext)- floatViewXY[1]
                    }
                    msg.obj = true;
                    msg.what = Constants.HANDLER_POP_SHOW;
                }
                break;
            // Any position other than LEFT or HANDLER_POSITION_RIGHT opens no menu.
            case Constants.HANDLER_POSITION_RIGHT:
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                } else {
                    // The menu is measured before it is shown, because getMeasuredWidth would
                    // otherwise not give its real width for the offsets below.
                    mViewRight.getContentView().measure(0, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The menu's right edge lands at the button's center: with a 400 px menu
                        // and a 100 px button, the x offset is -400 + 50 = -350.
                        mViewRight.showAsDropDown(mFloatView, -mViewRight.getContentView().getMeasuredWidth() + mFloatView.getWidth() / 2, -mFloatView.getHeight());//Y向上扣除mFloatView.getHeight()
                    } else {
                        // Example: on a 1080 px wide screen with a 400 px menu and a 100 px
                        // button, x is 1080 - 400 - 50 = 630.
                        mViewRight.showAsDropDown(mParentView, (int) (NofUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2), -(int) (NofUtils.getScreenHeight(mContext) - floatViewXY[1]));//Y向上扣除(int) NofUtils.getScreenHeight(mContext)- floatViewXY[1]
                    }
                    msg.obj = true;
                    msg.what = Constants.HANDLER_POP_SHOW;
                }
                break;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * description:获取mFloatView和parentView的坐标
     */
    private void getPoint() {
        // Fresh arrays each call, filled with the absolute on-screen x and y of the button and of
        // the root view.
        floatViewXY = new int[2];
        mFloatView.getLocationOnScreen(floatViewXY);
        parentViewXY = new int[2];
        mParentView.getLocationOnScreen(parentViewXY);
    }

}
