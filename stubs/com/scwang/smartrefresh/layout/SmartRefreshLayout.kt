/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), whose 1.x releases no
 * registry serves. It hands the pull-to-refresh gesture to AndroidX SwipeRefreshLayout; that
 * layout has no pull-up gesture, so onLoadMore is never called.
 */
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): RefreshLayout {
        setOnRefreshListener(listener?.let { OnRefreshListener { it.onRefresh(this) } })
        return this
    }

    override fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }
}
