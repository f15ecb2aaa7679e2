/*
 * Tests two ways the feedback form must refuse or fail to send. Servers come from
 * Device.startServers, and server.feedback holds what the server received.
 */
package com.ly.wifi.kyushu.ui.mine

import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackJZActivityTest {
    private val driver = AppDriver()

    @Before
    fun setUp() = Device.setUp()

    @Test
    fun blankTextIsRefusedBeforeAnythingIsSent() {
        val server = Device.startServers()
        try {
            driver.start(FeedbackJZActivity::class.java)
            // Whitespace-only content counts as empty even with a contact filled in.
            driver.type("et_feedback_content", "   ")
            driver.type("et_feedback_contact", "13800000000")
            driver.click("tv_feedback_submit")
            assertEquals("请输入反馈内容", driver.latestToast())
            // After 1000 more, the server must still hold no feedback and the form must still be
            // open, so nothing was sent later either.
            driver.pass(1000)
            assertTrue(server.feedback.isEmpty() && driver.top is FeedbackJZActivity)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aFailedSendKeepsTheFormOpenAndSaysSo() {
        // The servers are started and stopped straight away, before the form is used, so the
        // submit gets no answer.
        Device.startServers().stop()
        driver.start(FeedbackJZActivity::class.java)
        driver.type("et_feedback_content", "很好用")
        driver.click("tv_feedback_submit")
        // After 1500 the form stays open with the failure toast instead of closing.
        driver.pass(1500)
        assertTrue(driver.top is FeedbackJZActivity)
        assertEquals("提交失败，请稍后重试", driver.latestToast())
    }
}
