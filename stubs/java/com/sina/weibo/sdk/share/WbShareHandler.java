// Stand-in for the Sina Weibo SDK (not the vendor's code): written from the app's callers.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands shares to the Weibo client and reads its answer from the returned intent. No Weibo
 * client exists here: registering fails and no intent ever carries a share result, so a share
 * never succeeds and the callback is never called.
 */
public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    /**
     * Empty in this stub; the Weibo SDK reads the share result from the returned intent and calls
     * the matching WbShareCallback method.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
