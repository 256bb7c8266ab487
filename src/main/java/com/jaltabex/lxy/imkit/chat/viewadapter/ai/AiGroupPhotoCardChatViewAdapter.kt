/*
 * Renders joint-photo invitation cards for messages with mimeType 139 and data1 "1" or "2", using
 * a left or right layout depending on the sender. Binding styles the card, deserialises the
 * extension into GroupPhotoMsg, and fills the title, subtitle and both avatars. State "1" shows
 * the invitation from the inviter's or the invitee's side and reports a show event once per
 * message id; state "2" shows the accepted text. A tap opens the joint photo by inviteId, and a
 * long press goes to the provider's long-click handler.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.RichMsgBindHelper
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.ViewHolder

class AiGroupPhotoCardChatViewAdapter : SimpleChatViewAdapter() {

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.AI_GROUP_PHOTO_CARD_LEFT.type
    }

    /**
     * Two types, one per side: received messages use the left type and sent ones use the right.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        if (vo?.mimeType == 139
            && ("1" == vo.data1 || "2" == vo.data1)
        ) {
            return if (isMySend) {
                ChatAdapterViewType.AI_GROUP_PHOTO_CARD_RIGHT.type
            } else {
                ChatAdapterViewType.AI_GROUP_PHOTO_CARD_LEFT.type
            }
        }

        // -1 tells the caller that this adapter does not handle the message.
        return -1
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if (vo?.mimeType == 139
            && ("1" == vo.data1 || "2" == vo.data1)
        ) {
            return if (vo.isSend)
                mInflater.inflate(R.layout.list_item_chat_right_group_photo, null)
            else
                mInflater.inflate(R.layout.list_item_chat_left_group_photo, null)
        }

        return null
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return AiGroupPhotoCardChatViewHolder(view) as T
    }

    override fun <T : ViewHolder> onBindViewHolder(viewHolder: T, vo: MessageVo?) {
        vo ?: return
        viewHolder as? AiGroupPhotoCardChatViewHolder ?: return
        // runCatching swallows any exception, such as one from a malformed extension, leaving the
        // card with whatever had been bound up to that point.
        runCatching {
            RichMsgBindHelper.bindCard(viewHolder.card, vo.isSend, RichMsgBindHelper.cardStyle(mContext))
            val state = vo.data1
            val subTitle = vo.data3
            val extention = vo.extention
            val groupPhotoMsg = JsonUtils2.fromJson(extention, GroupPhotoMsg::class.java)
            // State "1" is a pending invitation. The title depends on whether the inviter is the
            // current user, and the subtitle falls back to the template when data3 is empty.
            if (state == "1") {
                viewHolder.title.setText(
                    if (groupPhotoMsg.inviterUid == appManager.user.uid)
                        "你邀对方合拍"
                    else
                        "对方邀你合拍"
                )
                viewHolder.subtitle.setText(
                    if (subTitle.isNullOrEmpty())
                        groupPhotoMsg.template
                    else subTitle
                )
                // role is "self" when the current user sent the invitation and "other" otherwise;
                // the event is reported once for each mid added to idxIdSet.
                if (!idxIdSet.contains(vo.mid)) {
                    idxIdSet.add(vo.mid)
                    // 上报展示次数
                    appManager.monitor.event.onEvent(
                        EventId.KX_HEPAI_MSGCARD_SHOW, EventReportType.SHOW,
                        hashMapOf(
                            "role" to if (groupPhotoMsg.inviterUid == appManager.user.uid) "self" else "other",
                            "ssid" to groupPhotoMsg.inviteId
                        )
                    )
                }
            } else {
                // Any other state, here "2", is the accepted invitation, and its subtitle falls
                // back to fixed text saying the photo is being generated.
                viewHolder.title.setText("已接受合拍邀请")
                viewHolder.subtitle.setText(
                    if (subTitle.isNullOrEmpty())
                        "合拍照正在生成中"
                    else subTitle
                )
            }
            ImageLoader2
                .with(mContext.applicationContext)
                .load(groupPhotoMsg.inviterHeadUrl)
                .centerCrop()
                .error(R.drawable.ic_chat_group_photo_default_portrait)
                .into(viewHolder.ivAvatarInvitor)
            // An empty invitee URL sets the default portrait directly without starting a load,
            // whereas the inviter's avatar falls back to that image only on a load error.
            if (TextUtils.isEmpty(groupPhotoMsg.inviteeHeadUrl)) {
                viewHolder.ivAvatarInvitee.setImageResource(R.drawable.ic_chat_group_photo_default_portrait)
            } else {
                ImageLoader2
                    .with(mContext.applicationContext)
                    .load(groupPhotoMsg.inviteeHeadUrl)
                    .centerCrop()
                    .error(R.drawable.ic_chat_group_photo_default_portrait)
                    .into(viewHolder.ivAvatarInvitee)
            }
            viewHolder.card.setOnClickListener {
                appManager.ai.groupPhoto.open(mContext, groupPhotoMsg.inviteId)
            }
            // Returning true consumes the long press, so the tap handler does not also fire.
            viewHolder.card.setOnLongClickListener {
                provider.getLongClickHandler().onMessageLongPress(vo, null, it)
                true
            }
        }
    }
}
