/*
 * Shows a static about screen: initData pads the top bar for the status bar, switches the status
 * bar to dark mode, and fills in the title and a version label built as "V" followed by the app's
 * version name. initView only wires the back button to close the screen.
 */
package com.ly.wifi.kyushu.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.AppUtils
import com.ly.wifi.kyushu.util.StatusBarUtil

class AboutUsJZActivity : BaseJZActivity() {
    override fun setLayoutId() = R.layout.activity_about_us

    override fun initData() {
        var rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
