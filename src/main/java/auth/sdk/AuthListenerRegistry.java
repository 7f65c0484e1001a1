/*
 * A process-wide map from request id to WbAuthListener. The instance is created lazily under the
 * class lock, and every map access is synchronized on that instance.
 */
package auth.sdk;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.HashMap;
import java.util.Map;

public class AuthListenerRegistry {

    private static AuthListenerRegistry instance;
    private Map listeners = new HashMap<>();

    private AuthListenerRegistry() {
    }

    public synchronized static AuthListenerRegistry getInstance() {
        if (instance == null) {
            instance = new AuthListenerRegistry();
        }
        return instance;
    }

    /**
     * The id is the current time in milliseconds. Two calls in the same millisecond get the same
     * id, and the second putListener then replaces the first listener.
     */
    public String generateRequestId() {
        return String.valueOf(System.currentTimeMillis());
    }

    public synchronized WbAuthListener getListener(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        return (WbAuthListener) listeners.get(requestId);
    }

    public synchronized void removeListener(String requestId){
        if (TextUtils.isEmpty(requestId)) {
            return ;
        }
        listeners.remove(requestId);
    }

    /**
     * Empty ids and null listeners are ignored silently, so getListener for them returns null.
     */
    public synchronized void putListener(String requestId, WbAuthListener authListener) {
        if (TextUtils.isEmpty(requestId) || authListener == null) {
            return ;
        }
        listeners.put(requestId, authListener);
    }
}
