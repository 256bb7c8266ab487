/*
 * Holds one recent-contact row, with an avatar loaded by `ImageLoader2` and the contact's display
 * name. A tap reports the bound `ContactInfoItem`.
 */
package com.jaltabex.lxy.webplugin.general.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.lxy.webplugin.R
import unnamed.ImageLoader2

internal class WebShareRecentViewHolder(
    itemView: View,
    private val onItemClick: (ContactInfoItem) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val avatarView: KxAvatarView = itemView.findViewById(R.id.header)
    private val nameView: TextView = itemView.findViewById(R.id.name)
    /**
     * The click listener is set once, so it reads whichever item was bound last. Before the first
     * `bind()`, this is null and taps are ignored.
     */
    private var currentItem: ContactInfoItem? = null

    init {
        itemView.setOnClickListener {
            currentItem?.let(onItemClick)
        }
    }

    fun bind(item: ContactInfoItem) {
        currentItem = item
        ImageLoader2.with(avatarView)
            .load(item.iconURL ?: "")
            .into(avatarView)
        nameView.text = item.getNameForShow()
    }
}
