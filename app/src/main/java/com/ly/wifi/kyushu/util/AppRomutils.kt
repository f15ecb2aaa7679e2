package com.ly.wifi.kyushu.util

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Permission states and settings screens that differ between phone makers (MIUI, vivo).
 */
object AppRomutils {
    private const val OP_SYSTEM_ALERT_WINDOW = 24
    private const val OP_MIUI_SHOW_WHEN_LOCKED = 10020
    private const val OP_MIUI_BACKGROUND_START = 10021

    /** Whether the app may draw over other apps, whatever the maker. */
    @JvmStatic
    fun checkRomPermission(context: Context?): Boolean = context != null && checkFloatPermission(context)

    @JvmStatic
    fun checkFloatPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return Settings.canDrawOverlays(context)
        return checkOp(context, OP_SYSTEM_ALERT_WINDOW)
    }

    /** MIUI: starting activities from the background. */
    @JvmStatic
    fun canBackgroundStart(context: Context): Boolean = checkOp(context, OP_MIUI_BACKGROUND_START)

    /** MIUI: showing on the lock screen. */
    @JvmStatic
    fun canShowLockView(context: Context): Boolean = checkOp(context, OP_MIUI_SHOW_WHEN_LOCKED)

    /** An app op by its number, through the hidden checkOpNoThrow; false when it can't be read. */
    private fun checkOp(context: Context, op: Int): Boolean = try {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val method = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        method.invoke(appOps, op, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }

    /** vivo: showing on the lock screen, 0 on, 1 off (also when unknown). */
    @JvmStatic
    fun getVivoLockStatus(context: Context): Int =
        queryVivo(context, "content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action", "currentstate")

    /** vivo: the floating window, 0 on, 1 off; the iQOO provider first, then vivo's. */
    @JvmStatic
    fun getFloatPermissionStatus(context: Context): Int {
        val iqoo = queryVivo(context, "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp", "currentlmode", -1)
        if (iqoo != -1) return iqoo
        return queryVivo(context, "content://com.vivo.permissionmanager.provider.permission/float_window_apps", "currentmode")
    }

    /** vivo: starting activities from the background, 0 on, 1 off. */
    @JvmStatic
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int =
        queryVivo(context, "content://com.vivo.permissionmanager.provider.permission/start_bg_activity", "currentstate")

    private fun queryVivo(context: Context, uri: String, column: String, missing: Int = 1): Int = try {
        context.contentResolver.query(Uri.parse(uri), null, "pkgname = ?", arrayOf(context.packageName), null)
            ?.use { if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(column)) else missing } ?: missing
    } catch (e: Exception) {
        missing
    }

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return power.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** The wallpaper can be read: the device has one and the storage permission is granted. */
    @JvmStatic
    fun isWallpaperEnabled(context: Context): Boolean =
        WallpaperManager.getInstance(context).isWallpaperSupported &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /** vivo's permission manager for this app, else the app's details screen. */
    @JvmStatic
    fun goVivoMainager(activity: Activity) {
        val intent = Intent().setComponent(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        ).putExtra("packagename", activity.packageName)
        startOrDetails(activity, intent)
    }

    /** MIUI's permission editor for this app, else the app's details screen. */
    @JvmStatic
    fun goMiMainager(activity: Activity) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR").setComponent(
            ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        ).putExtra("extra_pkgname", activity.packageName)
        startOrDetails(activity, intent)
    }

    @JvmStatic
    fun requestFloatPermission(activity: Activity) {
        startOrDetails(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }

    private fun startOrDetails(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        }
    }
}
