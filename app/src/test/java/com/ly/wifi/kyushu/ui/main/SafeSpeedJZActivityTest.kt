/*
 * Runs SafeSpeedJZActivity through AppDriver on the device that Device sets up before each test,
 * reading the three row labels and the tv_start label. The check is timed on the wall clock: rows
 * turn safe no earlier than about 2, 4 and 6 seconds, a tap while running only shows a toast, and
 * leaving the screen disposes the running work.
 */
package com.ly.wifi.kyushu.ui.main

import android.view.View
import android.widget.TextView
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SafeSpeedJZActivityTest {
    private val driver = AppDriver()

    @Before
    fun setUp() = Device.setUp()

    private fun rows() = (1..3).map { driver.find<TextView>("tv_progress_name_$it").text.toString() }

    private fun label() = driver.find<TextView>("tv_start").text.toString()

    @Test
    fun theCheckTurnsRowsSafeAtTwoFourAndSixSecondsAndRefusesATapWhileRunning() {
        driver.start(SafeSpeedJZActivity::class.java)
        val started = System.nanoTime()
        fun seconds() = (System.nanoTime() - started) / 1e9
        driver.click("tv_start")
        assertEquals("检测中" to listOf("待检查", "待检查", "待检查"), label() to rows())

        assertTrue(driver.waitFor { rows()[0] == "安全" })
        // The 1.9 s bound leaves slack under the 2 s step, and the later checks use 3.9 and 5.9
        // the same way.
        assertTrue(seconds() >= 1.9)
        assertEquals(listOf("安全", "待检查", "待检查"), rows())
        driver.click("tv_start")
        assertEquals("正在检测中...", driver.latestToast())
        assertEquals("检测中" to listOf("安全", "待检查", "待检查"), label() to rows())

        assertTrue(driver.waitFor { rows()[1] == "安全" })
        assertTrue(seconds() >= 3.9)
        assertEquals("待检查", rows()[2])
        assertTrue(driver.waitFor { label() == "再次检测" })
        assertTrue(seconds() >= 5.9)
        assertEquals(listOf("安全", "安全", "安全"), rows())
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf("iv_progress_complate_3", "progressbar_3").map { driver.find<View>(it).visibility })

        // After a one-second pause, a new tap starts over from three unchecked rows.
        driver.pass(1000)
        driver.click("tv_start")
        assertEquals("检测中" to listOf("待检查", "待检查", "待检查"), label() to rows())
    }

    @Test
    fun backStopsARunningCheck() {
        val screen = driver.start(SafeSpeedJZActivity::class.java)
        driver.click("tv_start")
        driver.pass(500)
        driver.back()
        assertNull(driver.top)
        // Back closes the screen, and the activity's mdDisposable must be disposed so that the
        // timed steps stop with it.
        assertTrue(screen.mdDisposable!!.isDisposed)
    }
}
