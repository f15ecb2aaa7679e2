package com.ly.wifi.kyushu.util

import android.app.Activity
import java.util.Stack

/**
 * Keeps the open activities, so that the whole app can be closed at once.
 */
class ActivityUtil private constructor() {
    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    /** Forgets an activity that is being destroyed. */
    fun finishActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every open activity, the newest first. */
    fun popAllActivity() {
        while (activities.isNotEmpty()) {
            activities.pop().finish()
        }
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
