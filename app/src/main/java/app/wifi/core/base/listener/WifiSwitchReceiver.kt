package app.wifi.core.base.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

/** Registers itself and calls back once, when Wi-Fi has been turned on. */
class WifiSwitchReceiver(context: Context?, private val listener: WifiSwitchListener) : BroadcastReceiver() {
    private val appContext = context?.applicationContext

    init {
        appContext?.registerReceiver(this, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }

    override fun onReceive(context: Context, intent: Intent) {
        val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            appContext?.unregisterReceiver(this)
            listener.wifiSwitchOpen()
        }
    }
}
