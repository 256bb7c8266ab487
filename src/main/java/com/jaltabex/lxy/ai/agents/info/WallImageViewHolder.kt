/*
 * Holds one photo wall cell and, on update, loads the photo's thumbnail URL into the cover view.
 */
package com.jaltabex.lxy.ai.agents.info

import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.ai.agents.bean.AgentWallPhoto
import com.jaltabex.lxy.ai.agents.databinding.LayoutAgentInfoPhotoWallItemBinding

import unnamed.ImageLoader2

class WallImageViewHolder(private val binding: LayoutAgentInfoPhotoWallItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun update(image: AgentWallPhoto) {
        ImageLoader2.with(itemView.context).load(image.thumbUrl).into(binding.cover)
    }
}
