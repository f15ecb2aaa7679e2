/*
 * Shows one finished speed test result. initView adjusts the status bar, then reStart reads a
 * NetSpeedBean from the intent extra netspeetbean and copies its text fields into the layout's
 * views. The back icon only closes the screen, and nothing is written to storage.
 */
package com.ly.wifi.kyushu.ui.netspeed

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.view.NumberAnimTextView
import kotlinx.android.synthetic.main.activity_net_speed_finish.*

import java.io.Serializable

class NetSpeedFinishJZActivity : BaseJZActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed_finish
    }

    /**
     * Returns early on a missing extra, so the layout keeps its default texts. Any non-null extra
     * must be a NetSpeedBean, or the cast throws ClassCastException.
     */
    private fun reStart(extra: Serializable?) {
        if (extra == null) return
        val netSpeedBean = extra as NetSpeedBean
        val wifiNameTextview: TextView = findViewById(R.id.tv_wifi_name)
        wifiNameTextview.setText(netSpeedBean.wifiName)
        val downViewTV: NumberAnimTextView = findViewById(R.id.tv_down_speed)
        downViewTV.setText(netSpeedBean.upSpeed)
        val upViewTV: NumberAnimTextView = findViewById(R.id.tv_up_speed)
        upViewTV.setText(netSpeedBean.downSpeed)

        val ndsTV: NumberAnimTextView = findViewById(R.id.tv_nds)
        ndsTV.setText(netSpeedBean.nds)

        val createTimeTV: TextView = findViewById(R.id.tv_create_time)
        createTimeTV.text = netSpeedBean.createTime

        val deviceNameTV: TextView = findViewById(R.id.tv_device_model)
        deviceNameTV.text = netSpeedBean.deviceName


    }

    override fun initView(savedInstanceState: Bundle?) {
        //重定义状态栏布局
        val statusbar_rl: LinearLayout = findViewById(R.id.rl_main_top)
        StatusBarUtil.setPaddingSmart(this, statusbar_rl)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        // The key must match the one used by whoever starts this screen. Any other key yields
        // null, and reStart then fills in nothing.
        reStart(intent.getSerializableExtra("netspeetbean"))
        iv_back.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }
        })
    }


    override fun initData() {

    }

}
