/*
 * Binds one phone-contact row of a recycler list: it shows the upper-cased first letter of the
 * contact's local name and the full name, and resets the action button to an enabled invite state.
 * Tapping the button posts an SmsEvent carrying the contact's md5Phone, opens a messaging app
 * addressed to localPhone with smsMessage prefilled, and then reports a click event keyed by the
 * same md5Phone.
 */
package com.jaltabex.lxy.contacts.invite

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.event.SmsEvent
import com.jaltabex.lxy.contacts.widget.StatusButton
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView

class PhoneContactItemHolder(context: Context, viewGroup: ViewGroup, val datas: List<PhoneContactVo>, val smsMessage: String) : BaseRecyclerViewHolder<PhoneContactVo>(context, viewGroup, R.layout.list_item_phone_contact) {

    private var groupLayout: LinearLayout = findViewById(R.id.group_layout) as LinearLayout
    private var favPortrait: FrameAvatarView = findViewById(R.id.fav_portrait) as FrameAvatarView
    private var firstName: TextView = findViewById(R.id.first_name) as TextView
    private var nickName: TextView = findViewById(R.id.nick_name) as TextView
    private var recommend: TextView = findViewById(R.id.recommend) as TextView
    private var confirmButton: StatusButton = findViewById(R.id.confirm_button) as StatusButton
    private var vipTagView: KxVipTagView = findViewById(R.id.iv_vip) as KxVipTagView

    /**
     * 发送短信
     */
    private fun sendSMS(phoneContactVo: PhoneContactVo) {
        try {
            EventBusHelper.getInstance().post(SmsEvent(phoneContactVo.md5Phone, 1))
            // The smsto: scheme with ACTION_SENDTO limits the chooser to messaging apps, and the
            // sms_body extra prefills the text.
            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneContactVo.localPhone))
            smsIntent.putExtra("sms_body", smsMessage)
            // The event is posted before this call, so it still goes out when startActivity
            // throws, for example when no app handles smsto.
            context.startActivity(smsIntent)
        } catch (e: Exception) {
            // Any failure is only printed, and the caller's click handler still goes on to report
            // the event.
            e.printStackTrace()
        }
    }

    override fun onBindData(data: PhoneContactVo, position: Int) {
        // Holders are recycled, so these views are reset on every bind and cannot keep state from
        // an earlier row.
        groupLayout.visibility = View.GONE
        this.favPortrait.visibility = View.GONE
        firstName.visibility = View.VISIBLE

        if (!TextUtils.isEmpty(data.localName) && data.localName!!.trim { it <= ' ' }.isNotEmpty()) {
            firstName.text = data.localName!!.trim { it <= ' ' }.substring(0, 1)
        }

        if (!data.localName.isNullOrEmpty()) {
            // For example, "ann" shows "A", while a null or empty name shows an empty initial.
            firstName.text = data.localName!![0].toString().uppercase()
        } else {
            firstName.text = ""
        }

        nickName.text = data.localName

        // Type, text and enabled state are set again on every bind for the same recycling reason.
        confirmButton.setType(2)
        confirmButton.setText(R.string.contact_invite_friends_invite)
        confirmButton.isEnabled = true
        vipTagView.visibility = View.GONE

        // The listener is replaced on each bind, so it always acts on this row's current data.
        confirmButton.setOnClickListener {
            sendSMS(data)
            getAppManager().monitor.event.onEvent(
                EventId.KX_AIWS_ADD_FRIEND_SYSMSG_INVITE_CLICK, EventReportType.CLICK, mutableMapOf("targetTel" to data.md5Phone))
        }
    }
}
