/*
 * Declares the calls an analytics plug-in may take. TanwanAnalytics creates the plug-in from the
 * class named under analytics in the plug-in list. It calls each method it forwards only when
 * isSupportMethod returns true for that name, so a plug-in may leave unsupported methods empty.
 */
package com.teldetro.game.sdk;

import android.content.Context;

/**
 * 统计插件
 */
public interface NofAnalytics {
    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void startTask(String taskID, String task);

    void failTask(String taskID);

    void finishTask(String taskID);

    void pay(double money, int diamond);

    void buy(String item, int amount, double price);

    void use(String item, int amount, double price);

    void bonus(String item, int amount, double price, int type);

    void login(String account);

    void logout();

    void levelup(int grade);

    /**
     * NofSDK calls onResume and onPause with its stored game activity on each activity resume and
     * pause, after any activity callback.
     */
    void onResume(Context ctx);

    void onPause(Context ctx);

    void loginEvent(Context ctx, String account, boolean isSuccess);

    void registerEvent(Context ctx, String account, boolean isSuccess);

    void purchaseEvent(Context ctx, String orderId, String productId, double amount, boolean isSuccess, int currencyType,
            String paymentType, int orderQty);

    void onEvent(Context ctx, String eventId);

    /** Whether the plug-in really implements the method of this name. */
    boolean isSupportMethod(String methodName);
}
