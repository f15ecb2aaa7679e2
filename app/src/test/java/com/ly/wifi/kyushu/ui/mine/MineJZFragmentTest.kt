package com.ly.wifi.kyushu.ui.mine

import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import app.cache.settings.AppSettings
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.main.MainSettingActivity
import com.ly.wifi.kyushu.ui.main.MainWifiActivity
import com.ly.wifi.kyushu.ui.web.WebJZActivity
import com.ly.wifi.kyushu.util.MmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MineJZFragmentTest {
    private val driver = AppDriver()
    private lateinit var server: stubserver.StandInServer

    @Before
    fun setUp() {
        Device.setUp()
        server = Device.startServers()
        AppSettings.setAgreementStatus(true)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aboutShowsVAndTheVersionName() {
        driver.start(MainSettingActivity::class.java)
        driver.click("rl_about")
        // The expected text is "V" followed by the package's own versionName, so it follows
        // whatever version the build declares.
        val name = Device.app.packageManager.getPackageInfo(Device.app.packageName, 0).versionName
        assertEquals("V$name", driver.find<TextView>("tv_version").text.toString())
    }

    @Test
    fun agreementRowsOpenTheWebScreenWithTheirTitleOnTheServersPageOfTheirKey() {
        driver.start(MainSettingActivity::class.java)
        listOf(
            Triple("rl_ys", "privacy_agreement", "隐私政策"),
            Triple("rl_user", "user_agreement", "用户协议"),
            Triple("rl_sdk", "sdk_list_agreement", "第三方SDK列表"),
            Triple("rl_detailed", "detailed_list_agreement", "收集个人信息明示清单")
        ).forEach { (row, key, title) ->
            driver.click(row)
            assertTrue(driver.top is WebJZActivity)
            assertEquals(listOf(title), driver.texts())
            val url = shadowOf(driver.find<WebView>("web_view")).lastLoadedUrl
            assertEquals(server.baseUrl() + "agreement/" + key, url)
            // The page is fetched over HTTP, and its body must contain the title as an h2 heading.
            assertTrue(URL(url).readText().contains("<h2>$title</h2>"))
            driver.back()
        }
    }

    @Test
    fun feedbackSendsTheFormToTheServerThenThanksAndCloses() {
        driver.start(MainSettingActivity::class.java)
        driver.click("rl_fb")
        driver.type("et_feedback_content", "很好用")
        driver.type("et_feedback_contact", "13800000000")
        driver.click("tv_feedback_submit")
        // Waiting until the settings screen is back on top shows that the form closed itself after
        // the server replied.
        assertTrue(driver.waitFor { driver.top is MainSettingActivity })
        assertEquals("提交成功，感谢您的反馈", driver.latestToast())
        val sent = server.feedback.single()
        // The server received one feedback record whose content and contact fields match what was
        // typed.
        assertEquals(listOf("很好用", "13800000000"), listOf(sent["content"].asString, sent["contact"].asString))
    }

    @Test
    fun deleteAccountAsksTwiceThenClosesEveryScreenAfterThreeSecondsAndTheNextStartAsksForTheAgreement() {
        // AboutUs is started under settings so that closing "every screen" is tested with two
        // activities stacked.
        driver.start(AboutUsJZActivity::class.java)
        driver.start(MainSettingActivity::class.java)
        driver.click("rl_delete")
        driver.click("tv_dialog_sure")
        // The second question appears only after the first confirmation.
        assertTrue("注销后无法恢复，确定注销吗？" in driver.texts())
        driver.click("tv_dialog_sure")
        assertEquals("已注销，3s后将自动退出应用", driver.latestToast())
        // At 2800 the settings screen is still open and the agreement still kept, so nothing
        // happens before the three seconds are up.
        driver.pass(2800)
        assertTrue(driver.top is MainSettingActivity && AppSettings.getAgreementStatus())
        // By 3200 in total no activity is left and the agreement is cleared.
        driver.pass(400)
        assertNull(driver.top)
        assertFalse(AppSettings.getAgreementStatus())

        driver.start(MainWifiActivity::class.java)
        // Since the agreement was cleared, the next start of the Wi-Fi screen shows the agreement
        // dialog again.
        assertTrue("用户协议与隐私政策" in driver.texts())
    }

    @Test
    fun revokeAgreementClosesEveryScreenAfterThreeSecondsAndClearsTheAgreement() {
        driver.start(MainSettingActivity::class.java)
        driver.click("rl_delete_user")
        driver.click("tv_dialog_sure")
        assertEquals("已撤销协议，3s后将自动退出应用", driver.latestToast())
        driver.pass(3200)
        assertNull(driver.top)
        assertFalse(AppSettings.getAgreementStatus())
    }

    @Test
    fun pushSwitchIsStoredAndShownAgainOnTheNextStart() {
        driver.start(MainSettingActivity::class.java)
        // The switch starts unchecked when nothing is stored.
        assertFalse(driver.find<CheckBox>("cb_switch").isChecked)
        driver.click("cb_switch")
        assertTrue(MmkvUtil.getBoolean("person_push"))

        val restarted = AppDriver()
        restarted.start(MainSettingActivity::class.java)
        assertTrue(restarted.find<CheckBox>("cb_switch").isChecked)
    }

    @Test
    fun cancellingAnyQuestionOrOnlyAgreeingToTheFirstLeavesTheAppOpenAndTheAgreementKept() {
        driver.start(MainSettingActivity::class.java)
        driver.click("rl_delete")
        // Cancelling the first delete question closes its dialog.
        driver.click("tv_dialog_cancel")
        assertNull(driver.frontDialog())
        driver.pass(1000)
        driver.click("rl_delete")
        // Confirming the first question and cancelling the second must also stop the deletion.
        driver.click("tv_dialog_sure")
        driver.click("tv_dialog_cancel")
        driver.click("rl_delete_user")
        driver.click("tv_dialog_cancel")
        // 3500 is past the three-second delay; no exit happens, the agreement stays and no toast
        // was ever shown.
        driver.pass(3500)
        assertTrue(driver.top is MainSettingActivity && AppSettings.getAgreementStatus())
        assertNull(driver.latestToast())
    }
}
