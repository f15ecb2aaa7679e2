/*
 * Shows a result screen after a network speed test or a security check, chosen by the "from_statu"
 * intent extra. For case 6 it reads the stored scale from Prefs, shows it as MB/S and, via getNet,
 * an equivalent bandwidth; case 5 shows fixed completion texts. Each of the two cases also assigns
 * pos. A vertical RecyclerView backed by JZFinishAdapter is set up, and both the back icon and the
 * back key close the screen.
 */
package com.ly.wifi.kyushu.ui.main

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cache.settings.Prefs
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.adapter.JZFinishAdapter
import com.ly.wifi.kyushu.bean.FinishBean
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.StatusBarUtil

class FinishJZActivity : BaseJZActivity() {
    var yDTFinishAdapter: JZFinishAdapter? = null
    /**
     * Assigned only in the from_statu 5 and 6 branches, so it stays null for any other value.
     */
    var pos: String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_t3_finish
    }

    override fun initData() {
    }

    override fun initView(bundle: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        // The default of 1 matches neither branch, so the title and texts keep whatever the layout
        // defines.
        val intExtra = intent.getIntExtra("from_statu", 1)
        when (intExtra) {
            6 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "网络测速"
                // The speed shown is the raw Prefs scale value with "MB/S" appended; getNet reads
                // the same value to pick the bandwidth bucket.
                val speedText = Prefs.getInstance().scale.toString() + "MB/S"
                findViewById<TextView>(R.id.tv_finish_context).text = speedText
                val bandwidthText = "相当于" + getNet() + "MB带宽"
                findViewById<TextView>(R.id.tv_style_ok).text = bandwidthText
                pos = "w6USpPRuAQBoJbsfyFpfsg=="
            }

            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "安全测试"
                findViewById<TextView>(R.id.tv_finish_context).text = "检测完成"
                findViewById<TextView>(R.id.tv_style_ok).text = "该网络未发生安全隐患"
                pos = "XzS/IMBFzLtVeP9RvrJveg=="
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = linearLayoutManager
        yDTFinishAdapter = JZFinishAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycle_view).adapter = yDTFinishAdapter
        yDTFinishAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The handler treats every adapter item as a FinishBean, so the cast throws if any
                // other item type is added.
                val bean = adapter.data[position] as FinishBean
                if (view.id == R.id.cl_clear) {
                    when (bean.itemId) {
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }

        val array = ArrayList<Any>()
        yDTFinishAdapter?.addData(array)
    }

    /**
     * Maps the stored scale to a bandwidth bucket using open ranges, for example 15 gives 100 and
     * 75 gives 500. A scale of 0 or less, 150 or more, or outside every listed range gives 0.
     */
    private fun getNet(): Int {
        val scale = Prefs.getInstance().scale
        return if (scale > 0 && scale < 10) {
            50
        } else if (scale > 10 && scale < 20) {
            100
        } else if (scale > 20 && scale < 50) {
            200
        } else if (scale > 50 && scale < 100) {
            500
        } else if (scale > 100 && scale < 150) {
            1000
        } else {
            0
        }
    }

    /**
     * Handles the back key when the event is dispatched, for any key action, by closing the screen
     * and returning true so the default handling does not run.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
