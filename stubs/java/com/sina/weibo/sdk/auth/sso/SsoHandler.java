// Stand-in for the Sina Weibo SDK (not the vendor's code): written from the app's callers.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Single sign-on through the Weibo client. No client or Weibo server is reachable here, so every
 * authorization ends in onFailure (posted to the main thread, as a real answer would come back);
 * an activity result that arrives while one is pending ends it in cancel.
 */
public class SsoHandler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WbAuthListener pendingListener;

    public SsoHandler(Activity activity) {
    }

    /**
     * Always ends in onFailure in this stub, and the activity is ignored; the Weibo SDK's
     * authorize starts single sign-on through the Weibo client, or a web login, and passes the
     * token to onSuccess.
     */
    public void authorize(final WbAuthListener listener) {
        if (listener == null) {
            return;
        }
        pendingListener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingListener == listener) {
                    pendingListener = null;
                    listener.onFailure(new WbConnectErrorMessage("Weibo service not available"));
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WbAuthListener listener = pendingListener;
        if (listener == null) {
            return;
        }
        pendingListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        } else {
            listener.onFailure(new WbConnectErrorMessage("Weibo service not available"));
        }
    }
}
