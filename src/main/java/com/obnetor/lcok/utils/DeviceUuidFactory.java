/*
 * Creates the device id once, keeps it in preferences and shares it through a static field, so
 * every instance returns the same UUID. The first constructor reads it from preferences, or
 * derives it and writes it there; later constructors skip all of this.
 */
package com.obnetor.lcok.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识: 首次由 ANDROID_ID 生成 (取不到或为已知的重复值时随机生成), 存入
 * SharedPreferences "device_id", 之后一直不变。
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** 部分 2.2 设备共用的 ANDROID_ID **/
    private static final String BUGGY_ANDROID_ID = "9774d56d682e549c";

    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            // The second check under the class lock stops two threads building the first instance
            // together from creating two different ids; volatile makes the written uuid visible to
            // the outer check.
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getApplicationContext()
                            .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (androidId != null && !BUGGY_ANDROID_ID.equals(androidId)) {
                            // The same ANDROID_ID always gives the same name-based UUID, so the id
                            // can be rebuilt to the same value while ANDROID_ID stays unchanged.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
