package com.ly.wifi.kyushu.util

import android.os.SystemClock
import android.view.View
import app.click.click

object RxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    /** Runs the event on a click, ignoring further clicks for 1 s. */
    @JvmStatic
    fun doubleClick(view: View, onEvent: OnEvent) = throttleClick(view, 1000L, onEvent)

    /** Runs the event on a click, ignoring further clicks for 2 s. */
    @JvmStatic
    fun doubleClick2(view: View, onEvent: OnEvent) = throttleClick(view, 2000L, onEvent)

    private fun throttleClick(view: View, windowMillis: Long, onEvent: OnEvent) {
        var last: Long? = null
        view.click {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= windowMillis) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
