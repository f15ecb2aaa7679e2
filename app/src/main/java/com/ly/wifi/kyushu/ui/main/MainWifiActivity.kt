package com.ly.wifi.kyushu.ui.main

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.cache.settings.AppSettings
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity

/**
 * The launcher: hosts WifiJZFragment in R.id.fl_fragment once the user agreement and privacy
 * policy are accepted; refusing them closes the app.
 */
class MainWifiActivity : BaseJZActivity() {

    override fun initData() {
    }

    override fun setLayoutId(): Int = R.layout.activity_jz_main

    override fun initView(bundle: Bundle?) {
        if (AppSettings.getAgreementStatus()) {
            showWifi()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用${getString(R.string.app_name)}！使用前请阅读并同意《用户协议》与《隐私政策》，我们将按其说明使用定位、WiFi等权限为您提供服务。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                AppSettings.setAgreementStatus(true)
                showWifi()
            }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }

    private fun showWifi() {
        supportFragmentManager.beginTransaction().add(R.id.fl_fragment, WifiJZFragment()).commit()
    }
}
