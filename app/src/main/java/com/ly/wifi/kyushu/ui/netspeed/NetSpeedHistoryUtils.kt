/*
 * Keeps the speed test history as one Gson JSON array under the key net_speed_history_list through
 * MmkvUtil. New entries go to the front, and the list is held at 20 entries.
 */
package com.ly.wifi.kyushu.ui.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ly.wifi.kyushu.util.MmkvUtil

object NetSpeedHistoryUtils {
    fun addNetSpeed(bean: NetSpeedBean) {
        val list = getHistoryList()
        // At 20 or more entries the last one is dropped before the new one is inserted at index 0.
        // For example, 20 stored entries are still 20 after an add.
        if (list.size >= 20) {
            list.removeAt(list.size - 1)
            list.add(0, bean)
        } else {
            list.add(0, bean)

        }

        MmkvUtil.set("net_speed_history_list", Gson().toJson(list));
    }

    fun getHistoryList(): MutableList<NetSpeedBean> {
        val listStr = MmkvUtil.getString("net_speed_history_list");
        // A missing value, or the value removeAll writes, gives a new empty ArrayList, so callers
        // get a mutable list to add to.
        if (listStr.isNullOrEmpty()) {
            return ArrayList<NetSpeedBean>();
        }
        val gson = Gson()
        val type = object : TypeToken<MutableList<NetSpeedBean>>() {}.type
        val list = gson.fromJson<MutableList<NetSpeedBean>>(
            listStr, type
        )
        if (list == null || list.isEmpty()) {
            return ArrayList<NetSpeedBean>();
        } else {
            return list
        }

    }

    fun removeAll() {
        MmkvUtil.set("net_speed_history_list", "");
    }
}
