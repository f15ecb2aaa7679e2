/*
 * Reads the install channel from the application's manifest meta-data.
 */
package com.ly.wifi.kyushu.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /** The install channel, the manifest's UMENG_CHANNEL meta-data. */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // No meta-data bundle, a missing key, or a value that is not a string each give an empty
        // string.
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }
}
