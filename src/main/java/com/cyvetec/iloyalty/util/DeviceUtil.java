/*
 * Static helpers for device and system state. Each one reads directly from a platform service or a
 * Build field with no caching, so every call shows the state at that moment.
 */
package com.cyvetec.iloyalty.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.cyvetec.iloyalty.AndroidApplication;

public class DeviceUtil {

    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        // Taken from the current display metrics, so the value follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean checkGPS(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not make this
        // true.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * NetworkUtil.isConnected on the application context.
     */
    public static boolean checkNetwork() {
        // Uses the application instance instead of a caller's context, so
        // AndroidApplication.instance must already be set when this runs.
        return NetworkUtil.isConnected(AndroidApplication.instance);
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 7".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * False when the user has turned off this app's notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Flags of 0 ask for no extra package data; only whether the lookup throws matters. On
            // newer platform versions, package visibility rules can also hide a package that is
            // installed.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
