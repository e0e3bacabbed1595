/*
 * Computes a one-byte reflected CRC over all bytes, shifting right and folding in 0x8C when the
 * low bit is set; for example, {0x01} gives 0x5E and an empty array gives 0.
 */
package com.obnetor.lcok.utils;

/**
 * CRC-8/MAXIM (多项式 x^8+x^5+x^4+1, 反射计算, 初值 0), 用于蓝牙数据帧第 19 字节的校验。
 */
public class CRC8 {

    public static byte calcCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x01) != 0) {
                    crc = (crc >>> 1) ^ 0x8C;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return (byte) crc;
    }
}
