package com.teldetro.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.teldetro.gamesdk.net.exception.NetworkException;
import com.teldetro.gamesdk.net.exception.TimeoutException;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;

/**
 * 异步POST：后台线程请求，结果解析后回到主线程
 */
public class NofHttpClient {
    private static NofHttpClient mInstance;
    private final HttpUtility mHttp = new HttpUtility();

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
        HttpCallResult result = mHttp.callHttpRequestAndResponse(url, "utf8",
                params == null ? "" : params.toString(), HttpUtility.HttpMethod.POST);
        try {
            if (result.state == 408) {
                throw new TimeoutException();
            } else if (result.state != 200) {
                throw new NetworkException("服务器异常::" + result.state + "|result:" + result.result);
            }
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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
