package com.ly.wifi.kyushu.util

import android.content.Context
import android.net.ConnectivityManager
import com.ly.wifi.kyushu.app.JZMyApplication

/** True while the device has a connected network. */
fun isInternetAvailable(): Boolean {
    val manager = JZMyApplication.DELEGATE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
