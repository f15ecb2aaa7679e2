package com.ly.wifi.kyushu.ui.phonecool

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import lib.image.load.ImageLoader
import lib.adapter.base.recycler.list.ListAdapterBase

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.kyushu.R

/**
 * Shows one app icon per item. The layout id is a raw resource integer, so renaming layouts won't
 * update it.
 */
class AppListAdapter(val mcontext: Context) :
    ListAdapterBase<Drawable, BaseViewHolder>(2131427428) {


    override fun convert(holder: BaseViewHolder, item: Drawable) {
        ImageLoader.get(mcontext).load(item).into(holder.getView<ImageView>(R.id.iv_icon))


    }

}
