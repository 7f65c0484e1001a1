// Stand-in for the Alipay SDK (not the vendor's code): written from the app's callers.
package com.alipay.sdk.app;

/**
 * Chooses the Alipay environment, live or sandbox. Neither can be reached here: the stand-in
 * ignores the choice.
 */
public class EnvUtils {

    public enum EnvEnum {
        ONLINE,
        SANDBOX
    }

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum value) {
    }
}
