/*
 * Shows the saved Wi-Fi passwords as a vertical list, read from the MMKV entry "password_list",
 * which holds a Gson JSON array of PasswordInfo. initView builds the RecyclerView and adapter
 * first and only then loads the list, because getDataList dereferences the adapter. Row buttons
 * can delete an entry after a confirmation dialog, copy its password or name to the clipboard, or
 * open AddWifiPasswordJZActivity with request code 999 to edit it. The add button opens the same
 * screen with the same code. Any return for code 999 reloads the list, and deleting rewrites the
 * stored JSON and then reloads.
 */
package com.ly.wifi.kyushu.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.adapter.JZPasswordAdapter
import com.ly.wifi.kyushu.bean.PasswordInfo
import com.ly.wifi.kyushu.dialog.DeletePasswordDialogJZ
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.MmkvUtil
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil

import org.jetbrains.anko.startActivityForResult

/**
 * wifi密码
 */
class WifiPasswordJZActivity : BaseJZActivity() {
    /**
     * Null until initView creates it; getDataList uses it with !!, so it must not run before
     * initView.
     */
    var adapter: JZPasswordAdapter? = null
    override fun setLayoutId() = R.layout.activity_jz_wifi_password

    /**
     * 删除密码
     */
    fun deletePass(info: PasswordInfo) {
        val password = MmkvUtil.getString("password_list")
        var list = Gson().fromJson<MutableList<PasswordInfo>>(password,
            object : TypeToken<List<PasswordInfo>>() {}.type)
        // Matches by id rather than by object, because the stored list is a freshly deserialised
        // copy, so info itself is never one of its elements; if no id matches, nothing is removed
        // and the same list is written back.
        val first = list.find { it.id == info.id }
        list.remove(first)
        MmkvUtil.set("password_list", Gson().toJson(list))
        // Reloads so the adapter shows the list just written, not its previous data.
        getDataList()
    }

    private fun getDataList() {
        val password = MmkvUtil.getString("password_list")
        // A missing or empty entry shows an empty list, which makes the adapter display the empty
        // view set in initView.
        if (password == null || password.isEmpty()) {
            val arrayList = ArrayList<PasswordInfo>()
            adapter!!.setNewInstance(arrayList)
            return
        }
        var list = Gson().fromJson<MutableList<PasswordInfo>>(password,
            object : TypeToken<List<PasswordInfo>>() {}.type)
        // A stored "[]" parses to an empty list and lands in the else branch, with the same result
        // as a missing entry.
        if (list.isNotEmpty()) {
            adapter!!.setNewInstance(list)
        } else {
            val arrayList = ArrayList<PasswordInfo>()
            adapter!!.setNewInstance(arrayList)
        }
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //RecyclerView
        var manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = manager
        }
        adapter = JZPasswordAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Shown whenever the adapter's data is empty, for example after the last password is
        // deleted.
        adapter!!.setEmptyView(R.layout.item_jz_password_empty)
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            var data = adapter.data[position] as PasswordInfo
            when (view.id) {
                R.id.tv_delete_pass -> {   //删除密码
                    // Deletion runs only from the dialog's sure callback, so dismissing the dialog
                    // any other way leaves storage untouched.
                    var deleteDialogJZ = DeletePasswordDialogJZ(this, data.name!!)
                    deleteDialogJZ.setOnSelectButtonListener(object :
                        DeletePasswordDialogJZ.OnSelectButtonListener {
                        override fun sure() {
                            deletePass(data)
                        }
                    })
                    deleteDialogJZ.show()
                }
                R.id.tv_copy_password -> {   //复制密码
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    val clip = ClipData.newPlainText("Label", data.password)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                }
                R.id.tv_copy_wifi -> {   //复制wifi名称
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    val clip = ClipData.newPlainText("Label", data.name)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                }
                R.id.tv_edit_pass -> {   //编辑密码
                    // Request code 999 is what onActivityResult checks before reloading; the entry
                    // to edit is passed by its id under "password_id".
                    startActivityForResult<AddWifiPasswordJZActivity>(999, "password_id" to data.id)
                }
            }
        }
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_password_add), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Uses the same request code 999 so the list reloads on return, but passes -1 as
                // password_id instead of an existing entry's id.
                this@WifiPasswordJZActivity.startActivityForResult<AddWifiPasswordJZActivity>(999, "password_id" to -1)
            }
        })
        getDataList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode is ignored, so returning from the add/edit screen by any means re-reads
        // storage.
        if (requestCode == 999) {
            getDataList()
        }
    }

}
