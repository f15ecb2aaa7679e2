/*
 * Drives the app in Robolectric as a user and the system would: launches activities the app
 * starts (a back stack with results), opens nothing for other apps' screens but records them,
 * taps views by id name, answers dialogs and permission requests, lets time pass (the looper's
 * clock with real time, for threads and servers), tells the app when Wi-Fi is switched, and draws
 * the screen to a PNG. The start command and the tests use it.
 */
package com.ly.wifi.kyushu.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

class AppDriver {
    private class Entry(val controller: ActivityController<out Activity>?, val intent: Intent, val requestCode: Int) {
        /** Results of screens it started that closed while it was not in front. */
        val results = ArrayList<Triple<Intent, Int, Intent?>>()
    }

    private val stack = ArrayList<Entry>()
    /** Screens of other apps (settings, installer) the app opened, newest last. */
    val external = ArrayList<Intent>()
    private var wifiWasEnabled = wifi().isWifiEnabled
    private var frameBitmap: Bitmap? = null

    init {
        // frames come as the clock moves, instead of each frame moving the clock
        ShadowChoreographer.setPaused(true)
    }

    /** The other app's screen in front, if one is. */
    val otherAppInFront: Intent? get() = stack.lastOrNull()?.takeIf { it.controller == null }?.intent

    val top: Activity? get() = stack.lastOrNull { it.controller != null }?.controller?.get()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent = Intent()): T {
        intent.setClass(Device.app, activityClass)
        launch(intent, -1)
        settle()
        return top as T
    }

    private fun launch(intent: Intent, requestCode: Int) {
        val name = intent.component?.className
        val declared = name != null && intent.component?.packageName == Device.app.packageName && isOwnActivity(name)
        stack.lastOrNull()?.controller?.pause()
        if (!declared) {
            println("opened another app's screen: ${intent.action ?: name} ${intent.data ?: ""}")
            external.add(intent)
            stack.add(Entry(null, intent, requestCode))
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        stack.add(Entry(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode))
    }

    private fun isOwnActivity(name: String) = try {
        Device.app.packageManager.getActivityInfo(android.content.ComponentName(Device.app, name), PackageManager.GET_META_DATA)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Runs what is due, starts what the app started, closes what it finished, until nothing changes. */
    fun settle(frame: Boolean = true): Boolean {
        var framed = false
        var changedAny = false
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            var changed = false
            val wifiEnabled = wifi().isWifiEnabled
            if (wifiEnabled != wifiWasEnabled) {
                wifiWasEnabled = wifiEnabled
                Device.app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(
                    WifiManager.EXTRA_WIFI_STATE,
                    if (wifiEnabled) WifiManager.WIFI_STATE_ENABLED else WifiManager.WIFI_STATE_DISABLED
                ))
                changed = true
            }
            val current = top
            if (current != null) {
                val started = shadowOf(current).nextStartedActivityForResult
                if (started != null) {
                    launch(started.intent, started.requestCode)
                    changed = true
                }
            }
            val finishing = stack.lastOrNull { it.controller?.get()?.isFinishing == true }
            if (finishing != null) {
                close(finishing)
                changed = true
            }
            if (!changed) {
                // one frame (the clock is paused for frames) lays out and draws what changed
                if (!frame || framed) return changedAny
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS))
                drawFrame()
                framed = true
            } else {
                framed = false
                changedAny = true
            }
        }
        return changedAny
    }

    private fun close(entry: Entry) {
        val wasTop = stack.last() === entry
        val child = entry.controller!!.get()
        entry.controller.pause().stop().destroy()
        val caller = stack.getOrNull(stack.indexOf(entry) - 1)
        stack.remove(entry)
        if (entry.requestCode >= 0) {
            caller?.results?.add(Triple(entry.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent))
        }
        if (!wasTop) return
        val parent = caller?.controller ?: return
        caller.results.forEach { shadowOf(parent.get()).receiveResult(it.first, it.second, it.third) }
        caller.results.clear()
        parent.restart().start().resume()
    }

    /** Back: the dialog in front, else the screen in front (another app's screen returns at once). */
    fun back() {
        val dialog = frontDialog()
        val entry = stack.lastOrNull()
        when {
            dialog != null -> pressBack(dialog.window!!.decorView)
            entry?.controller == null && entry != null -> {
                stack.remove(entry)
                val parent = stack.lastOrNull()?.controller
                if (parent != null) {
                    parent.restart().start()
                    if (entry.requestCode >= 0) {
                        shadowOf(parent.get()).receiveResult(entry.intent, Activity.RESULT_CANCELED, null)
                    }
                    parent.resume()
                }
            }
            else -> top?.let { pressBack(it.window.decorView) }
        }
        settle()
    }

    private fun pressBack(window: View) {
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    fun frontDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The view with this id name in the dialog in front, else in the screen in front. */
    fun <T : View> find(idName: String): T {
        val id = Device.app.resources.getIdentifier(idName, "id", Device.app.packageName)
        require(id != 0) { "no id $idName" }
        val inDialog = frontDialog()?.window?.decorView?.findViewById<T>(id)
        return inDialog ?: top?.findViewById(id) ?: throw IllegalStateException("no view $idName on screen")
    }

    /** A view the user can touch: shown, and not behind a dialog. */
    private fun <T : View> touch(idName: String): T {
        val view = find<T>(idName)
        check(view.isShown) { "$idName is not shown" }
        val dialog = frontDialog()
        check(dialog == null || view.rootView === dialog.window?.decorView) { "$idName is behind a dialog" }
        return view
    }

    fun click(idName: String) {
        val view = touch<View>(idName)
        view.performClick()
        settle()
    }

    /** The positive (agree) or negative button of the alert dialog in front. */
    fun answerDialog(positive: Boolean) {
        val dialog = frontDialog() as AlertDialog
        dialog.getButton(if (positive) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
    }

    fun type(idName: String, text: String) {
        touch<EditText>(idName).setText(text)
        settle()
    }

    /** Pulls the view down with a finger, as for pull-to-refresh. */
    fun pull(idName: String) {
        val view = touch<View>(idName)
        val time = SystemClock.uptimeMillis()
        fun event(action: Int, y: Float) = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, view.width / 2f, y, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f))
        for (step in 1..20) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10f + step * 40f))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 810f))
        settle()
    }

    /**
     * Answers the open permission request as the user would in the system dialog, which closes and
     * returns the answer the way the system does (so the screen may ask again).
     */
    fun answerPermissions(grant: Boolean) {
        val entry = stack.lastOrNull() ?: return
        if (entry.controller != null || entry.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) return
        val names = entry.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: return
        if (grant) shadowOf(Device.app).grantPermissions(*names)
        val result = IntArray(names.size) {
            if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        stack.remove(entry)
        val parent = stack.lastOrNull()?.controller ?: return
        shadowOf(parent.get()).receiveResult(entry.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, result))
        parent.resume()
        settle()
    }

    /** Lets time pass: the looper's clock moves with real time, so threads and timers both run. */
    fun pass(millis: Long) {
        var left = millis
        while (left > 0) {
            val step = minOf(left, 50L)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            drawFrame()
            if (settle(frame = false)) settle()
            left -= step
        }
    }

    /** Draws the windows in front, as the display does each frame (view animations move as they are drawn). */
    private fun drawFrame() {
        val windows = listOfNotNull(top?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        for (view in windows) {
            if (view.width <= 0 || view.height <= 0) continue
            val bitmap = frameBitmap?.takeIf { it.width == view.width && it.height == view.height }
                ?: Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { frameBitmap = it }
            // the frame's time, which view animations read as the display draws them
            ReflectionHelpers.getField<Any>(view, "mAttachInfo")?.let {
                ReflectionHelpers.setField(it, "mDrawingTime", SystemClock.uptimeMillis())
            }
            view.draw(Canvas(bitmap))
        }
    }

    /** Waits (at most the timeout) until the condition holds. */
    fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        var waited = 0L
        while (!condition()) {
            if (waited >= timeoutMillis) return false
            pass(50)
            waited += 50
        }
        return true
    }

    /** The texts shown in front, top to bottom. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        otherAppInFront?.let { return listOf("[${it.action ?: it.component?.className}]") }
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        top?.window?.decorView?.let { walk(it) }
        frontDialog()?.window?.decorView?.let { walk(it) }
        return out
    }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Draws the screen in front (with the screen under a see-through one, and open dialogs) to a PNG. */
    fun screenshot(file: File) {
        val activities = stack.takeLastWhile { it.controller != null }.mapNotNull { it.controller?.get() }
        val shown = ArrayList<Activity>()
        for (activity in activities.asReversed()) {
            shown.add(0, activity)
            if (!isTranslucent(activity)) break
        }
        if (stack.isEmpty()) return
        val screen = Device.app.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        otherAppInFront?.let {
            // another app's screen, which is not drawn here: its name on grey
            canvas.drawColor(Color.LTGRAY)
            canvas.drawText(texts().single(), 20f, bitmap.height / 2f, android.graphics.Paint().apply { textSize = 28f })
        }
        shown.forEachIndexed { i, activity ->
            if (i > 0) canvas.drawColor(0x66000000)
            drawWindow(canvas, activity.window.decorView, activity.window.attributes.gravity, bitmap)
        }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            canvas.drawColor(0x66000000)
            drawWindow(canvas, it.window!!.decorView, it.window!!.attributes.gravity, bitmap)
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun drawWindow(canvas: Canvas, view: View, gravity: Int, screen: Bitmap) {
        if (view.width == 0 || view.height == 0 || view.width > screen.width || view.height > screen.height) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.AT_MOST)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val x = (screen.width - view.width) / 2f
        val y = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> (screen.height - view.height).toFloat()
            Gravity.TOP -> 0f
            else -> (screen.height - view.height) / 2f
        }
        canvas.save()
        canvas.translate(x, y)
        view.draw(canvas)
        canvas.restore()
    }

    private fun isTranslucent(activity: Activity): Boolean {
        val a = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        return a.getBoolean(0, false).also { a.recycle() }
    }

    private fun wifi() = Device.app.getSystemService(WifiManager::class.java)

    companion object {
        private const val FRAME_MILLIS = 16L
    }
}
