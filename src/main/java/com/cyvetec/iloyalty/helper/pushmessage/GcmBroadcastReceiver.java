/*
 * Redirects each received broadcast to GcmIntentService in this app's package and starts it
 * through WakefulBroadcastReceiver, so the device stays awake until the service finishes.
 */
package com.cyvetec.iloyalty.helper.pushmessage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Hands a GCM message to GcmIntentService while holding a wake lock; the service releases it with
 * completeWakefulIntent when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The explicit component makes the intent go to the service in this app's own package.
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		// Reports the ordered broadcast as handled successfully.
		setResultCode(Activity.RESULT_OK);
	}
}
