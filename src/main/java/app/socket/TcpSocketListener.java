package app.socket;

/**
 * Outcome of a POS till socket exchange (PosSocketClient).
 */
public interface TcpSocketListener {

    /**
     * The till linked the membership.
     */
    void onSocketResult();

    /**
     * The exchange failed or timed out.
     */
    void onSocketError();
}
