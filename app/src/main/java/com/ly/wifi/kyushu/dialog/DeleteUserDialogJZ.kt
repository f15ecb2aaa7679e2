package com.ly.wifi.kyushu.dialog

import android.content.Context

/** Revoking the user agreement and privacy policy. */
class DeleteUserDialogJZ(context: Context) : BaseConfirmDialogJZ(
    context,
    "撤销协议",
    "撤销后将退出应用，下次启动需重新同意用户协议与隐私政策。确定撤销吗？",
    sureText = "确定撤销"
) {
    private var listener: OnClickListen? = null

    interface OnClickListen {
        fun onClickSure()
    }

    fun setSureListen(listener: OnClickListen) {
        this.listener = listener
    }

    override fun onSure() {
        listener?.onClickSure()
    }
}
