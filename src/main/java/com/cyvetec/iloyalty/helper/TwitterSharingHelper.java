/*
 * A singleton whose methods do no network work. isLoggedIn is fixed at false, loginAndPublish
 * ignores its share fields and only calls back with false on the caller's thread before returning,
 * and logout does nothing.
 */
package com.cyvetec.iloyalty.helper;

import android.app.Activity;

/**
 * Stand-in for the Twitter sign-in and share helper. The Twitter SDK is not in the build and
 * Twitter is an outside sign-in service, so this helper never holds a session: it reports not
 * logged in, and every login attempt reports failure to its callback.
 */
public class TwitterSharingHelper {

    /**
     * From this class, isSuccess is always false.
     */
    public interface TwitterSharingHelperCallback {
        void twitterSharingHelperCallback(boolean isSuccess);
    }

    public static TwitterSharingHelper getInstance() {
        return TwitterSharingHelperHolder.twitterSharingHelperInstance;
    }

    public boolean isLoggedIn() {
        return false;
    }

    /**
     * Nothing is published; the callback, if any, is told that the login failed.
     */
    public void loginAndPublish(Activity activity, String name, String caption, String description, String url, boolean logEventIfSuccess, TwitterSharingHelperCallback twitterSharingHelperCallback) {
        // A null callback is allowed; the call then has no effect at all.
        if (twitterSharingHelperCallback != null) {
            twitterSharingHelperCallback.twitterSharingHelperCallback(false);
        }
    }

    /**
     * There is no session to end.
     */
    public void logout() {
    }

    private TwitterSharingHelper() {
    }

    /**
     * The holder is initialised on the first getInstance call, which gives one lazily created
     * instance.
     */
    private static class TwitterSharingHelperHolder {
        public static TwitterSharingHelper twitterSharingHelperInstance = new TwitterSharingHelper();
    }
}
