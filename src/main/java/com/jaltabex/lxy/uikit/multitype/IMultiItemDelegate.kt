/*
 * Declares the callbacks an adapter forwards for one view type: holder creation, binding with or
 * without payloads, and lifecycle hooks that default to no-ops.
 */
package com.jaltabex.lxy.uikit.multitype

import android.content.Context
import android.view.ViewGroup
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

interface IMultiItemDelegate<T : Any, VH : BaseViewHolder<T>> {
    val itemViewType: Int
    fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH
    fun onBindViewHolder(holder: VH, position: Int, item: T)
    fun onBindViewHolder(holder: VH, position: Int, item: T, payloads: List<Any>)
    fun onViewAttachedToWindow(holder: VH) {}
    fun onViewDetachedFromWindow(holder: VH) {}
    fun onViewRecycled(holder: VH) {}
    /**
     * False, the default, lets RecyclerView drop the holder instead of reusing it.
     */
    fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }
}
