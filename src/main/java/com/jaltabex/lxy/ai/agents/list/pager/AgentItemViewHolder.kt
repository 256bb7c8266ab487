/*
 * Fills one agent list row from an AgentInfo, putting the name, intro, use count and creator text
 * into text views and loading the icon with Glide.
 */
package com.jaltabex.lxy.ai.agents.list.pager

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.databinding.LayoutItemAiAgentBinding
import com.jaltabex.lxy.uikit.widget.dp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class AgentItemViewHolder(private val binding: LayoutItemAiAgentBinding): RecyclerView.ViewHolder(binding.root) {
    fun bindData(item:AgentInfo){
        binding.title.text = item.agentName
        binding.desc.text = item.intro
        binding.count.text = item.showUseCountStr
        binding.tag.text = item.showCreateName
        // The icon is center-cropped first and its corners rounded after, so a 10.dp radius with
        // margin 0 applies to the cropped image.
        Glide.with(itemView.context)
            .load(item.iconUrl)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(10.dp, 0)
                )
            ).into(binding.agentIcon)
    }
}
