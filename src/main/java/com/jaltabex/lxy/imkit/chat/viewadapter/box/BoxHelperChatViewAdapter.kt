/*
 * Shows chat messages with mime type 10006 and data1 "2" as left or right box-help items.
 * getItemViewType and onCreateView both apply this test and pick the side by sender, and
 * onCreateViewHolder wraps the view for onBindViewHolder. Binding reads a BoxHelpMsgExt from the
 * extension JSON and derives the action label from data2 and the send direction. A received
 * message with empty data2 gets a clickable action that calls action, which sends an
 * ApiBoxReceiveHelp request.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.box

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.jaltabex.lxy.api.tbox.ApiBoxReceiveHelp
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.bean.box.BoxHelpMsgExt
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewadapter.ChatAdapterViewType
import com.jaltabex.lxy.imkit.chat.viewadapter.SimpleChatViewAdapter
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CodesException
import org.json.JSONObject
import unnamed.JsonUtils2
import unnamed.ViewHolder

class BoxHelperChatViewAdapter : SimpleChatViewAdapter() {




    /**
     * LEFT_BOX_HELP is the lowest type reported, and getViewTypeCount gives two, matching the left
     * and right values from getItemViewType.
     */
    override fun getMinViewType(): Int {
        return ChatAdapterViewType.LEFT_BOX_HELP.type
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(
        isMySend: Boolean,
        mimeType: Int,
        vo: MessageVo?
    ): Int {
        // The side comes from the isMySend argument here, while onCreateView uses vo.isSend; a
        // null message or any other mimeType or data1, e.g. 10006 with data1 "1", gives -1.
        if (vo != null) {
            if (vo.mimeType == 10006) {
                val data1 = vo.data1
                if("2" == data1) {
                    return if (isMySend) {
                        ChatAdapterViewType.RIGHT_BOX_HELP.type
                    } else {
                        ChatAdapterViewType.LEFT_BOX_HELP.type
                    }
                }
            }
        }

        return -1
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewHolder?> onCreateViewHolder(view: View): T {
        return BoxHelpChatViewHolder(view) as T
    }

    override fun onCreateView(
        context: Context?,
        vo: MessageVo?
    ): View? {
        var view: View? = null
        // Uses the same test as getItemViewType; any other message yields a null view.
        if (vo != null) {
            if (vo.mimeType == 10006) {
                val data1 = vo.data1

                if("2" == data1) {
                    view = if (vo.isSend) {
                        mInflater.inflate(R.layout.list_item_chat_box_help_right, null)
                    } else {
                        mInflater.inflate(R.layout.list_item_chat_box_help_left, null)
                    }
                }
            }
        }
        return view
    }

    override fun <T : ViewHolder?> onBindViewHolder(viewHolder: T, data: MessageVo?) {
        if (data == null) {
            return
        }
        if (viewHolder !is BoxHelpChatViewHolder)return

        // The holder's messageArea and multiChoice are always hidden, with ? because either may be
        // null.
        viewHolder.messageArea?.visibility = View.GONE
        viewHolder.multiChoice?.visibility = View.GONE

        // The extension must be JSON holding a string under "help"; if JsonUtils2 returns null for
        // it, nothing is bound.
        val json = JSONObject(data.extention)
        val help = json.getString("help")
        val boxHelpMsgExt = JsonUtils2.fromJson(help, BoxHelpMsgExt::class.java)

        if (boxHelpMsgExt != null) {
            viewHolder.tvTitle.text = boxHelpMsgExt.title

            val status: String
            if (!data.isSend) {
                viewHolder.tvAction.isEnabled = true
                // For received messages, any non-empty data2 disables the action; "1", "2" and "3"
                // pick their labels and other values fall back to the default help label.
                if (!TextUtils.isEmpty(data.data2))
                {
                    viewHolder.tvAction.isEnabled=false
                    status = when(data.data2){
                        "1" ->{
                            "已助力"
                        }
                        "2" ->{
                            "已拒绝"
                        }
                        "3" ->{
                            "助力失败"
                        }
                        else ->{
                            "帮助好友助力"
                        }
                    }



                } else {
                    // Only a received message with empty data2 gets a click listener, which calls
                    // action with help true, sent as help=1.
                    status ="帮助好友助力"
                    viewHolder.tvAction.setOnClickListener {
                        mainThread {
                            action(boxHelpMsgExt,true)
                        }

                    }
                }


            } else {
                // Sent messages never accept clicks; the label reports the other side's data2
                // outcome, or the waiting label when data2 is empty or unknown.
                viewHolder.tvAction.isEnabled = false
                status = when(data.data2){
                    "1" ->{
                          "对方已助力"
                    }
                    "2" ->{
                        "对方已拒绝"
                    }
                    "3" ->{
                        "助力失败"
                    }
                    else ->{
                        "等待对方助力"
                    }
                }
            }
            viewHolder.tvAction.text=status
        }

    }

    private suspend  fun action(boxHelpMsgExt: BoxHelpMsgExt, help: Boolean){
        // Progress is hidden after the request completes or after a CodesException has been shown
        // in the dialog.
        provider.progress.showProgress()
        try {
            val gw: IHttpClient = appManager.network.gateway
            val api = ApiBoxReceiveHelp()
            api.model.apply {
                boxId=boxHelpMsgExt.boxId
                this.help=if(help)1 else 0
                helpCode=boxHelpMsgExt.helpCode
            }
            ioGet { gw.request(api
            ) }
        } catch (e: CodesException) {
            // A null or blank exception message is replaced by the generic network error string.
            var error = e.message
            if (error.isNullOrBlank()) {
                error = appShared.getApplicationContext().getString(UikitR.string.toast_net_err)
            }
            val dialog = MaterialDialogBuilder(mContext)
                .title(UikitR.string.tips)
                .content(error)
                .positiveText(R.string.alert_dialog_i_known)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                    }
                })
                .build()
            dialog.show()
        }
        provider.progress.hideProgress()
    }

}
