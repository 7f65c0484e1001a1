/*
 * Converts between big-endian byte arrays and ints, and renders bytes as uppercase hex.
 */
package com.cyvetec.iloyalty.util;

public class ByteOperationUtil {

    public static int byte2Int(byte[] b) {
        int value = 0;

        for (int i = 0; i < b.length; i++) {
            int intValue = b[i] & 0xff;
            // Most significant byte first: {0x01, 0x02} gives (1 << 8) + 2 = 258.
            value += intValue << (b.length - i - 1) * 8;
        }
        return value;
    }

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xff;
            // Single-digit values get a leading zero, so 0x0A becomes "0A".
            if (v < 16)
                sb.append('0');
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] int2Byte(int intValue, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            // Keeps the low len bytes, most significant first, so 258 with len 2 gives {0x01,
            // 0x02}.
            b[i] = (byte) (intValue >>> ((len - i - 1) * 8));
        }
        return b;
    }

}
