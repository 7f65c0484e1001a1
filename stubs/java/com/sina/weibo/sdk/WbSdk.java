// Stand-in for the Sina Weibo SDK (not the vendor's code): written from the app's callers.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Entry point of the SDK. Installing only records the app's auth settings; there is no Weibo
 * client or server behind this stand-in.
 */
public class WbSdk {

    private static AuthInfo installedAuthInfo;

    private WbSdk() {
    }

    public static synchronized void install(Context context, AuthInfo authInfo) {
        installedAuthInfo = authInfo;
    }
}
