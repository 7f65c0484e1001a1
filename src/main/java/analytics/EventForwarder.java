/*
 * Adapts an AnalyticsConnector to EventLogger, forwarding each event's name and params with the
 * fixed first argument "clx".
 */
package analytics;

import android.os.Bundle;

import app.analytics.AnalyticsConnector;

public class EventForwarder implements EventLogger {
    private final AnalyticsConnector delegate;

    public EventForwarder(AnalyticsConnector connector) {
        delegate = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        delegate.logEvent("clx", name, params);
    }
}
