// Stand-in for the Alipay SDK (not the vendor's code): written from the app's callers.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Receives the result of a payment taken over from a web page.
 */
public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
