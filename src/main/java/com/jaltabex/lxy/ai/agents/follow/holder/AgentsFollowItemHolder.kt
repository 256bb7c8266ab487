/*
 * Binds one AgentInfo into a follow-list row: name, intro and a rounded icon, with item tap, long
 * press and icon tap passed to an optional listener. createVH builds the holder, and setListeners
 * should come before taps matter.
 */
package com.jaltabex.lxy.ai.agents.follow.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentFollowListBinding
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.lxy.uikit.widget.getDp

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import unnamed.ImageLoader2

class AgentsFollowItemHolder(private val context: Context, private val binding: ListItemAgentFollowListBinding) : BaseViewHolder<AgentInfo>(binding.root) {

    /**
     * Stays null until setListeners is called, and every handler uses a safe call, so taps are
     * ignored until then.
     */
    private var listener: IAgentsAttentionItemClickListener? = null

    companion object {
        fun createVH(parent: ViewGroup): AgentsFollowItemHolder {
            // Passing the parent with attachToRoot false gives the row the parent's layout params,
            // while the list attaches the row itself.
            return AgentsFollowItemHolder(parent.context, ListItemAgentFollowListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }


    fun setListeners(listener: IAgentsAttentionItemClickListener?) {
        this.listener = listener
    }

    override fun onBindData(data: AgentInfo, position: Int) {
        binding.agentName.text = data.agentName
        binding.agentDesc.text = data.intro
        // The image is center-cropped first, then its corners are rounded with a getDp(7) radius
        // and a zero margin.
        ImageLoader2.with(context).load(data.iconUrl).transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(getDp(7), 0))).into(binding.agentIcon)

        // Handlers are set again on every bind, so a recycled row reports the AgentInfo it now
        // shows.
        itemView.setOnClickListener {
            listener?.onItemClick(data)
        }

        itemView.setOnLongClickListener {
            // With no listener this returns false, so the long press is not consumed.
            listener?.onItemLongClick(itemView, data) ?: false
        }

        binding.iconContainer.setOnClickListener {
            listener?.onAgentInfoClick(data)
        }
    }

}
