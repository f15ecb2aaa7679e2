package com.ly.wifi.kyushu.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Explains a refused permission and leads to the app's settings, where it can be granted. */
class PermissionHintDialogJZ(context: Context) : BaseConfirmDialogJZ(
    context,
    "权限提示",
    "读取壁纸需要存储权限，请在设置中开启。",
    sureText = "去设置"
) {
    override fun onSure() {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
