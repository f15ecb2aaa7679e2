/*
 * Shows short or long toasts with the application context from any thread.
 */
package com.ly.wifi.kyushu.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.ly.wifi.kyushu.app.JZMyApplication

object ToastUtils {

    @JvmStatic
    fun showShort(text: String) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: String) = show(text, Toast.LENGTH_LONG)

    /** Shows on the main thread, right away when called there. */
    private fun show(text: String, duration: Int) {
        val toast = Runnable { Toast.makeText(JZMyApplication.DELEGATE, text, duration).show() }
        // Off the main thread the toast is posted to it, since making a Toast on a thread without
        // a looper throws.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else Handler(Looper.getMainLooper()).post(toast)
    }
}
