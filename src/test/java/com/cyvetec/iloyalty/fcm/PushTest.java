/*
 * Robolectric tests of push messages through both routes the app has: the FCM listener service,
 * and the GCM receiver that starts an intent service. They check the shown notification's text,
 * its channel and its tap intent, and that tapping leads through the splash to the right screen.
 * Notifications are read back from the shadow NotificationManager under id 1. tap reads the intent
 * held by the PendingIntent instead of sending it, and AppHost.launch starts it.
 */
package com.cyvetec.iloyalty.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.MessageActivity;
import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.activity.login.LoginTest;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.helper.pushmessage.GcmBroadcastReceiver;
import com.cyvetec.iloyalty.helper.pushmessage.GcmIntentService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J41: a push message shown as a notification and opened into the right screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    private static NotificationManager notifications() {
        // The application's system NotificationManager, whose shadow records the notifications
        // posted.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The user taps the shown notification: the intent its PendingIntent holds, launched. */
    private static Intent tap(Notification notification) {
        // targetSdk 34: a PendingIntent without FLAG_IMMUTABLE/MUTABLE throws on a device
        assertTrue(Shadows.shadowOf(notification.contentIntent).isImmutable());
        // getSavedIntent returns the intent as built, so tests can check its target and extras
        // before launching it.
        return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** GCM hands the message to the app's receiver; the started service is run as Android would. */
    private static void deliverGcm(Intent gcm) {
        // The broadcast is sent ordered and aimed at the receiver class. The service the receiver
        // starts is only recorded, so it is built from the recorded intent and its handleIntent is
        // run here.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(gcm).setClass(RuntimeEnvironment.getApplication(), GcmBroadcastReceiver.class), null);
        AppHost.settle(100);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    @Test
    public void fcmMessageOpensTheInboxAndTheTokenReachesTheServer() {
        // The login gives a member for the token; the check at the end proves onNewToken sent it
        // to the stub server.
        LoginTest.logIn();
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        service.onNewToken("fcm-token-1");
        service.onMessageReceived(new RemoteMessage("7", "item", Collections.singletonMap("message", "New offer"), null));
        Notification shown = Shadows.shadowOf(notifications()).getNotification(1);
        assertNotNull(shown);
        // The notification text is the message field of the data map.
        assertEquals("New offer", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent intent = tap(shown);
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        AppHost.launch(SplashScreenActivity.class, intent);
        // The tap goes through the splash; the main screen must follow within 15 s, then the
        // inbox.
        assertNotNull(AppHost.follow(MainSectionActivity.class, 15000));
        assertNotNull("type item opens the inbox", AppHost.follow(MessageActivity.class, 5000));
        assertEquals("fcm-token-1", StubServer.memberPushToken("HK00000010001"));
    }

    @Test
    public void gcmMessageIsDecodedAndOnlineStoreOpensOrderHistory() {
        LoginTest.logIn();
        // The GCM message text is URL-encoded; the notification must show it decoded, so
        // "Order%20shipped" becomes "Order shipped".
        Intent gcm = new Intent().putExtra("id", "9").putExtra("type", "Online Store").putExtra("message", "Order%20shipped");
        deliverGcm(gcm);
        Notification shown = Shadows.shadowOf(notifications()).getNotification(1);
        assertEquals("Order shipped", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a device drops a notification without a channel the app set up
        assertNotNull(shown.getChannelId());
        assertNotNull(notifications().getNotificationChannel(shown.getChannelId()));
        // The "Online Store" type must lead past the main screen to the order history.
        AppHost.launch(SplashScreenActivity.class, tap(shown));
        assertNotNull(AppHost.follow(MainSectionActivity.class, 15000));
        assertNotNull(AppHost.follow(StoreOrderHistoryActivity.class, 5000));
    }

    @Test
    public void gcmMessageWithAPercentSignIsStillShown() {
        // A percent sign followed by a space is not a valid escape; decoding "50% off" must still
        // leave a notification. No login is needed here.
        deliverGcm(new Intent().putExtra("id", "9").putExtra("type", "item").putExtra("message", "50% off"));
        assertNotNull(Shadows.shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void tappingTheLatestFcmNotificationCarriesItsType() {
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        // Two messages in a row, read back under id 1: the tap must carry the later message's id
        // and type, as MESSAGE_ID "8" and PUSH_TYPE "Online Store".
        service.onMessageReceived(new RemoteMessage("7", "item", Collections.singletonMap("message", "New offer"), null));
        service.onMessageReceived(new RemoteMessage("8", "Online Store", Collections.singletonMap("message", "Order shipped"), null));
        Intent intent = tap(Shadows.shadowOf(notifications()).getNotification(1));
        assertEquals("8", intent.getStringExtra("MESSAGE_ID"));
        assertEquals("Online Store", intent.getStringExtra("PUSH_TYPE"));
    }

    @Test
    public void gcmShowsNothingWhenNotificationsAreOff() {
        // With notifications turned off at the system, nothing may be posted.
        Shadows.shadowOf(notifications()).setNotificationsEnabled(false);
        Intent gcm = new Intent().putExtra("id", "9").putExtra("type", "item").putExtra("message", "Hi");
        deliverGcm(gcm);
        assertNull(Shadows.shadowOf(notifications()).getNotification(1));
    }
}
