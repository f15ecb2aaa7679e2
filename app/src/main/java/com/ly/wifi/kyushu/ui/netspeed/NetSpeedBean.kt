/*
 * Serializable record of one speed test result that activities pass in intents and that
 * NetSpeedHistoryUtils stores as history.
 */
package com.ly.wifi.kyushu.ui.netspeed

import java.io.Serializable

class NetSpeedBean : Serializable {
    var createTime: String = ""
    var wifiName: String = ""
    var deviceName: String = ""
    var downSpeed: String = ""
    var upSpeed: String = ""
    var nds: String = "" //延迟

}
