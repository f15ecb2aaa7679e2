package com.ly.wifi.kyushu.util

object AppSizeUtils {

    /**
     * True when the remote version is newer than the current one, comparing the dot-separated
     * parts as numbers, e.g. 1.0.10 is newer than 1.0.9; a missing part counts as 0.
     */
    @JvmStatic
    fun isUpdata(current: String, remote: String): Boolean {
        val currentParts = current.split(".")
        val remoteParts = remote.split(".")
        for (i in 0 until maxOf(currentParts.size, remoteParts.size)) {
            val c = currentParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val r = remoteParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (r != c) return r > c
        }
        return false
    }
}
