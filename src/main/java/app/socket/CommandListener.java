/*
 * Callback taking one byte, the command id of each package read.
 */
package app.socket;

/**
 * Receives the command byte of each package read from the POS till socket.
 */
public interface CommandListener {
    void onCommand(byte messageId);
}
