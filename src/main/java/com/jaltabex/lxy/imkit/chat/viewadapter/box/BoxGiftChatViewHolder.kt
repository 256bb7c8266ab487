/*
 * Holds the views of one box-gift bubble, looked up by id once when the holder is built, so each
 * bind can reuse them. findViewById gives null for an id the layout lacks, and the nullable fields
 * keep that null.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class BoxGiftChatViewHolder(view: View) : BaseViewHolder(view) {
    var tvTitle: TextView? = view.findViewById<View>(R.id.tv_box_gift_title) as TextView?
    var ivIcon: ImageView? = view.findViewById<View>(R.id.iv_box_gift_image) as ImageView?
    var tvRefuse: TextView? = view.findViewById<View>(R.id.tv_box_gift_refuse) as TextView?
    var tvAccept: TextView? = view.findViewById<View>(R.id.tv_box_gift_accept) as TextView?
    var tvStatus: TextView? = view.findViewById<View>(R.id.tv_box_gift_status) as TextView?
}
