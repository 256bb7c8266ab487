/*
 * Looks up once by id the two avatar views and the title, subtitle and action texts of a subscribe
 * card row. AiSubscribeChatViewAdapter clears and refills these views on each bind.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.TextView

import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder
import com.jaltabex.lxy.uikit.widget.KxAvatarView

class AiSubscribeChatViewHolder(view: View) : BaseViewHolder(view) {
    var portraitMine: KxAvatarView = view.findViewById(R.id.portrait_mine)
    var portraitAi: KxAvatarView = view.findViewById(R.id.portrait_ai)

    var tvTitle: TextView = view.findViewById(R.id.tv_ai_miyou_title)
    var tvSubTitle: TextView = view.findViewById(R.id.tv_ai_miyou_subtitle)
    var tvAction: TextView = view.findViewById(R.id.tv_ai_miyou_action)
}
