/*
 * Holds the joint-photo card's views, looked up once in init so each bind writes to them directly.
 * Both the left and the right layout must contain every one of these ids.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.view.View
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.uikit.widget.RotateImageView
import unnamed.BaseViewHolder

class AiGroupPhotoCardChatViewHolder(view: View) : BaseViewHolder(view) {

    var card: View
    var ivAvatarInvitor: RotateImageView

    var ivAvatarInvitee: RotateImageView
    var title: TextView
    var subtitle: TextView

    init {
        card = view.findViewById(R.id.group_photo_card)

        ivAvatarInvitor = view.findViewById(R.id.iv_group_avatar_invitor)
        ivAvatarInvitee = view.findViewById(R.id.iv_group_avatar_invitee)
        title = view.findViewById(R.id.title)
        subtitle = view.findViewById(R.id.subtitle)
    }
}
