package com.ly.wifi.kyushu.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.bean.PasswordInfo

/** The saved passwords, each with delete, copy password, copy name and edit buttons. */
class JZPasswordAdapter(val activity: Activity) :
    BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.item_jz_password) {

    init {
        addChildClickViewIds(R.id.tv_delete_pass, R.id.tv_copy_password, R.id.tv_copy_wifi, R.id.tv_edit_pass)
    }

    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        holder.setText(R.id.tv_pass_remarks, item.remarks)
        holder.setText(R.id.tv_pass_name, "WiFi名称：${item.name}")
        holder.setText(R.id.tv_pass_password, "WiFi密码：${item.password}")
        holder.setText(R.id.tv_pass_type, LOCATIONS.getOrNull(item.type ?: -1) ?: "")
    }

    companion object {
        /** The location names of PasswordInfo.type 0 to 3. */
        val LOCATIONS = listOf("公司", "家庭", "商场", "其他")
    }
}
