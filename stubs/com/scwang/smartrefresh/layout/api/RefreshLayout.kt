/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), whose 1.x releases no
 * registry serves: the refresh layout as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    fun finishRefresh(): RefreshLayout
}
