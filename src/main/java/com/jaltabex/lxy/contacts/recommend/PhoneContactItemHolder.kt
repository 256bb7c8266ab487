/*
 * Binds one row of the phone-contact list, which is either a contact already registered in the app
 * (non-empty fromUid) or a local address-book entry that can be invited. onBindData reads the
 * previous row in datas to decide whether to show a section header. It fills the row from the
 * hosting activity's local contact map, then wires the action button and the row tap. For a
 * registered contact the button sends a friend request in a coroutine on the activity's
 * lifecycleScope. For an unregistered one, sendSMS fetches an invite text from the gateway and
 * opens the system SMS composer.
 */
package com.jaltabex.lxy.contacts.recommend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.jaltabex.lxy.api.contact.apiContactInviteSmsMsgGet
import com.jaltabex.lxy.api.generate.all.api.contact.sms.ApiContactInviteSmsMsgGet
import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.event.SmsEvent
import com.jaltabex.lxy.contacts.invite.InviteDetailActivity
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.widget.StatusButton
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.threadnotifyguide.NotificationPermissionGuide
import com.jaltabex.lxy.permission.threadnotifyguide.PermissionGuideType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread

import kotlinx.coroutines.launch

import unnamed.ProcessUtils

/**
 * datas must be the same list the adapter binds, because onBindData indexes it by position and
 * position - 1 to decide the header. The holder casts its context to PhoneContactActivity and
 * BaseActionBarActivity, so hosting it elsewhere throws ClassCastException.
 */
class PhoneContactItemHolder(val ctx: Context, viewGroup: ViewGroup, val subType:Int, val datas: List<ContactRequestsVo>):
        BaseRecyclerViewHolder<ContactRequestsVo>(ctx, viewGroup,R.layout.list_item_phone_contact){
    private var groupLayout: LinearLayout = findViewById(R.id.group_layout) as LinearLayout
    private var groupTitle: TextView = findViewById(R.id.group_title) as TextView
    private var groupDesc: TextView = findViewById(R.id.group_desc) as TextView

    private var favPortrait: FrameAvatarView = findViewById(R.id.fav_portrait) as FrameAvatarView
    private var firstName: TextView = findViewById(R.id.first_name) as TextView
    private var nickName: TextView = findViewById(R.id.nick_name) as TextView
    private var recommend: TextView = findViewById(R.id.recommend) as TextView
    private var confirmButton: StatusButton = findViewById(R.id.confirm_button) as StatusButton

    private var vipTagView: KxVipTagView = findViewById(R.id.iv_vip) as KxVipTagView

    override fun onBindData(data: ContactRequestsVo, position: Int) {
        var showGroupLayout = false
        // A header is shown when the previous row is a registered user or a SORT_MORE row and this
        // row is unregistered, which marks the first invite-only row. With [registered,
        // registered, local, local], only position 2 gets a header: at position 3 the previous row
        // is local, so showGroupLayout stays false.
        if (position != 0) {
            if (!datas.get(position - 1).fromUid.isNullOrEmpty() || datas.get(position - 1).sortId == PhoneContactActivity.SORT_MORE) {
                if (datas.get(position).fromUid.isNullOrEmpty()) {
                    showGroupLayout = true
                }
            }
        } else {
            showGroupLayout = true
        }
        var groupVisibility = if (showGroupLayout) {
            View.VISIBLE
        } else {
            View.GONE
        }
        groupLayout.visibility = groupVisibility
        // Only position 0 can head the registered section. Any later header is by construction the
        // start of the phone-contact section.
        if (groupLayout.visibility == View.VISIBLE) {
            if (position == 0) {
                if (!datas.get(0).fromUid.isNullOrEmpty()) {
                    groupTitle?.text = "已经在使用口信"
                    groupDesc?.text = "在你的手机联系人中"
                } else {
                    groupTitle?.text = "手机联系人"
                    groupDesc?.text = "向你通讯录好友发送邀请短信"
                }
            } else {
                groupTitle?.text = "手机联系人"
                groupDesc?.text = "向你通讯录好友发送邀请短信"
            }
        }
        // Names and numbers come from the activity's local map keyed by identifyCode. A missing
        // entry leaves name as an empty string.
        val localPhoneContactMap = (context as PhoneContactActivity).getLocalPhoneContactMap()
        var name = localPhoneContactMap.get(data.identifyCode)?.displayName ?: ""

        if (data.fromUid.isNullOrEmpty()) {
            favPortrait!!.visibility = View.GONE
            firstName!!.visibility = View.VISIBLE
            // The first character of the trimmed name stands in for an avatar. A blank or empty
            // name clears the text, so a recycled view does not keep the previous letter.
            val tempName = name.trim()
            if (!TextUtils.isEmpty(tempName)) {
                firstName!!.text = tempName.subSequence(0, 1)
            } else {
                firstName!!.text = ""
            }
            nickName!!.text = name
            // Spaces are removed before formatting. A null result from formatPhoneNumber becomes
            // an empty string, so the text then shows empty parentheses.
            var orDefault = localPhoneContactMap.get(data.identifyCode)?.number
            orDefault = orDefault?.replace(" ", "")

            var formattedNumber = ProcessUtils.formatPhoneNumber(orDefault)
            if (null == formattedNumber) formattedNumber = ""

            recommend!!.text = "通过短信邀请($formattedNumber)"
            confirmButton!!.setType(2)
            confirmButton!!.setText(R.string.contact_invite_friends_invite)
            confirmButton!!.isEnabled = true
            // Each branch sets every view it touches, because RecyclerView reuses holders and a
            // view from a registered row would otherwise keep its tag and avatar.
            vipTagView.visibility = View.GONE
        } else {
            favPortrait!!.visibility = View.VISIBLE
            favPortrait!!.loadAvatarBorder(data.fromHeadIcon, data.extBean?.avatarBorder)
            firstName!!.visibility = View.GONE
            nickName!!.text = name

            if (!data.mobileContact.account.isNullOrEmpty()) {
                // The recommendation text is the app-name prefix plus the nickname, with "-" and
                // the account appended when an account exists. For example, nickname "nick" and
                // account "acc" give prefix + "nick-acc".
                recommend!!.text = context.resources.getString(R.string.phone_contact_recommend_with_appname) + data.fromNickName + "-" + data.mobileContact.account
            } else {
                recommend!!.text = context.resources.getString(R.string.phone_contact_recommend_with_appname) + data.fromNickName
            }
            vipTagView.updateVip(data.extBean?.isVip() ?: false, false)
            //已经是口信好友
            if (Global.appManager.contact.isFriend(data.fromUid)) {
                confirmButton.isEnabled = false
                confirmButton.setType(5)
                confirmButton.setText(R.string.contact_already_friend)
                // setSelected(false) is reset only in this branch. The other branches leave the
                // selected state as the reused view had it.
                confirmButton.setSelected(false)
            } else if (data.acceptStatus == 2L) {//等待我同意
                confirmButton.setEnabled(false)
                confirmButton.setType(6)
                confirmButton.setText(R.string.contact_friend_wait_confirm)
            } else if (data.acceptStatus == 1L) {//已经添加为好友
                confirmButton.setEnabled(false)
                confirmButton.setType(5)
                confirmButton.setText(R.string.contact_already_friend)
            } else { //可以申请
                confirmButton.setEnabled(true)
                confirmButton.setType(1)
                confirmButton.setText(R.string.contact_add_friend)
            }
        }

        // The listener is replaced on every bind, so it always captures the row's current data
        // rather than a recycled one.
        confirmButton.setOnClickListener {
            //口信好友
            if (!data.fromUid.isNullOrEmpty()) {
                (context as BaseActionBarActivity).lifecycleScope.launch {
                    (context as BaseActionBarActivity).showBaseProgressBar(R.string.progress_sending, false)
                    // runCatching swallows any failure from the request or from showing its
                    // result. This ensures the progress bar is still hidden and the click event is
                    // still reported afterwards.
                    runCatching {
                        var item = AddFriendItemData(data.fromUid, "", null, false,
                                101, 3, subType,
                                data.fromNickName, data.fromHeadIcon, data.identifyCode)
                        val result = getAppManager().addFriendRequest.addFriendRequest(item)
                        // A request that succeeded without adding the friend directly triggers the
                        // notification-permission guide for the apply flow.
                        if (result.isSuccess && !result.isAddSuccess) {
                            NotificationPermissionGuide.checkShow(context as Activity, PermissionGuideType.PERMISSION_GUIDE_APPLY)
                        }
                        ResultCodeUtils.showAddFriendResult(context, result)
                    }
                    (context as BaseActionBarActivity).hideBaseProgressBar()
                    // The "type" value separates the two button actions in reporting: 1 here for a
                    // friend request, 2 below for an SMS invite.
                    getAppManager().monitor.event.onEvent(EventId.KX_VIEWPHONECONYTACT_CLICK, EventReportType.CLICK,
                            HashMap<String, Any>().apply {
                                this.put("type", 1)
                                this.put("tuid", data.fromUid)
                            })
                }
            } else {
                // identifyCode is passed as the lookup key for the phone contact. When no item is
                // found, the click does nothing and no event is reported.
                val item = getAppManager().phoneContact.getPhoneContactItemByNumber(data.identifyCode)
                item?.let {
                    sendSMS(it)
                    getAppManager().monitor.event.onEvent(EventId.KX_VIEWPHONECONYTACT_CLICK, EventReportType.CLICK,
                            HashMap<String, Any>().apply {
                                this.put("type", 2)
                                this.put("mobile_md5", data.identifyCode)
                            })
                }
            }
        }

        // Tapping the row opens the user detail screen for a registered contact, or the invite
        // detail screen for a local one. The local case is skipped silently when the lookup
        // returns null.
        itemView.setOnClickListener {
            if (!data.fromUid.isNullOrEmpty()) {
                val intent = Intent(context, UserDetailActivity::class.java)
                intent.putExtra("key_user_item_info", data.convert2ContactInfoItem())
                intent.putExtra("key_from", 8)
                intent.putExtra("extra_request_from", 99)
                intent.putExtra("subtype_key", subType)
                intent.putExtra("extra_request_type", data.requestType)
                context.startActivity(intent)
                getAppManager().monitor.event.onEvent(EventId.KX_BOOKLETPAGE_INFO_CLICK, EventReportType.CLICK,
                        HashMap<String, Any>().apply {
                            this.put("tuid", data.fromUid)
                        })
            } else {
                val item = getAppManager().phoneContact.getPhoneContactItemByNumber(data.identifyCode)
                item?.let {
                    val intent = Intent(context, InviteDetailActivity::class.java)
                    intent.putExtra("phone_contact_md5_phone", it.numberMd5)
                    intent.putExtra("phone_contact_local_name", it.displayName)
                    intent.putExtra("phone_contact_local_phone", it.number)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Runs on the main thread, waiting for the gateway call inside ioGet. Any exception, including
     * a null number hitting the !! below, hides the progress bar and prints the stack trace, and
     * no composer opens.
     */
    private fun sendSMS(phoneContactItem: PhoneContactItem) {
        mainThread {
            try {
                (context as BaseActionBarActivity).showBaseProgressBar(R.string.progress_sending, false)
                val gateway = getAppManager().network.gateway
                val api: HttpApi<ApiContactInviteSmsMsgGet.Response.Data, ApiContactInviteSmsMsgGet.Request, AsParameters, AsRequest> = apiContactInviteSmsMsgGet()
                // Dashes and spaces are stripped for the API, so "12-34 56" is sent as "123456".
                api.model.phones = phoneContactItem.number!!.replace("-", "").replace(" ", "")
                val response = ioGet {
                    gateway.request(api, ApiContactInviteSmsMsgGet.Response.Data::class)
                }
                (context as BaseActionBarActivity).hideBaseProgressBar()
                // SmsEvent is posted as soon as the invite text arrives, before the composer
                // opens. It does not depend on whether the user actually sends the message.
                EventBusHelper.getInstance().post(SmsEvent(phoneContactItem.numberMd5, 1))
                // The smsto URI uses the unstripped number, while the API call above received the
                // cleaned one.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneContactItem.number))
                intent.putExtra("sms_body", response.model.msg)
                context.startActivity(intent)
            }catch (e : Exception){
                (context as BaseActionBarActivity).hideBaseProgressBar()
                e.printStackTrace()
            }
        }
    }
}
