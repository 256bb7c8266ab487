/*
 * Holds the title, subtitle and action text views of the benefit pack card, found eagerly when the
 * holder is built.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class AiBeanPkgChatViewHolder(view: View) : BaseViewHolder(view) {
    var tvTitle: TextView = view.findViewById(R.id.tv_ai_ben_title)
    var tvSubTitle: TextView = view.findViewById(R.id.tv_ai_ben_subtitle)
    var tvAction: TextView = view.findViewById(R.id.tv_ai_ben_action)
}
