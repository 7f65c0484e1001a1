package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the vendor's backend (the app's server cannot be had). Serves, on loopback, the
 * HTTPS API under /iloyalty_revamp_uat/ on port 49555 (environment 0 of AppConfig: host
 * uat.loyalty-server.example, mapped to loopback by stubs/hosts), the version files, the content
 * DB downloads, images and the payment pages; and the POS till stand-in on socket port 30002
 * (host loyalty-hk.example). State is kept in memory and starts afresh with each start().
 * Files (stub.jks, seed/) are found under stubs/server of the working directory, or under the
 * folder named by the system property stub.dir.
 */
public final class StubServer {
    public static final String HOST = "uat.loyalty-server.example";
    public static final int HTTPS_PORT = 49555;
    public static final int TILL_PORT = 30002;
    public static final String CONTEXT = "/iloyalty_revamp_uat/";
    public static final String BASE_URL = "https://" + HOST + ":" + HTTPS_PORT + CONTEXT;

    private static StubServer running;

    private final Path dir;
    private final Backend backend;
    private HttpsServer https;
    private ExecutorService pool;
    private PosTill till;

    private StubServer(Path dir) throws Exception {
        this.dir = dir;
        this.backend = new Backend(dir.resolve("seed"));
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                StubServer s = new StubServer(stubDir());
                s.listen();
                running = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server failed to start", e);
            }
        }
        return running;
    }

    /** The running instance, or null. */
    public static synchronized StubServer get() {
        return running;
    }

    public synchronized void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
        if (till != null) {
            till.close();
            till = null;
        }
        backend.close();
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    // ---- test hooks ----

    /** The last SMS code the stub made for a mobile key ("852_91234567" or the plain number), or null. */
    public static String lastSmsCode(String mobile) {
        return start().backend.lastSmsCode(mobile);
    }

    /** The last temporary password resetPassword.do set for a member id, or null. */
    public static String lastTempPassword(String memberId) {
        return start().backend.lastTempPassword(memberId);
    }

    /** The payment gateway's answer for an order: marks its payment paid. False if no such unpaid order. */
    public static boolean markOrderPaid(String deliveryNo) {
        return start().backend.markOrderPaid(deliveryNo);
    }

    /** An order as the stub holds it: "type location einvoiceHeading einvoiceName", or null. */
    public static String orderText(String deliveryNo) {
        Backend.Order o = start().backend.order(deliveryNo);
        return o == null ? null : o.deliveryType + " " + o.location + " " + o.einvoiceHeading + " " + o.einvoiceName;
    }

    /** The Android version the version files report (null: the seed's ANDROIDVERSION setting). */
    public static void setAndroidVersion(String version) {
        start().backend.setAndroidVersion(version);
    }

    /** The lowest app version the online store lets in (accessibility.do); the seed's is 2.0.0. */
    public static void setStoreMinVersion(String version) {
        start().backend.setStoreMinVersion(version);
    }

    /** Rows counted in the user-log DB files uploaded to dataUploadV2.do since the last reset. */
    public static int uploadedLogRowCount() {
        return start().backend.uploadedLogRows();
    }

    /** Drops all state changes: members, sessions, bookmarks, orders... back to the seed. */
    public static void reset() {
        start().backend.reset();
    }

    /** The member id a token belongs to, or null. */
    public static String memberForToken(String token) {
        return start().backend.memberForToken(token);
    }

    /** The language changeLanguage.do last kept for a member. */
    public static String memberLanguage(String memberId) {
        return start().backend.memberField(memberId, true);
    }

    /** The push token setToken.do (or login.do) last kept for a member. */
    public static String memberPushToken(String memberId) {
        return start().backend.memberField(memberId, false);
    }

    /** The app version setVersion.do last kept for a member. */
    public static String memberAppVersion(String memberId) {
        return start().backend.memberAppVersion(memberId);
    }

    /** The single-event logs (singleDataUploadV2.do) since the last reset, as "action item_id". */
    public static java.util.List<String> singleLogs() {
        return start().backend.singleLogs();
    }

    // ---- plumbing ----

    private static Path stubDir() {
        String p = System.getProperty("stub.dir");
        if (p != null && !p.isEmpty()) {
            return Paths.get(p);
        }
        Path local = Paths.get("stubs/server");
        return Files.isDirectory(local) ? local : Paths.get("/work/main/stubs/server");
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        char[] pass = "changeit".toCharArray();
        try (InputStream in = Files.newInputStream(dir.resolve("stub.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress loop = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(loop, HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext(CONTEXT, this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(pool);
        https.start();
        till = new PosTill(new InetSocketAddress(loop, TILL_PORT), backend);
        till.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            Req req = new Req(ex, path);
            Backend.Reply reply = backend.handle(req);
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            } else {
                send(ex, 200, reply.type, reply.body, reply.token);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = Backend.error(99, "Server error.", "伺服器錯誤。", "服务器错误。");
            send(ex, 200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, String token) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (token != null) {
            ex.getResponseHeaders().set("Authorization", token);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
