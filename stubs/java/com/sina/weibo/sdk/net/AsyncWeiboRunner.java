// Stand-in for the Sina Weibo SDK (not the vendor's code): written from the app's callers.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Runs open-API requests off the caller's thread. The Weibo server cannot be reached from here,
 * so every request ends in onWeiboException on the main thread and nothing is sent.
 */
public class AsyncWeiboRunner {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncWeiboRunner(Context context) {
    }

    /**
     * Sends nothing and ignores the parameters in this stub; the Weibo SDK's runner makes the HTTP
     * request off the calling thread and passes the response body to onComplete.
     */
    public void requestAsync(final String url, WeiboParameters params, final String httpMethod,
                             final RequestListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException(
                        "Weibo service not available: " + httpMethod + " " + url));
            }
        });
    }
}
