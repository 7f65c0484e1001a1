/*
 * Contract for reporting one event by name with a Bundle of parameters.
 */
package analytics;

import android.os.Bundle;

/**
 * Sink for named analytics events with their parameters.
 */
public interface EventLogger {
    void logEvent(String name, Bundle params);
}
