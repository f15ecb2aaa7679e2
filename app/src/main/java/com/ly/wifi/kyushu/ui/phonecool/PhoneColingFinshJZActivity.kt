/*
 * Shows the result of a cooling run. A non-zero "type" extra picks a drop of 4 or 5 degrees,
 * subtracts it from the stored rate and displays it. Type 0, or no extra at all, shows the
 * nothing-to-optimise state instead.
 */
package com.ly.wifi.kyushu.ui.phonecool

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.cache.settings.Prefs

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.StatusBarUtil

import java.util.Random

class PhoneColingFinshJZActivity : BaseJZActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_phone_cooling_finish
    }

    override fun initView(saveInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        if (intent.getIntExtra("type", 0) != 0) {

            // nextInt(2) yields 0 or 1, so jiangwen is 4 or 5. The same number is both shown and
            // subtracted from the Prefs rate.
            val jiangwen = Random().nextInt(2) + 4
            Prefs.getInstance().rate = Prefs.getInstance().rate - jiangwen
            findViewById<TextView>(R.id.tv_tem).text = "成功降温${jiangwen}°C"

        }

        if (intent.getIntExtra("type", 0) == 0) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ic_cooling_nothing)
        }


    }

    override fun initData() {
    }
}
