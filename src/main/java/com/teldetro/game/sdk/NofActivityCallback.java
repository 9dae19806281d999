/*
 * NofSDK keeps at most one such callback, set through setActivityCallback, and calls each method
 * only while that callback is non-null. For onPause and onResume, NofSDK also reaches analytics
 * and LogUtils after the callback.
 */
package com.teldetro.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, as NofSDK forwards it to a plug-in.
 */
public interface NofActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration config);

    void onSaveInstanceState(Bundle outState);
}
