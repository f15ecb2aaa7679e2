package com.ly.wifi.kyushu.ui.phonecool

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.settings.Prefs
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.ui.main.MainPhoneCoolingActivity
import com.ly.wifi.kyushu.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneCoolingTest {
    private val driver by lazy { AppDriver() }

    @Before
    fun setUp() = Device.setUp()

    private fun text(idName: String) = driver.find<TextView>(idName).text.toString()

    /** The cooling tile's screen, with the phone this warm. */
    private fun openAt(rate: Double) {
        driver.start(MainPhoneCoolingActivity::class.java)
        Prefs.getInstance().rate = rate
    }

    @Test
    fun showsTheTemperatureOnTheRingAndInTheTip() {
        driver.start(MainPhoneCoolingActivity::class.java)
        driver.pass(1100)
        val temperature = text("tv_temp_one").toInt()
        assertTrue(temperature in 25..39)
        assertEquals(temperature * 2f, driver.find<CircleProgressView>("circle_progress").progress)
        assertEquals("当前手机温度${temperature}°，降温可缓解手机发热", text("tv_tem_tip"))
    }

    @Test
    fun coolingShowsTheAppsThenTheStepsThenTheDrop() {
        openAt(30.0)
        driver.click("tv_to_cooling")
        driver.pass(500)
        val icons = driver.find<RecyclerView>("ry_app")
        // the three installed apps and this one
        assertEquals(4, icons.childCount)
        assertTrue((0 until 4).all { (icons.getChildAt(it) as ImageView).drawable != null })
        driver.pass(2000)
        assertTrue(driver.find<View>("ry_phone_cpu").isShown)
        assertTrue(driver.waitFor(15_000) { driver.top is PhoneColingFinshJZActivity })
        val drop = Regex("成功降温([45])°C").matchEntire(text("tv_tem"))!!.groupValues[1].toInt()

        driver.click("iv_back")
        assertEquals((30 - drop).toString(), text("tv_temp_one"))
    }

    @Test
    fun withNothingToCoolAnAnimationLeadsToNothingToOptimise() {
        openAt(25.0)
        driver.click("tv_to_cooling")
        assertTrue(driver.find<View>("lav_cooling").isShown)
        assertFalse(driver.find<View>("al_scan").isShown)
        driver.pass(2800)
        assertTrue(driver.top is PhoneCoolingJZActivity)

        driver.pass(400)
        assertTrue(driver.top is PhoneColingFinshJZActivity)
        assertEquals("无可优化项目，稍后再来吧～", text("tv_tem"))
        assertFalse(driver.find<View>("tv_tip").isShown)
        assertEquals(R.mipmap.ic_cooling_nothing, shadowOf(driver.find<ImageView>("iv_tip").drawable).createdFromResId)
        assertEquals(25.0, Prefs.getInstance().rate, 0.0)
    }

    @Test
    fun aScreenDestroyedDuringTheCountdownOpensNothing() {
        Prefs.getInstance().rate = 25.0
        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(PhoneCoolingJZActivity::class.java).setup().pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertNull(shadowOf(Device.app).nextStartedActivity)
    }

    @Test
    fun backIsIgnoredWhileTheSequenceRuns() {
        openAt(30.0)
        driver.click("tv_to_cooling")
        driver.back()
        driver.pass(3000)
        driver.back()
        assertTrue(driver.top is PhoneCoolingJZActivity)
        assertTrue(driver.find<View>("ry_phone_cpu").isShown)
    }

    @Test
    fun theScanNeedsTwentySixDegreesAndHalfAnHourSinceTheLastAndListsAtMostTwentyFourApps() {
        repeat(30) {
            val info = PackageInfo()
            info.packageName = "com.example.app$it"
            info.applicationInfo = ApplicationInfo().apply { packageName = info.packageName }
            shadowOf(Device.app.packageManager).installPackage(info)
        }
        fun scans(rate: Double, lastCooling: Long): Boolean {
            Prefs.getInstance().rate = rate
            MmkvUtil.set("start_cooling_time", lastCooling)
            return driver.start(PhoneCoolingJZActivity::class.java).findViewById<View>(R.id.al_scan).isShown
        }
        val now = System.currentTimeMillis()
        assertFalse(scans(25.0, 0))
        assertFalse(scans(39.0, now - 29 * 60_000))
        assertTrue(scans(26.0, now - 31 * 60_000))
        assertEquals(24, driver.find<RecyclerView>("ry_app").adapter!!.itemCount)
    }

    @Test
    fun stepsTurnDoneOneASecondWithTheProgressThenTheResultOpens() {
        Prefs.getInstance().rate = 30.0
        val activity = driver.start(PhoneCoolingJZActivity::class.java)
        fun tick(millis: Long) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
            driver.settle(frame = false)
        }
        tick(2000)
        val seen = (1..14).map {
            "${activity.cpus.count { it.isComplate }}:${text("tV_scan_progress")}".also { tick(1000) }
        }
        assertEquals(
            listOf("1:20%", "2:20%", "3:20%", "4:25%", "5:25%", "6:25%", "7:30%",
                "8:40%", "9:50%", "10:60%", "11:70%", "12:80%", "13:90%", "14:100%"),
            seen
        )
        assertTrue(driver.top is PhoneColingFinshJZActivity)
        assertEquals(301, shadowOf(activity).resultCode)
        assertTrue(System.currentTimeMillis() - MmkvUtil.getLong("start_cooling_time") < 60_000)
    }

    @Test
    fun theResultTakesFourOrFiveDegreesOff() {
        val drops = HashSet<Int>()
        repeat(20) {
            Prefs.getInstance().rate = 30.0
            val result = driver.start(PhoneColingFinshJZActivity::class.java, Intent().putExtra("type", 1))
            val drop = 30 - Prefs.getInstance().rate.toInt()
            assertEquals("成功降温${drop}°C", result.findViewById<TextView>(R.id.tv_tem).text.toString())
            drops.add(drop)
        }
        assertEquals(setOf(4, 5), drops)
    }
}
