/*
 * Runs a timed, simulated cooling scan and then opens the result screen. If the stored rate is at
 * least 26 and 30 minutes have passed, it shows user app icons. A 2 s timer (type 3) then switches
 * to a 14-row checklist, which a 14 s timer (type 2) ticks off before recording the time and
 * opening the result with type 1. Otherwise a 3 s timer (type 1) opens the result with type 0.
 */
package com.ly.wifi.kyushu.ui.phonecool

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.cache.settings.Prefs

import com.airbnb.lottie.LottieAnimationView
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.MmkvUtil
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.view.NumberAnimTextView

import java.util.Date

class PhoneCoolingJZActivity : BaseJZActivity() {
    /**
     * Holds only the latest timer. onDestroy cancels it, so no callback opens another screen after
     * this activity is gone.
     */
    private var cdTimer: CountDownTimer? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_phone_cooling
    }

    var appIcons: MutableList<Drawable> = ArrayList<Drawable>()

    private val mAdapter: AppListAdapter by lazy { AppListAdapter(this@PhoneCoolingJZActivity) }

    /**
     * Filled by scanProces. The type 2 timer indexes it by elapsed second, so it must hold 14
     * entries before that timer starts.
     */
    var cpus: MutableList<PhoneCpuScanBean> = java.util.ArrayList()
    private val mPhohoCpuAdapter: PhohoCpuAdapter by lazy { PhohoCpuAdapter(this@PhoneCoolingJZActivity) }

    override fun initView(saveInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_cooling))

        // 1800000 ms is 30 minutes, measured from the time saved at the end of the last full scan.
        // A rate below 26 or a shorter gap takes the short animation path.
        if (!(Prefs.getInstance().rate < 26) && Date().time - MmkvUtil.getLong("start_cooling_time") >= 1800000) {
            findViewById<RelativeLayout>(R.id.al_scan).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.GONE
            getAppList()
        } else {



            findViewById<RelativeLayout>(R.id.al_scan).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.VISIBLE
            startTimer(3000, 1)
        }
    }

    private fun getAppList() {
        findViewById<TextView>(R.id.tv_scan_tip).text ="正在扫描中"
        val ry = findViewById<RecyclerView>(R.id.ry_app)
        ry.adapter = mAdapter
        // The adapter gets appIcons before the loop fills it; notifyDataSetChanged after each add
        // refreshes the grid.
        mAdapter.setNewInstance(appIcons)


        val packageInfos: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (packageInfo in packageInfos) {
            val appinfo = packageInfo.applicationInfo
            if (appinfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) // 跳过系统应用
                continue
            val icon = appinfo.loadIcon(packageManager)
            // The cap is tested after loadIcon, so a 25th qualifying app still has its icon loaded
            // before the loop stops.
            if (appIcons.size == 24) {
                break
            }
            appIcons.add(icon)

            mAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_scan_tip).text ="正在清理运行程序"
        findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("20%")
        // Type 3 ignores ticks; its onFinish calls scanProces about 2 s later.
        startTimer(2000, 3)


    }

    private fun scanProces() {

        findViewById<TextView>(R.id.tv_scan_tip).text ="手机CPU硬件降温"
        findViewById<RecyclerView>(R.id.ry_app).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_phone_cpu).visibility = View.VISIBLE

        // Only the first row starts complete; the type 2 timer marks the rest one per second.
        cpus.add(PhoneCpuScanBean("正在初始化手机内存控制程序", true))
        cpus.add(PhoneCpuScanBean("正在进行手机内存检测", false))
        cpus.add(PhoneCpuScanBean("The program began to work", false))
        cpus.add(PhoneCpuScanBean("phone menory performance test", false))
        cpus.add(PhoneCpuScanBean("Memory framents are finishing", false))
        cpus.add(PhoneCpuScanBean("Adjusting performance", false))
        cpus.add(PhoneCpuScanBean("Re acquisition memory data", false))
        cpus.add(PhoneCpuScanBean("正在初始化显示芯片散热程序", false))
        cpus.add(PhoneCpuScanBean("正在进行显示芯片检测", false))
        cpus.add(PhoneCpuScanBean("Display chip proofreading", false))
        cpus.add(PhoneCpuScanBean("Display chip performance test", false))
        cpus.add(PhoneCpuScanBean("Test are intelligent", false))
        cpus.add(PhoneCpuScanBean("The intelligent control", false))
        cpus.add(PhoneCpuScanBean("Re read the display chip data", false))

        findViewById<RecyclerView>(R.id.ry_phone_cpu).adapter = mPhohoCpuAdapter
        mPhohoCpuAdapter.setNewInstance(cpus)
        startTimer(14000, 2)
    }

    private fun startTimer(time: Long, type: Int) {
        // Each startTimer call gets its own progress, starting at 30 and captured by the timer
        // object.
        var progress = 30
        cdTimer = object : CountDownTimer(time, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(l: Long) {

                if (type == 2) {
                    // l is milliseconds left and the division truncates. So 13999 ms left gives
                    // secondsLeft=13 and step=1. The step < 14 guard keeps the index inside the 14
                    // entries.
                    val secondsLeft = (l / 1000).toInt()
                    val step = 14 - secondsLeft
                    if (step < 14) {
                        cpus[step].isComplate = true
                        mPhohoCpuAdapter.notifyItemChanged(step)
                        findViewById<RecyclerView>(R.id.ry_phone_cpu).smoothScrollToPosition(step)
                        // The progress text is 20% from getAppList, then 25% at step 3 and 30% at
                        // step 6. After that it adds 10 per step, so steps 7 to 13 give 40% up to
                        // 100% if each fires once.
                        if (step == 3) {
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("25%")
                        } else if (step == 6) {
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("30%")
                        } else if (step > 6) {

                            progress += 10
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).setText("$progress%")

                        }
                    }
                }

            }

            override fun onFinish() {
                // Stops a late finish from launching another screen out of an activity that is
                // already closing.
                if (isFinishing) return
                if (type == 3) {
                    scanProces()
                } else if (type==2){
                    // The saved time feeds the 30-minute check in initView. Result code 301 goes
                    // back to the caller with an empty Intent.
                    MmkvUtil.set("start_cooling_time", System.currentTimeMillis())
                    setResult(301, Intent())
                    startActivity(Intent(this@PhoneCoolingJZActivity, PhoneColingFinshJZActivity::class.java).putExtra("type", 1))
                    finish()
                } else if(type != 2) {
                    startActivity(Intent(this@PhoneCoolingJZActivity, PhoneColingFinshJZActivity::class.java).putExtra("type", 0))
                    finish()
                }
            }
        }
        cdTimer?.start()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        cdTimer?.cancel()
    }

    /**
     * Not calling super makes the back key do nothing, so the timers always run to their end.
     */
    override fun onBackPressed() {

    }
}
