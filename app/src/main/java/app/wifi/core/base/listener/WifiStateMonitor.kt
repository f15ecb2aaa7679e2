package app.wifi.core.base.listener

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.wifi.listener.WifiListener
import com.ly.wifi.kyushu.wificore.WifiInfo

/**
 * Reports Wi-Fi on/off, a missing location permission, location services off, and the scan
 * results to one listener: at once when registered, then on every change until the activity
 * that registered it is destroyed. Registering again replaces the listener.
 */
object WifiStateMonitor {
    private var receiver: BroadcastReceiver? = null
    private var registeredContext: Context? = null

    @JvmStatic
    fun register(context: Context, listener: WifiListener) {
        val appContext = context.applicationContext
        receiver?.takeIf { registeredContext === appContext }?.let { appContext.unregisterReceiver(it) }
        val newReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                when (intent.action) {
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                        if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
                            report(appContext, listener)
                        }
                    }
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> listener.onWiFiListChange(scanResults(appContext))
                    LocationManager.MODE_CHANGED_ACTION -> {
                        val gpsOn = isLocationEnabled(appContext)
                        listener.onGpsStateChange(gpsOn)
                        if (gpsOn) report(appContext, listener)
                    }
                }
            }
        }
        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        filter.addAction(LocationManager.MODE_CHANGED_ACTION)
        appContext.registerReceiver(newReceiver, filter)
        receiver = newReceiver
        registeredContext = appContext
        onDestroyed(context) {
            if (receiver === newReceiver) {
                appContext.unregisterReceiver(newReceiver)
                receiver = null
            }
        }
        report(appContext, listener)
    }

    /** Runs [action] once the activity given as [context] is destroyed. */
    internal fun onDestroyed(context: Context?, action: () -> Unit) {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) action()
        })
    }

    private fun report(context: Context, listener: WifiListener) {
        val wifiManager = wifiManager(context)
        val enabled = wifiManager.isWifiEnabled
        listener.onWifiStateChange(enabled)
        if (!enabled) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationPermissionDeny()
            return
        }
        if (!isLocationEnabled(context)) {
            listener.onGpsPermissionDeny()
            return
        }
        @Suppress("DEPRECATION")
        wifiManager.startScan()
        listener.onWiFiListChange(scanResults(context))
    }

    /** One entry per named network, the current one first and marked connected, then strongest first. */
    private fun scanResults(context: Context): MutableList<WifiInfo> {
        val wifiManager = wifiManager(context)
        val current = WifiConnectionMonitor.getConnectionInfo()
        val currentSsid = if (current.isConnected()) current.getSsid()?.replace("\"", "") else null
        return wifiManager.scanResults.orEmpty()
            .filter { !it.SSID.isNullOrEmpty() }
            .sortedByDescending { it.level }
            .distinctBy { it.SSID }
            .map {
                WifiInfo().apply {
                    ssid = it.SSID
                    signal = signalLevel(it.level)
                    encryption = encryptionOf(it.capabilities)
                    connected = it.SSID == currentSsid
                }
            }.sortedByDescending { it.connected }.toMutableList()
    }

    /** 4 (strong) to 1 (weak) from the signal strength in dBm. */
    private fun signalLevel(rssi: Int) = when {
        rssi >= -55 -> 4
        rssi >= -66 -> 3
        rssi >= -77 -> 2
        else -> 1
    }

    private fun encryptionOf(capabilities: String?): String {
        val caps = capabilities.orEmpty()
        return when {
            caps.contains("SAE") -> "WPA3"
            caps.contains("WPA") -> "WPA/WPA2"
            caps.contains("WEP") -> "WEP"
            else -> "无加密"
        }
    }

    private fun isLocationEnabled(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    private fun wifiManager(context: Context) = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
}
