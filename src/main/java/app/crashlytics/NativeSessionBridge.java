/*
 * Contract for native session support: file access, an availability check, a session lookup and
 * session start.
 */
package app.crashlytics;

import app.osinfo.OsInfo;

public interface NativeSessionBridge
{
    SessionFileProvider getFileProvider(String sessionId);

    boolean isAvailable();

    boolean hasSession(String sessionId);

    void openSession(String sessionId, String appQualitySessionId, long sessionStartTime, OsInfo osInfo);
}
