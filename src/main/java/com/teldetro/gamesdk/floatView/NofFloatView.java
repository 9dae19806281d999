/*
 * Shows a single float button in a PopupWindow over an Activity, and after a short countdown with
 * no interaction switches it to a docked image. startFloatView inflates the layout, hooks the
 * shared NofFloatViewOntouch singleton and a NofFloatMenuOnClick to the button, shows the window
 * and starts the countdown. Both listeners report back through mHandler with Constants message
 * codes. The handler restarts or stops the countdown, tracks menu and side state, and restores the
 * full image. State lives in this instance's fields and is mirrored into the touch singleton;
 * onDestroyFloatView tears it all down.
 */
package com.teldetro.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.teldetro.gamesdk.floatView.onlistener.NofFloatMenuOnClick;
import com.teldetro.gamesdk.floatView.onlistener.NofFloatViewOntouch;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NofFloatView extends PopupWindow {
    /**
     * new Handler() binds to the Looper of the constructing thread, so the first getInstance call
     * must come from a thread that has one, and every handleMessage branch then runs on that
     * thread.
     */
    public NofFloatView() {
        POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;
        mPosition = POSITIONLEFT;
        mIsFirLogin = true;
        isPopInRight = false;
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Log.i("floatview", ":::handleMessage:::" + msg.what);
                switch (msg.what) {
                    case Constants.HANDLER_RUNONBACKGROUND://弹出的窗口隐藏了
                        mFloatLayout.setVisibility(View.GONE);
                        mFloatViewOnClick.setPopToHint(true);
                        break;
                    case Constants.HANDLER_RUNONFOREGROUND://弹出窗口显示
                        mFloatLayout.setVisibility(View.VISIBLE);
                        // If the button was already docked small, coming back to the foreground
                        // leaves it docked and closes menu state; only a full-size button restarts
                        // the countdown.
                        if (mIsFloatViewSmall) {
                            mFloatViewOnClick.setPopToHint(false);
                            NofFloatViewOntouch.getInstance().setIsPopShow(false);
                        } else {
                            startTimer();
                        }
                        break;
                    // HANDLER_POSITION_LEFT is the LEFT value in NofFloatMenuOnClick, so passing it to
                    // setPosition selects the left menu. HANDLER_POSITION_RIGHT is the value its right
                    // branch matches.
                    case Constants.HANDLER_POSITION_LEFT://左靠齐
                        isPopInRight = false;
                        mFloatViewOnClick.setPosition(Constants.HANDLER_POSITION_LEFT);
                        startTimer();
                        break;
                    case Constants.HANDLER_POSITION_RIGHT://右靠齐
                        isPopInRight = true;
                        mFloatViewOnClick.setPosition(Constants.HANDLER_POSITION_RIGHT);
                        startTimer();
                        break;
                    case Constants.HANDLER_POP_HINT://菜单隐藏
                        mIsPopMenuShow = false;
                        NofFloatViewOntouch.getInstance().setIsPopShow(false);
                        startTimer();
                        break;
                    case Constants.HANDLER_POP_SHOW://菜单显示
                        mIsPopMenuShow = true;
                        NofFloatViewOntouch.getInstance().setIsPopShow(true);
                        cancelTimer();
                        break;
                    case Constants.HANDLER_FLOAT_MOVE://变小
                        cancelTimer();
                        break;
                    case Constants.HANDLER_FLOAT_SMALL://变大
                        Resources resourcesNormal = mContext.getResources();
                        Drawable drawableNormal = resourcesNormal.getDrawable(NofUtils.addRInfo("drawable", "jyw_toolbar_normalbtn"));
                        // setBackground exists from API 16; older devices fall back to
                        // setBackgroundDrawable with the same drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mFloatView.setBackground(drawableNormal);
                        } else {
                            mFloatView.setBackgroundDrawable(drawableNormal);
                        }
                        mIsFloatViewSmall = false;
                        // A right-docked button sits partly off screen, so it is moved back to
                        // screen width minus its full content width, at the y the touch listener
                        // recorded; with a 1080 px screen and a 162 px button, x becomes 918.
                        if (isPopInRight) {
                            update((int) NofUtils.getScreenWidth(mContext) - getContentView().getWidth(), NofFloatViewOntouch.getInstance().mScreenY, -1, -1);
                        }
                        NofFloatViewOntouch.getInstance().setIsFloatSmall(false);
                        startTimer();
                        break;
                    case Constants.HANDLER_POPDISMISS://浮游界面隐藏
                        NofFloatViewOntouch.getInstance().setIsPopShow(false);
                        break;
                }

                // This check runs after every message, so while a menu is open any countdown a
                // case above just started is stopped again, and the button never docks under an
                // open menu.
                if (mIsPopMenuShow) {
                    cancelTimer();
                }

            }

        };
    }

    /**
     * Lazily created by getInstance and never cleared, so state such as mIsFirLogin survives
     * onDestroyFloatView.
     */
    private static NofFloatView mInstance = null;
    private Activity mContext;
    private ImageButton mFloatView;
    private View mParentView;
    private View mFloatLayout;
    private boolean mIsPopMenuShow = false;

    private final int POSITIONLEFT;//标记在左边
    private NofFloatMenuOnClick mFloatViewOnClick;
    private int mPosition;

    /**
     * Set by the countdown at tick 28 and cleared only by HANDLER_FLOAT_SMALL.
     */
    private boolean mIsFloatViewSmall;//标记floatview 是否缩小

    private boolean mIsFirLogin = true;//标记是否是第一次启动计时
    private boolean isPopInRight = false;//是否为右靠齐
    private Timer mTimer;
    /**
     * Countdown ticks, reset to zero whenever the countdown restarts or is cancelled.
     */
    private int mCnt;

    private Handler mHandler;

    public static NofFloatView getInstance(){
        if (mInstance == null) {
            mInstance = new NofFloatView();
        }
        return mInstance;
    }

    /**
     * Each call inflates a new layout and builds a new click listener before starting the
     * countdown. Because mIsFirLogin is never reset, only the very first start skips notifying the
     * touch listener.
     */
    public void startFloatView(Activity context) {
        mContext = context;
        initView();
        startTimer();
    }

    @SuppressLint({"InlinedApi", "ClickableViewAccessibility"})
    private void initView() {
        //悬浮按钮
        mFloatLayout = LayoutInflater.from(mContext).inflate(NofUtils.addRInfo("layout",
                "jyw_service_floatwindow"), null, false);

        mFloatView = mFloatLayout.findViewById(NofUtils.addRInfo("id", "img_floatwindows"));
        // The Activity's root content view serves as the anchor for this window and, through the
        // click listener, for the menus.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);

        mFloatViewOnClick = new NofFloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
        NofFloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(NofFloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);

        //设置PopupWindow大小和内容
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(mFloatLayout);
        if (!this.isShowing()) {
            // The isShowing guard keeps a second startFloatView from showing the window again.
            this.showAtLocation(mParentView, Gravity.LEFT, 0, 0);
        }
    }

    /**
     * Cancels any running countdown so only one is active, then ticks every 100 ms starting at
     * once. Tick 28 (about 2.7 s) flags the button as small, and tick 30 (about 2.9 s) swaps its
     * image.
     */
    private void startTimer() {
        NofFloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirLogin) {//第一次启动计时时不通知touch监听
            NofFloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread, not the UI thread, which is why view changes
                // below go through post.
                mCnt++;
                if (mCnt == 28) {
                    NofFloatViewOntouch.getInstance().setIsTimeGet(true);
                    NofFloatViewOntouch.getInstance().setIsFloatSmall(true);
                    mIsFloatViewSmall = true;
                }
                if (mCnt >= 30) {
                    NofFloatViewOntouch.getInstance().setIsTimeGet(false);
                    // Drawable and window position changes must happen on the UI thread, so they
                    // are posted to the button's view.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            //变图片
                            Resources resources = mContext.getResources();
                            Drawable drawable = resources.getDrawable(NofUtils.addRInfo("drawable", "jyw_toolbar_normalbtn_left"));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mFloatView.setBackground(drawable);
                            } else {
                                mFloatView.setBackgroundDrawable(drawable);
                            }
                            if (isPopInRight) {
                                getContentView().measure(0, 0);
                                // Only 80/162 of the width stays on screen: with a 1080 px screen
                                // and a 162 px wide window, x is 1080 - 80 = 1000.
                                update((int) NofUtils.getScreenWidth(mContext) - getContentView().getWidth()*80/162, NofFloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    // Cancelling this task from inside run stops its further ticks, so the image swap
                    // happens once per countdown; a newer countdown's timer keeps running.
                    cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * Stops the countdown before it reaches tick 28, so the button stays full size until the next
     * startTimer.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * description:销毁悬浮窗
     */
    public void onDestroyFloatView() {
        // Menus are dismissed before the float window, so no menu stays on screen after the window
        // it belongs to is gone.
        if (mFloatViewOnClick != null) {
            mFloatViewOnClick.destroy();
        }
        if (this.isShowing()) {
            this.dismiss();
        }
        if (mFloatViewOnClick != null) {
            // Resetting to the left side makes the next tap after a restart open the left menu
            // until a right-dock message arrives.
            mFloatViewOnClick.setPosition(POSITIONLEFT);
        }
        mPosition = POSITIONLEFT;
        NofFloatViewOntouch.getInstance().setIsPopShow(false);
        NofFloatViewOntouch.getInstance().onDestroy();
        cancelTimer();
    }

}
