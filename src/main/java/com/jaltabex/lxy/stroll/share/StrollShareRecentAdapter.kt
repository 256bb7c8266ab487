package com.jaltabex.lxy.stroll.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.stroll.databinding.ItemStrollShareRecentBinding

/**
 * 最近聊天列表适配器：一行头像与名字，点击把帖子分享给该联系人。
 */
class StrollShareRecentAdapter(
    private val onItemClick: (ContactInfoItem) -> Unit
) : ListAdapter<ContactInfoItem, StrollShareRecentViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StrollShareRecentViewHolder {
        val binding = ItemStrollShareRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StrollShareRecentViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: StrollShareRecentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class DiffCallback : DiffUtil.ItemCallback<ContactInfoItem>() {
        override fun areItemsTheSame(oldItem: ContactInfoItem, newItem: ContactInfoItem): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: ContactInfoItem, newItem: ContactInfoItem): Boolean {
            return oldItem == newItem
        }
    }
}
