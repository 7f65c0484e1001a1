// Stand-in for the Alipay SDK (not the vendor's code): written from the app's callers.
package com.alipay.sdk.app;

/**
 * Chooses the Alipay environment, live or sandbox. The stand-in only remembers the choice.
 */
public class EnvUtils {

    public enum EnvEnum {
        ONLINE,
        SANDBOX
    }

    private static volatile EnvEnum env = EnvEnum.ONLINE;

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum value) {
        env = value == null ? EnvEnum.ONLINE : value;
    }
}
