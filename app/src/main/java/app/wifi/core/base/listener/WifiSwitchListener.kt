package app.wifi.core.base.listener

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}
