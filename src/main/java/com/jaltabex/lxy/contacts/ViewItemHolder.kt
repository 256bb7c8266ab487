/*
 * Binds one recommended-contact row from a MayKnownItem, filling the avatar, name, VIP tag,
 * recommendation line, up to three mutual-friend icons and an add button from the item's
 * ContactRequestsVo. It checks the contact cache, phone contacts and friend list along the way.
 * Views are looked up once in init and rewritten on every bind, and both click listeners are set
 * again on each bind so they act on the current item. A row click opens the user detail screen and
 * a button click sends a friend request; each also reports a monitor event tagged with the page
 * session.
 */
package com.jaltabex.lxy.contacts

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.contacts.widget.StatusButton
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import com.jaltabex.tk.kernel.core.appShared
import kotlinx.coroutines.launch
import unnamed.ImageLoader2

class ViewItemHolder(context: Context, viewGroup: ViewGroup?, private val pageSession: String) :
    BaseRecyclerViewHolder<MayKnownItem>(
        context, viewGroup,
        R.layout.list_item_mayknown_recommend
    ) {
    private var frameAvatar: FrameAvatarView
    private var nickNameView: TextView
    private var vipView: KxVipTagView
    private var recommendView: TextView
    private var applyButton: StatusButton

    private var relationIcon1View: EffectiveShapeView
    private var relationIcon2View: EffectiveShapeView
    private var relationIcon3View: EffectiveShapeView

    /**
     * Views are resolved once per holder and reused across binds; the three relation icons get
     * their white border here because bind never sets it.
     */
    init {
        this.frameAvatar = findViewById(R.id.fav_item_enhance_recommend) as FrameAvatarView
        this.nickNameView = findViewById(R.id.friend_name) as TextView
        this.vipView = findViewById(R.id.iv_vip) as KxVipTagView
        this.recommendView = findViewById(R.id.recommend_hint_text_view) as TextView
        this.applyButton = findViewById(R.id.apply_button) as StatusButton
        val icon1View = findViewById(R.id.relation_icon1_view) as EffectiveShapeView
        icon1View.setBorderColor(Color.WHITE)
        this.relationIcon1View = icon1View
        val icon2View = findViewById(R.id.relation_icon2_view) as EffectiveShapeView
        icon2View.setBorderColor(Color.WHITE)
        this.relationIcon2View = icon2View
        val icon3View = findViewById(R.id.relation_icon3_view) as EffectiveShapeView
        icon3View.setBorderColor(Color.WHITE)
        this.relationIcon3View = icon3View
    }

    /**
     * Runs in the host activity's lifecycleScope, so the context must be a BaseActionBarActivity
     * and the coroutine is cancelled when that activity is destroyed; the progress bar is shown
     * first and hidden after the try block, whether the request returned or threw.
     */
    private fun addFriend(vo: ContactRequestsVo) {
        (this.context as BaseActionBarActivity).lifecycleScope.launch {
            (this@ViewItemHolder.context as BaseActionBarActivity).showBaseProgressBar(
                appShared.application.getString(R.string.progress_sending),
                false
            )

            try {
                // The request is built from the row's own data (uid, source and sub type,
                // nickname, avatar, identify code), with fixed values for the other fields.
                val result = appManager.addFriendRequest.addFriendRequest(
                    AddFriendItemData(
                        vo.fromUid, "", null, false, 302, vo.sourceType, vo.subType,
                        vo.fromNickName, vo.fromHeadIcon, vo.identifyCode
                    )
                )
                // Only reached when the call returns; any thrown error is discarded, so no result
                // message is shown in that case.
                ResultCodeUtils.showAddFriendResult(this@ViewItemHolder.context, result)
            } catch (_: Throwable) {
            }

            (this@ViewItemHolder.context as BaseActionBarActivity).hideBaseProgressBar()
        }
    }

    /**
     * A cached contact wins even when its iconURL is null, and the caller then falls back to the
     * default portrait; the request's own fromHeadIcon is used only when the uid is not in the
     * cache.
     */
    private fun getHeadIcon(fromUid: String, fromHeadIcon: String?): String? {
        val contactFromCache: ContactInfoItem? = appManager.contact.getContactFromCache(fromUid)
        return if (contactFromCache != null) contactFromCache.iconURL else fromHeadIcon
    }

    override fun onBindData(item: MayKnownItem, position: Int) {
        val vo: ContactRequestsVo? = item.contactRequestsVo
        if (vo != null) {
            val contactInfoItem = vo.convert2ContactInfoItem()
            val headIcon = this.getHeadIcon(vo.fromUid, vo.fromHeadIcon)
            // TextUtils.isEmpty treats null and "" alike, so both load the bundled default
            // portrait.
            if (TextUtils.isEmpty(headIcon)) {
                this.frameAvatar.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            } else {
                this.frameAvatar.loadAvatarBorder(headIcon, contactInfoItem.avatarBorder)
            }

            this.nickNameView.setText(contactInfoItem.getNameForShow())
            this.vipView.updateVip(contactInfoItem.getVipType(), contactInfoItem.uid, contactInfoItem.exid)
            // A number found in the phone contacts replaces the mutual-friend text and hides all
            // relation icons.
            val phoneContactItem = appManager.phoneContact.getPhoneContactItemByNumber(vo.identifyCode)
            val size: Int
            if (phoneContactItem == null) {
                val relationFrdIconList = vo.relationFrdIconList
                // The fixed prefix is added only when fewer icons are listed than
                // relationFrdCount, e.g. 2 icons with a count of 5; with 5 icons and a count of 5,
                // or with no icons, the text is shown as is.
                if (!relationFrdIconList.isNullOrEmpty()
                    && vo.relationFrdIconList.size < vo.relationFrdCount
                ) {
                    this.recommendView.setText("\u7b49" + vo.recommendText)
                } else {
                    this.recommendView.setText(vo.recommendText)
                }

                // A null list counts as 0, and a list longer than three still shows only its first
                // three icons below.
                size = vo.relationFrdIconList?.size ?: 0
            } else {
                val displayName: CharSequence? = phoneContactItem.displayName
                this.recommendView.setText(
                    if (displayName != null && displayName.length != 0)
                        this.context.resources.getString(R.string.phone_contact_recommend_with_colon) +
                            phoneContactItem.displayName
                    else
                        this.context.resources.getString(R.string.phone_contact_recommend)
                )

                size = 0
            }

            // Each icon slot is set visible or gone on every bind because holders are recycled;
            // with size 2, slot 3 goes GONE while slots 1 and 2 load indices 0 and 1.
            if (size >= 3) {
                ImageLoader2.with(this.context).load(vo.relationFrdIconList[2])
                    .into(this.relationIcon3View)
                this.relationIcon3View.setVisibility(View.VISIBLE)
            } else {
                this.relationIcon3View.setVisibility(View.GONE)
            }

            if (size >= 2) {
                ImageLoader2.with(this.context).load(vo.relationFrdIconList[1])
                    .into(this.relationIcon2View)
                this.relationIcon2View.setVisibility(View.VISIBLE)
            } else {
                this.relationIcon2View.setVisibility(View.GONE)
            }

            if (size >= 1) {
                ImageLoader2.with(this.context).load(vo.relationFrdIconList[0])
                    .into(this.relationIcon1View)
                this.relationIcon1View.setVisibility(View.VISIBLE)
            } else {
                this.relationIcon1View.setVisibility(View.GONE)
            }

            // Friend status is checked before acceptStatus, so an existing friend gets the
            // already-friend state even when acceptStatus is 2; only the last branch re-enables
            // the button and sets it visible.
            if (Global.appManager.contact.isFriend(vo.fromUid)) {
                this.applyButton.setEnabled(false)
                this.applyButton.setText(R.string.contact_already_friend)
                this.applyButton.setType(5)
            } else if (vo.acceptStatus == 2L) {
                this.applyButton.setEnabled(false)
                this.applyButton.setText(R.string.contact_friend_wait_confirm)
                this.applyButton.setType(6)
            } else {
                this.applyButton.setVisibility(View.VISIBLE)
                this.applyButton.setEnabled(true)
                this.applyButton.setText(R.string.recommend_friend_dialog_message_new_batch_add)
                this.applyButton.setType(1)
            }

            // Reads item.contactRequestsVo again at click time and ignores the click if it has
            // become null.
            this.itemView.setOnClickListener(click@{ _ ->
                val detail = item.contactRequestsVo
                if (detail == null) return@click
                UserDetailActivity.jump2UserDetail(
                    this@ViewItemHolder.context as Activity,
                    detail.type,
                    detail.identifyCode,
                    detail.requestRid,
                    detail.convert2ContactInfoItem(),
                    99,
                    detail.applyTime,
                    detail.applyExpireSec,
                    detail.subType,
                    17
                )
                // The event fires after the detail screen is launched and carries the target uid,
                // the sub type and this list's page session.
                appManager.monitor.event.onEvent(
                    EventId.KX_ADDFRIEND_INFO, EventReportType.CLICK,
                    hashMapOf(
                        "tuid" to detail.fromUid,
                        "subtype" to detail.subType,
                        "pagesession" to pageSession
                    )
                )
            })
            this.applyButton.setOnClickListener(click@{ _ ->
                val requestVo = item.contactRequestsVo
                if (requestVo == null) return@click
                // addFriend returns as soon as its coroutine is launched, so this event is
                // reported before the request completes.
                this@ViewItemHolder.addFriend(requestVo)
                appManager.monitor.event.onEvent(
                    EventId.KX_ADDFRIEND_ADDCLICK, EventReportType.CLICK,
                    hashMapOf(
                        "tuid" to requestVo.fromUid,
                        "subtype" to requestVo.subType,
                        "pagesession" to pageSession
                    )
                )
            })
        }
    }
}
