package com.ly.wifi.kyushu.dialog

import android.content.Context

/** Deleting the saved password of one Wi-Fi, named in the question. */
class DeletePasswordDialogJZ(context: Context, wifiName: String) : BaseConfirmDialogJZ(
    context,
    "删除密码",
    "确定删除“$wifiName”的密码吗？"
) {
    private var listener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onSure() {
        listener?.sure()
    }
}
