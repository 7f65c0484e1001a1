/*
 * Declares the analytics contract: logging events and setting user properties under an origin, and
 * registering an event listener for an origin.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsConnector {

    interface ConnectorRegistration {
    }

    interface EventListener {
        void onEvent(int type, Bundle bundle);
    }

    void logEvent(String origin, String name, Bundle params);

    ConnectorRegistration registerListener(String origin, EventListener listener);

    void setUserProperty(String origin, String name, Object value);
}
