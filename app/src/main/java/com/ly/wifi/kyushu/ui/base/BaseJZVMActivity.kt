package com.ly.wifi.kyushu.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class BaseJZVMActivity<VM : ViewModel> : BaseJZActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    /** The view model exists before initView runs, and is observed from then on. */
    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
