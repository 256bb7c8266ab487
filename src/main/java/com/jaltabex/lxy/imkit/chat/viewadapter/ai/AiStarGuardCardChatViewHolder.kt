/*
 * Holds the card container and the title and action text views of a star guard card row, each
 * looked up once by id.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.TextView

import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class AiStarGuardCardChatViewHolder(view: View) : BaseViewHolder(view) {
    var card: View = view.findViewById(R.id.star_guard_card)
    var tvTitle: TextView = view.findViewById(R.id.tv_card_title)
    var tvAction: TextView = view.findViewById(R.id.tv_card_action)
}
