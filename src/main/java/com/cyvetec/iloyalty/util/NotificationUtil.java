package com.cyvetec.iloyalty.util;

import app.resources.StringRes;
import app.resources.DrawableIds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvetec.iloyalty.activity.SplashScreenActivity;

/**
 * NotificationUtil handles with notification content,style create
 */
public class NotificationUtil {

    public static final int NOTIFICATION_ID = 1;

    /**
     * Always posts under NOTIFICATION_ID, so each new push replaces the previous one instead of
     * stacking.
     */
    public static void setUpNotification(Context context, String mess, String id, String mType) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence contentText = mess;
        // Tapping the notification opens SplashScreenActivity with MESSAGE_ID and PUSH_TYPE
        // extras. Those key names must match what that activity reads.
        Intent notificationIntent = new Intent(context,
                SplashScreenActivity.class);
        notificationIntent.putExtra("MESSAGE_ID", id);
        notificationIntent.putExtra("PUSH_TYPE", mType);

        // Request code 0 means every notification shares one PendingIntent slot; from targetSdk 31
        // a PendingIntent must say whether it is mutable.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.drawableIconR);


        setUpChannel(context);

        String appName = context.getApplicationContext().getString(StringRes.appName);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "HS_PUSH_CHANNEL")
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(DrawableIds.drawableIconR) //smallIcon
                        .setContentTitle(appName)
                        .setTicker(appName)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(contentText))
                        .setContentText(contentText); //content

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);

        Notification not = mBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, not);
    }

    /**
     * Creates the push channel on Android 8.0 and higher and returns its id; GcmIntentService
     * posts its notifications under it too.
     */
    public static String setUpChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Check if we're running on Android 8.0 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = "HS_PUSH_CHANNEL";
            // The channel ID must equal the one passed to the builders, or notifications on
            // Android 8.0 and higher are not shown.
            String channelName = context.getResources().getString(StringRes.appName);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannelSetup.prepare();

            NotificationChannel chnl = NotificationChannelFactory.createChannel(channelId, channelName, importance);

            // Creating an existing channel again is allowed, so this runs on every call.
            notificationManager.createNotificationChannel(chnl);
        }
        return "HS_PUSH_CHANNEL";
    }

}
