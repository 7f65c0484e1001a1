// Stand-in for the Sina Weibo SDK (not the vendor's code): written from the app's callers.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Entry point of the SDK. There is no Weibo client or server behind this stand-in: installing
 * does nothing.
 */
public class WbSdk {

    private WbSdk() {
    }

    /**
     * Empty in this stub; the Weibo SDK's install initialises the SDK with the given AuthInfo, and
     * its later auth and share calls rely on that.
     */
    public static void install(Context context, AuthInfo authInfo) {
    }
}
