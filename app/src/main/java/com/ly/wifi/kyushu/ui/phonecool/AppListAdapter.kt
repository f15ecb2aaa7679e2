/*
 * Binds a list of Drawables to rows of item_app_list, loading each into the row's iv_icon
 * ImageView through ImageLoader with the context given to the constructor.
 */
package com.ly.wifi.kyushu.ui.phonecool

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import app.image.core.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.kyushu.R

/**
 * Shows one app icon per item.
 */
class AppListAdapter(val mcontext: Context) :
    BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.item_app_list) {


    override fun convert(holder: BaseViewHolder, item: Drawable) {
        // Runs on every bind, so a recycled holder always gets the current item's drawable.
        ImageLoader.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.iv_icon))


    }

}
