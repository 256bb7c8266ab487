/*
 * Draws coupon chat messages, accepted when mimeType is 10006 and data1 is "3", in a left and a
 * right view type. Binding reads the "coupon" object from extention into a BoxCouponMsgExt, fills
 * the title and text, then turns data2 into a status. A sent coupon always writes a status line. A
 * received one shows the action view until data2 is set, and the status after that.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.jaltabex.lxy.database.bean.box.BoxCouponMsgExt
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import org.json.JSONObject
import unnamed.JsonUtils2
import unnamed.ToastHelper
import unnamed.ViewHolder

class BoxCouponChatViewAdapter : SimpleChatViewAdapter() {
    override fun getViewTypeCount(): Int = 2

    /**
     * Of the two reported types, the left coupon type is the lowest.
     */
    override fun getMinViewType(): Int = ChatAdapterViewType.LEFT_BOX_COUPON.type

    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        if(vo?.mimeType == 10006 && "3" == vo?.data1) {
            // The side comes from isMySend here but from vo.isSend in onCreateView, and the two
            // must agree so the holder matches the layout it was inflated with.
            return if(isMySend) ChatAdapterViewType.RIGHT_BOX_COUPON.type
            else ChatAdapterViewType.LEFT_BOX_COUPON.type
        }else {
            return -1
        }
    }

    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return BoxCouponChatViewHolder(view) as T
    }

    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, vo: MessageVo?)
    {
        if(vo == null ||  viewHolder !is BoxCouponChatViewHolder) return

        // 隐藏不需要的气泡元素
        viewHolder.messageArea?.visibility = View.GONE
        viewHolder.multiChoice?.visibility = View.GONE

        // getString throws when "coupon" is missing, and so does JSONObject on bad JSON; either
        // way the bind returns with no fields set.
        val couponExt = try {
            JSONObject(vo.extention).getString("coupon")
        } catch (e: Exception) {
            return
        }

        var ext = JsonUtils2.fromJson(couponExt, BoxCouponMsgExt::class.java) ?: return

        viewHolder.tvTitle!!.text = ext.title
        viewHolder.tvText!!.text = ext.coupontext

        // 处理状态文本
        if (vo.isSend) {
            // Trace: null or "" gives the waiting text, "1" gives the friend-joined text, "2"
            // gives the friend-too-late text, and any other value, for example "9", falls back to
            // waiting.
            val statusText = if(!TextUtils.isEmpty(vo.data2)) {
                when (vo.data2){
                    "1" -> "好友已参与"
                    "2" -> "好友来晚了，参与失败"
                    else -> "等待好友参与"
                }
            }else {
                "等待好友参与"
            }
            viewHolder.tvStatus!!.text = statusText
        }else {
            // Any non-empty data2 counts as a result; values other than "1", such as "7", get the
            // same too-late text as "2".
            if(!TextUtils.isEmpty(vo.data2)){
                viewHolder.tvAction?.visibility = View.GONE
                viewHolder.tvStatus?.visibility = View.VISIBLE
                val statusText = when (vo.data2){
                    "1" -> "已参与"
                    "2" -> "来晚了，参与失败"
                    else -> "来晚了，参与失败"
                }
                viewHolder.tvStatus!!.text = statusText

            }else {
                // Each branch sets both visibilities, so neither view keeps its state from an
                // earlier bind.
                viewHolder.tvAction?.visibility = View.VISIBLE
                viewHolder.tvStatus?.visibility = View.GONE
            }
        }

        viewHolder.container.setOnClickListener {
            ToastHelper.makeBottomCharSequence(mContext, "活动已结束", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if(vo?.mimeType == 10006 && "3"==vo.data1) {
            return if (vo.isSend) mInflater.inflate(R.layout.list_item_chat_box_coupon_right, null)
        else mInflater.inflate(R.layout.list_item_chat_box_coupon_left, null)
        }
        return null
    }
}
