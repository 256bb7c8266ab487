/*
 * Holds one share-panel row; bind loads the icon string through ImageLoader2 into the header view
 * and sets the name text.
 */
package com.jaltabex.lxy.story.share

import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.story.databinding.ItemSharePanelBinding
import unnamed.ImageLoader2

class UserInfoViewHolder(private val binding: ItemSharePanelBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(userInfo: UserInfo) {
        ImageLoader2.with(binding.header).load(userInfo.icon).into(binding.header)
        binding.name.text = userInfo.name
    }
}
