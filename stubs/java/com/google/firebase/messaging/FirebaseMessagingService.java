// Stand-in for Firebase Cloud Messaging (not the vendor's code): written from the app's callers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that receives push messages and token changes. Subclasses override the two callbacks;
 * here they are called directly (a test or the start command drives them), as no push server
 * exists.
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
