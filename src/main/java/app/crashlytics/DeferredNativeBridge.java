/*
 * Stands in for the native crash component until that component becomes available through the
 * Registrar. The constructor registers a callback that stores the real bridge in an
 * AtomicReference. Until that happens, the query methods answer with a provider whose files are
 * all null, or with false. openSession is always queued through the registrar rather than called
 * directly, so it runs against the real bridge once that bridge is delivered.
 */
package app.crashlytics;

import app.osinfo.OsInfo;

import app.deferred.Registrar;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeBridge implements NativeSessionBridge {

    /**
     * Shared, stateless provider returned for every session while no real bridge is present.
     */
    private static final SessionFileProvider NO_OP_PROVIDER = new NoOpFileProvider();

    /**
     * Set from the registrar callback and read from any caller, so it is held in an
     * AtomicReference.
     */
    private final AtomicReference<NativeSessionBridge> nativeRef = new AtomicReference<>(null);
    private final Registrar deferredRegistrar;

    public DeferredNativeBridge(Registrar deferredRegistrar) {
        this.deferredRegistrar = deferredRegistrar;

        deferredRegistrar.register(provider -> {
            CrashlyticsLogger.getInstance().debug("Crashlytics native component now available.");
            // The provided object is cast to NativeSessionBridge, so any other type would throw
            // here.
            nativeRef.set((NativeSessionBridge) provider.get());
        });
    }

    @Override
    public SessionFileProvider getFileProvider(String sessionId) {
        NativeSessionBridge nativeSessionBridge = nativeRef.get();
        return nativeSessionBridge == null ? NO_OP_PROVIDER : nativeSessionBridge.getFileProvider(sessionId);
    }

    @Override
    public boolean isAvailable() {
        NativeSessionBridge nativeSessionBridge = nativeRef.get();
        return nativeSessionBridge != null && nativeSessionBridge.isAvailable();
    }

    @Override
    public boolean hasSession(String sessionId) {
        NativeSessionBridge nativeSessionBridge = nativeRef.get();
        return nativeSessionBridge != null && nativeSessionBridge.hasSession(sessionId);
    }

    @Override
    public void openSession(String sessionId, String appQualitySessionId, long sessionStartTime, OsInfo osInfo) {
        CrashlyticsLogger.getInstance().info("Deferring native open session: " + sessionId);
        // The session arguments are captured in the lambda and replayed on the real bridge,
        // whether or not nativeRef is already set.
        deferredRegistrar.register(provider -> ((NativeSessionBridge) provider.get()).openSession(sessionId, appQualitySessionId, sessionStartTime, osInfo));
    }

    private static final class NoOpFileProvider implements SessionFileProvider {
        @Override public File getMinidumpFile() { return null; }
        @Override public File getBinaryImagesFile() { return null; }
        @Override public File getMetadataFile() { return null; }
        @Override public File getSessionFile() { return null; }
        @Override public File getAppFile() { return null; }
        @Override public File getDeviceFile() { return null; }
    }
}
