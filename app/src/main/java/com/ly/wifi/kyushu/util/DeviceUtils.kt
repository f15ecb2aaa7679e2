/*
 * Reports the device maker and model; a null model becomes empty.
 */
package com.ly.wifi.kyushu.util

import android.os.Build

object DeviceUtils {

    @JvmStatic
    fun getManufacturer(): String? = Build.MANUFACTURER

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""
}
