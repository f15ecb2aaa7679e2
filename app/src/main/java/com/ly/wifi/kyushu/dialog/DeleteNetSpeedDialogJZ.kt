package com.ly.wifi.kyushu.dialog

import android.content.Context

/** Clearing the speed-test history. */
class DeleteNetSpeedDialogJZ(context: Context) : BaseConfirmDialogJZ(
    context,
    "清空记录",
    "确定清空全部测速记录吗？"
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
