/*
 * Runs a simulated three-step safety check screen: tapping the start label resets three progress
 * rows and starts a timed RxJava sequence that marks each row done in turn. The start label's own
 * text acts as the running flag, so a tap during a run only shows a toast. The subscription is
 * kept in mdDisposable so that leaving through back or destroy can cancel emissions that would
 * still update views.
 */
package com.ly.wifi.kyushu.ui.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.util.ToastUtils
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

class SafeSpeedJZActivity : BaseJZActivity() {

    /**
     * Holds the latest check run; null until startTest first runs, and replaced on each new run.
     */
    var mdDisposable: Disposable? = null

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_safe_speed
    }

    override fun initView(bundle: Bundle?) {
        // Records an analytics event each time the screen's views are set up.
        MobclickAgent.onEvent(this@SafeSpeedJZActivity, "aqtest")

        StatusBarUtil.setPaddingSmart(this@SafeSpeedJZActivity, findViewById<RelativeLayout>(R.id.rl_main_top))
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Only the two idle labels start a run; startTest switches the label to the busy
                // text and completion sets the repeat label, so taps during a run fall through to
                // the toast branch.
                if (findViewById<TextView>(R.id.tv_start).text.toString() == "开始检测"
                        || findViewById<TextView>(R.id.tv_start).text.toString() == "再次检测") {
                    startTest()
                } else {
                    ToastUtils.showShort("正在检测中...")
                }
            }
        })

        loadNative()
    }

    private fun loadNative() {
    }

    /**
     * 开始检测
     */
    private fun startTest() {
        // Resets all three rows to pending with spinners showing, so a repeat run starts from the
        // same state as the first.
        findViewById<TextView>(R.id.tv_start).text = "检测中"
        findViewById<TextView>(R.id.tv_progress_name_1).text = "待检查"
        findViewById<TextView>(R.id.tv_progress_name_2).text = "待检查"
        findViewById<TextView>(R.id.tv_progress_name_3).text = "待检查"
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE

        // Emits 0 through 6, the first at once and then one per second, observed on the main
        // thread: value 2 (about 2 s) finishes row 1, value 4 (about 4 s) finishes row 2, and
        // completion after 6 (about 6 s) finishes row 3 and sets the button to its repeat label.
        mdDisposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer {
                    // Values 0, 1, 3, 5 and 6 match neither branch and change nothing.
                    if (it != null && it == 2.toLong()) {
                        findViewById<TextView>(R.id.tv_progress_name_1).text = "安全"
                        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                    } else if (it != null && it == 4.toLong()) {
                        findViewById<TextView>(R.id.tv_progress_name_2).text = "安全"
                        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                    }
                })
                .doOnComplete({
                    this@SafeSpeedJZActivity.findViewById<TextView>(R.id.tv_start).text = "再次检测"
                    this@SafeSpeedJZActivity.findViewById<TextView>(R.id.tv_progress_name_3).text = "安全"
                    this@SafeSpeedJZActivity.findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                    this@SafeSpeedJZActivity.findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                })
                .subscribe()
    }

    override fun onBackPressed() {
        // Cancels a running check before leaving, so no later emission or completion touches this
        // screen's views.
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the cancel for exits that do not pass through onBackPressed.
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
    }

}
