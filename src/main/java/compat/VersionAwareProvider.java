/*
 * Picks the Delegate for the running Android version: Api34Delegate when the SDK level is at least
 * 34 or cannot be determined, otherwise whatever SuppressedExceptionCompat creates. The level is
 * read once, by reflection, when the nested SdkVersion holder is first touched, and cached in
 * sdkInt.
 */
package compat;

import app.compat.SuppressedExceptionCompat;

import api34.Api34Delegate;
import delegates.Delegate;

public class VersionAwareProvider extends SuppressedExceptionCompat {
    private static final class SdkVersion {
        public static final Integer sdkInt;
        public static final SdkVersion instance = new SdkVersion();

        static {
            Integer value = null;
            // Reflection lets this run where android.os.Build is absent; any failure leaves the
            // value null.
            try {
                Class<?> build = Class.forName("android.os.Build$VERSION");
                Object field = build.getField("SDK_INT").get(null);
                if (field instanceof Integer) {
                    value = ((Integer) field).intValue();
                }
            } catch (Throwable t) {
                value = null;
            }

            // Zero or negative readings count as unknown too.
            if (value != null && value.intValue() > 0) {
                sdkInt = value;
            } else {
                sdkInt = null;
            }
        }
    }

    @Override
    public Delegate createDelegate() {
        if (isSdkAtLeast(34)) {
            return new Api34Delegate();
        } else {
            return super.createDelegate();
        }
    }

    // An unknown SDK version counts as new enough.
    private final boolean isSdkAtLeast(int requiredSdk) {
        Integer version = SdkVersion.sdkInt;
        if (version == null) {
            return true;
        }
        return version.intValue() >= requiredSdk;
    }
}
