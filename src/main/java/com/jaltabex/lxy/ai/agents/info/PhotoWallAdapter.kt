/*
 * Shows a grid or list of agent wall photos, each loaded from its thumbnail URL through
 * WallImageViewHolder. ListAdapter diffs submitted lists on a background thread using
 * DIFF_CALLBACK, and every row forwards taps to the single onItemClicked callback.
 */
package com.jaltabex.lxy.ai.agents.info

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.jaltabex.lxy.ai.agents.bean.AgentWallPhoto
import com.jaltabex.lxy.ai.agents.databinding.LayoutAgentInfoPhotoWallItemBinding

class PhotoWallAdapter(private val onItemClicked: () -> Unit) :
    ListAdapter<AgentWallPhoto, WallImageViewHolder>(DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: WallImageViewHolder, position: Int) {
        val item = getItem(position)
        holder.update(item)
        // The callback takes no arguments, so the receiver learns that a photo was tapped but not
        // which one or at what position.
        holder.itemView.setOnClickListener {
            onItemClicked()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallImageViewHolder {
        return WallImageViewHolder(
            LayoutAgentInfoPhotoWallItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AgentWallPhoto> =
            object : DiffUtil.ItemCallback<AgentWallPhoto>() {
                override fun areItemsTheSame(
                    oldItem: AgentWallPhoto,
                    newItem: AgentWallPhoto
                ): Boolean {
                    // Identity is the thumbnail URL, so two photos with the same thumbUrl are
                    // treated as one item when lists are diffed.
                    return oldItem.thumbUrl == newItem.thumbUrl
                }

                override fun areContentsTheSame(
                    oldItem: AgentWallPhoto,
                    newItem: AgentWallPhoto
                ): Boolean {
                    // Contents are also compared only by thumbUrl, so an item whose other fields
                    // change but whose URL stays the same is not rebound.
                    return oldItem.thumbUrl == newItem.thumbUrl
                }
            }
    }
}
