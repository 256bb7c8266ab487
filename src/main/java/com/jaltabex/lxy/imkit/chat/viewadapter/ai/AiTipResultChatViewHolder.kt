/*
 * Looks up once by id the tip text, name and icon views, and the container whose background
 * AiTipResultChatViewAdapter restyles on each bind.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class AiTipResultChatViewHolder(view: View) : BaseViewHolder(view) {
    var tipContent: TextView = view.findViewById(R.id.tip_content)
    var tipName: TextView = view.findViewById(R.id.tip_name)
    var tipIcon: ImageView = view.findViewById(R.id.tip_icon)
    var tipContainer: View = view.findViewById(R.id.tip_container)
}
