/*
 * Wraps the platform's TLS socket factory and passes every socket from each createSocket overload
 * through enableTLSOnSocket before returning it. Cipher suite queries go straight to the wrapped
 * factory. The wrapped factory is built once in the constructor and shared by every socket this
 * instance makes.
 */
package com.cyvetec.iloyalty.helper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for the https stacks: a TLS context with the default key and trust managers,
 * whose sockets have TLSv1.2 and TLSv1.3 enabled, so that older platforms that leave TLSv1.2 off
 * by default can still connect.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Order is kept when enabling: a socket that supports both ends with {TLSv1.2, TLSv1.3}.
     */
    private static final String[] TLS_PROTOCOLS = {"TLSv1.2", "TLSv1.3"};

    private final SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make init use the platform defaults.
        context.init(null, null, null);
        internalSSLSocketFactory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket gets its protocols before connect is called, so the later
        // handshake uses them.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; autoClose decides whether closing the TLS socket
        // also closes s.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Only the protocols the socket supports are enabled; setEnabledProtocols throws for an
     * unknown name.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        // A socket that is not an SSLSocket is returned unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Example: a socket supporting TLSv1, TLSv1.1 and TLSv1.2 ends with only TLSv1.2
            // enabled, which also turns the two older ones off.
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> enabled = new ArrayList<>();
            for (String protocol : TLS_PROTOCOLS) {
                if (supported.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // When the socket supports neither name, its enabled list stays as the platform set
            // it, so setEnabledProtocols never gets an empty array.
            if (!enabled.isEmpty()) {
                sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
            }
        }
        return socket;
    }
}
