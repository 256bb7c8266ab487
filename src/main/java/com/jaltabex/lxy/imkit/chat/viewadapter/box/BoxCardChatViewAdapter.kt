/*
 * Draws a card-style chat message, accepted only when mimeType is 10006 and data1 is "4";
 * getItemViewType and onCreateView repeat this test, so both must be changed together.
 * onCreateView inflates the card layout, onCreateViewHolder wraps it in a BoxCardViewHolder, and
 * onBindViewHolder reads the "card" object from the message's extention JSON into a BoxCardMsgExt
 * to fill the title, sub text, action text and icon. Tapping the card only shows a bottom toast
 * saying the activity has ended.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.content.Context
import android.view.View
import android.widget.Toast
import com.jaltabex.lxy.database.bean.box.BoxCardMsgExt
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import org.json.JSONObject
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.ToastHelper
import unnamed.ViewHolder

class BoxCardChatViewAdapter: SimpleChatViewAdapter() {
    /**
     * One view type covers both sent and received cards, so the sender never changes the layout.
     */
    override fun getViewTypeCount(): Int = 1

    override fun getMinViewType(): Int = ChatAdapterViewType.BOX_CARD.type


    /**
     * A null vo makes the safe-call comparison false, so it also gets -1.
     */
    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        if (vo?.mimeType == 10006 && "4"==vo.data1) {
            return ChatAdapterViewType.BOX_CARD.type
        }else {
            return -1
        }
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return BoxCardViewHolder(view) as T
    }

    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, vo: MessageVo?)
    {
        // A holder of any other class is left untouched.
        if(vo == null || viewHolder !is BoxCardViewHolder)  return

        // 隐藏不需要的气泡元素
        viewHolder.messageArea?.visibility = View.GONE
        viewHolder.multiChoice?.visibility = View.GONE

        // optString gives an empty string when "card" is absent, and fromJson's null result then
        // ends the bind below.
        val cardExt = JSONObject(vo.extention).optString("card")
        // On a null result, binding stops before the texts, the icon or the click listener are
        // set.
        var ext = JsonUtils2.fromJson(cardExt, BoxCardMsgExt::class.java) ?: return

        viewHolder.tvTitle?.text = ext.title
        viewHolder.tvSubText?.text = ext.context
        viewHolder.tvAction?.text =  ext.linktext
        viewHolder.ivIcon?.let {
            // The image load uses the application context rather than mContext itself.
            ImageLoader2.with(mContext.applicationContext)
                .load(ext.icon)
                .into(it)
            }

        viewHolder.container.setOnClickListener {
            ToastHelper.makeBottomCharSequence(mContext,
                "活动已结束",
                Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if(vo?.mimeType == 10006 && "4" == vo?.data1 ) {
            return mInflater.inflate(R.layout.list_item_chat_box_card, null)
        }
        return null
    }
}
