/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on a host JVM: the
 * same key-value calls, kept in the app's SharedPreferences file "mmkv.default".
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return store.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    /**
     * Reading a key stored with another type throws ClassCastException here, from
     * SharedPreferences, whereas MMKV keeps no type with its values and does not throw.
     */
    public boolean decodeBool(String key) {
        return store.getBoolean(key, false);
    }

    public long decodeLong(String key) {
        return store.getLong(key, 0L);
    }

    public String decodeString(String key) {
        return store.getString(key, null);
    }
}
