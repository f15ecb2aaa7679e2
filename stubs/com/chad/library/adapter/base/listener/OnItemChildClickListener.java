/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.0.x: a click on one of the child views that the
 * adapter registered with addChildClickViewIds. The adapter is raw, as in the early 3.0 releases.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    @SuppressWarnings("rawtypes")
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
