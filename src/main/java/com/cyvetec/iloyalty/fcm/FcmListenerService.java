/*
 * Handles Firebase Cloud Messaging events. Each incoming message is turned into a local
 * notification through NotificationUtil, and each new registration token is saved in a private
 * preference file.
 */
package com.cyvetec.iloyalty.fcm;

import com.google.firebase.messaging.RemoteMessage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvetec.iloyalty.util.NotificationUtil;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");

        // A data field named "message" wins over the notification body, and message is still null
        // when neither is present.
        if (message == null && remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getBody();
        }

        NotificationUtil.setUpNotification(this, message, remoteMessage.getMessageId(), remoteMessage.getMessageType());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is stored under "fcm_id" in "FCM_SHARED_PREFERENCE", so any code that reads it
        // must use these same names.
        SharedPreferences fcmPreference = this.getApplicationContext().getSharedPreferences("FCM_SHARED_PREFERENCE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fcmPreference.edit();
        editor.putString("fcm_id", token);
        // apply writes to disk in the background, but the in-memory preferences change at once.
        editor.apply();
    }

}
