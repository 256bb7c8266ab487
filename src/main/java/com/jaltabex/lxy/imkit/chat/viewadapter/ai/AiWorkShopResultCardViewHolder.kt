/*
 * Holds a result card's container, title, subtitle and image views, found once in the given view;
 * AiWorkShopResultCardChatViewAdapter fills them from the message extension.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.jaltabex.lxy.imkit.R

import unnamed.BaseViewHolder

@StabilityInferred(parameters = 0)
class AiWorkShopResultCardViewHolder(view: View) : BaseViewHolder(view) {

    var container: View = view.findViewById(R.id.card_container)
    var tvTitle: TextView = view.findViewById(R.id.tv_card_title)
    var tvSubText: TextView = view.findViewById(R.id.tv_card_sub_title)
    var ivIcon: ImageView = view.findViewById(R.id.iv_card_image)
}
