/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), whose 1.x releases no
 * registry serves. It hands the pull-to-refresh gesture to AndroidX SwipeRefreshLayout and calls
 * onRefresh as soon as a gesture starts refreshing (SwipeRefreshLayout itself only notifies once
 * its spinner's view animation has been drawn to the end); that layout has no pull-up gesture,
 * so onLoadMore is never called.
 */
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    private var listener: OnRefreshLoadMoreListener? = null

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): RefreshLayout {
        this.listener = listener
        return this
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val wasRefreshing = isRefreshing
        val handled = super.dispatchTouchEvent(ev)
        if (!wasRefreshing && isRefreshing) listener?.onRefresh(this)
        return handled
    }

    override fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }
}
