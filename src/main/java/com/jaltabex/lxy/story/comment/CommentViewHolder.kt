/*
 * Holds the views of one comment row, looked up once by id when the holder is created, so binding
 * code can reuse them without searching again. The class is open, so ReplyViewHolder inherits the
 * same lookups and expects its layout to contain every one of these ids.
 */
package com.jaltabex.lxy.story.comment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.uikit.emoji.RichTextView
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView

open class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headIcon: FrameAvatarView = itemView.findViewById(R.id.commentUserAvatar)
    val name: TextView = itemView.findViewById(R.id.nickName)
    val vipTag: KxVipTagView = itemView.findViewById(R.id.vipTag)
    val ivAuthorIcon: TextView = itemView.findViewById(R.id.iv_author_icon)
    val content: RichTextView = itemView.findViewById(R.id.commentContent)
    val contentLayout: View = itemView.findViewById(R.id.comment_item_layout)
    val topGap: View = itemView.findViewById(R.id.top_gap)
}
