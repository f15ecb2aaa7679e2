/*
 * Shows a full-width window anchored to the bottom of the screen whose image plays a frame
 * animation. The animation starts in onCreate and is stopped in onDestroy if it is still running.
 */
package com.ly.wifi.kyushu.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.ly.wifi.kyushu.R

class UsageDialogActivityJZ : AppCompatActivity() {
    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)

        window.setGravity(Gravity.BOTTOM)
        val wl = window.attributes
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = wl
        // 动画帧
        val imageView = findViewById<ImageView>(R.id.iv_usage_anim)

        // The cast throws ClassCastException unless the layout gives this ImageView an
        // AnimationDrawable as its image.
        drawable = imageView.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animation is stopped only if it was obtained and is still running.
        if (drawable!=null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }
}
