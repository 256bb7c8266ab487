/*
 * Holds a card item's container, title, subtitle and action text views, found once in the given
 * view; AiWorkShopSimpleCardChatViewAdapter binds its messages through it.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.jaltabex.lxy.imkit.R

import unnamed.BaseViewHolder

@StabilityInferred(parameters = 0)
class AiWorkShopPowerCardViewHolder (view: View) : BaseViewHolder(view) {

    var container: View = view.findViewById(R.id.card_container)
    var tvTitle: TextView = view.findViewById(R.id.tv_card_title)
    var tvSubText: TextView = view.findViewById(R.id.tv_card_sub_title)
    var tvAction: TextView = view.findViewById(R.id.tv_card_action)
}
