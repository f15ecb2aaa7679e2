/*
 * Builds the settings screen. Each row opens a page, a web document or a dialog, and the push
 * switch mirrors a flag in Prefs. The update row sends a request, and the answer comes back
 * through the view model. initView wires the rows, and startObserve turns each updateResult
 * emission into either an update dialog or a toast. The two account-removal paths share one
 * main-thread Handler and one Runnable: after the final confirmation a toast appears and the
 * Runnable is posted to run 3000 ms later. The dialog fields are created on first tap and then
 * reused, and their confirm listener is set again on every tap.
 */
package com.ly.wifi.kyushu.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.lifecycle.Observer

import app.cache.settings.Prefs
import app.cache.settings.AppSettings

import com.google.gson.Gson
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.bean.JZUpdateInfoBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.dialog.DeleteDialogJZ
import com.ly.wifi.kyushu.dialog.DeleteUserDialogJZ
import com.ly.wifi.kyushu.dialog.UpdateDialogJZ
import com.ly.wifi.kyushu.ui.base.BaseJZVMActivity
import com.ly.wifi.kyushu.ui.web.WebHelperYDT
import com.ly.wifi.kyushu.util.ActivityUtil
import com.ly.wifi.kyushu.util.AppSizeUtils
import com.ly.wifi.kyushu.util.AppUtils
import com.ly.wifi.kyushu.util.ChannelUtil
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.util.ToastUtils
import com.ly.wifi.kyushu.viewmodel.MainViewModel
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_mine_v2_jz.*

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineJZActivity : BaseJZVMActivity<MainViewModel>() {
    /**
     * Replaced by a new instance each time an update result passes the version check.
     */
    private var versionDialogQl: UpdateDialogJZ? = null
    override fun initVM() = getViewModel<MainViewModel>()

    override fun setLayoutId(): Int = R.layout.fragment_mine_v2_jz

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Reports an analytics event each time the screen's view is initialised.
        MobclickAgent.onEvent(this, "setting")
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        tv_title.text = "设置"
        iv_back.setOnClickListener { finish() }

        // Every row is wired through RxUtils.doubleClick with an OnEvent callback instead of a
        // plain click listener, and the callback opens the row's target.
        RxUtils.doubleClick(rl_about, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineJZActivity, "gywm")
                startActivity<AboutUsJZActivity>()
            }
        })
        RxUtils.doubleClick(rl_ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // WebHelperYDT gets a document key and the title to display.
                WebHelperYDT.showWeb(this@MineJZActivity, "privacy_agreement", "隐私政策")
            }
        })
        RxUtils.doubleClick(rl_user, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(this@MineJZActivity, "user_agreement", "用户协议")
            }
        })
        RxUtils.doubleClick(rl_fb, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineJZActivity, "yjfk")
                startActivity<FeedbackJZActivity>()
            }
        })
        RxUtils.doubleClick(iv_back, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        RxUtils.doubleClick(rl_update, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineJZActivity, "jcgx")
                // The request carries a fixed app source, the install channel and the config key.
                // The reply is handled asynchronously in startObserve, not here.
                val request = JZUpdateRequest()
                request.appSource = "jzwfys"
                request.channelName = ChannelUtil.getChannel(this@MineJZActivity)
                request.configKey = "version_message_info"
                mViewModel.checkUpdate(request)
            }
        })
        RxUtils.doubleClick(rl_sdk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    this@MineJZActivity,
                    "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        })
        RxUtils.doubleClick(rl_detailed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(
                    this@MineJZActivity, "detailed_list_agreement", "收集个人信息明示清单"
                )
            }
        })
        // Account deletion needs two confirmations. This dialog, built with mode 0, only opens
        // showUnRegistAccoutTwo, and that second dialog schedules the exit.
        RxUtils.doubleClick(rl_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl = DeleteDialogJZ(this@MineJZActivity, 0)
                }
                // The listener is set again on every tap, so the reused dialog always calls the
                // same second stage.
                unRegistAccountDialogQl!!.setSurekListen(object : DeleteDialogJZ.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialogQl!!.show()
            }
        })
        // Revoking the agreement takes a single confirmation and then schedules the same delayed
        // exit task as account deletion.
        RxUtils.doubleClick(rl_delete_user, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogJZ(this@MineJZActivity)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialogJZ.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@MineJZActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                            .show()
                        // The 3000 ms delay matches the three seconds announced in the toast, so
                        // the message stays visible until the app exits.
                        mHandler.postDelayed(mGoUnlockTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })

        // The stored value is applied before the listener is attached, so showing the initial
        // state never writes back to Prefs.
        cb_switch.isChecked= Prefs.getInstance().isPersonPush
        // Each toggle writes the new state to Prefs straight away, with no confirmation step.
        cb_switch.setOnCheckedChangeListener { compoundButton, open ->
            Prefs.getInstance().isPersonPush=open
        }
    }

    override fun startObserve() {
        mViewModel?.let {
            // For each emission, configValue is parsed first, then status decides the outcome. Any
            // status other than 1 shows the "already latest" toast. With status 1, a bean with a
            // non-null versionId is compared against the installed version name. If the bean is
            // null or lacks a versionId, nothing is shown at all.
            it.updateResult.observe(this, Observer {
                var versionInfoData = Gson().fromJson<JZUpdateInfoBean>(
                    it.configValue,
                    JZUpdateInfoBean::class.java
                )
                if (it.status == 1) {
                    if (versionInfoData != null && versionInfoData!!.versionId != null) {

                        if (AppSizeUtils.isUpdata(
                                AppUtils.getAppVersionName(),
                                versionInfoData.versionId!!
                            )

                        ) {
                            // Building the dialog needs versionBody, downloadUrl and mustUpdate to
                            // be non-null as well; a missing field throws here.
                            versionDialogQl = UpdateDialogJZ(
                                this@MineJZActivity,
                                versionInfoData!!.versionId!!,
                                versionInfoData!!.versionBody!!,
                                versionInfoData!!.downloadUrl!!,
                                versionInfoData!!.mustUpdate!!
                            )
                            versionDialogQl!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            })
        }
    }

    var unRegistAccountDialogQl: DeleteDialogJZ? = null
    var unRegistAccountDialogTwoQl: DeleteDialogJZ? = null
    var deleteUserDialog: DeleteUserDialogJZ? = null


    /**
     * Bound to the main looper, so the exit task runs on the UI thread whichever callback posted
     * it.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    private val mGoUnlockTask = Runnable {
        // Every pending callback is cleared first. If a confirm button was pressed twice and the
        // task was posted twice, the first run removes the second, so the exit sequence happens
        // once.
        mHandler.removeCallbacksAndMessages(null)
        // The agreement status is cleared before all activities are popped.
        AppSettings.setAgreementStatus(false)
        ActivityUtil.getInstance().popAllActivity()
    }

    /**
     * Second stage of account deletion, reached only from the first dialog's agree callback. It
     * builds a dialog in mode 1 on first use and reuses it after that.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogJZ(this@MineJZActivity, 1)
        }
        unRegistAccountDialogTwoQl!!.setSurekListen(object : DeleteDialogJZ.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@MineJZActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }
}
