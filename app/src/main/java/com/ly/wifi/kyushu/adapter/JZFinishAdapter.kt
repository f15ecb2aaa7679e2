package com.ly.wifi.kyushu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.kyushu.R

/** The result screen's list, whose entries (FinishBean) are tapped through cl_clear. */
class JZFinishAdapter(data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_jz_finish, data) {

    init {
        addChildClickViewIds(R.id.cl_clear)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
    }
}
