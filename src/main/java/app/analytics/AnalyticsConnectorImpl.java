/*
 * Implements the analytics connector as a process-wide singleton that wraps one AppMeasurementSdk.
 * getInstance checks its arguments and builds the SDK once under a class lock; for the default app
 * it also passes the data-collection default in a one-entry bundle. logEvent and setUserProperty
 * forward to the SDK only when the b_2 checks pass, and otherwise drop the call silently.
 * registerListener keeps at most one wrapper per origin in a concurrent map and returns null
 * whenever it registers nothing.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.events.EventSubscriber;
import app.firebase.DeferredComponent;
import app.firebase.FirebaseHelper;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * connector.
     */
    private static volatile AnalyticsConnector instance;
    /**
     * Maps an origin string to its listener wrapper; a ConcurrentHashMap because listeners can be
     * registered from any thread.
     */
    final Map registeredListeners;
    final AppMeasurementSdk appMeasurementSdk;

    AnalyticsConnectorImpl(AppMeasurementSdk appMeasurementSdk) {
        Preconditions.checkNotNull(appMeasurementSdk);
        this.appMeasurementSdk = appMeasurementSdk;
        this.registeredListeners = new ConcurrentHashMap();
    }

    /**
     * Only the first successful call uses its arguments to build the singleton; later calls still
     * check them for null but return the existing instance unchanged.
     */
    public static AnalyticsConnector getInstance(FirebaseHelper firebaseHelper, Context context, EventSubscriber subscriber) {
        Preconditions.checkNotNull(firebaseHelper);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two racing threads from both building one.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseHelper.isDefaultApp()) {
                        subscriber.subscribe(DeferredComponent.class, Runnable::run, event -> {
                            throw null;
                        });
                        // The data-collection flag is put in the bundle only for the default app,
                        // so for any other app the bundle reaches the SDK empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseHelper.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(zzee.zzg(context, null, null, null, bundle).zzd());
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for an empty id, so an empty origin never counts as already registered.
     */
    private final boolean hasListener(String appId) {
        return !appId.isEmpty() && this.registeredListeners.containsKey(appId) && this.registeredListeners.get(appId) != null;
    }

    @Override
    public ConnectorRegistration registerListener(String str, EventListener eventListener) {
        Preconditions.checkNotNull(eventListener);
        // Returns null if b_2.f rejects the origin, or if that origin already has a listener; the
        // first registration is kept.
        if (!b_2.f(str)) {
            return null;
        }
        if (hasListener(str)) {
            return null;
        }
        AppMeasurementSdk appMeasurementSdk = this.appMeasurementSdk;
        Object listenerWrapper;
        // Only "fiam", "crash" and "clx" get a wrapper; any other origin that passes the checks
        // above still returns null with nothing stored.
        if ("fiam".equals(str)) {
            listenerWrapper = new d_2(appMeasurementSdk, eventListener);
        } else if ("crash".equals(str) || "clx".equals(str)) {
            listenerWrapper = new f_2(appMeasurementSdk, eventListener);
        } else {
            listenerWrapper = null;
        }
        if (listenerWrapper != null) {
            this.registeredListeners.put(str, listenerWrapper);
            return new ConnectorRegistration() {};
        }
        return null;
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null params is replaced by an empty Bundle so the checks and the SDK always receive a
        // non-null one.
        if (params == null) {
            params = new Bundle();
        }
        // All three checks must pass. If any fails, the event is dropped and nothing reaches the
        // SDK.
        if (b_2.f(origin) && b_2.d(name, params) && b_2.c(origin, name, params)) {
            // Runs b_2.b on the same origin, name and params just before they go to the SDK.
            b_2.b(origin, name, params);
            this.appMeasurementSdk.logEvent(origin, name, params);
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (b_2.f(origin) && b_2.g(origin, name)) {
            this.appMeasurementSdk.setUserProperty(origin, name, value);
        }
    }
}
