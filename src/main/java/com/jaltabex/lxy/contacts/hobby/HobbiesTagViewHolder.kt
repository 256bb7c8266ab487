package com.jaltabex.lxy.contacts.hobby

import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserSubTag
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.ItemHobbyTagBinding

class HobbiesTagViewHolder(private val binding: ItemHobbyTagBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: UserSubTag, itemClick: () -> Unit) {
        binding.apply {
            tagTitle.text = data.name
            tagDesc.text = data.desc
            updateSelect(data.selected == 1)
            itemView.setOnClickListener {
                itemClick.invoke()
            }
        }
    }

    fun updateSelect(isSelected: Boolean) {
        binding.apply {
            addStatus.setImageResource(if (isSelected) R.drawable.ic_hobby_tag_minus else R.drawable.ic_hobby_tag_add)
        }
    }
}
