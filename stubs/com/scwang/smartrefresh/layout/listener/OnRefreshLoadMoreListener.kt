/*
 * Stand-in for SmartRefreshLayout 1.x: called when the user pulls to refresh or to load more.
 */
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshLoadMoreListener {
    fun onRefresh(refreshLayout: RefreshLayout)

    fun onLoadMore(refreshLayout: RefreshLayout)
}
