/*
 * Tests the rows of MineJZActivity: about, the four agreement pages, feedback, account deletion,
 * revoking the agreement, and the push switch. setUp marks the agreement as accepted before
 * starting the screen, so the two exit tests can see it cleared.
 */
package com.ly.wifi.kyushu.ui.mine

import android.webkit.WebView
import android.widget.CheckBox
import app.cache.settings.AppSettings
import com.ly.wifi.kyushu.net.RetrofitClientJZ
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.web.WebJZActivity
import com.ly.wifi.kyushu.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineJZActivityTest {
    private val driver = AppDriver()

    @Before
    fun setUp() {
        Device.setUp()
        AppSettings.setAgreementStatus(true)
        driver.start(MineJZActivity::class.java)
    }

    /**
     * 3200 is just past the three seconds the toast announces. By then every screen must be closed
     * and the stored agreement status false.
     */
    private fun exitsAfterThreeSeconds(toast: String) {
        assertEquals(toast, driver.latestToast())
        driver.pass(3200)
        assertNull(driver.top)
        assertFalse(AppSettings.getAgreementStatus())
    }

    @Test
    fun aboutOpensTheAboutScreen() {
        driver.click("rl_about")
        assertTrue(driver.top is AboutUsJZActivity)
    }

    @Test
    fun agreementRowsOpenTheWebScreenWithTheirTitleAndKey() {
        // Each triple is a row id, its agreement key and the title the web screen must show.
        listOf(
            Triple("rl_ys", "privacy_agreement", "隐私政策"),
            Triple("rl_user", "user_agreement", "用户协议"),
            Triple("rl_sdk", "sdk_list_agreement", "第三方SDK列表"),
            Triple("rl_detailed", "detailed_list_agreement", "收集个人信息明示清单")
        ).forEach { (row, key, title) ->
            driver.click(row)
            // The web screen's only text must be the title.
            assertTrue(driver.top is WebJZActivity && driver.texts() == listOf(title))
            // The page URL is RetrofitClientJZ.baseUrl plus "agreement/" plus the key, e.g.
            // ".../agreement/user_agreement".
            assertEquals(RetrofitClientJZ.baseUrl + "agreement/" + key, shadowOf(driver.find<WebView>("web_view")).lastLoadedUrl)
            driver.back()
        }
    }

    @Test
    fun feedbackOpensTheFeedbackForm() {
        driver.click("rl_fb")
        assertTrue(driver.top is FeedbackJZActivity)
    }

    @Test
    fun deleteAccountAsksTwiceThenExits() {
        // Deleting needs two confirmations in a row before the exit countdown starts.
        driver.click("rl_delete")
        driver.click("tv_dialog_sure")
        driver.click("tv_dialog_sure")
        exitsAfterThreeSeconds("已注销，3s后将自动退出应用")
    }

    @Test
    fun revokeAgreementExits() {
        driver.click("rl_delete_user")
        driver.click("tv_dialog_sure")
        exitsAfterThreeSeconds("已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun pushSwitchIsStoredAndShownAgainOnTheNextStart() {
        // One tap stores true under "person_push"; a second driver opening a new screen must show
        // the switch checked from storage.
        driver.click("cb_switch")
        assertTrue(MmkvUtil.getBoolean("person_push"))
        val restarted = AppDriver()
        restarted.start(MineJZActivity::class.java)
        assertTrue(restarted.find<CheckBox>("cb_switch").isChecked)
    }
}
