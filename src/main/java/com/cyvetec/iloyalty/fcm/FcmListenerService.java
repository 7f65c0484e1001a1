package com.cyvetec.iloyalty.fcm;

import messaging.RemoteMessage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvetec.iloyalty.util.NotificationUtil;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FcmListenerService extends FirebaseMessagingService {

    @Override
    public void g(RemoteMessage remoteMessage) {
        // Prefers the "message" data field and falls back to the notification payload text when
        // that field is absent.
        String message = (String) remoteMessage.f().get("message");

        if (message == null && remoteMessage.s() != null) {
            message = remoteMessage.s().a();
        }

        NotificationUtil.setUpNotification(this, message, remoteMessage.h(), remoteMessage.r());
    }

    @Override
    public void i(String token) {
        // The latest token replaces the previous one under "fcm_id"; apply writes asynchronously.
        super.i(token);

        SharedPreferences fcmPreference = this.getApplicationContext().getSharedPreferences("FCM_SHARED_PREFERENCE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fcmPreference.edit();
        editor.putString("fcm_id", token);
        editor.apply();
    }

}
