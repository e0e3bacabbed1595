/*
 * Static helpers that convert between ints, byte arrays and uppercase hex text, keeping no state.
 */
package com.obnetor.lcok.ui.blueTooth;

/**
 * 整数、字节数组与十六进制字符串之间的转换
 */
public class HexadecimalConversion {

    /** int 转 4 个字节, 高位在前 **/
    public static byte[] intToByteArray(int value) {
        // For example, 0x01020304 gives {1, 2, 3, 4}; each byte cast keeps only the low 8 bits of
        // the shifted value.
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value};
    }

    /** 取前 len 个字节转成十六进制字符串, 每字节两位 **/
    public static String bytes2HexString(byte[] bytes, int len) {
        StringBuilder builder = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            // bytes[i] & 0xFF is the unsigned value 0 to 255, so the byte -1 prints as FF.
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    /** 十六进制字符串转字节数组, 每两位一个字节 **/
    public static byte[] HexString2Bytes(String src) {
        // An odd-length string drops its last digit, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[src.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
