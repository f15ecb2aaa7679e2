/*
 * Drives the Wi-Fi home screen. A single WifiListener is registered with WifiStateMonitor, and its
 * callbacks fill the JZWifiAdapter and switch the layout between connected, disconnected,
 * Wi-Fi-off and location-denied panels. Connection changes go through showWifiOpen, which waits
 * 500 ms, reads WifiConnectionMonitor, applies setConnectInfo, marks the matching adapter entry as
 * connected and then lets saveWifiName store that SSID in Prefs. On every resume, and when the
 * protect screen returns, getWarnStatu runs a chain of permission checks that depends on the
 * manufacturer and toggles a warning icon and the "pre" flag in SPUtils. The state shared between
 * these paths is wifiOpen and wifiLoca, which are set by the listener callbacks and read by
 * setConnectInfo.
 */
package com.ly.wifi.kyushu.ui.main

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.image.core.ImageLoader
import app.permission.core.base.PermissionRequester
import app.permission.core.base.bean.Permission
import app.permission.core.base.bean.PermissionSpec
import app.permission.core.base.callback.PermissionCallback
import app.wifi.core.base.listener.GpsGuideDialog
import app.wifi.core.base.listener.WifiConnectListener
import app.wifi.core.base.listener.WifiConnectionInfo
import app.wifi.core.base.listener.WifiConnectionMonitor
import app.wifi.listener.WifiListener
import app.wifi.core.base.listener.WifiStateMonitor
import app.wifi.core.base.listener.WifiSwitchListener
import app.wifi.core.base.listener.WifiSwitchReceiver
import app.cache.settings.Prefs

import com.google.gson.Gson
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.adapter.JZWifiAdapter
import com.ly.wifi.kyushu.bean.JZUpdateInfoBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.bean.MessageWrap
import com.ly.wifi.kyushu.dialog.UpdateDialogJZ
import com.ly.wifi.kyushu.net.RetrofitClientJZ
import com.ly.wifi.kyushu.ui.base.BaseJZFragment
import com.ly.wifi.kyushu.ui.mine.ProtectJZActivity
import com.ly.wifi.kyushu.util.AppRomutils
import com.ly.wifi.kyushu.util.AppSizeUtils
import com.ly.wifi.kyushu.util.AppUtils
import com.ly.wifi.kyushu.util.ChannelUtil
import com.ly.wifi.kyushu.util.DeviceUtils
import com.ly.wifi.kyushu.util.LockUtil
import com.ly.wifi.kyushu.util.NotificationsUtils
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.SPUtils
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.util.ToastUtils
import com.ly.wifi.kyushu.wificore.WifiInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.internals.AnkoInternals

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment hands itself to JZWifiAdapter and WifiDetailJZActivity.actionStart as a
 * WifiConnectListener, so connectChange is the route by which those screens can report a status
 * string back here.
 */
class WifiJZFragment : BaseJZFragment(), WifiConnectListener {
    /**
     * Created in initView before the observer is registered. The observer callbacks dereference it
     * with !!, so that order has to be kept.
     */
    var adapterQl: JZWifiAdapter? = null

    /**
     * Holds the coroutine started by updateVervion so that onDestroy can cancel a request that is
     * still running.
     */
    private var updateJob: Job? = null

    // gpsPermissionDeny && gpsNotOpen
    private var mGpsGuideDialog: GpsGuideDialog? = null

    /**
     * Filled from DeviceUtils at the start of each getWarnStatu run and compared there against
     * exact, case-sensitive manufacturer strings.
     */
    private var manufacturer: String? = null
    /**
     * Must be refreshed before getNotificationPre is called, because that method only reads it.
     * getWarnStatu assigns it first for this reason.
     */
    private var notificationEnabled = false
    /**
     * Written only on Android O and later, as a side effect of getNotificationPre.
     */
    private var channelNotificationEnabled = false

    /**
     * Assigned only when the server reports a newer version and the dialog is about to be shown.
     */
    private var versionDialogQl: UpdateDialogJZ? = null
    /**
     * Starts false and is set only by onWifiStateChange. Until the first state callback arrives,
     * setConnectInfo returns early and leaves the layout untouched.
     */
    var wifiOpen = false

    /**
     * Request code for ProtectJZActivity. onActivityResult reruns getWarnStatu for this code
     * whatever the result code is.
     */
    val PROTECT = 2

    /**
     * Starts true, is cleared by onLocationPermissionDeny, and is set back only when fine location
     * is granted from the prompt. While it is false, setConnectInfo ends by forcing the
     * location-denied panel over the list.
     */
    var wifiLoca = true

    /**
     * One listener instance is shared by initView and every getWifiList call, so all scan and
     * state events arrive through these overrides.
     */
    private val wiFiObserver = object : WifiListener {

        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
        }

        // A null or empty list is ignored, which keeps the previous adapter data and header icon.
        // Otherwise the list replaces the adapter data wholesale, and saveWifiName runs before the
        // redraw so the stored name matches the shown data.
        override fun onWiFiListChange(wifiList: MutableList<WifiInfo>?) {
            if (wifiList != null && wifiList.size != 0) {
                adapterQl!!.data = wifiList
                saveWifiName(wifiList)
                adapterQl!!.notifyDataSetChanged()

                // signal level icon of the first wifi
                when (wifiList[0].signal) {
                    // The header icon follows the signal of the first entry. Values outside 1–4,
                    // such as the 99 used by clickWifiNull, leave the current icon in place.
                    1 -> {
                        ImageLoader.with(requireActivity()).load(R.mipmap.ic_signal_1)
                            .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now))

                    }

                    2 -> {
                        ImageLoader.with(requireActivity()).load(R.mipmap.ic_signal_2)
                            .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now))

                    }

                    3 -> {
                        ImageLoader.with(requireActivity()).load(R.mipmap.ic_signal_3)
                            .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now))

                    }

                    4 -> {
                        ImageLoader.with(requireActivity()).load(R.mipmap.ic_signal_4)
                            .into(view!!.findViewById<ImageView>(R.id.iv_wifi_now))

                    }
                }

                // Both header views capture this list's first entry, so they are rebound on every
                // non-empty update and always open the entry most recently shown first.
                view!!.findViewById<ImageView>(R.id.iv_wifi_now).setOnClickListener {
                    clickWifi(wifiList[0])
                }

                view!!.findViewById<LinearLayout>(R.id.ll_xh)
                    .setOnClickListener { clickWifi(wifiList[0]) }
            }
        }

        // The flag is cleared before the layout check, so a later setConnectInfo still shows the
        // location prompt even when this method returns early.
        override fun onLocationPermissionDeny() {
            wifiLoca = false

            if (view!!.findViewById<LinearLayout>(R.id.ll_wifi_list) == null) {
                return
            }

            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            // With no scan data available, both header views open the details screen for a
            // placeholder network instead of a real entry.
            view!!.findViewById<LinearLayout>(R.id.ll_xh).setOnClickListener {
                clickWifiNull()
            }

            view!!.findViewById<ImageView>(R.id.iv_wifi_now).setOnClickListener {
                clickWifiNull()
            }

            // A grant sets wifiLoca back to true and re-registers the observer so a fresh scan
            // arrives. A denial only shows the toast in toSetting.
            view!!.findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                PermissionRequester.getInstance().request(
                    PermissionSpec.of(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), object : PermissionCallback {
                        override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                            wifiLoca = true
                            getWifiList()
                        }

                        override fun onPermissionDenied(deniedPermissions: Array<Permission>) {
                            toSetting()
                        }
                    }
                )
            }
        }

        // Records the switch state for setConnectInfo. Turning Wi-Fi on goes through the delayed
        // connection refresh, while turning it off swaps straight to the Wi-Fi-off panel.
        override fun onWifiStateChange(isOpen: Boolean) {
            // wifi开关
            wifiOpen = isOpen
            if (isOpen) {
                showWifiOpen()
            } else {
                showWifiClose()
            }
        }

        // Only closes the guide dialog when GPS is switched on while it is showing. Switching GPS
        // off does nothing here.
        override fun onGpsStateChange(isOpen: Boolean) {
            if (isOpen && mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                mGpsGuideDialog!!.dismiss()
            }
        }
    }

    /**
     * Calls AppOpsManager.checkOpNoThrow(op, uid, package) through reflection with the op
     * commented below, for this app's uid and package. Only mode 0, which is
     * AppOpsManager.MODE_ALLOWED, counts as allowed. Any reflection failure returns false, and
     * getWarnStatu then shows the warning.
     */
    private fun canBackgroundStart(ctx: Context): Boolean {
        val mAppOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode: Int
        try {
            val dispatchMethod = mAppOps.javaClass.getMethod(
                "checkOpNoThrow", *arrayOf(
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
            )
            //10021 是后台弹窗的判断值
            mode = dispatchMethod.invoke(
                mAppOps, *arrayOf(
                    10021, Process.myUid(),
                    ctx.packageName
                )
            ) as Int
            return mode == 0
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Opens the details screen for a scanned network and passes this fragment so connection
     * changes come back through connectChange.
     */
    fun clickWifi(wifiInfoQl: WifiInfo) {
        WifiDetailJZActivity.actionStart(requireActivity(), wifiInfoQl, this)
    }

    /**
     * The ssid "unknown ssid" is the same value setConnectInfo refuses to write into the name
     * label. Signal 99 matches none of the levels 1–4 that onWiFiListChange maps to icons.
     */
    fun clickWifiNull() {
        val wifiInfoQl = WifiInfo()
        wifiInfoQl.ssid = "unknown ssid"
        wifiInfoQl.signal = 99
        wifiInfoQl.encryption = "WPA/WPA2"
        wifiInfoQl.connected = true
        WifiDetailJZActivity.actionStart(requireActivity(), wifiInfoQl, this)
    }

    /**
     * Fallback for getFloatPermissionStatus. It looks up this package's row in a second content
     * provider and returns that row's currentmode column. The result stays at 1 when the query
     * gives no cursor or no row, and callers treat only 0 as granted.
     */
    private fun getFloatPermissionStatus2(context: Context): Int {
        var status = 1
        val localPackageName = context.packageName
        val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps")
        val cursor =
            context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(localPackageName), null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val currentmode = cursor.getInt(cursor.getColumnIndex("currentmode"))
                status = currentmode
                cursor.close()
            } else {
                cursor.close()
            }

        }
        return status
    }

    /**
     * Each manufacturer branch runs its checks in order and stops at the first failure: the
     * warning icon is shown, "pre" is stored as false, and the method returns. Only when every
     * check passes is the icon hidden and "pre" stored as true. For example, with notifications on
     * but overlays off, the first check fails and none of the later checks run.
     */
    private fun getWarnStatu() {
        manufacturer = DeviceUtils.getManufacturer()
        // Must run before getNotificationPre on the next line, which combines this value with the
        // channel state.
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(requireActivity())

        val notificationPre = getNotificationPre()


        // The first branch adds two app-op checks through reflection, for lock-screen display and
        // for background start, on top of the checks all branches share.
        if (manufacturer == "Xiaomi") {

            // The first check in every branch requires both notification permission and a passing
            // overlay check.
            if (!notificationPre || !checkFloatPermission(requireActivity())) {//小米悬浮窗桌面权限
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            if (!canShowLockView(requireActivity())) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            if (!canBackgroundStart(requireActivity())) {//小米后台弹出界面
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return

            }
            if (!AppRomutils.checkRomPermission(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            // The same LockUtil checks end every branch, after the manufacturer-specific ones.
            if (!LockUtil.isNoOption(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!LockUtil.isStatAccessPermissionSet(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            // Reached only when every check above has passed.
            view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
            SPUtils.getInstance().put("pre", true)

        } else if (manufacturer == "vivo") {

            // This branch reads permission states from content providers as integers and treats
            // any value other than 0 as denied. A missing row or a failed query reports 1, which
            // counts as denied.
            if (!notificationPre || getFloatPermissionStatus(requireActivity()) != 0) {//vivo悬浮窗桌面权限
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (getvivoBgStartActivityPermissionStatus(requireActivity()) != 0) {//vivo后台弹出界面权限
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (getVivoLockStatus(requireActivity()) != 0) {//vivo锁屏显示权限
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!AppRomutils.checkRomPermission(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!LockUtil.isNoOption(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!LockUtil.isStatAccessPermissionSet(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
            SPUtils.getInstance().put("pre", true)

        } else if (manufacturer == "OPPO") {

            // This branch and the default branch run the same four checks: notification plus
            // overlay, checkRomPermission, isNoOption and isStatAccessPermissionSet.
            if (!notificationPre || !checkFloatPermission(requireActivity())) {//oppo悬浮窗桌面权限
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            if (!AppRomutils.checkRomPermission(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!LockUtil.isNoOption(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!LockUtil.isStatAccessPermissionSet(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
            SPUtils.getInstance().put("pre", true)

        } else {
            // Any manufacturer string that does not exactly match the three names above ends up
            // here.
            if (!notificationPre || !checkFloatPermission(requireActivity())) {//其他悬浮窗桌面权限
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            if (!AppRomutils.checkRomPermission(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!LockUtil.isNoOption(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }

            if (!LockUtil.isStatAccessPermissionSet(activity)) {
                view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.VISIBLE
                SPUtils.getInstance().put("pre", false)
                return
            }
            view!!.findViewById<ImageView>(R.id.iv_main_warn).visibility = View.GONE
            SPUtils.getInstance().put("pre", true)
        }


    }

    /**
     * Serves as the rescan trigger for refresh, the refresh icon, the Wi-Fi switch receiver and
     * the location grant. It re-registers the same observer so WifiStateMonitor delivers fresh
     * callbacks.
     */
    fun getWifiList() {
        WifiStateMonitor.register(context!!, wiFiObserver)
    }

    /**
     * Does nothing while wifi is off or once the view is gone. The connected or disconnected
     * layout is applied first, then the location-denied block below overrides the list and prompt
     * visibility.
     */
    private fun setConnectInfo(connectInfo: WifiConnectionInfo) {
        // The safe call also covers a view that is already gone, since a null view makes the
        // lookup null.
        if (view?.findViewById<RelativeLayout>(R.id.rl_no_wifi) == null) {
            return
        }

        if (!wifiOpen) {
            return
        }

        if (connectInfo.isConnected()) {
            view!!.findViewById<RelativeLayout>(R.id.rl_no_wifi).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE

            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).visibility = View.GONE

            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected).visibility = View.VISIBLE
            // The sentinel ssid is skipped, so the label keeps whatever name it showed before.
            if (connectInfo.getSsid() != "unknown ssid") {
                (view!!.findViewById<TextView>(R.id.tv_wifi_name)).text =
                    connectInfo.getSsid()
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_no_wifi).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).visibility = View.VISIBLE
        }

        if (!wifiLoca) {
            //关闭状态
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            // The listener is rebound on every call, so repeated calls replace rather than stack
            // click handlers.
            view!!.findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {

                PermissionRequester.getInstance().request(
                    PermissionSpec.of(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), object : PermissionCallback {
                        override fun onAllPermissionOk(allPermissions: Array<Permission>) {


                            wifiLoca = true
                            getWifiList()
                        }

                        override fun onPermissionDenied(deniedPermissions: Array<Permission>) {
                            toSetting()
                        }
                    }
                )
            }
        }
    }

    /**
     * The dialog is created lazily once and then reused. onGpsStateChange dismisses it when GPS
     * comes on.
     */
    fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = GpsGuideDialog(requireActivity(), R.style.GpsGuideDialogStyle)
        }
        if (mGpsGuideDialog!!.isShowing == false) {
            mGpsGuideDialog!!.show()
        }
    }

    /**
     * Only shows a long toast saying location permission is needed to scan nearby Wi-Fi. Every
     * permission-denied callback here leads to this method.
     */
    fun toSetting() {

        ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")

    }

    /**
     * Builds a new WifiSwitchReceiver on each tap without keeping it, with a callback that rescans
     * once Wi-Fi reports it is on.
     */
    private fun wifiSwitchListener() {
        WifiSwitchReceiver(context, object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                getWifiList()
            }
        })
    }

    /**
     * Uses the same reflective checkOpNoThrow pattern as canBackgroundStart, with the lock-screen
     * op. Below SDK 19 appOps stays null, so the !! throws inside the try, the catch swallows it,
     * and the result stays false.
     */
    fun canShowLockView(context: Context): Boolean {
        var result = false
        var appOps: AppOpsManager? = null
        if (Build.VERSION.SDK_INT >= 19) {
            appOps = context
                .getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        }
        try {
            val dispatchMethod = appOps!!.javaClass.getMethod(
                "checkOpNoThrow", *arrayOf(
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
            )
            //10020 是锁屏显示的判断值
            val mode = dispatchMethod.invoke(
                appOps, *arrayOf(
                    10020, Process.myUid(),
                    context.packageName
                )
            ) as Int
            result = mode == 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * On M and later the answer comes from Settings.canDrawOverlays, and below SDK 19 permission
     * is assumed. In between, the code looks up AppOpsManager through reflection, calls checkOp
     * with op 24 for the calling uid and package, and compares the result with the MODE_ALLOWED
     * field. Any exception returns false.
     */
    fun checkFloatPermission(context: Context): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(requireActivity())
        }
        if (Build.VERSION.SDK_INT < 19) {
            return true
        }
        try {
            val localClass = Class.forName("android.content.Context")
            val localField = localClass.getDeclaredField("APP_OPS_SERVICE")
            localField.setAccessible(true)
            val appOps = localField.get(localClass) as? String ?: return false
            val localAppOpsManager = localClass.getMethod("getSystemService",
                *arrayOf<Class<*>>(String::class.java)).invoke(context, appOps)
            val managerClass = Class.forName("android.app.AppOpsManager")
            val modeAllowedField = managerClass.getDeclaredField("MODE_ALLOWED")
            modeAllowedField.setAccessible(true)
            val mode = managerClass.getMethod("checkOp",
                *arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)).invoke(localAppOpsManager, 24, Binder.getCallingUid(), context.packageName) as Int
            return mode == modeAllowedField.getInt(managerClass)
        } catch (e: Exception) {

        }

        return false
    }

    /**
     * Every reported status, whatever its text, triggers the same delayed refresh of the layout
     * and of the connected flags.
     */
    override fun connectChange(status: String) {
        Log.e("wifi connect status = ", "$status")
        // wifi连接状态改变
        showWifiOpen()
    }

    /**
     * requireNotNull throws IllegalArgumentException with "context is null" for a null context.
     * The method reads this package's currentlmode from the first provider and falls back to
     * getFloatPermissionStatus2 when there is no cursor or no row. getWarnStatu treats 0 as
     * granted.
     */
    fun getFloatPermissionStatus(context: Context?): Int {
        requireNotNull(context) { "context is null" }
        val status: Int
        val localPackageName = context.packageName
        val uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")
        val cursor =
            context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(localPackageName), null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val currentlmode = cursor.getInt(cursor.getColumnIndex("currentlmode"))
                status = currentlmode
                cursor.close()
            } else {
                cursor.close()
                status = getFloatPermissionStatus2(context)
            }

        } else {
            status = getFloatPermissionStatus2(context)
        }
        return status
    }

    /**
     * On O and later, both app-level notifications and the "Notifa" channel must be enabled. For
     * example, notifications on but that channel off gives false. Below O only the cached
     * app-level flag counts.
     */
    fun getNotificationPre(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelNotificationEnabled =
                NotificationsUtils.checkNotificationsChannelEnabled(requireActivity(), "Notifa")
            notificationEnabled && channelNotificationEnabled
        } else {
            notificationEnabled
        }
    }

    /**
     * Returns this package's currentstate from the lock-screen provider. If the query fails,
     * returns no cursor or finds no row, the result is 1, which getWarnStatu treats as denied.
     */
    fun getVivoLockStatus(context: Context): Int {
        var status = 1
        val localPackageName = context.packageName
        val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")
        try {
            val cursor =
                context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(localPackageName), null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val currentmode = cursor.getInt(cursor.getColumnIndex("currentstate"))
                    status = currentmode
                    cursor.close()
                } else {
                    cursor.close()
                }
                return status
            }
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }
        return 1
    }

    /**
     * Works the same way as getVivoLockStatus but against the background-start provider: a row's
     * currentstate is returned, and every failure path reports 1.
     */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int {
        var status = 1
        val localPackageName = context.packageName
        val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
        try {
            val cursor =
                context.contentResolver.query(uri, null, "pkgname = ?", arrayOf(localPackageName), null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val currentmode = cursor.getInt(cursor.getColumnIndex("currentstate"))
                    status = currentmode
                    cursor.close()
                } else {
                    cursor.close()
                }
                return status
            }
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }
        return 1
    }

    /**
     * Hides the fl_a_container panel whenever data is initialised.
     */
    override fun initData() {
        view!!.findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.GONE
        getNetSpeedData()

    }


    /**
     * The EventBus registration here is paired with the unregister in onDestroy.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(requireActivity(), view!!.findViewById<LinearLayout>(R.id.rl_main_top))
        // The adapter has to exist before the observer is registered on the next lines, because
        // the callbacks use adapterQl!!.
        adapterQl = JZWifiAdapter(requireActivity(), this)

        WifiStateMonitor.register(context!!, wiFiObserver)

        val layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.rv_wifi_list).setLayoutManager(layoutManager)
        view!!.findViewById<RecyclerView>(R.id.rv_wifi_list).setAdapter(adapterQl)



        // Each entry opens its screen with an empty extras array, so the target activities receive
        // no arguments from here.
        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_password), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), WifiPasswordJZActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_rubbing_net), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), SafeSpeedJZActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_net_speed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), MainNetSpeedActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_phone_cooling), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), MainPhoneCoolingActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
        })

        RxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.iv_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), MainSettingActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
        })

        // Opened for a result so that, on return, onActivityResult reruns getWarnStatu and the
        // icon reflects whatever the user changed.
        view!!.findViewById<ImageView>(R.id.iv_main_warn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity, "qxsetting")
                val intentQl = Intent(activity, ProtectJZActivity::class.java)
                startActivityForResult(intentQl, PROTECT)

            }

        })

        // Runs once per initView, so the update check repeats each time the view is built.
        updateVervion()


        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            // The refresh indicator is closed at once, without waiting for the rescan results.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getWifiList()
                refreshLayout.finishRefresh()

            }
        })

        // The rescan starts only in onAnimationEnd, so the list reloads after the icon finishes
        // its rotation.
        RxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.iv_wifi_refresh), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val animation: Animation? =
                    AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh)
                //匀速
                animation!!.setInterpolator(LinearInterpolator())

                view!!.findViewById<ImageView>(R.id.iv_wifi_refresh).startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(p0: Animation?) {}

                    override fun onAnimationEnd(p0: Animation?) {
                        Log.e("wifi list ", "animation end")
                        getWifiList()
                    }

                    override fun onAnimationRepeat(p0: Animation?) {}
                })
            }
        })
    }

    override fun setLayoutResId(): Int = R.layout.fragment_wifi_jz
    /**
     * Results with other request codes are left to the superclass only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PROTECT) {
            getWarnStatu()

        }
    }


    /**
     * Removes the EventBus subscription and cancels a pending update request so neither can reach
     * the fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        updateJob?.cancel()
    }

    /**
     * Delivered on the main thread. Only the "update_net_speed" message is acted on, and any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrapQl: MessageWrap) {
        when (messageWrapQl.message) {
            "update_net_speed" -> {

                getNetSpeedData()
            }
        }
    }

    /**
     * Rerunning the checks on each resume picks up permissions the user changed in system settings
     * while the app was in the background.
     */
    override fun onResume() {
        super.onResume()
        getWarnStatu()

    }

    /**
     * Returns early when the layout lacks the connected panel. Otherwise it shows the no-Wi-Fi and
     * Wi-Fi-off panels and hides the rest.
     */
    fun showWifiClose() {
        if (view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected) == null) {
            return
        }
        // wifi 不可用
        view!!.findViewById<RelativeLayout>(R.id.rl_wifi_connected).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.rl_no_wifi).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
        // Both open buttons register the switch receiver before requesting Wi-Fi on, so the later
        // switch event triggers a rescan.
        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_wifi_open), object : RxUtils.OnEvent {
            override fun onEventClick() {
                wifiSwitchListener()
                // 开启wifi
                (context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.setWifiEnabled(
                    true
                )
            }
        })
        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_wifi_open2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                wifiSwitchListener()
                // 开启wifi
                (context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.setWifiEnabled(
                    true
                )
            }
        })

    }

    /**
     * The work is posted to the main looper 500 ms later and reads the connection state at that
     * moment, not at the time of the call.
     */
    fun showWifiOpen() {
        Handler(Looper.getMainLooper()).postDelayed({
            val connectInfo = WifiConnectionMonitor.getConnectionInfo()
            setConnectInfo(connectInfo)

            if (adapterQl != null) {
                val data = adapterQl!!.data

                // 设置当前连接
                for (wifi in data) {
                    // When disconnected, every entry is cleared. When connected, only the entry
                    // whose ssid equals the reported SSID with quotes removed is marked, so a
                    // reported "\"Home\"" matches an entry named Home. A null or empty reported
                    // SSID marks none.
                    if (connectInfo.isConnected() == false) {
                        wifi.connected = false
                    } else {
                        var connected = false
                        if (!connectInfo.getSsid().isNullOrEmpty()) {
                            val realSsid = connectInfo.getSsid()!!.replace("\"", "")
                            if (realSsid == wifi.ssid) {
                                connected = true
                            }
                        }
                        wifi.connected = connected
                    }
                }
                // 设置最近连接
                saveWifiName(data)
                adapterQl!!.notifyDataSetChanged()
            }

        }, 500)
    }

    /**
     * Stores the ssid of the first entry flagged connected. If none is connected, or its ssid is
     * null or empty, it stores "未知" (unknown), so the name passed to Prefs is never null.
     */
    fun saveWifiName(wifiList: List<WifiInfo>) {
        var ssid: String? = null
        val connectedWifi = wifiList.firstOrNull { it.connected }
        if (connectedWifi != null && connectedWifi.ssid.isNullOrEmpty() == false) {
            ssid = connectedWifi.ssid
        }
        if (ssid == null) {
            ssid = "未知"
        }

        Prefs.getInstance().setName(ssid!!)

    }

    private fun getNetSpeedData() {
    }

    /**
     * The request carries a fixed app source, the channel from ChannelUtil and a fixed config key.
     * The coroutine runs on the Main dispatcher and is kept in updateJob.
     */
    fun updateVervion() {

        val updateRequest = JZUpdateRequest()
        updateRequest.appSource = "jzwfys"
        updateRequest.channelName = ChannelUtil.getChannel(requireActivity())
        updateRequest.configKey = "version_message_info"

        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {

                val service = RetrofitClientJZ(1).getService()
                var result = service.getUpdate(updateRequest)
                // A dialog appears only when the code is 200, data is present and configValue
                // holds non-empty JSON. That JSON is parsed with Gson into JZUpdateInfoBean.
                if (result.code == 200 && result.data != null) {
                    if (!result.data.configValue.isNullOrEmpty()) {
                        val updateStr = result.data.configValue
                        val updateBeanQl =
                            Gson().fromJson(updateStr, JZUpdateInfoBean::class.java)
                        var resultBean = result.data

                        // Further conditions are status 1, a parsed bean with a versionId, and
                        // AppSizeUtils.isUpdata returning true for the installed version name
                        // compared with that versionId.
                        if (resultBean.status == 1 && updateBeanQl != null && updateBeanQl.versionId != null) {
                            if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), updateBeanQl.versionId!!)) {
                                versionDialogQl = UpdateDialogJZ(
                                    requireActivity(),
                                    updateBeanQl.versionId,
                                    updateBeanQl.versionBody,
                                    updateBeanQl.downloadUrl,
                                    updateBeanQl.mustUpdate
                                )
                                // The mustUpdate value from the server is passed into the dialog
                                // along with the version text and download URL.
                                versionDialogQl!!.show()

                            }
                        }

                    }
                }
            } catch (e: Exception) {


            }
        }
    }
}
