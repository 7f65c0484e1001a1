// Stand-in for Firebase Crashlytics (not the vendor's code): written from the app's callers.
package com.google.firebase.crashlytics;

/**
 * Crash-report context. Nothing is uploaded or kept.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, so the key is dropped; Crashlytics keeps custom keys and attaches
     * them to the crash reports it sends later.
     */
    public void setCustomKey(String key, String value) {
    }
}
