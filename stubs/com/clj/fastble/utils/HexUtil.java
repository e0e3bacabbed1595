// Stand-in for FastBle's HexUtil (not served): bytes as lower-case hex text, for logs.
package com.clj.fastble.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }
}
