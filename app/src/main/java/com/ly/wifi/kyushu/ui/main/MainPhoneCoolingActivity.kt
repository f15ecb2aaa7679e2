/*
 * Hosts PhoneCoolingJZFragment in the shared activity_jz_main layout. initView sets a dark
 * status-bar font through ImmersionBar, then adds the fragment into fl_fragment in one committed
 * transaction.
 */
package com.ly.wifi.kyushu.ui.main

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.ui.phonecool.PhoneCoolingJZFragment

class MainPhoneCoolingActivity : BaseJZActivity() {
    private var phoneCoolingJZFragment: PhoneCoolingJZFragment? = null

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_main
    }

    override fun initView(bundle: Bundle?) {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()

        // The fragment is created once per activity instance, but the add transaction runs on
        // every initView call.
        if (phoneCoolingJZFragment == null) {
            phoneCoolingJZFragment = PhoneCoolingJZFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_fragment, phoneCoolingJZFragment!!)
        transaction.commit()

    }
}
