/*
 * Adds one throwable as suppressed into another. It uses the built-in Throwable.addSuppressed when
 * the Android SDK level is 19 or higher, or when no SDK level can be read, and the inherited
 * fallback otherwise.
 */
package app.compat;

import app.platform.SuppressedExceptionBase;

import app.checks.Preconditions;

public class SuppressedExceptionCompat extends SuppressedExceptionBase {

    /**
     * Holder class, so the reflective lookup runs once, the first time sdkInt is read.
     */
    private static final class SdkVersionHolder {

        public static final Integer sdkInt;

        static {
            Integer value = null;
            try {
                // Reflection lets this run on a plain JVM, where the class is missing and the
                // lookup throws.
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object sdkIntValue = versionClass.getField("SDK_INT").get(null);
                if (sdkIntValue instanceof Integer) {
                    value = (Integer) sdkIntValue;
                }
            } catch (@SuppressWarnings("UnusedException") Throwable ignored) {
                // Ignore
            }

            // A missing or non-positive value becomes null, which isSdkAtLeast treats as meeting
            // any level.
            sdkInt = (value != null && value > 0) ? value : null;
        }

        public static final SdkVersionHolder instance = new SdkVersionHolder();
    }

    private boolean isSdkAtLeast(int sdk) {
        Integer sdkInt = SdkVersionHolder.sdkInt;
        return sdkInt == null || sdkInt >= sdk;
    }

    @Override
    public void addSuppressed(Throwable t, Throwable suppressed) {
        // Checking the arguments regardless of which branch we choose.
        Preconditions.checkNotNull(t, "cause");
        Preconditions.checkNotNull(suppressed, "exception");

        // For example, a null sdkInt or 21 takes the built-in call, and 16 takes super.
        if (isSdkAtLeast(19)) {
            t.addSuppressed(suppressed);
        } else {
            super.addSuppressed(t, suppressed);
        }
    }
}
