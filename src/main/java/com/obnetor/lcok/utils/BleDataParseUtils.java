/*
 * Walks a BLE advertising record segment by segment and fills one ParsedAd with its flags, service
 * UUIDs, local name and manufacturer id; segment types it does not read are skipped whole.
 * Multi-byte fields are read little-endian, as the advertising format stores them.
 */
package com.obnetor.lcok.utils;

import com.obnetor.lcok.entity.ParsedAd;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 解析 BLE 广播数据 (scan record): 每段为 [长度][类型][数据], 长度含类型字节, 长度为 0 时结束。
 */
public class BleDataParseUtils {

    private static final String BASE_UUID_FORMAT = "%08x-0000-1000-8000-00805f9b34fb";

    public static ParsedAd parseData(byte[] adv_data) {
        ParsedAd parsedAd = new ParsedAd();
        ByteBuffer buffer = ByteBuffer.wrap(adv_data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 2) {
            int length = buffer.get() & 0xFF;
            // A zero length marks the padding at the end of the record, and a length past the
            // bytes left marks a cut-off segment; both end parsing with what was read so far.
            if (length == 0 || length > buffer.remaining()) {
                break;
            }
            byte type = buffer.get();
            // The length counted the type byte; from here it is the data bytes still unread in
            // this segment. For example, segment 02 01 06 leaves 1, the flags byte 06.
            length -= 1;
            switch (type) {
                case 0x01: // Flags
                    if (length >= 1) {
                        parsedAd.flags = buffer.get();
                        length--;
                    }
                    break;
                case 0x02: // 16 位 UUID (不完整)
                case 0x03: // 16 位 UUID (完整)
                case 0x14: // 16 位服务请求 UUID
                    while (length >= 2) {
                        // A 16-bit UUID fills the first field of the Bluetooth base UUID; for
                        // example, bytes 0F 18 read as 0x180F and give
                        // 0000180f-0000-1000-8000-00805f9b34fb.
                        parsedAd.uuids.add(UUID.fromString(String.format(BASE_UUID_FORMAT, buffer.getShort() & 0xFFFF)));
                        length -= 2;
                    }
                    break;
                case 0x04: // 32 位 UUID (不完整)
                case 0x05: // 32 位 UUID (完整)
                    while (length >= 4) {
                        parsedAd.uuids.add(UUID.fromString(String.format(BASE_UUID_FORMAT, buffer.getInt() & 0xFFFFFFFFL)));
                        length -= 4;
                    }
                    break;
                case 0x06: // 128 位 UUID (不完整)
                case 0x07: // 128 位 UUID (完整)
                case 0x15: // 128 位服务请求 UUID
                    while (length >= 16) {
                        long lsb = buffer.getLong();
                        // The 16 bytes are little-endian, so the first 8 hold the low half of the
                        // UUID.
                        long msb = buffer.getLong();
                        parsedAd.uuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;
                case 0x08: // 短名称
                case 0x09: // 完整名称
                    byte[] name = new byte[length];
                    buffer.get(name, 0, length);
                    length = 0;
                    parsedAd.localName = new String(name, StandardCharsets.UTF_8).trim();
                    break;
                case (byte) 0xFF: // 厂商数据, 前两字节为厂商 id
                    if (length >= 2) {
                        parsedAd.manufacturer = buffer.getShort();
                        length -= 2;
                    }
                    break;
                default:
                    break;
            }
            // 跳过本段未读完的字节
            if (length > 0) {
                buffer.position(buffer.position() + length);
            }
        }
        return parsedAd;
    }
}
