/*
 * Binds each PhoneCpuScanBean to an item_phone_cpu row. The row shows the bean's text, plus either
 * an in-progress indicator or a done icon chosen by isComplate.
 */
package com.ly.wifi.kyushu.ui.phonecool

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.kyushu.R

class PhohoCpuAdapter(val mcontext: Context) :
    BaseQuickAdapter<PhoneCpuScanBean, BaseViewHolder>(R.layout.item_phone_cpu) {


    override fun convert(holder: BaseViewHolder, item: PhoneCpuScanBean) {
        holder.setText(R.id.tv_type_name, item.content)

        // The two views are always toggled as a pair, so a recycled row never shows both.
        if (!item.isComplate) {
            holder.setVisible(R.id.av_cpu_state, true)
            holder.setGone(R.id.iv_cpu_sucess, true)

        } else {
            holder.setGone(R.id.av_cpu_state, true)
            holder.setVisible(R.id.iv_cpu_sucess, true)
        }
    }

}
