/*
 * The start command's device: Robolectric's Wi-Fi, location, network, maker and installed apps,
 * set up as a phone would have them. Tests use it too.
 */
package com.ly.wifi.kyushu.start

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.core.content.FileProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import stubserver.StandInServer
import app.cache.net.PingUtil
import app.cache.net.SpeedTester
import com.ly.wifi.kyushu.net.RetrofitClientJZ
import java.io.File

object Device {
    /** Networks in the air: name, capabilities, signal (dBm). The first is the connected one. */
    val NETWORKS = listOf(
        Triple("Home-5G", "[WPA2-PSK-CCMP][ESS]", -45),
        Triple("Office", "[WPA-PSK-TKIP][ESS]", -62),
        Triple("Cafe-Free", "[ESS]", -75),
        Triple("Neighbor", "[WEP][ESS]", -88)
    )

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Options: wifi-off, no-location (permission not granted), gps-off, no-network, disconnected,
     * no-scan (nothing in the air), maker=<name>.
     */
    fun setUp(options: Collection<String> = emptyList()) {
        // permissions a phone grants at install
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE
        )
        if ("no-location" !in options) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = "wifi-off" !in options
        if ("no-scan" !in options) {
            shadowOf(wifi).setScanResults(NETWORKS.mapIndexed { i, (ssid, caps, level) ->
                ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0$i", caps, level, 2437)
            })
        }
        if ("disconnected" !in options && "no-scan" !in options) {
            val info = ShadowWifiInfo.newInstance()
            shadowOf(info).setSSID(NETWORKS[0].first)
            shadowOf(info).setBSSID("02:00:00:00:00:00")
            shadowOf(info).setNetworkId(1)
            shadowOf(info).setRssi(NETWORKS[0].third)
            shadowOf(wifi).setConnectionInfo(info)
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled("gps-off" !in options)
        if ("no-network" in options) {
            shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        }
        options.firstOrNull { it.startsWith("maker=") }?.let { ShadowBuild.setManufacturer(it.removePrefix("maker=")) }
        installApps()
        // FileProvider keeps the folders of the first app it served; each test's app has new ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Starts the stand-in servers of stubs/ on this machine (the API server with its file host;
     * ping is the machine's own) and points the app's settings at them.
     */
    fun startServers(dataFile: File? = null): StandInServer {
        val server = StandInServer.start(0, dataFile)
        RetrofitClientJZ.baseUrl = server.baseUrl()
        SpeedTester.testUrl = server.baseUrl() + "speedtest?size=3145728"
        PingUtil.host = "127.0.0.1"
        return server
    }

    /** A few user apps besides the system's own. */
    private fun installApps() {
        listOf("com.example.notes", "com.example.music", "com.example.maps").forEach { name ->
            val info = PackageInfo()
            info.packageName = name
            info.applicationInfo = ApplicationInfo().apply {
                packageName = name
                flags = 0
            }
            shadowOf(app.packageManager).installPackage(info)
        }
    }
}
