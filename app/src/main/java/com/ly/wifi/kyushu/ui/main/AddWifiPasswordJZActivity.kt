/*
 * Lets the user add or edit one saved Wi-Fi entry with remarks, network name, password and
 * location type. Entries are stored as a JSON array of PasswordInfo under the "password_list" key
 * through MmkvUtil. initView wires the controls, and if the intent carries a password_id other
 * than -1, getDataBean fills the form from the stored entry with that id. The four type icons set
 * password_type, and refreshUI highlights the chosen one. saveData validates the form, then either
 * overwrites the matching entry or appends a new one with the next id, writes the whole list back
 * and closes the screen.
 */
package com.ly.wifi.kyushu.ui.main

import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.bean.PasswordInfo
import com.ly.wifi.kyushu.ui.base.BaseJZActivity
import com.ly.wifi.kyushu.util.MmkvUtil
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.util.ToastUtils

import java.lang.reflect.Type

class AddWifiPasswordJZActivity : BaseJZActivity() {
    /**
     * Id of the entry being edited; initView replaces the initial 0 with the intent extra, which
     * becomes -1 when the extra is absent.
     */
    private var password_id: Int? = 0
    /**
     * -1 means no location chosen yet; 0 to 3 match the gs, jt, sc and qt icons in that order, and
     * saveData rejects -1.
     */
    private var password_type: Int? = -1

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_jz_add_wifi_password
    }

    override fun initView(bundle: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // With no "password_id" extra this gives -1, which makes the screen an add form rather
        // than an edit form.
        password_id = intent.getIntExtra("password_id", -1)
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_add_password), object : RxUtils.OnEvent {
            override fun onEventClick() {
                saveData()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_gs), object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 0
                refreshUI()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_jt), object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 1
                refreshUI()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_sc), object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 2
                refreshUI()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_type_qt), object : RxUtils.OnEvent {
            override fun onEventClick() {
                password_type = 3
                refreshUI()
            }
        })
        // The form is prefilled after the listeners are set; it overwrites password_type so an
        // edited entry keeps its stored type unless another icon is tapped.
        if (password_id != -1) {
            getDataBean()
        }
    }

    /**
     * If nothing is stored, Gson returns null, or no entry has password_id, the form stays empty
     * and password_type stays -1.
     */
    private fun getDataBean() {
        val password_list = MmkvUtil.getString("password_list")
        if (!password_list.isNullOrEmpty()) {
            // The anonymous TypeToken subclass keeps the generic List<PasswordInfo> type, so Gson
            // builds PasswordInfo objects instead of maps.
            val type: Type = object : TypeToken<List<PasswordInfo>>() {}.type
            val dataBean: List<PasswordInfo>? = Gson().fromJson(password_list, type)
            val item = dataBean?.firstOrNull {
                it.id == password_id
            }
            if (item != null) {
                findViewById<EditText>(R.id.et_remarks).text =
                    Editable.Factory.getInstance().newEditable(item.remarks)
                findViewById<EditText>(R.id.et_name).text =
                    Editable.Factory.getInstance().newEditable(item.name)
                findViewById<EditText>(R.id.et_password).text =
                    Editable.Factory.getInstance().newEditable(item.password)

                // Each icon's selection is taken straight from item.type, so exactly one icon is
                // lit when the type is 0 to 3.
                findViewById<ImageView>(R.id.iv_type_gs).isSelected = item.type == 0
                findViewById<ImageView>(R.id.iv_type_jt).isSelected = item.type == 1
                findViewById<ImageView>(R.id.iv_type_sc).isSelected = item.type == 2
                findViewById<ImageView>(R.id.iv_type_qt).isSelected = item.type == 3

                password_type = item.type
            }
        }
    }

    /**
     * For password_type 0 to 3 exactly one icon is selected; for -1 none is.
     */
    private fun refreshUI() {
        findViewById<ImageView>(R.id.iv_type_gs).isSelected = password_type == 0
        findViewById<ImageView>(R.id.iv_type_jt).isSelected = password_type == 1
        findViewById<ImageView>(R.id.iv_type_sc).isSelected = password_type == 2
        findViewById<ImageView>(R.id.iv_type_qt).isSelected = password_type == 3
    }

    /**
     * Checks run in order: remarks, name, password, then location. The first empty field shows a
     * toast and returns without writing anything, so nothing is saved until all four pass.
     */
    private fun saveData() {
        val remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
        if (remarks.isEmpty()) {
            ToastUtils.showLong("请输入备注")
            return
        }
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        if (name.isEmpty()) {
            ToastUtils.showLong("请输入wifi名称")
            return
        }
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (password.isEmpty()) {
            ToastUtils.showLong("请输入wifi密码")
            return
        }
        if (password_type == -1) {
            ToastUtils.showLong("请选择wifi地点")
            return
        }
        val newPassword = PasswordInfo()
        newPassword.remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
        newPassword.name = findViewById<EditText>(R.id.et_name).text.toString()
        newPassword.password = findViewById<EditText>(R.id.et_password).text.toString()
        newPassword.type = password_type

        val password_list = MmkvUtil.getString("password_list")
        if (!password_list.isNullOrEmpty()) {
            val type: Type = object : TypeToken<List<PasswordInfo>>() {}.type
            // Gson builds an ArrayList for a List type, so the cast yields a list that accepts the
            // add below.
            val dataBean: MutableList<PasswordInfo> =
                Gson().fromJson<List<PasswordInfo>>(password_list, type) as MutableList<PasswordInfo>
            // Ids created here start at 1 and grow, so a password_id of -1 matches nothing and
            // takes the add branch. A match is updated in place, keeping its id and position.
            val filter = dataBean.firstOrNull {
                it.id == password_id
            }
            if (filter != null) {
                filter.remarks = newPassword.remarks
                filter.name = newPassword.name
                filter.password = newPassword.password
                filter.type = newPassword.type

                MmkvUtil.set("password_list", Gson().toJson(dataBean))
                ToastUtils.showLong("保存成功")
                finish()
            } else {
                // The 30-entry cap applies only to new entries; editing an existing one still
                // works when the list is full.
                if (dataBean.size >= 30) {
                    ToastUtils.showLong("最多添加30个")
                    return
                }
                // The new id is the largest stored id plus 1, so ids 1, 2 and 5 give 6; gaps left
                // by missing ids are not refilled.
                var maxId = 0
                dataBean.forEach {
                    if (it.id!! > maxId) {
                        maxId = it.id!!
                    }
                }
                newPassword.id = maxId + 1
                dataBean.add(newPassword)
                MmkvUtil.set("password_list", Gson().toJson(dataBean))
                ToastUtils.showLong("保存成功")
                finish()
            }
        } else {
            // With no stored list, the first entry gets id 1 and the list is created holding only
            // that entry.
            newPassword.id = 1
            val dataBean: MutableList<PasswordInfo> = mutableListOf<PasswordInfo>()
            dataBean.add(newPassword)
            MmkvUtil.set("password_list", Gson().toJson(dataBean))
            ToastUtils.showLong("保存成功")
            finish()
        }
    }
}
