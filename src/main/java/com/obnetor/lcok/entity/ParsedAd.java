/*
 * Public-field holder for parsed BLE advertising data: flags, service UUIDs, local name,
 * manufacturer.
 */
package com.obnetor.lcok.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 解析对应的ble蓝牙广播数据
 */

public class ParsedAd {
    public byte flags;
    public List<UUID> uuids = new ArrayList<UUID>();
    public String localName;
    public short manufacturer;
}
