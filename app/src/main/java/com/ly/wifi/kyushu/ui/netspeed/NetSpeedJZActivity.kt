/*
 * Runs a network speed test and then moves on to FinishJZActivity with from_statu 6. If a test
 * finished within the last five minutes, initView skips the test and forwards at once. Otherwise
 * it starts SpeedTestTask and observes its progress events, switching on the step number to update
 * the ping, speed and gauge views while collecting values in a NetworkResult. The final step
 * stores the finish time under net_time and forwards after a 500 ms delay through handler, whose
 * pending callbacks onDestroy removes.
 */
package com.ly.wifi.kyushu.ui.netspeed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import app.cache.net.ByteFormat
import app.cache.net.SpeedTestProgress
import app.wifi.model.NetworkResult
import app.speedtest.task.SpeedTestTask
import app.cache.settings.Prefs
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.ui.main.FinishJZActivity
import com.ly.wifi.kyushu.util.SPUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_net_speed.*

import java.util.Date

class NetSpeedJZActivity : BaseJZActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed
    }


    /**
     * Both are assigned only in the test branch of initView. The early forwarding branch never
     * reads them.
     */
    lateinit var mSpeedViewModel: SpeedTestTask
    lateinit var mSpeedInfo: NetworkResult


    val handler = Handler()

    /**
     * Consumes every back key event, both press and release, so the back key never leaves this
     * screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "nettest")

        // Compares the milliseconds since the stored net_time with 5 * 60 * 1000 = 300000. For
        // example, a test that finished 120000 ms ago forwards straight to FinishJZActivity.
        if (Date().time - SPUtils.getInstance().getLong("net_time") < 5 * 60 * 1000) {

            val intent = Intent(this, FinishJZActivity::class.java)
            intent.putExtra("from_statu", 6)
            startActivity(intent)
            finish()

        } else {

            tv_nds.setRange("10", "20")
            tv_nds.setDuration(2000)

            tv_up_speed.setRange("0.01", "5.00")
            tv_up_speed.setDuration(2000)

            tv_down_speed.setRange("100", "150")
            tv_down_speed.setDuration(2000)



            // ViewModelProviders scopes the SpeedTestTask to this activity, so a recreated
            // activity gets the same instance back.
            mSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestTask::class.java)

            mSpeedViewModel.startTest()

            mSpeedInfo = NetworkResult()
            // Observer
            mSpeedViewModel.resultQueue.observe(this, object : Observer<SpeedTestProgress> {
                override fun onChanged(progress: SpeedTestProgress?) {
                    progress?.let {
                        val type = it.step
                        val obj = it.value
                        when (type) {
                            // A positive ping is shown and recorded as is. A zero or negative
                            // value is shown as 0.00 and recorded as -1 to mark that no delay was
                            // measured.
                            3 -> {
                                // Ping
                                if (obj > 0) {
                                    tv_nds.text = "" + obj
                                    mSpeedInfo.netDelay = obj
                                } else {
                                    tv_nds.text = "0.00"
                                    mSpeedInfo.netDelay = -1
                                }
                            }
                            5 -> {
                                // Download speed
                                val speed = ByteFormat.formatSize(obj.toLong())
                                tv_speed.text = ByteFormat.formatNumber(speed.value)
                                tv_up_speed.text = "" + ByteFormat.formatNumber(speed.value).toString()


                                speedTestView.setCreditValue(obj)
                                // maxSpeed keeps the largest raw value seen across all step 5
                                // events.
                                if (obj > mSpeedInfo.maxSpeed) {
                                    mSpeedInfo.maxSpeed = obj
                                }
                                Prefs.getInstance().scale = ByteFormat.formatNumber(speed.value).toFloat()
                            }
                            6 -> {
                                //模拟上传数据
                                val mContext = this@NetSpeedJZActivity
                                tv_down_speed.text = "" + (100 + (100 * Math.random())).toInt().toString()
                                mSpeedInfo.averageSpeed = obj  //最终速度
                                handler.postDelayed(object : Runnable {
                                    override fun run() {


                                        // Nothing is started if the activity is already finishing.
                                        // net_time is written only here, so only a completed test
                                        // opens the five-minute skip window.
                                        if (!isFinishing) {


                                            SPUtils.getInstance().put("net_time", Date().getTime())

                                            val intent = Intent(mContext, FinishJZActivity::class.java)
                                            intent.putExtra("from_statu", 6)
                                            startActivity(intent)
                                            finish()
                                        }


                                    }
                                }, 500)
                            }
                            else -> {}
                        }
                    }
                }
            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending 500 ms forwarding callback so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    override fun initData() {


    }

}
