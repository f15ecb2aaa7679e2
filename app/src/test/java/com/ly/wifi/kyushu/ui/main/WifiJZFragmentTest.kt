/*
 * Robolectric tests that drive the Wi-Fi home screen of MainWifiActivity through AppDriver. They
 * cover the Wi-Fi-off, location and GPS prompts, the scan list and its header, refresh, the
 * details screen, the tool tiles and the protect warning. Each test builds the device through
 * home(), then changes shadowed system services such as scan results, connection info, location
 * and app ops. It then sends broadcasts or taps views and checks what is shown and the SSIDs held
 * by the list adapter. Time only moves when the driver is told to pass, so each pass length is set
 * to let the screen's delayed work run.
 */
package com.ly.wifi.kyushu.ui.main

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ly.wifi.kyushu.adapter.JZWifiAdapter
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.mine.ProtectJZActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WifiJZFragmentTest {
    /**
     * A getter, so every read fetches the WifiManager from whatever Device.app is current, rather
     * than one captured when the test object was built.
     */
    private val wifi get() = Device.app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * The options go straight to Device.setUp; the tests use "wifi-off", "no-location" and
     * "gps-off". The screen's first dialog is accepted, and 600 passes before returning, so
     * callers see the list already loaded.
     */
    private fun home(vararg options: String): AppDriver {
        Device.setUp(options.toList())
        val driver = AppDriver()
        driver.start(MainWifiActivity::class.java)
        driver.answerDialog(true)
        driver.pass(600)
        return driver
    }

    /**
     * Reads SSIDs from the adapter's data rather than from drawn rows, so rows scrolled off screen
     * still count and order is checked exactly.
     */
    private fun rows(driver: AppDriver) = (driver.find<RecyclerView>("rv_wifi_list").adapter as JZWifiAdapter).data.map { it.ssid }

    /**
     * isShown is false when the view or any of its parents is hidden, so a visible child inside a
     * hidden section reads as not shown.
     */
    private fun shown(driver: AppDriver, id: String) = driver.find<View>(id).isShown

    /**
     * Replaces every scan result with a single open network at -50 dBm on 2437 MHz; earlier
     * results are dropped, not merged.
     */
    private fun air(ssid: String) = shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:09", "[ESS]", -50, 2437)))

    @Test
    fun wifiOffShowsTheOpenPromptWhoseButtonTurnsWifiOnAndLoadsTheList() {
        // With Wi-Fi off, the open prompt replaces the list section entirely.
        val driver = home("wifi-off")
        assertTrue(shown(driver, "ll_wifi_no_open"))
        assertFalse(shown(driver, "ll_wifi_list"))

        // Tapping the prompt's button must turn Wi-Fi on by itself; the 600 pass then lets the
        // list load.
        driver.click("tv_wifi_open")
        driver.pass(600)

        assertTrue(wifi.isWifiEnabled)
        assertFalse(shown(driver, "ll_wifi_no_open"))
        assertTrue(shown(driver, "ll_wifi_list"))
        // Rows must match Device.NETWORKS in the same order, not just as a set.
        assertEquals(Device.NETWORKS.map { it.first }, rows(driver))
    }

    @Test
    fun scanResultsListOneRowPerNetworkUnderTheConnectedNameAndTheFirstSignal() {
        val driver = home()
        assertEquals("Home-5G", driver.find<TextView>("tv_wifi_name").text.toString())
        // The last eight texts pair each name with a status: the connected network comes first
        // with the connected label, then each other network followed by its encryption label.
        assertEquals(listOf("Home-5G", "已连接", "Office", "WPA/WPA2", "Cafe-Free", "无加密", "Neighbor", "WEP"), driver.texts().takeLast(8))
        val signal = (driver.find<ImageView>("iv_wifi_now").drawable as BitmapDrawable).bitmap
        // Probes one pixel at 85% of the width and half the height of the signal icon and expects
        // that exact ARGB value for the connected network's signal.
        assertEquals(0xFF43A047.toInt(), signal.getPixel(signal.width * 85 / 100, signal.height / 2))
    }

    @Test
    fun theHeaderIsTheConnectedNetworkEvenWhenAnotherIsStronger() {
        val driver = home()
        // Lab-Guest is the strongest at -50, Metro_Free is at -60, and Dorm-301 is the weakest at
        // -70. The index gives each network its own BSSID, ending 10, 11 and 12.
        shadowOf(wifi).setScanResults(listOf(Triple("Dorm-301", "[WPA2-PSK-CCMP][ESS]", -70), Triple("Lab-Guest", "[RSN-SAE-CCMP][ESS]", -50),
            Triple("Metro_Free", "[ESS]", -60)).mapIndexed { i, (ssid, caps, level) -> ShadowScanResult.newInstance(ssid, "02:00:00:00:00:1$i", caps, level, 2437) })
        // Connection info naming Dorm-301 with network id 2 makes the weakest network the
        // connected one.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Dorm-301")
        shadowOf(info).setNetworkId(2)
        shadowOf(wifi).setConnectionInfo(info)
        // A pull-to-refresh is needed so the screen rereads the replaced scan results and
        // connection info.
        driver.pull("refreshLayout")
        driver.pass(600)

        // Dorm-301 leads the rows despite being weakest, so the connected network outranks signal
        // strength.
        assertEquals(listOf("Dorm-301", "Lab-Guest", "Metro_Free"), rows(driver))
        val signal = (driver.find<ImageView>("iv_wifi_now").drawable as BitmapDrawable).bitmap
        // A different probe point (35% across, 80% down) and a different expected color check the
        // icon drawn for a -70 signal.
        assertEquals(0xFFFB8C00.toInt(), signal.getPixel(signal.width * 35 / 100, signal.height * 4 / 5))
        driver.click("ll_xh")
        // The details screen opened from the header names Dorm-301 and gives the signal label used
        // for -70.
        assertEquals(listOf("Dorm-301", "已连接", "信号强度：一般"), driver.texts().subList(1, 4))
    }

    @Test
    fun aClosedScreenGetsNoWifiReportsAndAnOpenedOneGetsThemAgain() {
        val closed = home()
        // Keeps the single fragment instance so its EventBus registration can be checked after the
        // screen closes.
        val fragment = (closed.top as MainWifiActivity).supportFragmentManager.fragments.filterIsInstance<WifiJZFragment>().single()
        // Passing only 100 after the enabled report lets the broadcast arrive but closes the
        // screen before the delayed check runs.
        Device.app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        closed.pass(100)
        closed.back()
        // the connection check due 500 ms after that report finds the screen gone
        closed.pass(600)
        // Closing must unregister the fragment, otherwise later broadcasts would still reach the
        // dead screen.
        assertFalse(EventBus.getDefault().isRegistered(fragment))
        // Wi-Fi is switched off and reported while no screen is open; idling the main looper
        // delivers that report with nothing listening.
        wifi.isWifiEnabled = false
        Device.app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        shadowOf(Looper.getMainLooper()).idle()

        // A fresh driver opens a new activity, which must read the current off state and show the
        // open prompt.
        val driver = AppDriver()
        driver.start(MainWifiActivity::class.java)
        assertTrue(shown(driver, "ll_wifi_no_open"))
        // No broadcast is sent here: the reopened screen must notice Wi-Fi turning on by itself
        // within the 600 pass and load the list.
        wifi.isWifiEnabled = true
        driver.pass(600)
        assertEquals(Device.NETWORKS.map { it.first }, rows(driver))
    }

    @Test
    fun locationPromptAsksForThePermissionToastsARefusalAndLoadsTheListOnceGranted() {
        val driver = home("no-location")
        // Without the location permission, the location prompt takes the list's place.
        assertTrue(shown(driver, "ll_wifi_no_loca"))
        assertFalse(shown(driver, "ll_wifi_list"))

        // The header still opens details while location is missing; the name falls back to
        // "unknown ssid".
        driver.click("iv_wifi_now")
        assertEquals(listOf("unknown ssid", "已连接"), driver.texts().subList(1, 3))
        driver.back()

        driver.click("tv_wifi_loca")
        // Refusing the permission only toasts and leaves the prompt in place, so the button can be
        // tapped again.
        driver.answerPermissions(false)
        assertEquals("App需要授予定位权限扫描附近WiFi", driver.latestToast())
        assertTrue(shown(driver, "ll_wifi_no_loca"))

        // Granting on the second try, then a 600 pass, hides the prompt and loads the list.
        driver.click("tv_wifi_loca")
        driver.answerPermissions(true)
        driver.pass(600)
        assertFalse(shown(driver, "ll_wifi_no_loca"))
        assertEquals(Device.NETWORKS.map { it.first }, rows(driver))
    }

    @Test
    fun gpsOffGuidesToTheLocationSettingsAndTheListLoadsOnceItIsOn() {
        val driver = home("gps-off")
        driver.click("tv_gps_open")
        // driver.external records intents sent outside the app; the GPS button's last one must
        // target the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, driver.external.last().action)
        // Location is switched on before going back, so returning to the screen is what must
        // reread it and drop the prompt.
        shadowOf(Device.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        driver.back()
        driver.pass(600)
        // No dialog may remain in front once location is on.
        assertNull(driver.frontDialog())
        assertEquals(Device.NETWORKS.map { it.first }, rows(driver))
    }

    @Test
    fun pullToRefreshAndTheRefreshButtonReloadTheList() {
        val driver = home()
        // A pull reloads at once: the single Library row shows with no time passed.
        air("Library")
        driver.pull("refreshLayout")
        assertEquals(listOf("Library"), rows(driver))

        air("Park")
        val refresh = driver.find<View>("iv_wifi_refresh")
        // The refresh icon is clicked directly on the view. It starts an animation but keeps the
        // old rows until roughly 1100 has passed, then shows Park.
        refresh.performClick()
        assertTrue(refresh.animation != null)
        assertEquals(listOf("Library"), rows(driver))
        driver.pass(1100)
        assertEquals(listOf("Park"), rows(driver))
    }

    @Test
    fun currentNetworkOpensItsDetailsWhichReportConnectionChanges() {
        val driver = home()
        driver.click("ll_xh")
        assertTrue(driver.top is WifiDetailJZActivity)
        // Dropping the first text leaves the name, the connected label, the signal label and the
        // encryption label of Home-5G.
        assertEquals(listOf("Home-5G", "已连接", "信号强度：极佳", "加密方式：WPA/WPA2"), driver.texts().drop(1))

        // An empty WifiInfo plus a DISCONNECTED Wi-Fi network broadcast simulate losing the
        // connection while the details screen is open.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance())
        Device.app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)))
        driver.back()
        driver.pass(600)
        // After returning, the home screen must show the disconnected section and no connected
        // label anywhere.
        assertTrue(shown(driver, "rl_wifi_disconnect"))
        assertFalse(driver.texts().contains("已连接"))
    }

    @Test
    fun tilesOpenTheirScreensAndTheWarningIconOpensProtect() {
        val driver = home()
        // Each tile id maps to the exact activity class it must open; back returns home before the
        // next tap.
        mapOf(
            "ll_password" to WifiPasswordJZActivity::class.java, "ll_rubbing_net" to SafeSpeedJZActivity::class.java,
            "ll_net_speed" to MainNetSpeedActivity::class.java, "ll_phone_cooling" to MainPhoneCoolingActivity::class.java,
            "iv_setting" to MainSettingActivity::class.java
        ).forEach { (id, screen) ->
            driver.click(id)
            assertEquals(screen, driver.top!!.javaClass)
            driver.back()
        }
        // With nothing granted, the warning icon opens ProtectJZActivity and stays visible
        // afterwards.
        driver.click("iv_main_warn")
        assertTrue(driver.top is ProtectJZActivity)
        driver.back()
        assertTrue(shown(driver, "iv_main_warn"))

        // Grants notifications, overlay drawing and usage-stats access, and makes the usage access
        // settings screen resolvable. With all of these in place, one more visit to the protect
        // screen hides the warning icon.
        shadowOf(Device.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(Device.app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), Device.app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(Device.app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "UsageAccess" } })
        driver.click("iv_main_warn")
        driver.back()
        assertFalse(shown(driver, "iv_main_warn"))
    }
}
