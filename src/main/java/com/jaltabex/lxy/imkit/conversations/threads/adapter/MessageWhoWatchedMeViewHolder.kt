/*
 * Binds a "who watched me" row: each bind wires the row click, the row long-press and the close
 * button to the holder's click callbacks for this position, then fills the avatar, title,
 * description and source tag from the item's model.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible

import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.uikit.widget.FrameAvatarView

class MessageWhoWatchedMeViewHolder constructor(
    parent: ViewGroup,
) : MessageViewHolder<WhoWatchedMeMessageItem>(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_threads_list_who_watched_me, parent, false)
) {

    private val avatar: FrameAvatarView by lazy {
        itemView.findViewById(R.id.avatar)
    }

    private val tvTitle: TextView by lazy {
        itemView.findViewById(R.id.title)
    }

    private val tvDesc: TextView by lazy {
        itemView.findViewById(R.id.desc)
    }

    private val tvTag: TextView by lazy {
        itemView.findViewById(R.id.tag)
    }

    private val close: View by lazy { itemView.findViewById(R.id.close) }

    override fun onBindData(data: WhoWatchedMeMessageItem, position: Int) {
        itemView.setOnClickListener { invokeClick(position) }
        itemView.setOnLongClickListener { invokeLongClick(position) }
        // The close button reports a long click, not a click, so it goes through the same handler
        // as long-pressing the row.
        close.setOnClickListener {invokeLongClick(position)}
        val model = data.model
        avatar.loadAvatarUrlOnly(model.iconUrl)
        tvTitle.text = model.title
        tvDesc.text = model.desc
        tvTag.text = model.source
        // The tag is hidden when the source text is empty, so a blank source leaves no empty
        // label.
        tvTag.isVisible = tvTag.text.isNotEmpty()
    }

}
