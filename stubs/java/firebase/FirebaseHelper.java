// Stand-in for Firebase's FirebaseApp (not the vendor's code), under the name the app's code uses; written from the app's callers.
package firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A Firebase app instance. initialize creates the default app once per process; the
 * initialised apps are kept in memory.
 */
public class FirebaseHelper {

    private static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final List<FirebaseHelper> APPS = new ArrayList<>();

    private final String name;

    private FirebaseHelper(String name) {
        this.name = name;
    }

    /**
     * Returns the default app, creating it on the first call.
     */
    public static FirebaseHelper initialize(Context context) {
        synchronized (APPS) {
            for (FirebaseHelper app : APPS) {
                if (app.isDefaultApp()) {
                    return app;
                }
            }
            // This stub always creates the default app; FirebaseApp.initializeApp returns null
            // when no Firebase options can be read from the app's resources.
            FirebaseHelper app = new FirebaseHelper(DEFAULT_APP_NAME);
            APPS.add(app);
            return app;
        }
    }

    public static List<FirebaseHelper> getApps(Context context) {
        synchronized (APPS) {
            return new ArrayList<>(APPS);
        }
    }

    public boolean isDefaultApp() {
        return DEFAULT_APP_NAME.equals(name);
    }
}
