/*
 * Holds one POS socket message as three byte arrays, and getFullByteArray joins them into the
 * bytes sent over the socket. The three-array constructor rebuilds a message from parts already
 * split, and the command constructor builds an outgoing message.
 */
package com.cyvetec.iloyalty.pojo;

import java.io.UnsupportedEncodingException;

/**
 * One POS socket message: a 3-byte prefix, a 1-byte command and the content (UTF-8 XML from the
 * app, ignored from the till).
 */
public class CommandPackage {
    /**
     * Prefix of the messages the app sends.
     */
    private static final byte[] PREFIX = {0x02, 0x00, 0x01};

    private byte[] prefix;
    private byte[] command;
    private byte[] content;

    /**
     * Keeps the given arrays without copying them; getCommand reads command[0], so command needs
     * at least one byte.
     */
    public CommandPackage(byte[] prefix, byte[] command, byte[] content) {
        this.prefix = prefix;
        this.command = command;
        this.content = content;
    }

    /**
     * A null xml gives a message with no content.
     */
    public CommandPackage(byte command, String xml) throws UnsupportedEncodingException {
        this.prefix = PREFIX;
        this.command = new byte[]{command};
        // getBytes with a charset name declares the checked UnsupportedEncodingException, which
        // callers must handle even though UTF-8 is always supported.
        this.content = xml != null ? xml.getBytes("UTF-8") : new byte[0];
    }

    public byte getCommand() {
        return command[0];
    }

    public byte[] getFullByteArray() {
        // Example: a 3-byte prefix, a 1-byte command and 10 content bytes give a 14-byte array,
        // with the content starting at offset 4.
        byte[] full = new byte[prefix.length + command.length + content.length];
        System.arraycopy(prefix, 0, full, 0, prefix.length);
        System.arraycopy(command, 0, full, prefix.length, command.length);
        System.arraycopy(content, 0, full, prefix.length + command.length, content.length);
        return full;
    }
}
