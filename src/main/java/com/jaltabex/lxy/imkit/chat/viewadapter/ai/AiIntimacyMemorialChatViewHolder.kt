/*
 * Holds the memorial card's container, icon and name views, which are looked up once when the
 * holder is built. The inflated layout must contain all three ids.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jaltabex.lxy.imkit.R

import unnamed.BaseViewHolder

class AiIntimacyMemorialChatViewHolder(view: View) : BaseViewHolder(view) {
    var memorialcontainer: View
    var memorialIcon: ImageView
    var memorialName: TextView

    init {
        memorialcontainer = view.findViewById(R.id.intimacy_memorial_container)
        memorialIcon = view.findViewById(R.id.iv_memorial_icon)
        memorialName = view.findViewById(R.id.tv_memorial_name)
    }
}
