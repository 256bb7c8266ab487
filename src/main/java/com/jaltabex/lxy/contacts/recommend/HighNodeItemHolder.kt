/*
 * Binds a "may know" list row for a high-node contact, showing the contact name, a tip icon and an
 * invite button. Tapping the button calls apply(), which runs a coroutine in the hosting
 * activity's lifecycle scope, shows a progress bar, and sends an SMS request keyed by the
 * contact's md5Phone on the IO dispatcher. On success, the shared HighNodeUser is marked as sent
 * and the button switches to its sent state, so later binds show the same state. Analytics events
 * record the first display of each item, tip clicks and invite clicks.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.contact.apiHighNodeSmsSend
import com.jaltabex.lxy.api.generate.all.api.contact.highnode.ApiHighnodeSmsSend
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.HighNodeUser
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.contacts.widget.StatusButton
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.launch
import unnamed.CustomToast

class HighNodeItemHolder(context: Context, val viewGroup: ViewGroup?) : BaseRecyclerViewHolder<MayKnownItem>(context, viewGroup, R.layout.list_item_mayknown_high_node) {


    private val mTxtTitle: TextView = findViewById(R.id.title_text) as TextView
    private val mBtnApply: StatusButton = findViewById(R.id.apply_button) as StatusButton
    private val mIconTip: ImageView = findViewById(R.id.tip_icon) as ImageView

    /**
     * The holder must be built with a BaseActionBarActivity context, or the cast throws;
     * lifecycleScope cancels the request if that activity is destroyed.
     */
    private fun apply(userSmsData: HighNodeUser) {
        val act = context as BaseActionBarActivity
        act.lifecycleScope.launch {
            act.showBaseProgressBar(appShared.application.getString(R.string.progress_sending), false)
            // The whole request runs inside runCatching, so any thrown exception goes to onFailure
            // rather than escaping the coroutine.
            runCatching {
                val gateway = appManager.network.gateway
                val request = apiHighNodeSmsSend()
                request.model.md5Phone = userSmsData.md5Phone
                ioGet {
                    gateway.request(request, ApiHighnodeSmsSend.Response::class)
                }
            }.onSuccess {
                // The flag lives on the bound HighNodeUser, not on the view, so a recycled or
                // rebound row reads it in onBindData and stays in the sent state.
                userSmsData.hasSend = true //标记已发送请求
                mBtnApply.isEnabled = false
                mBtnApply.setType(7)
                mBtnApply.setText(R.string.contact_invite_friends_has_send)
                CustomToast.makeBottomText(context, R.string.contact_invite_friends_tip, Toast.LENGTH_SHORT).show()
            }.onFailure {
                // A CodesException shows its own message; every other error shows the generic
                // send-failed string.
                val msg =
                    when (it) {
                        is CodesException -> it.message
                        else -> context.resources.getString(R.string.send_failed)
                    }
                CustomToast.makeBottomCharSequence(context, msg, Toast.LENGTH_SHORT).show()
            }

            // This runs after either branch, so the progress bar shown before the request is
            // always hidden once it finishes.
            act.hideBaseProgressBar()
        }
    }

    override fun onBindData(data: MayKnownItem?, position: Int) {
        // A null item, or one without highNodeUser, returns before any view is touched, so the row
        // keeps whatever the previous bind set.
        data ?: return
        val hNodeData = data.highNodeUser ?: return

        mTxtTitle.text = hNodeData.contactName

        mIconTip.setOnClickListener {
            MessagePopMenuHelper.showArrowTipPop(it, viewGroup, "对方不在线将收到短信：\n" + hNodeData.smsContent)
            appManager.monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_INVITE_TIPCLICK,
                EventReportType.CLICK, mapOf("aesPhone" to hNodeData.aesPhone, "index" to hNodeData.index))
        }

        // Both branches set the enabled flag, type and text because rows are recycled; the sent
        // branch uses the same values that apply() sets on success.
        if (hNodeData.hasSend) {
            mBtnApply.isEnabled = false
            mBtnApply.setType(7)
            mBtnApply.setText(R.string.contact_invite_friends_has_send)
        } else {
            mBtnApply.isEnabled = true
            mBtnApply.setType(1)
            mBtnApply.setText(R.string.contact_invite_friends_apply)
        }
        // Each bind replaces the listener, so a click always sends for the contact currently bound
        // to this row.
        mBtnApply.setOnClickListener {
            apply(hNodeData)
            appManager.monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_INVITE_CLICK, EventReportType.CLICK, mapOf("aesPhone" to hNodeData.aesPhone, "index" to hNodeData.index))
        }

        // isHasShow is stored on the item, so the show event fires once per item even when
        // scrolling rebinds the row many times.
        if (!data.isHasShow) {
            appManager.monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_INVITE_SHOW, EventReportType.SHOW, mapOf("aesPhone" to hNodeData.aesPhone, "index" to hNodeData.index))
        }
        data.isHasShow = true
    }
}
