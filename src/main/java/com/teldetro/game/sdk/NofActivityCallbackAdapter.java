/*
 * A subclass passed to NofSDK.setActivityCallback receives every lifecycle event that NofSDK
 * forwards, and any method it leaves alone falls back to these empty bodies. A method added to
 * NofActivityCallback needs an empty body here too, or this class stops compiling.
 */
package com.teldetro.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Does nothing on each callback, so a plug-in overrides only those it needs.
 */
public class NofActivityCallbackAdapter implements NofActivityCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Entries of grantResults line up by index with permissions, as Android delivers them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
