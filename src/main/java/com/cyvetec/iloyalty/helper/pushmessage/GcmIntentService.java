package com.cyvetec.iloyalty.helper.pushmessage;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.cyvetec.iloyalty.R;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.util.NotificationUtil;
import com.cyvetec.iloyalty.helper.PushSettings;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GcmIntentService extends IntentService {
	private final int serviceState = 1;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	private void showNotification(Bundle extras) {
		String messageId = extras.getString("id");
		String pushType = extras.getString("type");
		String pushMessage = extras.getString("message");
		LogController.log("gcm messageId:" + messageId + " pushType:" + pushType
				+ " message:" + pushMessage);
		if (pushMessage != null) {
			
			String decodedPushMessage = "";
			try {
				// Message text arrives URL-encoded; for example "Hello%20there" becomes "Hello
				// there".
				decodedPushMessage = URLDecoder.decode(pushMessage, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// an undecodable message is shown as empty text
			}
			
			// Settings are loaded before the enabled check, since the service may run while no
			// activity has initialised them.
			PushSettings.getInstance().init(this);
			if (PushSettings.getInstance().isPushEnabled()) {
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this, NotificationUtil.setUpChannel(this))
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(
								getResources().getString(R.string.app_name))
						.setContentText(decodedPushMessage)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setAutoCancel(true).setDefaults(-1);

				Intent resultIntent = new Intent(this,
						SplashScreenActivity.class);
				resultIntent.putExtra("MESSAGE_ID", messageId);
				resultIntent.putExtra("PUSH_TYPE", pushType);
				// CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task and
				// drops any existing back stack.
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras
				// are overwritten by the latest message id and type; FLAG_IMMUTABLE is required
				// from targetSdk 31.
				PendingIntent contentIntent = PendingIntent.getActivity(this,
						0, resultIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				mBuilder.setContentIntent(contentIntent);
				NotificationManager mNotificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1 means each new push replaces the previous notification instead of
				// stacking a new one.
				mNotificationManager.notify(1, mBuilder.build());

			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogController.log("onHandleIntent receive");
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Send-error, deleted and regular messages all go to showNotification; other types and
		// empty bundles show nothing.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; any other message type
			 * is ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				showNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				showNotification(extras);
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				showNotification(extras);
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
