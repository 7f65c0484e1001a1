// Stand-in for the Alipay SDK (not the vendor's code): written from the app's callers.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Takes over Alipay payment URLs from a WebView. Alipay is a billing service that cannot be
 * reached here: no URL is taken over, so the page keeps loading in the WebView and the payment
 * stays unpaid; the callback is never called.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
