package com.ly.wifi.kyushu.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.click.click
import app.wifi.core.base.listener.WifiConnectListener
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.adapter.JZWifiAdapter
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.wificore.WifiInfo

/**
 * One network's name, signal, encryption and connection state. While it is open, changes of the
 * Wi-Fi connection are reported to the listener it was started with.
 */
class WifiDetailJZActivity : BaseJZActivity() {
    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO) ?: return
            @Suppress("DEPRECATION")
            connectListener?.connectChange(info.detailedState.name)
        }
    }

    override fun setLayoutId() = R.layout.activity_jz_wifi_detail

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "WiFi详情"
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        val wifi = intent.getSerializableExtra(EXTRA_WIFI) as WifiInfo
        findViewById<ImageView>(R.id.iv_detail_signal).setImageResource(JZWifiAdapter.signalImage(wifi.signal))
        findViewById<TextView>(R.id.tv_detail_name).text = wifi.ssid
        findViewById<TextView>(R.id.tv_detail_state).text = if (wifi.connected) "已连接" else "未连接"
        findViewById<TextView>(R.id.tv_detail_signal).text = "信号强度：" + signalName(wifi.signal)
        findViewById<TextView>(R.id.tv_detail_encryption).text = "加密方式：" + wifi.encryption
    }

    override fun initData() {
        registerReceiver(connectionReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
    }

    override fun onDestroy() {
        unregisterReceiver(connectionReceiver)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_WIFI = "wifi_info"
        private var connectListener: WifiConnectListener? = null

        @JvmStatic
        fun actionStart(activity: FragmentActivity, wifiInfo: WifiInfo, listener: WifiConnectListener) {
            connectListener = listener
            activity.startActivity(Intent(activity, WifiDetailJZActivity::class.java).putExtra(EXTRA_WIFI, wifiInfo))
        }

        private fun signalName(signal: Int) = when (signal) {
            4 -> "极佳"
            3 -> "良好"
            2 -> "一般"
            1 -> "较弱"
            else -> "未知"
        }
    }
}
