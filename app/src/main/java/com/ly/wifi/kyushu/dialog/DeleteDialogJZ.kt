package com.ly.wifi.kyushu.dialog

import android.content.Context

/**
 * Account deletion: type 0 is the first question, type 1 the final confirmation.
 */
class DeleteDialogJZ(context: Context, type: Int) : BaseConfirmDialogJZ(
    context,
    "注销账号",
    if (type == 0) "注销后将退出应用，下次启动需重新同意用户协议与隐私政策。是否继续？"
    else "注销后无法恢复，确定注销吗？",
    sureText = if (type == 0) "继续" else "确定注销"
) {
    private var listener: OnClickListen? = null

    interface OnClickListen {
        fun onClickAgree()
    }

    fun setSurekListen(listener: OnClickListen) {
        this.listener = listener
    }

    override fun onSure() {
        listener?.onClickAgree()
    }
}
