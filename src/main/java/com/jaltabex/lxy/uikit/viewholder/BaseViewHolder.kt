/*
 * A RecyclerView holder base whose subclasses bind one item of type T, given its position.
 */
package com.jaltabex.lxy.uikit.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindData(data: T, position: Int)
}
