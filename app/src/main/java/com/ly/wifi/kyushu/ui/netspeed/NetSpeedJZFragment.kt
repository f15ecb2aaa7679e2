/*
 * Runs a network speed test screen: button clicks start a test on a SpeedTestTask, whose result
 * queue drives the on-screen numbers until a final step saves a history record and opens a results
 * screen. The start button's label doubles as the running flag, so reStart must reset it before
 * another test can begin. The observer reads and writes the shared mSpeedInfo result, and a
 * Handler defers the end-of-test work, with pending callbacks cleared when the fragment is
 * destroyed.
 */
package com.ly.wifi.kyushu.ui.netspeed

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cache.net.ByteFormat
import app.cache.net.SpeedTestProgress
import app.wifi.model.NetworkResult
import app.speedtest.task.SpeedTestTask
import app.cache.settings.Prefs
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZFragment
import com.ly.wifi.kyushu.util.DateUtils
import com.ly.wifi.kyushu.util.DeviceUtils
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.util.ToastUtils
import com.ly.wifi.kyushu.util.isInternetAvailable
import com.ly.wifi.kyushu.view.NumberAnimTextView
import org.jetbrains.anko.support.v4.startActivity
import java.util.Date

class NetSpeedJZFragment : BaseJZFragment() {
    private lateinit var mSpeedViewModel: SpeedTestTask
    private lateinit var mSpeedInfo: NetworkResult
    /**
     * Built on the thread that creates the fragment, so posted runnables run on that thread's
     * looper; onDestroy empties its queue.
     */
    val handler: Handler = Handler()
    override fun setLayoutResId(): Int {
        return R.layout.fragment_netspeed_jz
    }

    override fun initData() {

    }

    override fun initView() {
        // Pads the top bar so it is not drawn under the status bar.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_main_top))
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            requireActivity().finish()
        })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return
                }
                // Only the idle label lets a test start, so clicks while the label reads "测速中..."
                // are ignored until reStart sets it back.
                if (requireView().findViewById<TextView>(R.id.tv_start).text == "开始测速") {
                    requireView().findViewById<TextView>(R.id.tv_start).text = "测速中..."
                    startSpeed()
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_history), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<NetSpeedHistoryJZActivity>()
            }
        })
        // Puts every readout at zero and the button at its idle label before any test runs.
        reStart()
    }

    /**
     * Resets the screen to its idle state, both at first display and after each finished test,
     * which also re-enables the start button.
     */
    internal fun reStart() {
        requireView().findViewById<TextView>(R.id.tv_wifi_name).text = Prefs.getInstance().name
        requireView().findViewById<TextView>(R.id.tv_speed).text = "0"
        requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = "0"
        requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = "0"
        requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0"
        requireView().findViewById<TextView>(R.id.tv_start).text = "开始测速"
    }


    private fun startSpeed() {
        // These two-second animations only fill the readouts while the first real results arrive;
        // later results overwrite them.
        requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).animateNumber("10", "20")
        requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).duration = 2000
        requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).animateNumber("1.00", "20.00")
        requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).duration = 2000
        requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).animateNumber("1", "20")
        requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).duration = 2000
        // The provider returns the same SpeedTestTask for this fragment each time, so repeated
        // tests reuse one instance and its result queue.
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestTask::class.java)
        mSpeedViewModel.startTest()
        mSpeedInfo = NetworkResult()
        // Clearing earlier observers first keeps repeated tests from stacking handlers that would
        // each save a record.
        mSpeedViewModel.getResultQueue().removeObservers(this)
        mSpeedViewModel.getResultQueue().observe(this, object : Observer<SpeedTestProgress> {
            override fun onChanged(progress: SpeedTestProgress?) {
                if (progress != null) {
                    var random = (1 + Math.random() * 20).toInt()
                    requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = "" + random.toString()

                    // step is the kind of result and value is its value: 3 is delay, 5 is
                    // instantaneous speed, 6 is the final average.
                    when (progress.step) {
                        3 -> {
                            // 延时测试
                            var netDelay = progress.value
                            // A delay of zero or less is shown as "0.00" and stored as -1 rather
                            // than as its raw value.
                            if (netDelay > 0) {
                                requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text = ("" + netDelay)
                                mSpeedInfo.netDelay = netDelay
                            } else {
                                requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0.00"
                                mSpeedInfo.netDelay = -1
                            }
                        }
                        5 -> {
                            // 瞬时速度
                            var inscantaneousspeed = progress.value
                            // The raw byte-based speed is scaled to a readable size, and only its
                            // formatted number is shown in both readouts.
                            val formatSize = ByteFormat.formatSize(inscantaneousspeed.toLong())
                            requireView().findViewById<TextView>(R.id.tv_speed).text = ByteFormat.formatNumber(formatSize.value)
                            requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = "" + ByteFormat.formatNumber(formatSize.value).toString()
                            // Keeps the highest instantaneous value seen in this test, starting
                            // from a fresh NetworkResult each run.
                            if (inscantaneousspeed > mSpeedInfo.maxSpeed) {
                                mSpeedInfo.maxSpeed = inscantaneousspeed
                            }
                            // The formatted number is saved to preferences as a float, so it holds
                            // the last instantaneous speed of the test.
                            Prefs.getInstance().scale = ByteFormat.formatNumber(formatSize.value).toFloat()
                        }
                        6 -> {
                            // 平均速度，测速结束
                            var avgTransferSPeed = progress.value
                            mSpeedInfo.averageSpeed = avgTransferSPeed
                            // The end-of-test work waits 500 ms before it reads the readouts and
                            // saves them.
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    // Drops any other callbacks still queued on the shared handler
                                    // before the record is built.
                                    handler.removeCallbacksAndMessages(null)
                                    ToastUtils.showLong("测速完成")
                                    val netspeetbean = NetSpeedBean()
                                    // The record is built from the text currently on screen, so it
                                    // must be read before reStart zeroes the readouts.
                                    netspeetbean.wifiName = requireView().findViewById<TextView>(R.id.tv_wifi_name).text.toString()
                                    netspeetbean.downSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text.toString()
                                    netspeetbean.upSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text.toString()
                                    netspeetbean.nds = requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text.toString()
                                    netspeetbean.deviceName = DeviceUtils.getModel()
                                    netspeetbean.createTime = DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
                                    NetSpeedHistoryUtils.addNetSpeed(netspeetbean)
                                    // Resetting before opening the results screen leaves this
                                    // screen ready for a new test on return.
                                    reStart()
                                    startActivity<NetSpeedFinishJZActivity>("netspeetbean" to netspeetbean)
                                }
                            }, 500)
                        }
                    }
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a result runnable that is still waiting, so it cannot call requireView after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
