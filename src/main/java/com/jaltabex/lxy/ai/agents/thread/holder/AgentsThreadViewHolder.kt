/*
 * Binds one AgentThread into a list row, showing the name, latest message, formatted update time,
 * a rounded icon and an unread badge. Click and long-click events are passed to an optional
 * IAgentsThreadItemClickListener. createVH inflates the row without attaching it to the parent,
 * leaving the RecyclerView to add it.
 */
package com.jaltabex.lxy.ai.agents.thread.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.bean.AgentThread
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentsThreadListBinding
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.lxy.uikit.widget.getDp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DateFormatUtils
import unnamed.ImageLoader2

class AgentsThreadViewHolder(val binding: ListItemAgentsThreadListBinding): BaseViewHolder<AgentThread>(binding.root)  {
    companion object {
        fun createVH(parent: ViewGroup): AgentsThreadViewHolder {
            val binding = ListItemAgentsThreadListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AgentsThreadViewHolder(binding)
        }
    }

    /**
     * The click lambdas read this field at click time, so setListeners works whether it is called
     * before or after onBindData.
     */
    private var listener: IAgentsThreadItemClickListener? = null
    fun setListeners(listener: IAgentsThreadItemClickListener?) {
        this.listener = listener
    }

    override fun onBindData(data: AgentThread, position: Int) {
        // Text is capped, so 150 shows "99+" and 7 shows "7"; zero sets "0", but the next line
        // hides the badge.
        binding.notificationRedDot.text = if (data.unreadCount>99) "99+" else data.unreadCount.toString()
        binding.notificationRedDot.isVisible = data.unreadCount > 0
        binding.title.text = data.agentName
        binding.message.text = data.latestMessage
        // Center-crop runs first, then corners of getDp(7) radius with zero margin are rounded on
        // the cropped image.
        ImageLoader2.with(itemView.context).load(data.iconUrl)
            .transform(MultiTransformation( CenterCrop(), RoundedCornersTransformation(getDp(7), 0)))
            .into(binding.agentIcon)
        binding.date.text = DateFormatUtils.formatTime(data.updateTime, itemView.context)
        // Handlers are set again on every bind so a recycled holder reports the item it now shows.
        itemView.setOnClickListener {
            listener?.onItemClick(data)
        }
        itemView.setOnLongClickListener {
            // With no listener the long click returns false and the event is not consumed.
            listener?.onItemLongClick(itemView, data)?: false
        }
    }
}
