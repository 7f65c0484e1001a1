/*
 * Reads the secure ANDROID_ID setting through AndroidApplication.instance on first use and caches
 * it in a static field. A null result is not cached, so the next call queries again.
 */
package app.resources;

import android.provider.Settings;

import com.cyvetec.iloyalty.AndroidApplication;

public abstract class DeviceInfo {

  private static String androidId;

  public static String getAndroidId() {
    if (DeviceInfo.androidId == null) {
      DeviceInfo.androidId =
          Settings.Secure.getString(AndroidApplication.instance.getContentResolver(),
              Settings.Secure.ANDROID_ID);
    }
    return DeviceInfo.androidId;
  }

}
