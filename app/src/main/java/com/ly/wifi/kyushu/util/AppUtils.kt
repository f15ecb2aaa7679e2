/*
 * Reads the app's own version name from the package manager through the application instance.
 */
package com.ly.wifi.kyushu.util

import com.ly.wifi.kyushu.app.JZMyApplication

object AppUtils {

    /** The manifest's versionName. */
    @JvmStatic
    fun getAppVersionName(): String {
        val context = JZMyApplication.DELEGATE
        // A null versionName gives an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
