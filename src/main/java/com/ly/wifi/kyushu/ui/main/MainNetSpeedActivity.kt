package com.ly.wifi.kyushu.ui.main

import android.os.Bundle

import catch_.case_.abstract_.continue__2

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.ui.netspeed.NetSpeedJZFragment

/**
 * Hosts NetSpeedJZFragment in R.id.fl_fragment.
 */
class MainNetSpeedActivity : BaseJZActivity() {
    private var netSpeedFragment: NetSpeedJZFragment? = null

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_main
    }

    override fun initView(bundle: Bundle?) {
        val bar = continue__2.p(this)
        // This host passes false, while the cooling and setting hosts pass true.
        bar.k(false)
        bar.protected__2()

        // The fragment is created at most once per activity instance.
        if (netSpeedFragment == null) {
            netSpeedFragment = NetSpeedJZFragment()
        }
        val findFragment = supportFragmentManager.default__4()
        findFragment.assert__3(R.id.fl_fragment, netSpeedFragment!!)
        findFragment.continue__4()

    }
}
