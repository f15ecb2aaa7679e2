/*
 * Binds each NetSpeedBean of the history list to one item_net_speed_history row. It copies the
 * creation time, download speed, upload speed and delay text into the row's views with matching
 * ids.
 */
package com.ly.wifi.kyushu.ui.netspeed

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.kyushu.R

/**
 * 测速历史
 */
class NetSpeedHistoryAdapter(val activity: Activity) :
    BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_net_speed_history) {

    override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
        holder.setText(R.id.tv_create_time, item.createTime)
        holder.setText(R.id.tv_down_speed, item.downSpeed)
        holder.setText(R.id.tv_up_speed, item.upSpeed)
        holder.setText(R.id.tv_nds, item.nds)

    }




}
