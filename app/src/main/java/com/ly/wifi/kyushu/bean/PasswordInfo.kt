package com.ly.wifi.kyushu.bean

/** A saved Wi-Fi password; type 0 to 3 is the location (company, home, mall, other). */
class PasswordInfo {
    var id: Int? = null
    var remarks: String? = null
    var name: String? = null
    var password: String? = null
    var type: Int? = null
}
