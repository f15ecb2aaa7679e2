/*
 * Tests the manual update check from the settings screens, and what happens when the version
 * server has no record for the requested channel. Every test sets up the device, starts a server
 * and stops it in finally, so the server stops even after a failed assertion.
 */
package com.ly.wifi.kyushu.ui.mine

import com.ly.wifi.kyushu.VersionServer
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.bean.base.ResultData
import com.ly.wifi.kyushu.dialog.UpdateDialogJZ
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.main.MainSettingActivity
import app.repo.remote.RemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineUpdateTest {

    @Test
    fun settingsCheckShowsTheUpdateDialog() {
        Device.setUp()
        val server = Device.startServers()
        try {
            val driver = AppDriver()
            driver.start(MainSettingActivity::class.java)
            driver.click("rl_update")
            // waitFor is needed because the dialog opens only after the server answers.
            assertTrue(driver.waitFor { driver.frontDialog() is UpdateDialogJZ })
            assertTrue(driver.texts().contains("发现新版本 V1.1.0"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun upToDateShowsTheToast() {
        Device.setUp()
        val server = VersionServer.start("1.0.0")
        try {
            val driver = AppDriver()
            // MineJZActivity is used here, so both screens with an update row are covered.
            driver.start(MineJZActivity::class.java)
            driver.click("rl_update")
            // An up-to-date version gives a toast and no update dialog.
            assertTrue(driver.waitFor { driver.latestToast() == "您已是最新版本" })
            assertFalse(driver.frontDialog() is UpdateDialogJZ)
        } finally {
            server.stop()
        }
    }

    @Test
    fun unknownRecordIsAnErrorAndShowsTheToast() {
        Device.setUp()
        // The server holds a record only for the channel "other", while the app asks for
        // "official", so no record matches.
        val server = VersionServer.start("1.1.0", channelName = "other")
        try {
            val request = JZUpdateRequest().apply {
                appSource = "jzwfys"
                channelName = "official"
                configKey = "version_message_info"
            }
            // The suspending call is run directly with runBlocking to check the raw result before
            // the UI.
            val result = runBlocking { RemoteDataSource().getUpdateStatu(request) }
            // A missing record comes back as ResultData.Error whose message contains "no config
            // for".
            assertTrue((result as ResultData.Error).exception.message!!.contains("no config for"))

            val driver = AppDriver()
            driver.start(MainSettingActivity::class.java)
            driver.click("rl_update")
            // The UI treats that error like being up to date: the same toast, and no dialog.
            assertTrue(driver.waitFor { driver.latestToast() == "您已是最新版本" })
            assertFalse(driver.frontDialog() is UpdateDialogJZ)
        } finally {
            server.stop()
        }
    }
}
