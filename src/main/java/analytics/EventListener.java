package analytics;

import android.os.Bundle;

/**
 * Callback interface receiving an event name and its Bundle of parameters.
 */
public interface EventListener {
    void onEvent(String name, Bundle params);
}
