package app.wifi.core.base.listener

/** Told when the Wi-Fi connection changes; status names the new state. */
interface WifiConnectListener {
    fun connectChange(status: String)
}
