package app.wifi.core.base.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

/** Registers itself and calls back once, when Wi-Fi has been turned on before the activity is destroyed. */
class WifiSwitchReceiver(context: Context?, private val listener: WifiSwitchListener) : BroadcastReceiver() {
    private var appContext = context?.applicationContext

    init {
        appContext?.registerReceiver(this, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
        WifiStateMonitor.onDestroyed(context) { stop() }
    }

    private fun stop() {
        appContext?.unregisterReceiver(this)
        appContext = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            stop()
            listener.wifiSwitchOpen()
        }
    }
}
