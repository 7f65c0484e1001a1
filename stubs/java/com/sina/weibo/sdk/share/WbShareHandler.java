// Stand-in for the Sina Weibo SDK (not the vendor's code): written from the app's callers.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands shares to the Weibo client and reads its answer from the returned intent. No Weibo
 * client exists here: registering fails, and an intent carries a share result only if one was
 * put in under EXTRA_RESULT (0 success, 1 cancel, anything else failure).
 */
public class WbShareHandler {

    private static final String EXTRA_RESULT = "com.sina.weibo.sdk.share.RESULT";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = false;
        return registered;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        int result = intent.getIntExtra(EXTRA_RESULT, -1);
        if (result == 0) {
            callback.onWbShareSuccess();
        } else if (result == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
