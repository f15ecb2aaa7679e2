/*
 * Registers WifiStateMonitor on the device that Device sets up and records each WifiListener
 * callback as a short string. Each test sets the device state, registers the monitor and then
 * compares what take returns, so the expected lists fix both the order of callbacks and the text
 * of each Wi-Fi entry.
 */
package app.wifi.core.base.listener

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import app.wifi.listener.WifiListener
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.wificore.WifiInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class WifiStateMonitorTest {
    private val events = ArrayList<String>()
    private val listener = object : WifiListener {
        override fun onWifiStateChange(isEnabled: Boolean) { events.add("wifi $isEnabled") }
        override fun onWiFiListChange(wifiList: List<WifiInfo>) {
            events.add(wifiList.joinToString { "${it.ssid} ${it.signal} ${it.encryption}" + if (it.connected) " connected" else "" })
        }
        override fun onLocationPermissionDeny() { events.add("no permission") }
        override fun onGpsPermissionDeny() { events.add("location off") }
        override fun onGpsStateChange(isOpen: Boolean) { events.add("location $isOpen") }
    }
    private val wifi get() = Device.app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val location get() = shadowOf(Device.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    private fun take(): List<String> {
        // Callbacks posted to the main looper arrive only once it idles. The list is then copied
        // and cleared, so each check sees only the new events.
        shadowOf(Looper.getMainLooper()).idle()
        return events.toList().also { events.clear() }
    }

    @Test
    fun scanResultsBecomeOneNamedEntryPerNetworkStrongestFirstWithLevelEncryptionAndConnection() {
        Device.setUp()
        shadowOf(wifi).setScanResults(listOf(
            Triple("Weak", "[WEP][ESS]", -78), Triple("Edge2", "[ESS]", -67), Triple("Mid", "[WPA-PSK-TKIP][ESS]", -56),
            Triple("", "[ESS]", -30), Triple("Top", "[RSN-SAE-CCMP][ESS]", -55), Triple("Mid", "[WPA-PSK-TKIP][ESS]", -40),
            Triple("Edge3", "[WPA2-PSK-CCMP][ESS]", -66), Triple("Low2", "[ESS]", -77)
        ).mapIndexed { i, (ssid, caps, level) -> ShadowScanResult.newInstance(ssid, "02:00:00:00:01:0$i", caps, level, 2437) })
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Mid")
        shadowOf(info).setNetworkId(3)
        shadowOf(wifi).setConnectionInfo(info)

        WifiStateMonitor.register(Device.app, listener)

        // Only the first two events are compared. The expected list drops the blank SSID, keeps a
        // single Mid entry marked connected, and maps levels -55 to 4, -66 to 3, -67 and -77 to 2,
        // and -78 to 1.
        assertEquals(listOf("wifi true",
            "Mid 4 WPA/WPA2 connected, Top 4 WPA3, Edge3 3 WPA/WPA2, Edge2 2 无加密, Low2 2 无加密, Weak 1 WEP"), take().take(2))
    }

    @Test
    fun reportsWifiOffThenTheMissingPermissionThenLocationOffAndFollowsTheirChanges() {
        // Wi-Fi, the location permission and location are all off, yet only "wifi false" is
        // expected, so nothing more is reported while Wi-Fi is off.
        Device.setUp(listOf("wifi-off", "no-location", "gps-off"))
        WifiStateMonitor.register(Device.app, listener)
        assertEquals(listOf("wifi false"), take())

        wifi.isWifiEnabled = true
        // The flag is flipped and the state broadcast is sent by hand. The monitor must then
        // report Wi-Fi on, followed by the missing permission.
        Device.app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        assertEquals(listOf("wifi true", "no permission"), take())

        shadowOf(Device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Registering again after the grant reruns the checks: the permission now passes and the
        // disabled location is reported.
        WifiStateMonitor.register(Device.app, listener)
        assertEquals(listOf("wifi true", "location off"), take())

        location.setLocationEnabled(true)
        // Turning location on reports it, then Wi-Fi, then the scan list of Device.NETWORKS with
        // Home-5G connected. Only three events are compared.
        assertEquals(listOf("location true", "wifi true", "Home-5G 4 WPA/WPA2 connected, Office 3 WPA/WPA2, Cafe-Free 2 无加密, Neighbor 1 WEP"), take().take(3))

        location.setLocationEnabled(false)
        assertEquals(listOf("location false"), take())
    }
}
