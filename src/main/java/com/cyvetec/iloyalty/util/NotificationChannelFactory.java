/*
 * Builds NotificationChannel objects from id, name and importance; callers must run on API 26 or
 * higher.
 */
package com.cyvetec.iloyalty.util;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
