package com.ly.wifi.kyushu.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings

object LockUtil {

    /** True when the system has a usage-access settings screen to grant the permission in. */
    @JvmStatic
    fun isNoOption(context: Context?): Boolean {
        if (context == null) return false
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }

    /** True when the app may read usage statistics (usage access granted). */
    @JvmStatic
    fun isStatAccessPermissionSet(context: Context?): Boolean {
        if (context == null) return false
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
