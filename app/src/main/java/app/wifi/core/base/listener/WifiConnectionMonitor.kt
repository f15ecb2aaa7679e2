package app.wifi.core.base.listener

import android.content.Context
import android.net.wifi.WifiManager
import com.ly.wifi.kyushu.app.JZMyApplication

object WifiConnectionMonitor {

    /** Connected while Wi-Fi is on and associated with a network; the name without the system's quotes. */
    @JvmStatic
    fun getConnectionInfo(): WifiConnectionInfo {
        val wifiManager = JZMyApplication.DELEGATE.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        val connected = wifiManager.isWifiEnabled && info != null && info.networkId != -1
        return WifiConnectionInfo(connected, if (connected) info.ssid.removeSurrounding("\"") else null)
    }
}
