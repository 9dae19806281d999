/*
 * Builds a popup menu from a side-specific layout and wires its two buttons. A tap closes the
 * menu, which sends the close message to the float view's Handler, then opens the matching page
 * through NofChangeCenterView. NofMenuRight reuses the same constructor with the right-hand
 * resources.
 */
package com.teldetro.gamesdk.floatView;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;

/**
 * Menu of the float button when it sits on the left edge. Its items open the person centre and
 * customer service; closing it tells the float view's Handler HANDLER_POP_HINT (菜单隐藏).
 */
public class NofMenuLeft extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mPersonCenter;
    private View mCustomService;

    public NofMenuLeft(Context context, Handler handler, ImageButton floatView) {
        this(context, handler, "left");
    }

    /**
     * side picks the resources by name: with "left" the layout is jyw_floatview_left_bg and the
     * buttons are jyw_rbtn_float_homepage_left and jyw_rbtn_float_suggest_left.
     */
    NofMenuLeft(Context context, final Handler handler, String side) {
        super(LayoutInflater.from(context).inflate(NofUtils.addRInfo("layout", "jyw_floatview_" + side + "_bg"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        mPersonCenter = getContentView().findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_homepage_" + side));
        mCustomService = getContentView().findViewById(NofUtils.addRInfo("id", "jyw_rbtn_float_suggest_" + side));
        mPersonCenter.setOnClickListener(this);
        mCustomService.setOnClickListener(this);
        // Every way of closing the menu sends the hint message, whether a button tap or anything
        // else.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessage(Constants.HANDLER_POP_HINT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the page opens, so the close message goes out first. Any view other
        // than the person-centre button opens customer service.
        dismiss();
        NofChangeCenterView.toShowView(mContext, -1, v == mPersonCenter
                ? NofChangeCenterView.VIEW_PERSONCENTER : NofChangeCenterView.VIEW_CUSTOMSERVICE);
    }
}
