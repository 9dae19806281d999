/*
 * Shows the pay layout in a dialog fragment and lets NofControlCenter run the pay flow on that
 * view. When the flow reports its end, the dialog closes and the flow code is turned into an
 * NofSDK result.
 */
package com.teldetro.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 渠道56（应用宝）的支付框：同一订单，结果直接交给 NofSDK.onResult（10 成功，11 失败，33 关闭）。
 */
public class NofPayYybDialog extends DialogFragment {

    public NofPayYybDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancellable, so neither back nor an outside tap can close it; only the end of the
        // pay flow does.
        setCancelable(false);
        View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_fragement_center"), container, false);
        NofControlCenter.getInstance().bindPayView(view, getActivity(), new NofCallBackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // The dialog closes before the game hears the result, and this call does not fail
                // if the instance state was already saved.
                dismissAllowingStateLoss();
                // Flow code 0 is success and 2 is cancel; 1 and every other code count as failure.
                switch (code) {
                    case 0:
                        NofSDK.getInstance().onResult(10, "pay success");
                        break;
                    case 2:
                        NofSDK.getInstance().onResult(33, "pay cancel");
                        break;
                    default:
                        NofSDK.getInstance().onResult(11, "pay fail");
                        break;
                }
            }
        });
        return view;
    }
}
