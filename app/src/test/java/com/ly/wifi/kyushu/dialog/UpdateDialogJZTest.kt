package com.ly.wifi.kyushu.dialog

import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import app.http.client.HttpClient
import com.ly.wifi.kyushu.VersionServer
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.mine.MineJZActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateDialogJZTest {

    private fun showDialog(server: StandInServer, check: (AppDriver, UpdateDialogJZ) -> Unit) {
        try {
            val driver = AppDriver()
            driver.start(MineJZActivity::class.java)
            driver.click("rl_update")
            // The dialog is not up right after the tap, so the test polls until it is the front
            // dialog.
            assertTrue(driver.waitFor { driver.frontDialog() is UpdateDialogJZ })
            check(driver, driver.frontDialog() as UpdateDialogJZ)
        } finally {
            server.stop()
        }
    }

    /** Taps update and waits for the installer, returning the progress texts seen on the way. */
    private fun download(driver: AppDriver): Set<String> {
        driver.click("tv_update_sure")
        assertFalse(driver.find<TextView>("tv_update_sure").isEnabled)
        assertTrue(driver.find<ProgressBar>("pb_update").isShown)
        val progress = HashSet<String>()
        val progressText = driver.find<TextView>("tv_update_progress")
        // Each poll records the current text and stops once driver.external holds an outside
        // launch, so progress is a sample of the values, not all of them.
        assertTrue(driver.waitFor { progress.add(progressText.text.toString()); driver.external.isNotEmpty() })
        return progress
    }

    @Test
    fun updateDownloadsThePackageWithProgressThenOpensTheInstaller() {
        Device.setUp()
        // With no data file, the server's own data must offer an update for the dialog to appear.
        showDialog(Device.startServers()) { driver, dialog ->
            val progress = download(driver)
            assertTrue(progress.any { it.removeSuffix("%").toIntOrNull() in 1..99 })

            val installer = driver.external.last()
            assertEquals(Intent.ACTION_VIEW, installer.action)
            assertEquals("application/vnd.android.package-archive", installer.type)
            // The URI is the FileProvider path of files/update/update.apk, whose bytes must match
            // the stub's wifi-1.1.0.apk.
            assertEquals("content://com.ly.wifi.kyushu.fileprovider/update/update.apk", installer.data.toString())
            assertTrue(installer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            assertArrayEquals(
                File("../stubs/stubserver/files/wifi-1.1.0.apk").readBytes(),
                File(Device.app.filesDir, "update/update.apk").readBytes()
            )
            assertFalse(dialog.isShowing)
            // Waits for the HTTP client's pending calls to drain before the server is stopped in
            // finally.
            assertTrue(driver.waitFor { HttpClient.pendingCalls.isEmpty() })
        }
    }

    @Test
    fun mustUpdateCannotBeDismissed() {
        Device.setUp()
        // This record forces the update: there is no cancel button, back is ignored, and the
        // dialog stays up at 100% after the installer opens.
        showDialog(VersionServer.start("1.1.0", mustUpdate = true)) { driver, dialog ->
            assertFalse(driver.find<TextView>("tv_update_cancel").isShown)
            driver.back()
            assertTrue(dialog.isShowing)

            download(driver)
            assertTrue(dialog.isShowing)
            assertEquals("100%", driver.find<TextView>("tv_update_progress").text.toString())
        }
    }
}
