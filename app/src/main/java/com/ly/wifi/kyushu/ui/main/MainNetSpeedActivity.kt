/*
 * Hosts NetSpeedJZFragment in the shared activity_jz_main layout. initView sets a light status-bar
 * font through ImmersionBar, then adds the fragment into fl_fragment in one committed transaction.
 */
package com.ly.wifi.kyushu.ui.main

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.ui.netspeed.NetSpeedJZFragment

class MainNetSpeedActivity : BaseJZActivity() {
    private var netSpeedFragment: NetSpeedJZFragment? = null

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_main
    }

    override fun initView(bundle: Bundle?) {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(false)
        bar.init()

        // The null check creates the fragment once per activity instance, but the add transaction
        // runs on every initView call.
        if (netSpeedFragment == null) {
            netSpeedFragment = NetSpeedJZFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_fragment, netSpeedFragment!!)
        transaction.commit()

    }
}
