/*
 * Keeps one process-wide visibility flag in a lazily created singleton. Screens set it with
 * activityResumed and clear it with activityPaused, and callers read it with isActivityVisible.
 */
package com.cyvetec.iloyalty.helper;

/**
 * Tracks whether one of the main screens is in the foreground, so headless fragments can choose
 * between a normal commit and commitAllowingStateLoss.
 */
public class ActivityMonitorHelper {

    /**
     * The JVM initialises this holder on the first getInstance call, which gives one lazily
     * created instance without locking.
     */
    private static class ActivityMonitorHelperHolder {
        public static final ActivityMonitorHelper mInstance = new ActivityMonitorHelper();
    }

    public static ActivityMonitorHelper getInstance() {
        return ActivityMonitorHelperHolder.mInstance;
    }

    /**
     * False until the first activityResumed call.
     */
    private boolean activityVisible;

    private ActivityMonitorHelper() {
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public void activityResumed() {
        activityVisible = true;
    }

    public void activityPaused() {
        activityVisible = false;
    }
}
