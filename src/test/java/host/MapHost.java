/*
 * Stands in for SupportMapFragment.getMapAsync: callbacks queue until ready() builds a GoogleMap
 * over dynamic proxies, and after that new callers get the same map at once. Every proxy call is
 * logged by method name in calls. The listener the app sets on the map for location changes is
 * captured, so myLocation() can push a location into it. All state is static, shared by every
 * fragment instance and kept between runs until reset() clears it.
 */
package host;

import android.location.Location;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzax;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for Google Maps, whose renderer is a Google Play services module that a device
 * loads and this host has not: SupportMapFragment.getMapAsync callbacks are kept (the shadow is
 * named in robolectric.properties) and {@link #ready()} hands them a GoogleMap whose
 * delegates record each call. The my-location layer is fed by {@link #myLocation}.
 */
@Implements(SupportMapFragment.class)
public class MapHost {
    /**
     * Method names of every call made on any proxy from delegate(), in call order, including calls
     * on proxies returned by other proxies; Object methods are not logged.
     */
    public static final List<String> calls = new ArrayList<>();
    private static final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private static GoogleMap map;
    /**
     * Set only by a proxy call to setOnMyLocationChangeListener; with null, myLocation() casts it
     * without error and then throws NullPointerException on zza.
     */
    private static Object myLocationListener;

    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        // Once ready() has run, a caller is answered at once and is never queued.
        if (map != null) {
            callback.onMapReady(map);
        } else {
            callbacks.add(callback);
        }
    }

    public static void reset() {
        calls.clear();
        callbacks.clear();
        map = null;
        myLocationListener = null;
    }

    /** The map has loaded: every waiting callback gets it. */
    public static void ready() {
        // Each factory receives its own recording proxy from delegate(), built the same way as the
        // map's.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) delegate(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza((zze) delegate(zze.class));
        map = new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class));
        // The loop walks a copy; since map is already set, a callback that calls getMapAsync again
        // is answered at once rather than added to the list.
        for (OnMapReadyCallback callback : new ArrayList<>(callbacks)) {
            callback.onMapReady(map);
        }
        // Emptied so each queued callback receives a map only once, even if ready() runs again.
        callbacks.clear();
    }

    /** The my-location layer reports the device's location. */
    public static void myLocation(Location location) throws Exception {
        ((zzax) myLocationListener).zza(ObjectWrapper.wrap(location));
    }

    /**
     * Builds a proxy for the given interface that logs each call and answers with a default value:
     * nothing reaches a real map.
     */
    private static Object delegate(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals compares by identity, hashCode is the identity hash, and toString gives
                // the interface's name, e.g.
                // com.google.android.gms.maps.internal.IGoogleMapDelegate.
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            calls.add(method.getName());
            if (method.getName().equals("setOnMyLocationChangeListener")) {
                myLocationListener = args[0];
            }
            Class<?> r = method.getReturnType();
            // A method with no arguments gets a wrapper around a fresh Object; otherwise the
            // argument array itself is wrapped.
            if (r == IObjectWrapper.class) {
                return ObjectWrapper.wrap(args == null ? new Object() : args);
            }
            if (r == boolean.class) {
                return false;
            }
            // The boxed zero must match the primitive return type: a Proxy handler that returns an
            // Integer for a float method, or null for any primitive, makes the call throw.
            if (r == int.class || r == float.class || r == long.class || r == double.class) {
                return r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : (Object) 0d;
            }
            // An interface return gets another recording proxy, so chained calls are logged too;
            // void, String and class returns get null.
            return r.isInterface() ? delegate(r) : null;
        });
    }
}
