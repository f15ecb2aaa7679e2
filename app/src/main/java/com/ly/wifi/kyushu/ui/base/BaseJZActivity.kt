/*
 * Abstract base activity that, on creation, applies the theme, layout, portrait orientation and
 * status bar styling, registers itself with ActivityUtil, then hands control to subclasses through
 * initView followed by initData. It unregisters from ActivityUtil on destroy. Subclasses also
 * share one lazily created progress dialog fragment between showProgressDialog and
 * dismissProgressDialog.
 */
package com.ly.wifi.kyushu.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.ProgressJZDialogFragment
import com.ly.wifi.kyushu.util.ActivityUtil

abstract class BaseJZActivity : AppCompatActivity() {
    private lateinit var progressJZDialogFragment: ProgressJZDialogFragment

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before the window and layout are
        // built.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) { }
        ActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Runs after setContentView, so subclass initView can look up views from the layout.
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().finishActivity(this)
    }

    /**
     * init Activity
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    /**
     * Init ImmersionBar
     */
    open fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor(R.color.status_bar)
        immersionBar.init()
    }

    fun showProgressDialog(messageId: Int) {
        // Created on the first show, then reused for later calls.
        if (!::progressJZDialogFragment.isInitialized) {
            progressJZDialogFragment = ProgressJZDialogFragment.newInstance()
        }
        // Skipping an already added fragment keeps it from being shown twice.
        if (!progressJZDialogFragment.isAdded) {
            progressJZDialogFragment.show(supportFragmentManager, messageId, false)
        }

    }

    fun dismissProgressDialog() {
        // Calling dismiss before any show does nothing.
        if (this::progressJZDialogFragment.isInitialized) {
            if (progressJZDialogFragment.isVisible) {
                progressJZDialogFragment.dismissAllowingStateLoss()
            }
        }
    }
}
