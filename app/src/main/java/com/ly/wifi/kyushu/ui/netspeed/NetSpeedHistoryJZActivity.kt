/*
 * Lists the saved speed test results from NetSpeedHistoryUtils, newest first, and lets the user
 * clear them. initView wires the back and delete controls, creates the adapter and attaches it to
 * a vertical RecyclerView with an empty view. Only then does it load the data, because getDataList
 * feeds the adapter through a null-safe call that does nothing while the adapter is still null.
 */
package com.ly.wifi.kyushu.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.dialog.DeleteNetSpeedDialogJZ
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_net_speed_history.*

class NetSpeedHistoryJZActivity : BaseJZActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed_history
    }

    var adapter: NetSpeedHistoryAdapter? = null

    // Rereads storage on every call and replaces the adapter's data. The delete icon is visible
    // only while at least one entry exists.
    fun getDataList() {

        val listData: MutableList<NetSpeedBean> = NetSpeedHistoryUtils.getHistoryList()
        if (listData.isNotEmpty()) {
            iv_delete.visibility = View.VISIBLE
        } else {
            iv_delete.visibility = View.GONE
        }
        adapter?.setNewInstance(listData)
    }

    override fun initView(savedInstanceState: Bundle?) {
        //重定义状态栏布局
        val statusbar_rl: LinearLayout = findViewById(R.id.rl_main_top)
        StatusBarUtil.setPaddingSmart(this, statusbar_rl)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        iv_back.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }
        })

        RxUtils.doubleClick(iv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {

                val historyDialog = DeleteNetSpeedDialogJZ(this@NetSpeedHistoryJZActivity)
                historyDialog.setOnSelectButtonListener(object :
                    DeleteNetSpeedDialogJZ.OnSelectButtonListener {
                    override fun sure() {

                        // Once confirmed, the stored history is cleared and the list reloaded.
                        // This hides the delete icon and lets the adapter's empty view appear.
                        NetSpeedHistoryUtils.removeAll()
                        getDataList()
                    }
                })
                historyDialog.show()


            }
        })





        adapter = NetSpeedHistoryAdapter(this)
        recycler_view.setLayoutManager(
            LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            )
        )
        recycler_view.setAdapter(adapter)
        adapter!!.setEmptyView(R.layout.layout_empty_view_net_speed_history)
        getDataList()


    }

    override fun initData() {

    }

}
