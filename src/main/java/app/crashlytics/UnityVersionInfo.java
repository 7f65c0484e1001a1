/*
 * Records the platform as "Unity", along with the version string, when the lookup finds a nonzero
 * string resource id. Otherwise both fields stay null.
 */
package app.crashlytics;

import android.content.Context;

public class UnityVersionInfo {
    private final String platform;
    private final String unityVersion;

    public UnityVersionInfo(Context context) {
        int resourceId = com.google.firebase.crashlytics.internal.common.g_2.q(context, "com.google.firebase.crashlytics.unity_version", "string");

        // Zero means nothing was found, and both getters then return null.
        if (resourceId != 0) {
            this.platform = "Unity";
            this.unityVersion = context.getResources().getString(resourceId);

            CrashlyticsLogger.getInstance().info("Unity Editor version is: " + this.unityVersion);
        } else {
            this.platform = null;
            this.unityVersion = null;
        }
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getUnityVersion() {
        return this.unityVersion;
    }
}
