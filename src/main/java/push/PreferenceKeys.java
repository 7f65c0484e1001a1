/*
 * Supplies the preference key under which the push token is kept. Both getters return the same
 * fixed key, so the token sent at login and the one sent for push registration are always read
 * from one entry.
 */
package push;

import android.content.Context;

/**
 * Keys of the FCM_SHARED_PREFERENCE file. FcmListenerService stores the push token under
 * "fcm_id"; the splash screen and the member APIs read it back with these keys.
 */
public class PreferenceKeys {

    private static final String FCM_ID = "fcm_id";

    /**
     * Called once from AndroidApplication.onCreate. The keys are fixed, so there is nothing to
     * load.
     */
    public static void init(Context context) {
    }

    /**
     * The key of the token sent as userToken (login, cardReplace, dataUploadV2).
     */
    public static String getUserTokenKey() {
        return FCM_ID;
    }

    /**
     * The key of the token sent to api/push/setToken.do.
     */
    public static String getTokenKey() {
        return FCM_ID;
    }
}
