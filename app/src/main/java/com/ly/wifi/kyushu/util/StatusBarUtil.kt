package com.ly.wifi.kyushu.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup

object StatusBarUtil {

    /**
     * Moves a title bar below a see-through status bar: its top padding, and a fixed height,
     * grow by the status bar's height. A view already moved is left as it is.
     */
    @JvmStatic
    fun setPaddingSmart(context: Context, view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view.getTag(view.id) == true) return
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        val lp: ViewGroup.LayoutParams? = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
        }
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
        view.setTag(view.id, true)
    }

    /** Dark status bar icons, for light title bars. */
    @JvmStatic
    fun darkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
