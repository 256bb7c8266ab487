/*
 * Renders box-gift chat messages (mimeType 10006 with data1 "1") as left or right bubbles, and
 * lets the receiver accept or refuse them. getItemViewType and onCreateView pick the side from the
 * same MessageVo. onBindViewHolder fills a BoxGiftChatViewHolder from the gift JSON in
 * vo.extention and from the status code in vo.data2. Tapping accept or refuse runs action, which
 * sends ApiBoxReceiveGift through ioGet while a progress indicator is shown, and opens a dialog if
 * a CodesException is thrown.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.jaltabex.lxy.api.generate.all.api.tbox.open_box.ApiReceiveGift
import com.jaltabex.lxy.api.tbox.ApiBoxReceiveGift
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.bean.box.BoxGiftMsgExt
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CodesException
import org.json.JSONObject
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.ViewHolder

class BoxGiftChatViewAdapter : SimpleChatViewAdapter() {
    override fun getItemViewType(isMySend: Boolean, mimeType: Int, vo: MessageVo?): Int {
        // Matching uses vo's own mimeType, not the mimeType argument; every other message returns
        // -1.
        return if (vo != null && vo.mimeType == 10006 && "1" == vo.data1) {
            if (isMySend) {
                ChatAdapterViewType.RIGHT_BOX_GIFT.type
            } else {
                ChatAdapterViewType.LEFT_BOX_GIFT.type
            }
        } else -1
    }

    override fun getMinViewType(): Int {
        return ChatAdapterViewType.LEFT_BOX_GIFT.type
    }

    override fun getViewTypeCount(): Int {
        // One type per side: LEFT_BOX_GIFT and RIGHT_BOX_GIFT.
        return 2
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewHolder> onCreateViewHolder(view: View): T {
        return BoxGiftChatViewHolder(view) as T
    }

    @SuppressLint("SetTextI18n")
    override fun <T : ViewHolder> onBindViewHolder(viewHolder: T?, vo: MessageVo?) {
        if (vo != null && viewHolder is BoxGiftChatViewHolder) {
            viewHolder.messageArea?.visibility = View.GONE
            viewHolder.multiChoice?.visibility = View.GONE
            // getString throws JSONException when extention is not JSON or has no gift key.
            val extStr = JSONObject(vo.extention).getString("gift")
            val ext = JsonUtils2.fromJson(extStr, BoxGiftMsgExt::class.java)
            // When parsing gives null, nothing below is bound.
            if (ext != null) {
                viewHolder.tvTitle!!.text = ext.title + ": " + ext.boxName
                ImageLoader2.with(appShared.application).load(ext.boxIcon)
                    .error(R.drawable.icon_default_thumbnail) // 加载失败显示图片
                    .into(viewHolder.ivIcon!!)

                // data2: "1" accepted, "2" refused, "3" expired, empty still pending
                if (vo.isSend) {
                    // The sender side only changes the status text. Unknown codes fall back to the
                    // pending text, so data2 "5" reads the same as an empty one.
                    var str: String
                    if (TextUtils.isEmpty(vo.data2)) {
                        str = "等待对方接受"
                    } else {
                        when (vo.data2) {
                            "1" -> str = "对方已接受"
                            "2" -> str = "对方已拒绝"
                            "3" -> str = "已失效"
                            else -> str = "等待对方接受"
                        }
                    }
                    viewHolder.tvStatus?.text = str
                } else {
                    var str: String
                    if (TextUtils.isEmpty(vo.data2)) {
                        // Still pending for the receiver: both buttons are shown, the status is
                        // hidden, and the listeners are set again on each bind.
                        viewHolder.tvRefuse?.visibility = View.VISIBLE
                        viewHolder.tvAccept?.visibility = View.VISIBLE
                        viewHolder.tvStatus?.visibility = View.GONE

                        viewHolder.tvRefuse?.setOnClickListener {
                            // action is suspend, so it is launched through mainThread. The
                            // listener does not change vo.data2 itself.
                            mainThread { action(ext, false) }
                        }
                        viewHolder.tvAccept?.setOnClickListener {
                            mainThread { action(ext, true) }
                        }

                    } else {
                        // Once answered, the buttons are hidden. Unlike the sender side, an
                        // unknown code such as "5" shows the expired text.
                        viewHolder.tvRefuse?.visibility = View.GONE
                        viewHolder.tvAccept?.visibility = View.GONE
                        viewHolder.tvStatus?.visibility = View.VISIBLE
                        when (vo.data2) {
                            "1" -> str = "已接受"
                            "2" -> str = "已拒绝"
                            "3" -> str = "已失效"
                            else -> str = "已失效"
                        }
                        viewHolder.tvStatus?.text = str
                    }
                }

            }
        }
    }

    /**
     * The layout side comes from vo.isSend, while getItemViewType relies on its isMySend argument.
     * Non-matching or null messages get null.
     */
    override fun onCreateView(context: Context?, vo: MessageVo?): View? {
        if (vo != null) {
            return if (vo.mimeType == 10006 && "1" == vo.data1) {
                if (vo.isSend) {
                    mInflater.inflate(R.layout.list_item_chat_box_gift_right, null)
                } else {
                    mInflater.inflate(R.layout.list_item_chat_box_gift_left, null)
                }
            } else null
        }
        return null
    }

    private suspend fun action(ext: BoxGiftMsgExt, accept: Boolean) {
        // The indicator is shown before the request and hidden after the try/catch, so both
        // success and a CodesException reach hideProgress.
        provider.progress.showProgress()
        try {
            val gateway = appManager.network.gateway
            val api = ApiBoxReceiveGift().apply {
                model.boxId = ext.boxId
                model.giftCode = ext.giftCode
                // Accept is sent as 1 and refuse as 0.
                model.accept = if (accept) 1 else 0
            }
            // The response is not read here; only a CodesException from the request is handled.
            ioGet { gateway.request(api, ApiReceiveGift.Response::class) }
        } catch (e: CodesException) {
            // A null or blank exception message falls back to the generic network-error string.
            val message = e.message.let {
                if (it.isNullOrBlank()) {
                    appShared.getApplicationContext().getString(com.jaltabex.lxy.uikit.R.string.toast_net_err)
                } else it
            }
            MaterialDialogBuilder(mContext).title(com.jaltabex.lxy.uikit.R.string.tips)
                .content(message)
                .positiveText(
                    R.string.alert_dialog_i_known
                )
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                    }
                })
                .build().show()
        }
        provider.progress.hideProgress()
    }
}
