/*
 * Holds the title and action TextViews of a box-help chat item, looked up once by id from the item
 * view.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.view.View
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class BoxHelpChatViewHolder(view: View) : BaseViewHolder(view) {

    var tvTitle: TextView = view.findViewById(R.id.tv_box_help_title)
    var tvAction: TextView = view.findViewById(R.id.tv_box_help_action)


}
