package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the POS till (a device in the shop). Plain TCP; each message is a 3-byte prefix,
 * a command byte and an optional XML body. App 0x00 connect -> 0x80; 0x03 till id -> 0x82 when
 * the till and member are known, else 0x81; 0x02 -> 0x84 (link established); 0x04/0x01 after the
 * link -> 0x81 (done, the session is recorded). One reply per app message.
 */
final class PosTill {
    private static final byte[] PREFIX = {0x02, 0x00, 0x01};
    private static final Pattern MEMBER = Pattern.compile("<membershipId>(.*?)</membershipId>", Pattern.DOTALL);
    private static final Pattern TILL = Pattern.compile("<tillId>(.*?)</tillId>", Pattern.DOTALL);

    private final ServerSocket server;
    private final Backend backend;
    private volatile boolean open = true;

    PosTill(InetSocketAddress address, Backend backend) throws IOException {
        this.server = new ServerSocket();
        this.server.setReuseAddress(true);
        this.server.bind(address);
        this.backend = backend;
    }

    void start() {
        Thread t = new Thread(() -> {
            while (open) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s), "stub-till-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    if (open) {
                        System.out.println("[stub-till] accept failed: " + e);
                    }
                }
            }
        }, "stub-till");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        open = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing
        }
    }

    private void serve(Socket s) {
        String member = null;
        String tillId = null;
        boolean linked = false;
        boolean done = false;
        try (Socket socket = s) {
            socket.setSoTimeout(180000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (n < 4 || done) {
                    continue;
                }
                int code = buf[3] & 0xff;
                String xml = new String(buf, 4, n - 4, StandardCharsets.UTF_8);
                Matcher m = MEMBER.matcher(xml);
                if (m.find()) {
                    member = m.group(1).trim();
                }
                switch (code) {
                    case 0x00:
                        reply(out, 0x80);
                        break;
                    case 0x03:
                        Matcher t = TILL.matcher(xml);
                        tillId = t.find() ? unescape(t.group(1).trim()) : null;
                        if (tillId != null && backend.tillKnown(tillId) && backend.memberKnown(member)) {
                            reply(out, 0x82);
                        } else {
                            System.out.println("[stub-till] refused till " + tillId + " member " + member);
                            reply(out, 0x81);
                            done = true;
                        }
                        break;
                    case 0x02:
                        if (!linked) {
                            linked = true;
                            reply(out, 0x84);
                        }
                        break;
                    case 0x04:
                    case 0x01:
                        if (linked) {
                            sleep(300);
                            while (in.available() > 0) {
                                in.read(buf);
                            }
                            backend.tillSession(tillId, member);
                            reply(out, 0x81);
                            done = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (SocketException e) {
            // app closed the link
        } catch (IOException e) {
            System.out.println("[stub-till] " + e);
        }
    }

    private static void reply(OutputStream out, int code) throws IOException {
        byte[] msg = new byte[4];
        System.arraycopy(PREFIX, 0, msg, 0, 3);
        msg[3] = (byte) code;
        out.write(msg);
        out.flush();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
