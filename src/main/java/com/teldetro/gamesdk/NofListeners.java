/*
 * Two no-argument callbacks: one fires after a password change by phone, the other after a phone
 * is bound.
 */
package com.teldetro.gamesdk;

/**
 * 平台页面之间的回调
 */
public class NofListeners {

    public interface OnChangePwdUsePhoneListener {
        void onChangePwdUsePhoneListener();
    }

    public interface OnBindPhoneSucListener {
        void onBindPhoneSucListener();
    }
}
