/*
 * Holds the one text view that the group photo adapter binds its rich text into.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.TextView

import com.jaltabex.lxy.imkit.R

import unnamed.BaseViewHolder

class AiGroupPhotoNotificationChatViewHolder(view: View) : BaseViewHolder(view) {
    var sysNofify: TextView = view.findViewById(R.id.sys_notify_textview)
}
