/*
 * Holds the views of a card list item, found once in the given view: a container, a title, a
 * subtitle and an image.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.jaltabex.lxy.imkit.R

import unnamed.BaseViewHolder

@StabilityInferred(parameters = 0)
class AiWorkShopNewbieCardViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Each lookup throws at construction if the inflated layout lacks the id, because the
     * properties are non-null.
     */
    var container: View = view.findViewById(R.id.card_container)
    var tvTitle: TextView = view.findViewById(R.id.tv_card_title)
    var tvSubText: TextView = view.findViewById(R.id.tv_card_sub_title)
    var ivIcon: ImageView = view.findViewById(R.id.iv_card_image)
}
