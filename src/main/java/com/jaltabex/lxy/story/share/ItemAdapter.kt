/*
 * Shows UserInfo rows for the share panel. onCreateViewHolder inflates one ItemSharePanelBinding
 * per row, and onBindViewHolder fills it through UserInfoViewHolder and passes the row's uid to
 * itemClicked on tap. List updates are diffed with DIFF_CALLBACK, which matches rows by uid.
 */
package com.jaltabex.lxy.story.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.story.databinding.ItemSharePanelBinding

class ItemAdapter(private val itemClicked: (String) -> Unit
) : ListAdapter<UserInfo, UserInfoViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<UserInfo> = object : DiffUtil.ItemCallback<UserInfo>() {
            override fun areItemsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
                return oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
                // Rows with an equal uid are always reported as changed, so every submitted list
                // rebinds them.
                return false
            }
        }
    }

    override fun onBindViewHolder(holder: UserInfoViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set again on each bind, so a recycled view reports the uid of its
        // current item.
        holder.itemView.setOnClickListener {
            itemClicked.invoke(item.uid)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserInfoViewHolder {
        val binding = ItemSharePanelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return UserInfoViewHolder(binding)
    }
}
