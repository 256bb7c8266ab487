/*
 * Renders a recommended-contact row from the item's contactRequestsVo. The row shows an avatar,
 * the display name, a VIP tag, a hint explaining the recommendation, up to three relation-friend
 * icons and an add button whose state follows contactActionStatus. Tapping the row opens the user
 * detail page, and tapping the button asks the shared AddContactVM to add the friend. Both taps
 * report a click event with the target uid, the subtype and the pageSession given at construction.
 */
package com.jaltabex.lxy.contacts.addcontact.viewholder

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.addcontact.AddContactVM
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactRecommendBinding
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.glide.R as GlideR
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import unnamed.ImageLoader2

class AddContactItemHolder(private val context: Context,
                           val viewModel: AddContactVM,
                           private val binding: ListItemAddContactRecommendBinding,
                           private val pageSession: String)
    : BaseViewHolder<AddContactItem>(binding.root) {

    override fun onBindData(data: AddContactItem, position: Int) {
        // An item without contactRequestsVo returns before any view is touched, so a recycled
        // holder keeps the content and listeners of its previous bind.
        val contactRequestsVo = data.contactRequestsVo ?: return
        val contactInfoItem: ContactInfoItem = contactRequestsVo.convert2ContactInfoItem()

        //加载头像
        val imageUrl = getHeadIcon(contactRequestsVo.fromUid, contactRequestsVo.fromHeadIcon)
        // An empty or null URL loads only the default portrait resource. getHeadIcon prefers the
        // cached contact's icon over the one in the request.
        if (TextUtils.isEmpty(imageUrl)) {
            binding.avatarView.loadAvatarResOnly(GlideR.drawable.ic_default_portrait)
        } else {
            binding.avatarView.loadAvatarBorder(imageUrl, contactInfoItem.avatarBorder)
        }
        //显示昵称
        binding.friendName.text = contactInfoItem.getNameForShow()
        //vip等级
        binding.vipTagView.updateVip(contactInfoItem.getVipType(), contactInfoItem.uid, contactInfoItem.exid)
        //接口是否返回同步通讯录推荐理由
        var relationShipCount = 0;
        // A local phone contact matched by identifyCode replaces the server's recommendation text.
        // On this path relationShipCount stays 0, so all three relation icons are hidden.
        val phoneContactItem = getAppManager().phoneContact.getPhoneContactItemByNumber(contactRequestsVo.identifyCode)
        if (phoneContactItem != null) {
            // A blank display name gives the plain recommendation string. Otherwise the colon
            // variant is followed by the contact's name.
            binding.hintText.text = if (phoneContactItem.displayName.isNullOrEmpty()) {
                context.resources.getString(R.string.phone_contact_recommend)
            } else {
                context.resources.getString(R.string.phone_contact_recommend_with_colon) + phoneContactItem.displayName
            }
        } else {
            // The prefix is added only when the icon list is non-empty and shorter than
            // relationFrdCount. For example, 2 icons with a count of 5 get the prefix, while 3
            // icons with a count of 3 do not. A null or empty list shows the plain text.
            if (contactRequestsVo.relationFrdIconList?.isNotEmpty() == true && (contactRequestsVo.relationFrdIconList?.size ?: 0) < contactRequestsVo.relationFrdCount) {
                binding.hintText.text = "等" + contactRequestsVo.recommendText
            } else {
                binding.hintText.text = contactRequestsVo.recommendText
            }
            // This is the icon count, which can exceed three. Only indices 0 to 2 are read below.
            relationShipCount = contactRequestsVo.relationFrdIconList?.size ?: 0
        }
        //显示关系人头像，最多三个
        if (relationShipCount >= 3) {
            // Each slot is shown only when the count reaches its position. For example, a count of
            // 2 fills icons 1 and 2 and hides icon 3. Slots are hidden explicitly because a
            // recycled holder may still show icons from its previous bind.
            ImageLoader2.with(context).load(contactRequestsVo.relationFrdIconList?.get(2)).into(binding.relationIcon3)
            binding.relationIcon3.visibility = View.VISIBLE
        } else {
            binding.relationIcon3.visibility = View.GONE
        }
        if (relationShipCount >= 2) {
            ImageLoader2.with(context).load(contactRequestsVo.relationFrdIconList?.get(1)).into(binding.relationIcon2)
            binding.relationIcon2.visibility = View.VISIBLE
        } else {
            binding.relationIcon2.visibility = View.GONE
        }
        if (relationShipCount >= 1) {
            ImageLoader2.with(context).load(contactRequestsVo.relationFrdIconList?.get(0)).into(binding.relationIcon1)
            binding.relationIcon1.visibility = View.VISIBLE
        } else {
            binding.relationIcon1.visibility = View.GONE
        }
        // Status 6 (waiting for confirmation) and 5 (already friends) disable the button and pass
        // the same value to setType. Any other status enables it as an add button with type 1.
        when (data.contactActionStatus) {
            6 -> {
                binding.applyButton.isEnabled = false
                binding.applyButton.setText(R.string.contact_friend_wait_confirm)
                binding.applyButton.setType(6)
            }
            5 -> {
                binding.applyButton.isEnabled = false
                binding.applyButton.setText(R.string.contact_already_friend)
                binding.applyButton.setType(5)
            }
            else -> {
                binding.applyButton.isEnabled = true
                binding.applyButton.setText(R.string.recommend_friend_dialog_message_new_batch_add)
                binding.applyButton.setType(1)
            }
        }

        // A new ContactInfoItem is converted for the detail page, separate from the one used for
        // display. The context must be an Activity for the cast to succeed.
        itemView.setOnClickListener {
            UserDetailActivity.jump2UserDetail(context as Activity, contactRequestsVo.type, contactRequestsVo.identifyCode,
                    contactRequestsVo.requestRid, contactRequestsVo.convert2ContactInfoItem(), 99, contactRequestsVo.applyTime, contactRequestsVo.applyExpireSec, contactRequestsVo.subType, 17)

            //上报
            getAppManager().monitor.event.onEvent(EventId.KX_ADDFRIEND_INFO, EventReportType.CLICK, HashMap<String, Any>().apply {
                put("tuid", contactRequestsVo.fromUid)
                put("subtype", contactRequestsVo.subType) //推荐类型
                put("pagesession", pageSession)
            })
        }

        binding.applyButton.setOnClickListener {
            // The report is sent right after the addFriend call, whatever that call's outcome.
            viewModel.addFriend(contactRequestsVo)
            //上报
            getAppManager().monitor.event.onEvent(EventId.KX_ADDFRIEND_ADDCLICK, EventReportType.CLICK, HashMap<String, Any>().apply {
                put("tuid", contactRequestsVo.fromUid)
                put("subtype", contactRequestsVo.subType) //推荐类型
                put("pagesession", pageSession)
            })
        }
    }

    /**
     * A cached contact's iconURL is returned even when it is null. fromHeadIcon is used only when
     * the uid has no cached contact.
     */
    private fun getHeadIcon(fromUid: String, fromHeadIcon: String?): String? {
        val contact = getAppManager().contact.getContactFromCache(fromUid)
        return if (contact != null) contact.iconURL else fromHeadIcon
    }
}
