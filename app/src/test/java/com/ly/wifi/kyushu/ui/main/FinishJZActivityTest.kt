/*
 * Checks the bandwidth text that FinishJZActivity shows, building a fresh activity for each scale
 * value stored in Prefs.
 */
package com.ly.wifi.kyushu.ui.main

import android.content.Intent
import android.widget.TextView
import app.cache.settings.Prefs
import com.ly.wifi.kyushu.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinishJZActivityTest {

    @Test
    fun speedResultNamesTheBandwidthTierOfTheScaleWithExclusiveBounds() {
        // Keys are scale values and values are the expected MB tier. The exact bounds 10, 20 and
        // 150 show 0, as does 0 itself.
        val tiers = linkedMapOf(0f to 0, 5f to 50, 10f to 0, 15f to 100, 20f to 0, 30f to 200, 60f to 500, 120f to 1000, 150f to 0)
        try {
            val shown = tiers.keys.map { scale ->
                Prefs.getInstance().scale = scale
                val activity = Robolectric.buildActivity(FinishJZActivity::class.java, Intent().putExtra("from_statu", 6)).setup().get()
                activity.findViewById<TextView>(R.id.tv_style_ok).text.toString()
            }
            assertEquals(tiers.values.map { "相当于${it}MB带宽" }, shown)
        } finally {
            // Puts the shared Prefs scale back to 5 whether or not the checks pass.
            Prefs.getInstance().scale = 5F
        }
    }
}
