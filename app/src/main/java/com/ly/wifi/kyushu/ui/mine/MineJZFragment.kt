/*
 * A settings screen that sets up the title bar and version label, then wires each row to open an
 * info web page, another activity, an update check or a cancellation dialog. The update check
 * sends a request through MainViewModel, and the reply arrives later through the updateResult
 * observer registered in startObserve, which decides between an update dialog and a toast. Both
 * cancellation flows end by posting the same delayed mGoUnlockTask on the main-thread handler: the
 * account flow goes through two confirmation dialogs, the user flow through one. A checkbox reads
 * and writes the push flag in Prefs.
 */
package com.ly.wifi.kyushu.ui.mine

import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import app.cache.settings.AppSettings
import app.cache.settings.Prefs

import com.google.gson.Gson
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.bean.JZUpdateBean
import com.ly.wifi.kyushu.bean.JZUpdateInfoBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.dialog.DeleteDialogJZ
import com.ly.wifi.kyushu.dialog.DeleteUserDialogJZ
import com.ly.wifi.kyushu.dialog.UpdateDialogJZ
import com.ly.wifi.kyushu.ui.base.BaseJZVMFragment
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

import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineJZFragment : BaseJZVMFragment<MainViewModel>() {
    private var versionDialogQl: UpdateDialogJZ? = null
    private var unRegistAccountDialogQl: DeleteDialogJZ? = null
    private var unRegistAccountDialogTwoQl: DeleteDialogJZ? = null
    private var deleteUserDialog: DeleteUserDialogJZ? = null
    /**
     * Bound to the main looper so the delayed task runs on the UI thread; both cancellation flows
     * share this handler.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Second step of account cancellation, reached from the first dialog's agree button; the
     * dialog is built once with type 1 and reused, but its listener is set again on each call.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl =
                DeleteDialogJZ(requireActivity(), 1)
        }
        unRegistAccountDialogTwoQl?.setSurekListen(object : DeleteDialogJZ.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The 3000 ms delay matches the "3s" promised in the toast, giving the message
                // time to show before the app closes.
                mHandler.postDelayed(mGoUnlockTask, 3000L)
            }

        })
        unRegistAccountDialogTwoQl?.show()
    }

    /**
     * Clearing every pending post on mHandler first means that if both cancellation flows queued
     * this task, the second queued copy is dropped and the shutdown runs once.
     */
    private val mGoUnlockTask = object : Runnable {
        override fun run() {
            mHandler.removeCallbacksAndMessages(null)
            // The agreement flag is reset before the activities are popped, so it is already
            // stored as false when the app closes.
            AppSettings.setAgreementStatus(false)
            ActivityUtil.getInstance().popAllActivity()
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine_jz
    }

    /**
     * Every lookup uses requireView(), so this must run only after the fragment's view exists.
     */
    override fun initView() {
        MobclickAgent.onEvent(requireActivity(), "setting")
        StatusBarUtil.setPaddingSmart(requireActivity(),
            requireView().findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(requireActivity())
        requireView().findViewById<TextView>(R.id.tv_title).text = "设置"
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }

        // 版本号
        requireView().findViewById<TextView>(R.id.tv_version).text =
            "V ${AppUtils.getAppVersionName()}"
        // 关于我们
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_about), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "gywm")
                startActivity<AboutUsJZActivity>()
            }
        })
        // 隐私协议
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(requireActivity(),
                    "privacy_agreement",
                    "隐私政策")
            }
        })
        // 用户协议
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(requireActivity(),
                    "user_agreement",
                    "用户协议")
            }
        })
        // 反馈
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_fb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjfk")
                startActivity<FeedbackJZActivity>()
            }
        })
        // 检查更新
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "jcgx")
                // The request carries two fixed strings plus the build channel; the reply is not
                // handled here but in the updateResult observer in startObserve.
                val qlUpdateRequest = JZUpdateRequest()
                qlUpdateRequest.appSource = "jzwfys"
                qlUpdateRequest.channelName = ChannelUtil.getChannel(requireActivity())
                qlUpdateRequest.configKey = "version_message_info"
                mViewModel.checkUpdate(qlUpdateRequest)
            }
        })

        // 第三方sdk
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_sdk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperYDT.showWeb(requireActivity(),
                    "sdk_list_agreement",
                    "第三方SDK列表")
            }
        })

        // 个人信息明示清单
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_detailed),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    WebHelperYDT.showWeb(requireActivity(),
                        "detailed_list_agreement",
                        "收集个人信息明示清单")
                }
            })
        // 注销account
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The first-step dialog is created lazily with type 0 and reused; agreeing opens
                // the second-step dialog instead of ending the flow.
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl =
                        DeleteDialogJZ(requireActivity(), 0)
                }
                unRegistAccountDialogQl?.setSurekListen(object : DeleteDialogJZ.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialogQl?.show()
            }
        })

        // 注销user
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_delete_user),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Single-step flow: confirming goes straight to the same toast and delayed
                    // shutdown task as the second account step.
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialogJZ(requireActivity())
                    }
                    deleteUserDialog?.setSureListen(object : DeleteUserDialogJZ.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(requireActivity(),
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT).show()

                            mHandler.postDelayed(mGoUnlockTask, 3000L)
                        }
                    })
                    deleteUserDialog?.show()
                }
            })

        val cbSwitch = requireView().findViewById<CheckBox>(R.id.cb_switch)
        // The stored value is set before the listener is attached, so this initial setChecked does
        // not write back into Prefs.
        cbSwitch.isChecked = Prefs.getInstance().isPersonPush
        requireView().findViewById<CheckBox>(R.id.cb_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                Prefs.getInstance().setPersonPush(isChecked)
            }
    }

    override fun initData() {

    }

    override fun startObserve() {
        // Each update result delivered while the fragment is active runs this block; the fragment
        // itself is the lifecycle owner.
        mViewModel?.updateResult?.observe(this, Observer<JZUpdateBean> {

            // configValue is parsed for every result, even when status is not 1 and the parsed
            // value goes unused.
            val qlUpdateBean = Gson().fromJson(it.configValue, JZUpdateInfoBean::class.java)
            // Only status 1 counts as a valid reply; any other status shows the up-to-date toast.
            if (it.status == 1) {
                // With status 1 but no parsed bean or no versionId, nothing is shown at all, not
                // even the toast.
                if (qlUpdateBean != null && qlUpdateBean.versionId != null) {
                    // Compares the installed version name with versionId; a true result means a
                    // newer version is on offer.
                    if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(),
                            qlUpdateBean.versionId!!)
                    ) {
                        // A new dialog is built on each positive check, and the field then points
                        // to the newest one.
                        versionDialogQl = UpdateDialogJZ(requireActivity(),
                            qlUpdateBean.versionId!!,
                            qlUpdateBean.versionBody!!,
                            qlUpdateBean.downloadUrl!!,
                            qlUpdateBean.mustUpdate!!
                        )
                        versionDialogQl?.show()
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        })
    }


    /**
     * The view model is resolved through Koin's getViewModel, and its type matches the generic
     * type of the base fragment.
     */
    override fun initVM(): MainViewModel? {
        return getViewModel<MainViewModel>()
    }
}
