/*
 * Looks up the card row's views by id once, when the holder is built. container is non-null, so
 * the card layout must define card_container; the other views may be missing.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class BoxCardViewHolder(view: View) : BaseViewHolder(view) {
    var container: View = view.findViewById(R.id.card_container)
    var tvTitle: TextView? = view.findViewById(R.id.tv_card_title)
    var tvSubText: TextView? = view.findViewById(R.id.tv_card_sub_title)
    var ivIcon: ImageView? = view.findViewById(R.id.iv_card_image)
    var tvAction: TextView? = view.findViewById(R.id.tv_card_action)
}
