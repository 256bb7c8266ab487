/*
 * Renders chat rows for messages whose mimeType is 31, using a right-hand layout for messages the
 * user sent and a left-hand one otherwise. getItemViewType and onCreateView pick the side, and
 * onCreateViewHolder wraps the inflated view. onBindViewHolder parses the gift from the message's
 * extension JSON, adds the intimacy score and sender, and wires taps to GiftPlayActivity. It
 * shares the inherited idxIdSet, provider and chatItem, so a show event is reported once per
 * message id.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.gift

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.jaltabex.lxy.ai.bean.AiIntimacyMsgExt
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.gift.GiftPlayActivity
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.jvm.Json
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import unnamed.BaseViewHolder
import unnamed.ClickGuard
import unnamed.ImageLoaderManager
import unnamed.ViewHolder

class GiftChatViewAdapter : SimpleChatViewAdapter() {

    /**
     * Views are looked up lazily on first access and then reused for every later bind of this
     * holder.
     */
    class ChatGiftViewHolder(view: View) : BaseViewHolder(view) {
        internal val ivGift: ImageView by lazy { view.findViewById(R.id.iv_gift_chat_item) }
        internal val tagView: TextView by lazy { view.findViewById(R.id.tv_tag) }

        @SuppressLint("SetTextI18n")
        internal fun bind(chatGiftMsgBean: ChatGiftMsgBean) {
            // A null or empty iconUrl skips loading, so the icon keeps whatever onBindViewHolder
            // cleared it to.
            chatGiftMsgBean.iconUrl?.takeIf { it.isNotEmpty() }?.let {
                ImageLoaderManager.getInstance()
                    .loadImage(chatGiftMsgBean.iconUrl, ivGift)
            }
            tagView.text = chatGiftMsgBean.giftName
        }

    }

    /**
     * The cast is unchecked, so T is trusted to accept a ChatGiftViewHolder.
     */
    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return ChatGiftViewHolder(view) as T
    }

    override fun <T : ViewHolder?> onBindViewHolder(
        viewHolder: T,
        vo: MessageVo?
    ) {
        if (vo == null) return
        if (viewHolder !is ChatGiftViewHolder) return
        viewHolder.multiChoice?.visibility = View.GONE
        // The holder's icon, tag and click listeners are cleared first, so a parse failure here,
        // such as bad JSON or a missing "giftMsg" key, which skips the whole block, leaves no
        // earlier message's gift on the row. The long-click listener below is still set.
        viewHolder.ivGift.setImageDrawable(null)
        viewHolder.tagView.text = ""
        viewHolder.ivGift.setOnClickListener(null)
        viewHolder.tagView.setOnClickListener(null)
        runCatching {
            // getString throws when "giftMsg" is absent, and runCatching swallows that along with
            // any JSON or Gson error.
            val extention = JSONObject(vo.extention)
            val giftMsgStr = extention.getString("giftMsg")
            val bean = Gson().fromJson(giftMsgStr, ChatGiftMsgBean::class.java)
             //扩展字段 kxai 中的好感值
            val extra = JSONObject(vo.extention)
            // "kxai" is optional; without it, or without its "intimacy" string, intimacyMsgExt
            // stays null.
            val kxaiExtra = if (extra.has("kxai")) {
                extra.getJSONObject("kxai")
            } else null
            val intimacyMsgExt = if (kxaiExtra != null && kxaiExtra.has("intimacy")) {
                Json.parse(
                    kxaiExtra.getString("intimacy"),
                    AiIntimacyMsgExt::class.java
                )
            } else null
            // bind reads only iconUrl and giftName. The fields set after it land on the same bean
            // the click lambdas capture, so GiftPlayActivity receives them.
            viewHolder.bind(bean)
            // For example, an intimacy numerical of 5 gives addScore 5, and a missing intimacy
            // gives 0.
            bean.addScore = intimacyMsgExt?.numerical ?: 0
            bean.fromOther = !vo.isSend
            // An empty string stands in when no chat id can be derived from the sender.
            bean.fromUid = com.jaltabex.lxy.core.getAppManager().domain.getChatIdFromMsg(vo.from) ?: ""
            // The icon and the tag open the same screen, and ClickGuard drops rapid repeat taps.
            viewHolder.ivGift.setOnClickListener {
                if (!ClickGuard.isFastClick()) {
                    GiftPlayActivity.launchActivityFromClick(viewHolder.ivGift.context, bean, (chatItem as ContactInfoItem).uid)
                }
            }
            viewHolder.tagView.setOnClickListener {
                if (!ClickGuard.isFastClick()) {
                    GiftPlayActivity.launchActivityFromClick(viewHolder.ivGift.context, bean, (chatItem as ContactInfoItem).uid)
                }
            }
            // Rebinding the same message, for example on scroll, finds its mid already in idxIdSet
            // and reports nothing.
            if (!idxIdSet.contains(vo.mid)) {
                val groupContactItem = provider.getContactInfo(vo.from, vo.isSend)
                com.jaltabex.lxy.core.getAppManager().monitor.event.onEvent(
                    EventId.KX_AIHUMAN_GIFTINCHAT_SHOW,
                    EventReportType.SHOW, hashMapOf(
                        Pair("aihumanId", chatItem.chatId),
                        Pair("fromuid",groupContactItem.uid),
                        Pair("id", bean.giftId),
                    )
                )
                idxIdSet.add(vo.mid)
            }
        }
        viewHolder.ivGift.setOnLongClickListener {
            provider.getLongClickHandler()
                .onMessageLongPress(vo, null, it)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun getViewTypeCount(): Int {
        // One view type for each side: LEFT_CHAT_GIFT and RIGHT_CHAT_GIFT.
        return 2
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.LEFT_CHAT_GIFT.type
    }

    override fun onCreateView(
        context: Context?, vo: MessageVo?
    ): View? {
        // Returning null for any other message lets another adapter handle it. Layouts are
        // inflated without a parent.
        if (vo == null || vo.mimeType != 31) {
            return null
        }
        return if (vo.isSend) {
            mInflater.inflate(R.layout.list_item_chat_gift_right, null)
        } else {
            mInflater.inflate(R.layout.list_item_chat_gift_left, null)
        }
    }

    override fun getItemViewType(
        isMySend: Boolean,
        mimeType: Int,
        vo: MessageVo?
    ): Int {
        if (vo != null && vo.mimeType == 31) {
            return if (isMySend) {
                ChatAdapterViewType.RIGHT_CHAT_GIFT.type
            } else {
                ChatAdapterViewType.LEFT_CHAT_GIFT.type
            }
        }
        // -1 marks messages this adapter does not render.
        return -1
    }

    /**
     * Parcelable so the bean can be handed to GiftPlayActivity. The last three fields are mutable
     * because onBindViewHolder fills them after the Gson parse.
     */
    @Parcelize
    data class ChatGiftMsgBean(
        val giftId: String,
        val type: Int,
        val iconUrl: String?,
        val url: String?,
        val giftName: String?,
        var addScore: Int = 0,
        var fromOther: Boolean = false,
        var fromUid: String = ""
    ) : Parcelable
}
