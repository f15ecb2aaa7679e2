/*
 * Shows a stored rate as the phone temperature in a number, a ring and a tip text, and starts
 * PhoneCoolingJZActivity for a result. initView first sets a random rate through showData, wires
 * the back and start buttons, then draws again through refreshUi. The rate lives in Prefs and is
 * shared with the cooling and finish activities, and the finish screen lowers it. A 301 result, or
 * showing the fragment again after it was hidden, redraws from the stored value without picking a
 * new random rate.
 */
package com.ly.wifi.kyushu.ui.phonecool

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import app.cache.settings.Prefs

import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.ui.base.BaseJZFragment
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil

import java.util.Random

class PhoneCoolingJZFragment : BaseJZFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_phone_cooling_jz
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_main_top))
        // Back closes the hosting activity, not just this fragment.
        requireView().findViewById<ImageView>(R.id.iv_phone_cooling_back).setOnClickListener { requireActivity().finish() }
        showData()
        // Request code 300 is matched in onActivityResult.
        RxUtils.doubleClick2(requireView().findViewById(R.id.tv_to_cooling),
                object : RxUtils.OnEvent {
                    override fun onEventClick() {
                        startActivityForResult(Intent(requireActivity(), PhoneCoolingJZActivity::class.java), 300)

                    }
                })
        // Reads the same stored rate that showData just wrote, so the three views show the same
        // values again.
        refreshUi()
    }

    /**
     * Redraws from the stored rate without changing it. The ring receives rate × 2, so 37 gives
     * 74.
     */
    private fun refreshUi() {
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            Prefs.getInstance().rate.toInt().toString()
        requireView().findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(Prefs.getInstance().rate.toFloat() * 2, true)
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${Prefs.getInstance().rate.toInt()}°，降温可缓解手机发热"
    }

    /**
     * Replaces the stored rate with a random whole value from 25 to 39, once per view.
     */
    private fun showData() {

        // nextInt(15) gives 0 to 14. For example, 12 gives a rate of 37, shown as 37 with the ring
        // at 74.
        Prefs.getInstance().rate = (Random().nextInt(15) + 25).toDouble()
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            Prefs.getInstance().rate.toInt().toString()


        requireView().findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(Prefs.getInstance().rate.toFloat() * 2, true)
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${Prefs.getInstance().rate.toInt()}°，降温可缓解手机发热"
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the completed scan sets 301. The type-1 path sets no result, so it causes no
        // redraw.
        if (requestCode == 300 && resultCode == 301) {
            refreshUi()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This fires when a transaction hides or shows the fragment. Redrawing on show picks up a
        // rate that another screen changed meanwhile.
        if (!hidden) {
            refreshUi()
        }
    }
}
