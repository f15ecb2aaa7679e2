/*
 * Static typed getters and setters over MMKV's default instance, overloaded by value type. Each
 * call fetches the default instance again.
 */
package com.ly.wifi.kyushu.util;

import com.tencent.mmkv.MMKV;

/**
 * Reads and writes the app's MMKV store; JZMyApplication initializes MMKV.
 */
public class MmkvUtil {

    public static boolean getBoolean(String key) {
        // A key that was never stored reads as false.
        return MMKV.defaultMMKV().decodeBool(key);
    }

    public static void set(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static String getString(String key) {
        // A key that was never stored reads as null.
        return MMKV.defaultMMKV().decodeString(key);
    }

    public static void set(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /** 0 when the key is absent. */
    public static long getLong(String key) {
        return MMKV.defaultMMKV().decodeLong(key);
    }

    public static void set(String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
