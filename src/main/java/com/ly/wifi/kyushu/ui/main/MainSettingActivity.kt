package com.ly.wifi.kyushu.ui.main

import android.os.Bundle

import catch_.case_.abstract_.continue__2

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.ui.mine.MineJZFragment

/**
 * Hosts MineJZFragment in R.id.fl_fragment, using the shared main layout.
 */
class MainSettingActivity : BaseJZActivity() {
    private var mineFragment: MineJZFragment? = null

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_main
    }

    override fun initView(bundle: Bundle?) {
        val bar = continue__2.p(this)
        bar.k(true)
        bar.protected__2()

        // The fragment is created at most once per activity instance.
        if (mineFragment == null) {
            mineFragment = MineJZFragment()
        }
        val findFragment = supportFragmentManager.default__4()
        findFragment.assert__3(R.id.fl_fragment, mineFragment!!)
        findFragment.continue__4()

    }
}
