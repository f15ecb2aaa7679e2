package com.ly.wifi.kyushu.ui.netspeed

import android.os.Build
import android.view.View
import android.widget.TextView
import app.cache.net.SpeedTester
import app.cache.settings.Prefs
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.main.MainNetSpeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetSpeedJZFragmentTest {

    private fun AppDriver.text(id: String) = find<TextView>(id).text.toString()

    @Test
    fun withoutNetworkStartOnlySaysSo() {
        Device.setUp(listOf("no-network"))
        val driver = AppDriver()
        driver.start(MainNetSpeedActivity::class.java)
        driver.click("tv_start")
        driver.pass(1500)

        assertEquals("当前无网络，请连接网络", driver.latestToast())
        assertEquals("开始测速", driver.text("tv_start"))
        assertEquals("0", driver.text("tv_speed"))
        assertTrue(NetSpeedHistoryUtils.getHistoryList().isEmpty())
    }

    @Test
    fun speedTestShowsDelayAndSpeedsThenSavesAndShowsTheRecord() {
        Device.setUp()
        val server = Device.startServers()
        SpeedTester.testUrl = server.baseUrl() + "speedtest?size=1000000"
        Prefs.getInstance().name = "Home-5G"
        try {
            val driver = AppDriver()
            driver.start(MainNetSpeedActivity::class.java)
            assertEquals("Home-5G", driver.text("tv_wifi_name"))
            driver.click("tv_start")
            assertEquals("测速中...", driver.text("tv_start"))
            assertTrue(driver.waitFor { driver.text("tv_nds") == "0.00" })
            assertTrue(driver.waitFor { driver.text("tv_speed") != "0" })
            assertTrue(driver.waitFor(15_000) { driver.top is NetSpeedFinishJZActivity })

            val record = NetSpeedHistoryUtils.getHistoryList().single()
            assertEquals("Home-5G", record.wifiName)
            assertTrue(record.downSpeed.toFloat() > 0)
            assertEquals("0.00", record.nds)
            assertEquals(Build.MODEL, record.deviceName)
            assertTrue(record.createTime.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
            assertTrue(driver.texts().containsAll(listOf(record.wifiName, record.downSpeed, record.upSpeed, record.nds, record.createTime, record.deviceName)))

            driver.back()
            assertTrue(driver.top is MainNetSpeedActivity)
            assertEquals("开始测速", driver.text("tv_start"))
            assertEquals(listOf("0", "0", "0", "0"), listOf("tv_speed", "tv_up_speed", "tv_down_speed", "tv_nds").map { driver.text(it) })
        } finally {
            Prefs.getInstance().name = null
            server.stop()
        }
    }

    @Test
    fun historyListsRecordsNewestFirstAndDeleteClearsThemAfterConfirmation() {
        Device.setUp()
        listOf("2024-05-01 09:00", "2024-05-02 10:30").forEach { time ->
            NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { createTime = time; downSpeed = "1.2"; upSpeed = "9"; nds = "15" })
        }
        val driver = AppDriver()
        driver.start(MainNetSpeedActivity::class.java)
        driver.click("iv_history")
        val texts = driver.texts()
        assertTrue(texts.indexOf("2024-05-02 10:30") in 0 until texts.indexOf("2024-05-01 09:00"))

        driver.click("iv_delete")
        driver.click("tv_dialog_cancel")
        assertEquals(2, NetSpeedHistoryUtils.getHistoryList().size)
        driver.pass(1000)
        driver.click("iv_delete")
        assertTrue("确定清空全部测速记录吗？" in driver.texts())
        driver.click("tv_dialog_sure")

        assertTrue(NetSpeedHistoryUtils.getHistoryList().isEmpty())
        assertTrue("暂无测速记录" in driver.texts())
        assertFalse(driver.find<View>("iv_delete").isShown)
    }
}
