/*
 * Builds the 20-byte frames sent to the lock and checks the ones received, using CRC8 for the
 * check byte and AES with Contant.skey for the first 16 bytes. Encoding computes the CRC on the
 * plain frame before encryption, and decoding decrypts before checking it, so the CRC always
 * covers plain bytes.
 */
package com.obnetor.lcok.utils;

import android.content.Context;
import android.util.Log;

import com.obnetor.lcok.keyContainer.Contant;

/**
 * 蓝牙数据帧 (20 字节): [0] 版本, [1] 命令, [2..18] 数据 (不足补 0), [19] 为 [0..18] 的 CRC8。
 * 前 16 字节用 Contant.skey 做 AES 加密, [16..19] 保持明文。
 */
public class BleDataUtils {

    private static final String TAG = "BleDataUtils";

    private static final int FRAME_LENGTH = 20;
    private static final int DATA_LENGTH = 17;
    private static final int ENCRYPTED_LENGTH = 16;

    /**
     * 组帧并加密。data 最多取 17 字节, 可为 null。加密失败时返回 null。
     */
    public static byte[] encodeBleWriteData(byte version, byte command, byte[] data) {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = version;
        frame[1] = command;
        if (data != null) {
            // Shorter data leaves the rest of bytes 2..18 at zero; bytes past the 17th are
            // dropped.
            System.arraycopy(data, 0, frame, 2, Math.min(data.length, DATA_LENGTH));
        }
        byte[] crcData = new byte[FRAME_LENGTH - 1];
        System.arraycopy(frame, 0, crcData, 0, crcData.length);
        // The CRC covers bytes 0..18 of the plain frame: version, command and all 17 data bytes,
        // padding included.
        frame[FRAME_LENGTH - 1] = CRC8.calcCrc8(crcData);

        byte[] plain = new byte[ENCRYPTED_LENGTH];
        System.arraycopy(frame, 0, plain, 0, ENCRYPTED_LENGTH);
        try {
            byte[] encrypted = AES.Encrypt(plain, Contant.skey);
            System.arraycopy(encrypted, 0, frame, 0, ENCRYPTED_LENGTH);
        } catch (Exception e) {
            Log.e(TAG, "encrypt failed", e);
            return null;
        }
        return frame;
    }

    /**
     * 解密收到的帧并校验 CRC。成功返回 20 字节明文, 长度不对、解密失败或校验不符时返回 null。
     */
    public static byte[] decodeBleWriteData(byte[] bytes, Context context) {
        if (bytes == null || bytes.length != FRAME_LENGTH) {
            return null;
        }
        byte[] encrypted = new byte[ENCRYPTED_LENGTH];
        System.arraycopy(bytes, 0, encrypted, 0, ENCRYPTED_LENGTH);
        byte[] frame = new byte[FRAME_LENGTH];
        try {
            byte[] plain = AES.Decrypt(encrypted, Contant.skey);
            System.arraycopy(plain, 0, frame, 0, ENCRYPTED_LENGTH);
        } catch (Exception e) {
            Log.e(TAG, "decrypt failed", e);
            return null;
        }
        // Bytes 16..19, the last three data bytes and the CRC, travel unencrypted and are copied
        // as they are.
        System.arraycopy(bytes, ENCRYPTED_LENGTH, frame, ENCRYPTED_LENGTH, FRAME_LENGTH - ENCRYPTED_LENGTH);

        byte[] crcData = new byte[FRAME_LENGTH - 1];
        System.arraycopy(frame, 0, crcData, 0, crcData.length);
        // A wrong key or a damaged frame still decrypts, only to wrong bytes; the CRC mismatch is
        // what turns that into null.
        if (CRC8.calcCrc8(crcData) != frame[FRAME_LENGTH - 1]) {
            return null;
        }
        return frame;
    }
}
