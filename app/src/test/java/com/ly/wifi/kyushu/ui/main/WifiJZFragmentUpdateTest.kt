package com.ly.wifi.kyushu.ui.main

import com.ly.wifi.kyushu.VersionServer
import com.ly.wifi.kyushu.dialog.UpdateDialogJZ
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class WifiJZFragmentUpdateTest {

    /**
     * The server is passed in already started; startApp owns stopping it, so tests must not stop
     * it themselves.
     */
    private fun startApp(server: StandInServer, check: (AppDriver) -> Unit) {
        try {
            val driver = AppDriver()
            driver.start(MainWifiActivity::class.java)
            driver.answerDialog(true)
            check(driver)
        } finally {
            server.stop()
        }
    }

    @Test
    fun newerVersionOnStartShowsTheUpdateDialog() {
        Device.setUp()
        startApp(Device.startServers()) { driver ->
            assertTrue(driver.waitFor { driver.frontDialog() is UpdateDialogJZ })
            assertTrue(driver.texts().containsAll(listOf("发现新版本 V1.1.0", "以后再说", "立即更新")))
            // Only the start of the release-notes line is checked, so the rest of the notes can
            // change freely.
            assertTrue(driver.texts().any { it.startsWith("1. 新增WiFi密码本分组") })
        }
    }

    @Test
    fun sameVersionOnStartShowsNothing() {
        Device.setUp()
        startApp(VersionServer.start("1.0.0")) { driver ->
            driver.pass(1500)
            assertFalse(driver.frontDialog() is UpdateDialogJZ)
        }
    }
}
