package com.ly.wifi.kyushu.wificore

import java.io.Serializable

/** One Wi-Fi network of a scan; signal is 1 (weak) to 4 (strong). */
class WifiInfo : Serializable {
    var ssid: String? = null
    var signal: Int = 0
    var encryption: String = ""
    var connected: Boolean = false
}
