/*
 * Adds nothing to CommentViewHolder and reuses all its view lookups.
 */
package com.jaltabex.lxy.story.comment

import android.view.View

class ReplyViewHolder(itemView: View) : CommentViewHolder(itemView)
