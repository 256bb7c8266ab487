/*
 * Lists a group's subtags with their selected state, matching rows by key. When only the selection
 * changes, the diff sends a Boolean payload that the view holder applies without a full bind. A
 * click reads the row's current item and asks the view model to flip its selection.
 */
package com.jaltabex.lxy.contacts.hobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserSubTag
import com.jaltabex.lxy.contacts.databinding.ItemHobbyTagBinding

/**
 * Adapter 文件
 */
class HobbiesTagAdapter(val viewModel: HobbiesTagViewModel) :
    ListAdapter<UserSubTag, HobbiesTagViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserSubTag>() {
            override fun areItemsTheSame(
                oldItem: UserSubTag,
                newItem: UserSubTag
            ): Boolean {
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(
                oldItem: UserSubTag,
                newItem: UserSubTag
            ): Boolean {
                // Selection is an Int, where 1 means selected and any other value means not
                // selected.
                return oldItem.key == newItem.key && oldItem.selected == newItem.selected
            }

            override fun getChangePayload(
                oldItem: UserSubTag,
                newItem: UserSubTag
            ): Any? {

                if (oldItem.selected != newItem.selected) {
                    // Converts the Int to the Boolean the view holder takes. For example, selected
                    // 0 to 1 gives a payload of true.
                    return bundleOf(ARG_SELECT_KEY to (newItem.selected == 1))
                }

                return null
            }

        }

        private const val ARG_SELECT_KEY = "ARG_SELECT"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HobbiesTagViewHolder {
        val binding = ItemHobbyTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HobbiesTagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HobbiesTagViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item) {
            // runCatching keeps a click from throwing when the holder has no valid position, for
            // example while it is being removed, since getItem then fails.
            runCatching {
                // The item is read at click time rather than captured, because a payload update
                // leaves the old callback in place.
                getItem(holder.adapterPosition).apply {
                    // Asks for the opposite state: selected 1 sends false, and any other value
                    // sends true.
                    viewModel.changeTag(key, selected != 1)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: HobbiesTagViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Without payloads, super passes the call to the two-argument full bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Every payload carries ARG_SELECT_KEY, so the last (newest) bundle is read without
            // checking for the key.
            holder.updateSelect((payloads.last() as Bundle).getBoolean(ARG_SELECT_KEY))
        }
    }
}
