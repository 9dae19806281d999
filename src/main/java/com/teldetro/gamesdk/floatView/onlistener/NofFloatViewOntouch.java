/*
 * Shared touch listener for the float button. setTwFloatViewOntouch binds it to one activity, its
 * Handler and the NofFloatView popup, and must run before any touch. A drag moves the popup by the
 * finger's raw offset and, on release, pins it to the left or right edge; plain taps fall through
 * to the button's click handling. The float view feeds in menu and size state through the setters,
 * and onDestroy unregisters the lifecycle watcher.
 */
package com.teldetro.gamesdk.floatView.onlistener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * Drags the float button. A drag moves the popup and, when let go, snaps it to the nearer edge
 * (HANDLER_POSITION_LEFT, HANDLER_POSITION_RIGHT); touching a shrunk button grows it
 * (HANDLER_FLOAT_SMALL). While the menu shows the button only takes clicks. It also tells the float
 * view when the game goes to the background (HANDLER_RUNONBACKGROUND) and comes back
 * (HANDLER_RUNONFOREGROUND).
 */
public class NofFloatViewOntouch implements View.OnTouchListener {
    /**
     * Created lazily by getInstance. Fields keep their values between bindings, except those reset
     * by setTwFloatViewOntouch and onDestroy.
     */
    private static NofFloatViewOntouch mInstance;
    /** y of the float popup, as given to PopupWindow.update */
    public int mScreenY;
    private int mScreenX;
    private Activity mActivity;
    private Handler mHandler;
    private NofFloatView mFloatView;
    private boolean mIsPopShow;
    private boolean mIsFloatSmall;
    private boolean mIsMoving;
    /**
     * Raw finger position at ACTION_DOWN. Together with mStartX and mStartY it gives each move's
     * target: start position plus finger offset.
     */
    private float mDownX;
    private float mDownY;
    private int mStartX;
    private int mStartY;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public static NofFloatViewOntouch getInstance() {
        if (mInstance == null) {
            mInstance = new NofFloatViewOntouch();
        }
        return mInstance;
    }

    public void setTwFloatViewOntouch(Activity activity, Handler handler, NofFloatView floatView) {
        // Unregisters the previous activity's callbacks first, so rebinding does not leave the old
        // watcher registered.
        onDestroy();
        mActivity = activity;
        mHandler = handler;
        mFloatView = floatView;
        mScreenX = 0;
        mScreenY = 0;
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
                // Only the bound activity counts; other activities of the app starting or stopping
                // are ignored.
                if (activity == mActivity) {
                    mHandler.sendEmptyMessage(Constants.HANDLER_RUNONFOREGROUND);
                }
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                if (activity == mActivity) {
                    mHandler.sendEmptyMessage(Constants.HANDLER_RUNONBACKGROUND);
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    /** Told by the float view's timer. A touch needs only whether the button is small (setIsFloatSmall), so these two keep nothing. */
    public void isStartTimer(boolean isStartTimer) {
    }

    public void setIsTimeGet(boolean isTimeGet) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false while the menu is up lets the button's own click handling take every
        // event.
        if (mIsPopShow) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = mScreenX;
                mStartY = mScreenY;
                mIsMoving = false;
                // Touching a shrunk button asks the float view to restore it. The down event still
                // falls through, so a click can follow.
                if (mIsFloatSmall) {
                    mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_SMALL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownX);
                int dy = (int) (event.getRawY() - mDownY);
                int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
                // Movement inside the touch slop is not yet a drag, and returning false keeps the
                // press alive for a click.
                if (!mIsMoving && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    break;
                }
                if (!mIsMoving) {
                    mIsMoving = true;
                    // Starting a drag cancels the press so no click fires. The move message goes
                    // out once per drag.
                    v.setPressed(false);
                    mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_MOVE);
                }
                // Example: start (0, 300), finger down at raw (20, 320) and moved to (70, 400)
                // gives dx 50, dy 80 and a popup at (50, 380).
                mScreenX = mStartX + dx;
                mScreenY = mStartY + dy;
                mFloatView.update(mScreenX, mScreenY, -1, -1);
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsMoving) {
                    mIsMoving = false;
                    float screenWidth = NofUtils.getScreenWidth(mActivity);
                    // Example: on a 1080-wide screen with a 120-wide button, releasing at x 700
                    // snaps the button to x 960; releasing at x 400 snaps it to x 0.
                    boolean right = event.getRawX() > screenWidth / 2;
                    mScreenX = right ? (int) screenWidth - mFloatView.getContentView().getWidth() : 0;
                    mFloatView.update(mScreenX, mScreenY, -1, -1);
                    mHandler.sendEmptyMessage(right ? Constants.HANDLER_POSITION_RIGHT : Constants.HANDLER_POSITION_LEFT);
                    // Consuming the up event after a drag stops it from counting as a click; a
                    // tap's up event returns false and clicks.
                    return true;
                }
                break;
        }
        return false;
    }

    public void onDestroy() {
        if (mLifecycleCallbacks != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mLifecycleCallbacks = null;
        }
        mIsFloatSmall = false;
        mIsMoving = false;
    }
}
