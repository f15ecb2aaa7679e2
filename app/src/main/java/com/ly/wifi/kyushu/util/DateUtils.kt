/*
 * Formats a date with a pattern in the default locale, using a new formatter on each call.
 */
package com.ly.wifi.kyushu.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    @JvmStatic
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
