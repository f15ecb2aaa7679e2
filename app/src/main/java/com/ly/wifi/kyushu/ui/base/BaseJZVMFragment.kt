package com.ly.wifi.kyushu.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

abstract class BaseJZVMFragment<VM : ViewModel> : BaseJZFragment() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    /** The view model exists before initView runs, and is observed from then on. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()!!
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }
}
