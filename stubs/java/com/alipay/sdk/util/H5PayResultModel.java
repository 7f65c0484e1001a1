// Stand-in for the Alipay SDK (not the vendor's code): written from the app's callers.
package com.alipay.sdk.util;

/**
 * Result of a taken-over web payment: Alipay's result code and the page to return to.
 */
public class H5PayResultModel {

    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
