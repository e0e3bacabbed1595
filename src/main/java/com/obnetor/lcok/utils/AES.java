/*
 * Encrypts and decrypts raw blocks with AES in ECB mode without padding, building a fresh Cipher
 * on each call from the key string's UTF-8 bytes.
 */
package com.obnetor.lcok.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙数据的 AES 加解密 (AES/ECB/NoPadding)。密钥为 16 个字符, 数据长度须为 16 的整数倍。
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    public static byte[] Encrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A 16-character ASCII key gives 16 bytes, so AES-128; a key whose byte length is not 16,
        // 24 or 32 makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] Decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
