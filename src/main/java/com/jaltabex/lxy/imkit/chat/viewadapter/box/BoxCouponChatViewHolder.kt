/*
 * Looks up the coupon row's views by id; both the left and the right coupon layouts must define
 * these ids, and box_coupon_container must exist because container is non-null.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import unnamed.BaseViewHolder

class BoxCouponChatViewHolder(view: View) : BaseViewHolder(view) {
    var container: View = view.findViewById(R.id.box_coupon_container)
    var tvTitle : TextView? = view.findViewById(R.id.tv_box_coupon_title)
    var tvText : TextView? = view.findViewById(R.id.tv_box_coupon_text)
    var ivIcon : ImageView? = view.findViewById(R.id.iv_box_coupon_image)
    var tvAction : TextView? = view.findViewById(R.id.tv_box_coupon_action)
    var tvStatus : TextView? = view.findViewById(R.id.tv_box_coupon_status)
}
