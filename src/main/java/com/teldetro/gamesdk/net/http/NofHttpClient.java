/*
 * Singleton that runs each POST on its own new thread. It delivers onStart, then onSuccess or
 * onFailure, on the main thread.
 */
package com.teldetro.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.service.BaseService;

/**
 * 异步POST：后台线程请求，结果解析后回到主线程
 */
public class NofHttpClient extends BaseService {
    private static NofHttpClient mInstance;

    public static synchronized NofHttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new NofHttpClient();
        }
        return mInstance;
    }

    public <T> void post(final String url, final NofHttpParams params, final NofHttpCallBack<T> cb) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // onStart runs on the main thread before the worker starts. When post is called
                // from another thread, this block is posted, so the request waits for onStart.
                cb.onStart();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        request(url, params, cb);
                    }
                }).start();
            }
        });
    }

    private <T> void request(String url, NofHttpParams params, final NofHttpCallBack<T> cb) {
        // A null params object sends an empty body.
        HttpCallResult result = callHttpRequestAndResponse(url, "utf8",
                params == null ? "" : params.toString(), HttpMethod.POST);
        try {
            // Any exception from the status check or from parsing is delivered to onFailure on the
            // main thread.
            transformsException(result);
            final T value = cb.parse(result.result);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(value);
                }
            });
        } catch (final Exception e) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(e);
                }
            });
        }
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline when already on the main looper; otherwise posts to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
