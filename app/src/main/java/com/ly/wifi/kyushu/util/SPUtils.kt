/*
 * Each instance holds only a file name and looks up the SharedPreferences through the application
 * whenever sp is read. Two instances with the same name therefore reach the same file.
 */
package com.ly.wifi.kyushu.util

import android.content.Context
import android.content.SharedPreferences
import com.ly.wifi.kyushu.app.JZMyApplication

/**
 * One SharedPreferences file; getInstance() without a name uses "spUtils".
 */
class SPUtils private constructor(private val name: String) {
    private val sp: SharedPreferences
        get() = JZMyApplication.DELEGATE.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * apply changes the in-memory values at once and writes to disk in the background.
     */
    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /**
     * The caller's default is returned when the key is absent.
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    /** -1 when the key is absent. */
    fun getLong(key: String): Long = sp.getLong(key, -1L)

    companion object {
        @JvmStatic
        fun getInstance() = SPUtils("spUtils")

        @JvmStatic
        fun getInstance(name: String) = SPUtils(name)
    }
}
