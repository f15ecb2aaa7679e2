/*
 * Shows a checklist of device settings (notifications, floating window, background start,
 * lock-screen display, usage access, battery-optimization whitelist, wallpaper) and sends the user
 * to the system or vendor screen for each one. Each row has a clickable container (pro_*) and a
 * status TextView (tv_*). The Unit-typed getters such as statu, white and wallpaper are read only
 * for their side effect: each read re-queries one setting and redraws its row. onResume refreshes
 * every row, while onActivityResult refreshes only the row matching the returned request code.
 * Most click handlers also post a start of UsageDialogActivityJZ 500 ms later on mHandler, and
 * onDestroy clears any such pending post.
 */
package com.ly.wifi.kyushu.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.dialog.PermissionHintDialogJZ
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.AppRomutils
import com.ly.wifi.kyushu.util.DeviceUtils
import com.ly.wifi.kyushu.util.LockUtil
import com.ly.wifi.kyushu.util.NotificationsUtils
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil

import app.permission.core.base.PermissionRequester
import app.permission.core.base.bean.Permission
import app.permission.core.base.bean.PermissionSpec
import app.permission.core.base.callback.PermissionCallback

import kotlinx.android.synthetic.main.activity_ptotetc_jz.*

import org.greenrobot.eventbus.EventBus

class ProtectJZActivity : BaseJZActivity() {
    /**
     * Compared against the exact strings "Xiaomi", "vivo" and "OPPO". It stays null until initView
     * sets it, and while null every comparison fails, so the generic branches run.
     */
    private var manufacturer: String? = null
    /**
     * Cached by statu. getNotification reads these flags to decide whether to open settings, so
     * they hold the state from the last refresh, not the live value.
     */
    private var notificationEnabled = false
    private var channelNotificationEnabled = false
    /**
     * Request codes that onActivityResult maps back to the getter that refreshes the matching row.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    /**
     * Bound to the main looper so the delayed runnables can start activities on the UI thread.
     * onDestroy removes everything still queued on it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    //获取最近状态
    private val statu: Unit
        /**
         * On Android O and later, both the app-level switch and the "Notifa" channel must be on.
         * For example, app enabled with the channel off gives "去修复" and leaves the row clickable.
         */
        private get() {
            notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelNotificationEnabled = NotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
                if (notificationEnabled && channelNotificationEnabled) {
                    tv_safe_nit!!.text = "已修复"
                    pro_safe_notifa!!.isEnabled = false
                    tv_safe_nit!!.isSelected = true
                } else {
                    tv_safe_nit!!.text = "去修复"
                    pro_safe_notifa!!.isEnabled = true
                    tv_safe_nit!!.isSelected = false
                }
            } else {
                // Below O there are no channels, so only the app-level flag decides the row.
                // Exceptions thrown while updating the views are swallowed.
                try {
                    if (notificationEnabled) {
                        tv_safe_nit!!.text = "已修复"
                        pro_safe_notifa!!.isEnabled = false
                        tv_safe_nit!!.isSelected = true
                    } else {
                        tv_safe_nit!!.text = "去修复"
                        pro_safe_notifa!!.isEnabled = true
                        tv_safe_nit!!.isSelected = false
                    }
                } catch (e: Exception) {
                }
            }
        }

    //获取悬浮窗状态
    private val floatWindow: Unit
        private get() {
            // Used for every manufacturer except vivo, which reads a numeric status in getVivo
            // instead.
            if (AppRomutils.checkFloatPermission(this)) {
                tv_xfc!!.text = "已修复"
                pro_xfc!!.isEnabled = false
                tv_xfc!!.isSelected = true
            } else {
                tv_xfc!!.text = "去修复"
                pro_xfc!!.isEnabled = true
                tv_xfc!!.isSelected = false
            }
        }

    // 小米后台启动状态
    private fun getMiStatu() {
        // The Xiaomi background-start status is drawn into tv_ht, with pro_nitifa as that row's
        // clickable container.
        if (!AppRomutils.canBackgroundStart(this)) {
            tv_ht!!.text = "去开启"
            pro_nitifa!!.isEnabled = true
            tv_ht!!.isSelected = false
        } else {
            tv_ht!!.text = "已开启"
            pro_nitifa!!.isEnabled = false
            tv_ht!!.isSelected = true
        }
    }

    // 是否锁屏显示开启
    private fun getMiSp() {
        if (!AppRomutils.canShowLockView(this)) {
            tv_sp!!.text = "去开启"
            pro_sp!!.isEnabled = true
            tv_sp!!.isSelected = false
        } else {
            tv_sp!!.text = "已开启"
            pro_sp!!.isEnabled = false
            tv_sp!!.isSelected = true
        }
    }


    // 是否锁屏开启 1 未开启
    private fun getVivoSp() {
        // A status of 1 means not enabled. Every other value, including unexpected ones, is shown
        // as enabled.
        val flag = AppRomutils.getVivoLockStatus(this)
        if (flag == 1) {
            tv_sp!!.text = "去开启"
            pro_sp!!.isEnabled = true
            tv_sp!!.isSelected = false
        } else {
            tv_sp!!.text = "已开启"
            pro_sp!!.isEnabled = false
            tv_sp!!.isSelected = true
        }
    }

    //vivo 悬浮窗 1 未、0 已
    private fun getVivo() {
        // Only 1 and 0 are handled. Any other status leaves the row exactly as the previous
        // refresh drew it.
        if (AppRomutils.getFloatPermissionStatus(this) == 1) {
            tv_xfc!!.text = "去修复"
            pro_xfc!!.isEnabled = true
            tv_xfc!!.isSelected = false
        } else if (AppRomutils.getFloatPermissionStatus(this) == 0) {
            tv_xfc!!.text = "已修复"
            pro_xfc!!.isEnabled = false
            tv_xfc!!.isSelected = true
        }
    }

    // 后台启动 1 未开启
    private fun getVivoHt() {
        // Same 1-means-off rule as getVivoSp, drawn into the shared background-start row (tv_ht /
        // pro_nitifa).
        val flag = AppRomutils.getvivoBgStartActivityPermissionStatus(this)
        if (flag == 1) {
            tv_ht!!.text = "去开启"
            pro_nitifa!!.isEnabled = true
            tv_ht!!.isSelected = false
        } else {
            tv_ht!!.text = "已开启"
            pro_nitifa!!.isEnabled = false
            tv_ht!!.isSelected = true
        }
    }

    private val usage: Unit
        private get() {
            // The usage row counts as on only when both LockUtil checks pass. If either fails, the
            // row stays clickable.
            if (LockUtil.isNoOption(this) && LockUtil.isStatAccessPermissionSet(this)) {
                tv_bat_usage!!.text= "已开启"
                tv_bat_usage!!.isSelected = true
                pro_usage!!.isEnabled = false
            } else {
                tv_bat_usage!!.text="去开启"
                tv_bat_usage!!.isSelected = false
                pro_usage!!.isEnabled = true
            }
        }

    //获取白名单状态
    private val white: Unit
        private get() {
            // Drives the battery-whitelist row. It is refreshed in onResume and again when the
            // REQUEST_BACKRUN screen returns.
            if (!AppRomutils.isIgnoringBatteryOptimizations(this)) {
                tv_bat_whit!!.text = "去开启"
                pro_battery!!.isEnabled = true
                tv_bat_whit!!.isSelected = false
            } else {
                tv_bat_whit!!.text = "已开启"
                pro_battery!!.isEnabled = false
                tv_bat_whit!!.isSelected = true
            }
        }

    //获取壁纸状态
    private val wallpaper: Unit
        private get() {
            // Drives the wallpaper row. Its state is re-read on every onResume.
            if (AppRomutils.isWallpaperEnabled(this)) {
                tv_bz!!.text = "已开启"
                pro_bz!!.isEnabled = false
                tv_bz!!.isSelected = true
            } else {
                tv_bz!!.text = "去开启"
                pro_bz!!.isEnabled = true
                tv_bz!!.isSelected = false
            }
        }

    override fun setLayoutId(): Int {
        return R.layout.activity_ptotetc_jz
    }

    override fun initData() {
        // Wires each row's click action. The rows' status text is drawn elsewhere, by the getters.
        iv_pro_back.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        pro_bz.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the wallpaper row only asks for READ_EXTERNAL_STORAGE. If denied, a hint
                // dialog is shown. If granted, nothing more happens here, and the row updates on
                // the next onResume.
                PermissionRequester.getInstance().request(PermissionSpec.of(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                        object : PermissionCallback {
                            override fun onPermissionDenied(permissions: Array<Permission>) {
                                PermissionHintDialogJZ(this@ProtectJZActivity).show()
                            }

                            override fun onAllPermissionOk(permissions: Array<Permission>) {

                            }
                        })
            }

        })

        pro_safe_notifa.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                getNotification()
            }

        })
        pro_xfc.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // vivo devices are sent to the vendor manager screen, while all others get the
                // standard floating-window request.
                if ("vivo" == manufacturer) {
                    AppRomutils.goVivoMainager(this@ProtectJZActivity)
                } else {
                    AppRomutils.requestFloatPermission(this@ProtectJZActivity)
                }
                // Starts UsageDialogActivityJZ 500 ms after the settings screen is launched. The
                // same delayed start is repeated in the other handlers.
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@ProtectJZActivity, UsageDialogActivityJZ::class.java)
                        startActivity(intent)
                    }
                }, 500)

            }

        })
        pro_nitifa.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Manufacturers other than Xiaomi and vivo open no settings screen here and only
                // get the delayed dialog. onResume hides this row for them.
                if ("Xiaomi" == manufacturer) {
                    AppRomutils.goMiMainager(this@ProtectJZActivity)
                }
                if ("vivo" == manufacturer) {
                    AppRomutils.goVivoMainager(this@ProtectJZActivity)
                }
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@ProtectJZActivity, UsageDialogActivityJZ::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }

        })
        pro_sp.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if ("Xiaomi" == manufacturer) {
                    AppRomutils.goMiMainager(this@ProtectJZActivity)
                }
                if ("vivo" == manufacturer) {
                    AppRomutils.goVivoMainager(this@ProtectJZActivity)
                }
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@ProtectJZActivity, UsageDialogActivityJZ::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }

        })
        pro_battery.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                requestIgnoreBatteryOptimizations()
            }

        })
        // Registered through RxUtils.doubleClick instead of setOnClickListener. The usage-access
        // screen is opened for a result, so onActivityResult can refresh this row.
        RxUtils.doubleClick(pro_usage,object :RxUtils.OnEvent{
            override fun onEventClick() {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@ProtectJZActivity, UsageDialogActivityJZ::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        })
        // Draws the usage row once during setup, in addition to the refresh done by
        // onActivityResult.
        usage
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Every manufacturer-specific branch in the click handlers and in onResume depends on this
        // value.
        manufacturer = DeviceUtils.getManufacturer()
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Codes that match none of these branches trigger no refresh. Any exception raised
            // during the refresh is swallowed.
            if (requestCode == REQUEST_NOTIFA) {
                statu
            } else if (requestCode == REQUEST_BACKRUN) {
                white
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                wallpaper
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                usage
            }
        } catch (e: Exception) {
        }
    }

    private fun getNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Settings are opened only when the cached flags show something off. Once both are on,
            // tapping does nothing, and the row is disabled anyway.
            if (!notificationEnabled || !channelNotificationEnabled) {
                var intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // On O and later, the package goes in the "android.provider.extra.APP_PACKAGE"
                // extra. The pre-O branch below passes "app_package" and "app_uid" instead.
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@ProtectJZActivity, UsageDialogActivityJZ::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        } else {
            if (!notificationEnabled) {
                var intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(this@ProtectJZActivity, UsageDialogActivityJZ::class.java)
                        startActivity(intent)
                    }
                }, 500)
            }
        }
    }

    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            // The "package:" URI tells the system dialog which app to whitelist. A failure to
            // start it is only logged.
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops pending delayed dialog launches so none start after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Xiaomi and vivo show all 6 items, including the lock-screen and background-start rows.
        // Every other manufacturer shows 4, with those two rows hidden.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {

            tv_num!!.text = "6"
            pro_sp!!.visibility = View.VISIBLE
            pro_nitifa!!.visibility = View.VISIBLE
        } else if ("OPPO" == manufacturer) {
            tv_num!!.text = "4"
            pro_nitifa!!.visibility = View.GONE
            pro_sp!!.visibility = View.GONE
        } else {
            tv_num!!.text = "4"
            pro_sp!!.visibility = View.GONE
            pro_nitifa!!.visibility = View.GONE
        }
        // Redraws every visible row in turn. The floating-window, background-start and lock-screen
        // checks pick their vendor-specific variant by manufacturer.
        statu
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            floatWindow
        }
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        white
        wallpaper
    }
}
