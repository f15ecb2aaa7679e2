package com.ly.wifi.kyushu.ui.netspeed

import app.cache.net.SpeedTester
import app.cache.settings.Prefs
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.main.FinishJZActivity
import com.ly.wifi.kyushu.util.SPUtils
import com.ly.wifi.kyushu.view.SpeedDashboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NetSpeedJZActivityTest {

    @Test
    fun measuresThenShowsSpeedAndTierAndWithinFiveMinutesGoesStraightThere() {
        Device.setUp()
        val server = Device.startServers()
        SpeedTester.testUrl = server.baseUrl() + "speedtest?size=1000000"
        try {
            val driver = AppDriver()
            driver.start(NetSpeedJZActivity::class.java)
            assertTrue(driver.waitFor { driver.find<SpeedDashboardView>("speedTestView").creditValue > 0 })
            assertTrue(driver.waitFor(15_000) { driver.top is FinishJZActivity })

            assertEquals(6, driver.top!!.intent.getIntExtra("from_statu", 0))
            val scale = Prefs.getInstance().scale
            assertTrue(scale > 0 && scale < 10)
            assertEquals(listOf("网络测速", "${scale}MB/S", "相当于50MB带宽"), driver.texts())
            driver.back()
            assertNull(driver.top)

            driver.start(NetSpeedJZActivity::class.java)
            assertTrue(driver.top is FinishJZActivity)
        } finally {
            server.stop()
        }
    }

    @Test
    fun onlyATestFinishedLessThanFiveMinutesAgoSkipsMeasuring() {
        Device.setUp()
        val server = Device.startServers()
        SpeedTester.testUrl = server.baseUrl() + "speedtest?size=100000"
        try {
            val driver = AppDriver()
            SPUtils.getInstance().put("net_time", Date().time - 240_000)
            driver.start(NetSpeedJZActivity::class.java)
            assertTrue(driver.top is FinishJZActivity)
            driver.back()

            SPUtils.getInstance().put("net_time", Date().time - 300_000)
            driver.start(NetSpeedJZActivity::class.java)
            assertTrue(driver.top is NetSpeedJZActivity)
            assertTrue(driver.waitFor(15_000) { driver.top is FinishJZActivity })
        } finally {
            server.stop()
        }
    }
}
