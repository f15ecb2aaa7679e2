/*
 * Inflates an item layout with the parent's layout params, without attaching it.
 */
package app.ui.inflate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

inline fun ViewGroup.inflateItem(layoutResId: Int): View = LayoutInflater.from(context)
    .inflate(layoutResId, this, false)
