/*
 * The start command (README): runs the app in Robolectric, its host here. It sets up the device,
 * starts the stand-in servers of stubs/ on this machine, launches the launcher or the activity named by -Dstart.activity, performs the steps of
 * -Dstart.steps (separated by ";") and saves a PNG of the screen after each step, in
 * app/target/start/.
 *
 * Steps: <id name> taps that view; agree / refuse answer the alert dialog in front; grant / deny
 * answer a permission request; type:<id>=<text>; pull:<id> pulls a view down; back;
 * wait:<milliseconds>. -Dstart.device takes Device options (comma-separated).
 */
package com.ly.wifi.kyushu.start

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun run() {
        val options = System.getProperty("start.device", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        Device.setUp(options)
        val server = Device.startServers()
        val driver = AppDriver()
        val name = System.getProperty("start.activity", "").ifBlank { "ui.main.MainWifiActivity" }
        driver.start(activityClass(name))
        val out = File("target/start").apply { deleteRecursively(); mkdirs() }
        show(driver, File(out, "00-start.png"), "start")
        val steps = System.getProperty("start.steps", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            when {
                step == "agree" -> driver.answerDialog(true)
                step == "refuse" -> driver.answerDialog(false)
                step == "grant" -> driver.answerPermissions(true)
                step == "deny" -> driver.answerPermissions(false)
                step == "back" -> driver.back()
                step.startsWith("wait:") -> driver.pass(step.removePrefix("wait:").toLong())
                step.startsWith("pull:") -> driver.pull(step.removePrefix("pull:"))
                step.startsWith("type:") -> step.removePrefix("type:").split("=", limit = 2).let { driver.type(it[0], it[1]) }
                else -> driver.click(step)
            }
            driver.pass(300)
            show(driver, File(out, "%02d-%s.png".format(i + 1, step.replace(Regex("[^A-Za-z0-9_]"), "_"))), step)
        }
        server.stop()
    }

    private fun show(driver: AppDriver, file: File, step: String) {
        driver.screenshot(file)
        val front = driver.otherAppInFront?.let { "another app's screen" } ?: driver.top?.javaClass?.simpleName
        println("== $step: ${front ?: "(app closed)"}" +
            (driver.external.lastOrNull()?.let { " | last other-app screen: ${it.action ?: it.component}" } ?: ""))
        println("   texts: " + driver.texts().joinToString(" | "))
        driver.latestToast()?.let { println("   toast: $it") }
        println("   screen: ${file.absolutePath}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String): Class<Activity> {
        val candidates = listOf(name, "com.ly.wifi.kyushu.$name") +
            listOf("main", "mine", "netspeed", "phonecool", "web").map { "com.ly.wifi.kyushu.ui.$it.$name" }
        for (candidate in candidates) {
            try {
                return Class.forName(candidate) as Class<Activity>
            } catch (e: ClassNotFoundException) {
            }
        }
        throw IllegalArgumentException("no activity $name")
    }
}
