package app.wifi.core.base.listener

/** The current Wi-Fi connection. */
class WifiConnectionInfo(private val connected: Boolean, private val ssid: String?) {

    fun isConnected(): Boolean = connected

    fun getSsid(): String? = ssid
}
