/*
 * A base view holder for discover list rows that holds an optional click listener, which
 * DiscoverCellVH calls when its row is tapped.
 */
package com.jaltabex.main.maintab.discover.viewholder

import android.view.View

import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.main.maintab.discover.DiscoverCellData

abstract class BaseDiscoverVH(view: View) : BaseViewHolder<DiscoverCellData>(view) {

    var listener: IDiscoverCellItemClickListener? = null

    fun setListeners(listener: IDiscoverCellItemClickListener?) {
        this.listener = listener
    }
}
