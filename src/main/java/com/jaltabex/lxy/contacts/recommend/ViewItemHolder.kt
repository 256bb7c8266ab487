/*
 * Binds one row of the "may know" recommendation list from the item's ContactRequestsVo. The
 * contact cache supplies the avatar override and the friend check, and phone contacts supply the
 * recommendation text. A row click opens the user detail page, a long press offers a dismiss
 * option, and the button sends a friend request inside the activity's lifecycleScope. Each of
 * these actions reports a monitor event, and most of those events carry pageSession.
 */
package com.jaltabex.lxy.contacts.recommend

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.contacts.widget.StatusButton
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission.threadnotifyguide.NotificationPermissionGuide
import com.jaltabex.lxy.permission.threadnotifyguide.PermissionGuideType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import com.jaltabex.tk.kernel.core.getAppShared
import kotlinx.coroutines.launch
import unnamed.StringEllipsizer
import unnamed.ToastHelper

/**
 * The holder casts context to Activity and to BaseActionBarActivity, so it must be built with such
 * an activity. dismissClick only receives the item; this holder does not remove the row itself.
 */
class ViewItemHolder(
    context: Context,
    viewGroup: ViewGroup?,
    private val pageSession: String,
    private val dismissClick: (data: MayKnownItem) -> Unit
) : BaseRecyclerViewHolder<MayKnownItem>(context, viewGroup, R.layout.list_item_mayknown_recommend) {

    private val headerTitle = findViewById(R.id.header_title) as TextView
    private val frameAvatar = findViewById(R.id.fav_item_enhance_recommend) as FrameAvatarView
    private val nickNameView = findViewById(R.id.friend_name) as TextView
    private val vipView = findViewById(R.id.iv_vip) as KxVipTagView
    private val genderView = findViewById(R.id.iv_gender) as ImageView
    private val newTagView = findViewById(R.id.iv_new_flag) as ImageView
    private val recommendView = findViewById(R.id.recommend_hint_text_view) as TextView
    private val applyButton = findViewById(R.id.apply_button) as StatusButton


    override fun onBindData(item: MayKnownItem, position: Int) {
        // Items without a request bind nothing, and no listeners are set for them.
        val contactRequestsVo = item.contactRequestsVo ?: return
        // 获取联系人信息
        var contactInfoItem: ContactInfoItem = contactRequestsVo.convert2ContactInfoItem()
        // The header shows only for a non-empty headTag, so only rows that carry a tag show a
        // section title.
        headerTitle.visibility = if (item.headTag.isNullOrEmpty()) View.GONE else View.VISIBLE
        headerTitle.text = item.headTag

        // Returning true consumes the long press, so the normal click listener does not also fire.
        itemView.setOnLongClickListener {
            // The menu has a single entry, so any index the listener receives is treated as "not
            // interested".
            MessagePopMenuHelper.showMenuPop(itemView, arrayOf("不感兴趣"), object : OnCustomMenuItemClickListener {
                override fun onMenuItemClick(index: Int) {
                    dismissClick(item)
                    val fmap = hashMapOf("fuid" to item.contactRequestsVo?.fromUid)
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_POSSIBLEKNOWPAGE_USER_NOREC_CLICK, EventReportType.CLICK, fmap
                    )
                }
            })

            true
        }

        // getHeadIcon prefers the cached contact's icon over the one stored on the request.
        val headIconUrl = getHeadIcon(contactRequestsVo.fromUid, contactRequestsVo.fromHeadIcon)
        // This covers both a null URL and an empty one.
        if (TextUtils.isEmpty(headIconUrl)) {
            frameAvatar.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
        } else {
            frameAvatar.loadAvatarBorder(headIconUrl, contactInfoItem.avatarBorder)
        }
        // 名字 nickNameView
        nickNameView.text = StringEllipsizer.ellipsize(contactInfoItem.getNameForShow(), 12)
        // vip
        vipView.updateVip(contactInfoItem.getVipType(), contactInfoItem.uid, contactInfoItem.exid)

        newTagView.visibility = if (item.contactRequestsVo?.newFlag == 1) View.VISIBLE else View.GONE
        // The gender icon is hidden only for negative values. For example, 1 shows the female
        // icon, 0 or 2 shows the male icon, and -1 hides it.
        genderView.visibility = if (contactInfoItem.gender > -1) View.VISIBLE else View.GONE
        genderView.setImageResource(
            if (contactInfoItem.gender == 1)
                com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans
            else
                com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans
        )

        // The same identifyCode is sent as md5Phone when a request is made, so the lookup key
        // matches what the server receives.
        val phoneContactItem = getAppManager().phoneContact
            .getPhoneContactItemByNumber(contactRequestsVo.identifyCode)

        if (phoneContactItem == null) {
            recommendView.text = contactRequestsVo.recommendText
        } else {
            // If the phone contact has a display name, the text becomes the colon prefix followed
            // by that name. Otherwise it is the plain phone-contact string.
            recommendView.text = if (!phoneContactItem.displayName.isNullOrEmpty()) {
                context.resources.getString(R.string.phone_contact_recommend_with_colon) +
                        phoneContactItem.displayName
            } else {
                context.resources.getString(R.string.phone_contact_recommend)
            }
        }

        // The friend check comes first, so an existing friend shows "already friend" even when
        // acceptStatus is 2. Every branch sets enabled, type and text, because a recycled holder
        // keeps the previous row's state.
        if (Global.appManager.contact.isFriend(contactRequestsVo.fromUid)) {
            applyButton.isEnabled = false
            applyButton.setType(5)
            applyButton.setText(R.string.contact_already_friend)
        } else if (contactRequestsVo.acceptStatus == 2L) {
            applyButton.isEnabled = false
            applyButton.setType(6)
            applyButton.setText(R.string.contact_friend_wait_confirm)
        } else {
            // Only this branch sets visibility, so the button is visible here whatever an earlier
            // bind left.
            applyButton.visibility = View.VISIBLE
            applyButton.isEnabled = true
            applyButton.setType(1)
            applyButton.setText(R.string.recommend_friend_dialog_message_new_batch_add)
        }

        // 设置点击事件
        itemView.setOnClickListener {
            // The callback reads item.contactRequestsVo again instead of the captured local, so a
            // null value at click time does nothing.
            item.contactRequestsVo?.let {
                UserDetailActivity.jump2UserDetail(
                    (context as Activity),
                    it.type,
                    it.identifyCode,
                    it.requestRid,
                    it.convert2ContactInfoItem(),
                    99,
                    it.applyTime,
                    it.applyExpireSec,
                    it.subType,
                    17
                )
                // 监测点
                val fmap = hashMapOf("pagesession" to pageSession, "tuid" to it.fromUid, "subtype" to it.subType)
                getAppManager().monitor.event.onEvent(
                    EventId.KX_POSSIBLEKNOWPAGE_INFO_CLICK, EventReportType.CLICK, fmap
                )
            }
        }


        applyButton.setOnClickListener {
            item.contactRequestsVo?.let {
                addFriend(it)
                // The source is taken from the hosting activity's intent and falls back to 1 when
                // "intent_key_from" is absent.
                val source = (context as Activity).intent.getIntExtra("intent_key_from", 1)
                val fmap = hashMapOf(
                    "source" to source,
                    "tuid" to it.fromUid,
                    "subtype" to it.subType,
                    "pagesession" to pageSession
                )
                val event = getAppManager().monitor.event
                event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_ADD_CLICK, EventReportType.CLICK, fmap)
            }
        }
    }

    /**
     * The coroutine runs in the activity's lifecycleScope and is cancelled with it. The progress
     * bar is shown before the request starts and hidden after the try/catch, so it closes after a
     * handled response and after a thrown error alike.
     */
    private fun addFriend(friendItem: ContactRequestsVo) {
        (context as BaseActionBarActivity).lifecycleScope.launch {
            (context as BaseActionBarActivity).showBaseProgressBar(
                getAppShared().application.getString(R.string.progress_sending),
                false
            )
            try {
                val item = AddFriendItemData(
                    uid = friendItem.fromUid,
                    exid = "",
                    remark = null,
                    isReverse = false,
                    requestType = 302,
                    sourceType = friendItem.sourceType,
                    subType = friendItem.subType,
                    nickname = friendItem.fromNickName,
                    iconUrl = friendItem.fromHeadIcon,
                    md5Phone = friendItem.identifyCode,
                )

                val response = getAppManager().addFriendRequest.addFriendRequest(item)
                // There are three outcomes. Success with isAddSuccess is recorded as success.
                // Success without it shows the notification guide and an invite tip, and is still
                // recorded as success. Anything else goes to ResultCodeUtils and is recorded as
                // failure.
                if (response.isSuccess && response.isAddSuccess) {
                    onEventAddSuccess()
                } else if (response.isSuccess) {
                    NotificationPermissionGuide.checkShow(context as Activity, PermissionGuideType.PERMISSION_GUIDE_APPLY)
                    ToastHelper.makeBottomText(
                        context,
                        R.string.contact_invite_friends_tip,
                        Toast.LENGTH_SHORT
                    ).show()
                    onEventAddSuccess()
                } else {
                    ResultCodeUtils.showAddFriendResult(context, response)
                    onEventAddFail()
                }
            } catch (t: Throwable) {
                // 失败时只关闭进度条
            }
            (context as BaseActionBarActivity).hideBaseProgressBar()
        }
    }

    /**
     * A cached contact always wins, even if its iconURL is null. For example, with a request icon
     * "a" and a cached contact whose iconURL is null, the result is null and the default portrait
     * is shown.
     */
    private fun getHeadIcon(friendUid: String, headIcon: String?): String? {
        var iconURL = headIcon
        val contactInfoItem: ContactInfoItem? =
            getAppManager().contact.getContactFromCache(friendUid)
        if (contactInfoItem != null) {
            iconURL = contactInfoItem.iconURL
        }
        return iconURL
    }


    /**
     * Status "1" marks a failed add. It uses the same event id as success and is told apart only
     * by status.
     */
    private fun onEventAddFail() {
        val fmap = hashMapOf("status" to "1", "pagesession" to pageSession)
        getAppManager().monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_ADD_STATUS, EventReportType.STATUS, fmap)
    }

    /**
     * Status "0" marks a successful add, including the case where the request was accepted but not
     * added directly.
     */
    private fun onEventAddSuccess() {
        val fmap = hashMapOf("status" to "0", "pagesession" to pageSession)
        getAppManager().monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_ADD_STATUS, EventReportType.STATUS, fmap)
    }

}
