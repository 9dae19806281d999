// Stand-in for Toutiao AppLog (com.ss.android.common.lib.EventUtils), an ad-attribution service: a plain
// stand-in that keeps the register and purchase events it was told; it sends nothing.
package com.ss.android.common.lib;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {
    private static final List<String> events = new ArrayList<String>();

    public static void setRegister(String method, boolean isSuccess) {
        events.add("register " + method + " " + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNum,
            String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        events.add("purchase " + contentId + " " + contentNum + " " + paymentChannel + " " + currency + " "
                + isSuccess + " " + currencyAmount);
    }
}
