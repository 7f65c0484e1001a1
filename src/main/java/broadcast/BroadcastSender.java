/*
 * Lazily creates one shared sender on first use and forwards intents to Context.sendBroadcast.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Sends broadcasts through the application context.
 */
public class BroadcastSender {

    private static BroadcastSender instance;

    private final Context context;

    private BroadcastSender(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the context: the application context of the one passed.
     */
    public static synchronized BroadcastSender getInstance(Context context) {
        // Being synchronized on the class keeps two threads from creating two instances; later
        // calls ignore the context they pass.
        if (instance == null) {
            instance = new BroadcastSender(context.getApplicationContext());
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }
}
