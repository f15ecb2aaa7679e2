/*
 * Tests ProtectJZActivity, whose rows each show a protection state read from the platform. The
 * rows cover notifications, overlay drawing, usage access, battery optimization and wallpaper with
 * storage, plus two rows shown only on Xiaomi and vivo. Tests set shadow states with allow, op and
 * PermissionProvider, then open the screen and read rows through state. state also checks that
 * each row's look matches its text. fix taps a row, follows the settings screen and the hint the
 * tap opens, and returns to the screen so the row is read again.
 */
package com.ly.wifi.kyushu.ui.mine

import android.Manifest
import android.app.AppOpsManager
import android.app.AppOpsManager.MODE_ALLOWED
import android.app.AppOpsManager.MODE_IGNORED
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.dialog.PermissionHintDialogJZ
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class ProtectJZActivityTest {
    private val driver = AppDriver()
    /**
     * These getters look up the app and its services again on every use instead of keeping old
     * instances.
     */
    private val app get() = Device.app
    private val pkg get() = Device.app.packageName
    private val ops get() = shadowOf(app.getSystemService(AppOpsManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Maps each row view id to the id of its state label. With no rows given, states() reads them
     * in this key order.
     */
    private val labels = mapOf(
        "pro_safe_notifa" to "tv_safe_nit", "pro_xfc" to "tv_xfc", "pro_nitifa" to "tv_ht", "pro_sp" to "tv_sp",
        "pro_usage" to "tv_bat_usage", "pro_battery" to "tv_bat_whit", "pro_bz" to "tv_bz"
    )

    @Before
    fun setUp() = Device.setUp()

    private fun open(maker: String = "Google") {
        ShadowBuild.setManufacturer(maker)
        driver.start(ProtectJZActivity::class.java)
    }

    /** The row's state text; its label look and fix button follow it. */
    private fun state(row: String): String {
        // A state text starting with "已" counts as done. The label must then be selected, green
        // and on a disabled row; otherwise it is orange on an enabled row. The row id is the
        // assertion message, so a failure names the row.
        val label = driver.find<TextView>(labels.getValue(row))
        val fixed = label.text.startsWith("已")
        assertEquals(row, fixed, label.isSelected)
        assertEquals(row, !fixed, driver.find<View>(row).isEnabled)
        assertEquals(row, app.getColor(if (fixed) R.color.ok_green else R.color.warn_orange), label.currentTextColor)
        return label.text.toString()
    }

    /**
     * With no arguments, only shown rows are read. On the default maker that is five:
     * pro_safe_notifa, pro_xfc, pro_usage, pro_battery and pro_bz.
     */
    private fun states(vararg rows: String) = rows.ifEmpty { labels.keys.filter { driver.find<View>(it).isShown }.toTypedArray() }.map { state(it) }

    /**
     * Sets an app-op mode, by its int code, for this app's uid and package.
     */
    private fun op(op: Int, mode: Int) = ops.setMode(op, Process.myUid(), pkg, mode)

    /**
     * Switches five platform states together: notifications, overlay drawing, the usage-stats op,
     * the battery-optimization exemption and the storage permission.
     */
    private fun allow(on: Boolean) {
        notifications.setNotificationsEnabled(on)
        ShadowSettings.setCanDrawOverlays(on)
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg, if (on) MODE_ALLOWED else MODE_IGNORED)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(pkg, on)
        if (on) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        else shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * The usage row also needs a resolvable usage access settings screen; without it the row stays
     * unfinished even when usage stats are allowed.
     */
    private fun addUsageAccessScreen() = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "UsageAccess" } }
    )

    /** Taps a fix; returns the screen it opened and whether the hint followed, back on this screen. */
    private fun fix(row: String): Pair<Intent, Boolean> {
        // The hint activity appears only after the settings screen opens, so 600 passes before
        // checking. If the hint is up it is closed first, and a second back leaves the settings
        // screen.
        driver.click(row)
        driver.pass(600)
        val hinted = driver.top is UsageDialogActivityJZ
        if (hinted) driver.back()
        driver.back()
        // The returned intent is the last one sent outside the app.
        return driver.external.last() to hinted
    }

    /** vivo's and iQOO's permission providers: table name to this app's state. */
    private class PermissionProvider(private val states: Map<String, Int>) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("currentmode", "currentstate", "currentlmode")).apply { states[uri.lastPathSegment]?.let { addRow(arrayOf(it, it, it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun rowsShowThePlatformStateAndEnableOnlyTheFixesStillNeeded() {
        allow(false)
        open()
        assertEquals(listOf("去修复", "去修复", "去开启", "去开启", "去开启"), states())
        // Backing out before the second open makes a new screen read the new states.
        driver.back()
        allow(true)
        addUsageAccessScreen()
        open()
        assertEquals(listOf("已修复", "已修复", "已开启", "已开启", "已开启"), states())
    }

    @Test
    fun rowsNeedEveryPartOfTheirState() {
        allow(true)
        // An IMPORTANCE_NONE channel keeps the notification row unfinished even though
        // notifications are enabled.
        app.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(NotificationChannel("Notifa", "Notifa", NotificationManager.IMPORTANCE_NONE))
        // Unsupported wallpaper keeps the wallpaper row unfinished even though storage is granted.
        // The usage row also stays unfinished, since no usage access screen is registered.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false)
        open()
        assertEquals(listOf("去修复", "已修复", "去开启", "已开启", "去开启"), states())
    }

    @Test
    fun xiaomiAndVivoShowSixRowsOtherMakersFour() {
        for ((maker, count) in listOf("Xiaomi" to "6", "vivo" to "6", "OPPO" to "4", "HUAWEI" to "4")) {
            open(maker)
            assertEquals(maker, count, driver.find<TextView>("tv_num").text.toString())
            // The two maker rows show only where the count text is "6".
            assertEquals(maker, listOf(count == "6", count == "6"), listOf("pro_nitifa", "pro_sp").map { driver.find<View>(it).isShown })
            driver.back()
        }
    }

    @Test
    fun makerRowsReadMiuiAppOpsAndVivoProviders() {
        // With op 10021 ignored, pro_nitifa needs enabling and pro_sp is on. Swapping which op is
        // ignored swaps the two results.
        op(10021, MODE_IGNORED)
        open("Xiaomi")
        assertEquals(listOf("去开启", "已开启"), states("pro_nitifa", "pro_sp"))
        driver.back()
        op(10021, MODE_ALLOWED)
        op(10020, MODE_IGNORED)
        open("Xiaomi")
        assertEquals(listOf("已开启", "去开启"), states("pro_nitifa", "pro_sp"))
        driver.back()

        open("vivo")
        // With no vivo provider, all three vivo-read rows need a fix.
        assertEquals(listOf("去修复", "去开启", "去开启"), states("pro_xfc", "pro_nitifa", "pro_sp"))
        driver.back()
        // In the vivo tables, 0 reads as done and 1 as not done: float_window_apps 0 fixes
        // pro_xfc, and start_bg_activity 1 leaves pro_nitifa off.
        ShadowContentResolver.registerProviderInternal(
            "com.vivo.permissionmanager.provider.permission",
            PermissionProvider(mapOf("float_window_apps" to 0, "start_bg_activity" to 1, "control_locked_screen_action" to 0))
        )
        open("vivo")
        assertEquals(listOf("已修复", "去开启", "已开启"), states("pro_xfc", "pro_nitifa", "pro_sp"))
        driver.back()
        // With the iQOO provider also registered, its value 1 sends pro_xfc back to needing a fix,
        // although the vivo table still says 0.
        ShadowContentResolver.registerProviderInternal("com.iqoo.secure.provider.secureprovider", PermissionProvider(mapOf("allowfloatwindowapp" to 1)))
        open("vivo")
        assertEquals("去修复", state("pro_xfc"))
    }

    @Test
    fun aFixOpensItsSettingsThenTheHintAtTheBottomAndReturningRereadsTheRow() {
        notifications.setNotificationsEnabled(false)
        open()
        driver.click("pro_safe_notifa")
        val screen = driver.external.single()
        // The notification fix opens the app notification settings and names this package in the
        // extra.
        assertEquals(listOf(Settings.ACTION_APP_NOTIFICATION_SETTINGS, pkg), listOf(screen.action, screen.getStringExtra(Settings.EXTRA_APP_PACKAGE)))
        // At 400 the hint has not appeared yet; by 600 it is on top.
        driver.pass(400)
        assertTrue(driver.top is ProtectJZActivity)
        driver.pass(200)
        val hint = driver.top as UsageDialogActivityJZ
        assertEquals(Gravity.BOTTOM, hint.window.attributes.gravity)
        assertTrue((hint.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable).isRunning)

        // Notifications are enabled while away, so returning through the hint and settings must
        // reread the row as done.
        notifications.setNotificationsEnabled(true)
        driver.back()
        driver.back()
        assertTrue(driver.top is ProtectJZActivity)
        assertEquals("已修复", state("pro_safe_notifa"))
    }

    @Test
    fun eachFixOpensItsOwnScreen() {
        // These ops are ignored so the Xiaomi rows later need fixing and stay enabled, since
        // state() requires done rows to be disabled.
        op(10020, MODE_IGNORED)
        op(10021, MODE_IGNORED)
        open()
        for ((row, action) in listOf(
            "pro_xfc" to Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "pro_usage" to Settings.ACTION_USAGE_ACCESS_SETTINGS,
            "pro_battery" to Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        )) {
            val (screen, hinted) = fix(row)
            // Overlay and battery intents carry "package:" plus the package name as data; usage
            // has no data. Only the battery fix opens no hint.
            assertEquals(row, listOf(action, if (row == "pro_usage") null else "package:$pkg", row != "pro_battery"), listOf(screen.action, screen.dataString, hinted))
        }
        for ((maker, name, extra) in listOf(
            Triple("Xiaomi", "com.miui.permcenter.permissions.PermissionsEditorActivity", "extra_pkgname"),
            Triple("vivo", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity", "packagename")
        )) {
            // Closes the previous screen before reopening it for the next maker.
            driver.back()
            open(maker)
            for (row in listOf("pro_nitifa", "pro_sp") + if (maker == "vivo") listOf("pro_xfc") else emptyList()) {
                val (screen, hinted) = fix(row)
                // Maker rows open that maker's permission activity with the package in its own
                // extra name. On vivo this includes pro_xfc, and every maker row opens the hint.
                assertEquals(row, listOf(name, pkg, true), listOf(screen.component?.className, screen.getStringExtra(extra), hinted))
            }
        }
    }

    @Test
    fun wallpaperAsksForStorageAndExplainsARefusal() {
        open()
        driver.click("pro_bz")
        // Tapping the wallpaper row must request the storage permission.
        assertTrue(Manifest.permission.READ_EXTERNAL_STORAGE in shadowOf(driver.top).lastRequestedPermission.requestedPermissions)
        driver.answerPermissions(false)
        // A refusal brings up the permission hint dialog, whose confirm button opens the app
        // details settings. The row stays unfinished after returning.
        assertTrue(driver.frontDialog() is PermissionHintDialogJZ)
        driver.click("tv_dialog_sure")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, driver.external.last().action)
        driver.back()
        assertEquals("去开启", state("pro_bz"))

        driver.click("pro_bz")
        // Granting closes the flow with no dialog and marks the row done at once.
        driver.answerPermissions(true)
        assertEquals(null, driver.frontDialog())
        assertEquals("已开启", state("pro_bz"))
    }
}
