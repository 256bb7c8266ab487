/*
 * Base holder that stores the adapter's click and long-click callbacks. Subclasses wire their
 * views to invokeClick and invokeLongClick with the bound position.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class MessageViewHolder<T: MessageItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mClickCallback: ((position: Int) -> Unit)? = null
    private var mLongClickCallback: ((position: Int) -> Boolean)? = null

    open fun bindOnClickCallback(callback: ((position: Int) -> Unit)) {
        mClickCallback = callback
    }

    open fun bindOnLongClickCallback(callback: ((position: Int) -> Boolean)) {
        mLongClickCallback = callback
    }

    fun invokeClick(position: Int) { mClickCallback?.invoke(position) }

    /**
     * With no callback bound, this returns false, leaving the long press unconsumed.
     */
    fun invokeLongClick(position: Int): Boolean = mLongClickCallback?.invoke(position) ?: false
    /**
     * The default does nothing, so a holder that does not override it leaves its view unchanged.
     */
    open fun onBindData(data: T, position: Int) {}
}
