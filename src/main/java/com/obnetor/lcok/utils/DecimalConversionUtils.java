package com.obnetor.lcok.utils;

/**
 * 字节与十六进制字符串之间的转换
 */
public class DecimalConversionUtils {

    /** 一个字节的十六进制, 如 (byte) 0xc1 得 "0xC1" **/
    public static String toHex(byte b) {
        return "0x" + toHexNO0X(b);
    }

    /** 一个字节的两位十六进制, 不带 "0x", 如 (byte) 0xc1 得 "C1" **/
    public static String toHexNO0X(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** 字节数组转十六进制字符串, 每字节两位, 如 {0x31, 0x0a} 得 "310A" **/
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(toHexNO0X(b));
        }
        return builder.toString();
    }

    /** 十六进制字符串转字节数组, 每两位一个字节 **/
    public static byte[] hexStringToByteArray(String hex) {
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
