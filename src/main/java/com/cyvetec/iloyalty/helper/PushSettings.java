/*
 * Caches the app's notification permission in a singleton. init reads it through DeviceUtil, and
 * isPushEnabled returns that cached value until init runs again.
 */
package com.cyvetec.iloyalty.helper;

import android.content.Context;

import com.cyvetec.iloyalty.util.DeviceUtil;

/**
 * Whether a received push may be shown. The app has no push switch of its own, so this follows
 * the system setting for the app's notifications.
 */
public class PushSettings {

    private static class PushSettingsHolder {
        public static final PushSettings mInstance = new PushSettings();
    }

    public static PushSettings getInstance() {
        return PushSettingsHolder.mInstance;
    }

    /**
     * Stays false until init first runs, so a read before init reports push as disabled.
     */
    private boolean pushEnabled;

    private PushSettings() {
    }

    /**
     * Reads the setting again; call before isPushEnabled.
     */
    public void init(Context context) {
        pushEnabled = DeviceUtil.isNotificationEnabled(context);
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
