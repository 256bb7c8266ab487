/*
 * Binds one recent-chat contact row, showing its avatar and display name, and forwards a row click
 * to the supplied callback with the contact bound last.
 */
package com.jaltabex.lxy.stroll.share

import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.stroll.databinding.ItemStrollShareRecentBinding
import unnamed.ImageLoader2

/**
 * 最近聊天列表项 ViewHolder
 */
class StrollShareRecentViewHolder(
    private val binding: ItemStrollShareRecentBinding,
    private val onItemClick: (ContactInfoItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var currentItem: ContactInfoItem? = null

    /**
     * The listener is set once per holder and reads currentItem at click time, so after recycling
     * it reports the newest bound item, and clicks before any bind are ignored.
     */
    init {
        binding.root.setOnClickListener {
            currentItem?.let {
                onItemClick(it)
            }
        }
    }

    fun bind(item: ContactInfoItem) {
        // The item is stored before loading so the click listener sees it; a null iconURL is
        // passed to the loader as an empty string.
        currentItem = item

        // 使用 ImageLoader2 加载头像
        ImageLoader2.with(binding.header).load(item.iconURL ?: "").into(binding.header)

        // 显示名字
        binding.name.text = item.getNameForShow()
    }
}
