package com.ly.wifi.kyushu.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.click.click
import app.ui.inflate.inflateItem
import app.wifi.core.base.listener.WifiConnectListener
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.main.WifiDetailJZActivity
import com.ly.wifi.kyushu.wificore.WifiInfo

/**
 * The scanned networks: name, signal image, encryption or connected state. A tap opens the
 * network's details.
 */
class JZWifiAdapter(private val activity: FragmentActivity, private val listener: WifiConnectListener) :
    RecyclerView.Adapter<JZWifiAdapter.Holder>() {
    var data: MutableList<WifiInfo> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent.inflateItem(R.layout.item_jz_wifi))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val wifi = data[position]
        holder.itemView.findViewById<TextView>(R.id.tv_wifi_ssid).text = wifi.ssid
        holder.itemView.findViewById<TextView>(R.id.tv_wifi_state).text =
            if (wifi.connected) "已连接" else wifi.encryption
        holder.itemView.findViewById<ImageView>(R.id.iv_wifi_signal).setImageResource(signalImage(wifi.signal))
        holder.itemView.click { WifiDetailJZActivity.actionStart(activity, wifi, listener) }
    }

    companion object {
        /** The image of a signal level 1 to 4; other levels show the weakest. */
        @JvmStatic
        fun signalImage(signal: Int) = when (signal) {
            4 -> R.mipmap.ic_signal_4
            3 -> R.mipmap.ic_signal_3
            2 -> R.mipmap.ic_signal_2
            else -> R.mipmap.ic_signal_1
        }
    }
}
