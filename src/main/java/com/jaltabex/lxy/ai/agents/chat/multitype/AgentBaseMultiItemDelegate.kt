/*
 * Base adapter delegate for chat message types. It reports the view type fixed by the subclass,
 * and it forwards attach, detach and recycle events to the holder after the interface's default
 * handling. A full bind runs updateData, then onBindData, then setListeners, in that order. A
 * payload bind always runs updateData first. If the subclass does not handle the payloads, it
 * falls back to the full bind, so updateData runs twice.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsChatViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.uikit.multitype.IMultiItemDelegate

abstract class AgentBaseMultiItemDelegate<T : AgentMessage, VH : AgentsChatViewHolder<T>>(
    private val itemType: Int,
    private val listener: IAgentsChatterItemClickListener? = null
) : IMultiItemDelegate<T, VH> {
    override val itemViewType: Int get() = itemType

    override fun onFailedToRecycleView(holder: VH): Boolean {
        return super<IMultiItemDelegate>.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super<IMultiItemDelegate>.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super<IMultiItemDelegate>.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    override fun onViewRecycled(holder: VH) {
        super<IMultiItemDelegate>.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    /**
     * Subclasses return true once they have applied the payloads themselves. That skips the full
     * rebind. The default false turns every payload bind into a full bind.
     */
    open fun onBindViewHolderPayloads(
        holder: VH,
        position: Int,
        item: T,
        payloads: List<Any>
    ): Boolean {
        return false
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: T) {
        holder.updateData(item)
        holder.onBindData(item, position)
        // The listener may be null when none was passed to the constructor.
        holder.setListeners(listener)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: T, payloads: List<Any>) {
        holder.updateData(item)
        if (onBindViewHolderPayloads(holder, position, item, payloads)) {
            return
        }

        onBindViewHolder(holder, position, item)
    }
}
