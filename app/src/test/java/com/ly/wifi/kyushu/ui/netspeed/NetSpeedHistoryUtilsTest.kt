package com.ly.wifi.kyushu.ui.netspeed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetSpeedHistoryUtilsTest {

    @Test
    fun historyKeepsTheTwentyNewestFirst() {
        repeat(21) { NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { createTime = "$it" }) }
        assertEquals((20 downTo 1).map { "$it" }, NetSpeedHistoryUtils.getHistoryList().map { it.createTime })
    }
}
