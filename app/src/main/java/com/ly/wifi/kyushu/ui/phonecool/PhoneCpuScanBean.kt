/*
 * Holds one checklist row's text and completion flag.
 */
package com.ly.wifi.kyushu.ui.phonecool

data class PhoneCpuScanBean(
    var content: String, var isComplate: Boolean
)
