/*
 * Drives a RecyclerView list of friend-request rows plus fixed header, label and empty-state rows,
 * all backed by FriendRequestItem. A ListAdapter diffs each submitted list through
 * FriendRequestItem's own comparison helpers. getItemViewType turns each item's flags into one of
 * five view types, and onCreateViewHolder builds the matching holder. ViewContactItemHolder fills
 * the request row and wires its button to one of two coroutine flows on the activity's
 * lifecycleScope: accepting a request or sending an add request. Both flows show the activity's
 * progress bar, call appManager, report the outcome through ResultCodeUtils and then hide the bar.
 */
package com.jaltabex.lxy.contacts

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.config.WantMeetTitleFormatter
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.contacts.widget.StatusButton
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import com.jaltabex.tk.kernel.core.appShared
import kotlinx.coroutines.launch
import unnamed.ContactCardActions
import unnamed.ContactCardConfig
import unnamed.PhoneContactRequestUtils
import unnamed.StringEllipsizer

/**
 * The three callbacks are passed unchanged to every request-row holder, so the host learns about
 * row taps, deletions and cancelled accounts without knowing the holders. onItemDeleted defaults
 * to null, and then rows get no long-press menu.
 */
class FriendRequestAdapter(
    private val activity: FrameworkBaseActivity,
    private val config: FriendRequestAdapterConfig,
    private val onUserCancellation: (String) -> Unit,
    private val onItemClick: (FriendRequestItem, Int) -> Unit,
    private val onItemDeleted: ((FriendRequestItem) -> Unit)? = null
) :
    ListAdapter<FriendRequestItem, FriendRequestAdapter.BaseViewHolder<FriendRequestItem>>(DIFF_CALLBACK) {


    companion object {
        /**
         * Uses FriendRequestItem's static helpers for identity and content, so changing what
         * counts as the same row is done there and not here.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FriendRequestItem> =
            object : DiffUtil.ItemCallback<FriendRequestItem>() {
                override fun areItemsTheSame(
                    oldItem: FriendRequestItem,
                    newItem: FriendRequestItem
                ): Boolean {
                    return FriendRequestItem.areItemsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(
                    oldItem: FriendRequestItem,
                    newItem: FriendRequestItem
                ): Boolean {
                    return FriendRequestItem.areContentsTheSame(oldItem, newItem)
                }

                // Returning null means a changed row gets a full onBindData rebind and no partial
                // payload update.
                override fun getChangePayload(
                    oldItem: FriendRequestItem,
                    newItem: FriendRequestItem
                ): Any? {
                    return null
                }
            }

        /**
         * These values are internal to this adapter and only pair getItemViewType with
         * onCreateViewHolder.
         */
        private const val VIEW_TYPE_LABEL = 0
        private const val VIEW_TYPE_REQUEST = 1
        private const val VIEW_TYPE_HEADER_UPLOAD = 2
        private const val VIEW_TYPE_HEADER_SEARCH = 3
        private const val VIEW_TYPE_EMPTY = 4
    }

    /**
     * The order of the checks is the precedence. An item flagged isHeadSearch that also carries a
     * label becomes VIEW_TYPE_HEADER_SEARCH, and a plain request row is whatever matches none of
     * the flags and has a null or empty label.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item.isEmptyView -> VIEW_TYPE_EMPTY
            item.isHeadSearch -> VIEW_TYPE_HEADER_SEARCH
            item.isHeadUpload -> VIEW_TYPE_HEADER_UPLOAD
            !item.label.isNullOrEmpty() -> VIEW_TYPE_LABEL
            else -> VIEW_TYPE_REQUEST
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<FriendRequestItem>,
        position: Int
    ) {
        // Every holder gets the same item type and decides for itself which fields it reads.
        holder.onBindData(getItem(position), position)
    }

    /**
     * Each holder inflates its own layout with attachToRoot false, so the RecyclerView attaches
     * it. The else branch catches VIEW_TYPE_REQUEST and any unknown type, so every view type
     * produces a request row by default.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FriendRequestItem> = when (viewType) {
        VIEW_TYPE_LABEL -> ViewHeaderLabelItemHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.layout_list_item_new_contact_label, parent, false)
        )

        VIEW_TYPE_HEADER_UPLOAD -> ViewHeaderUploadItemHolder(
            activity,
            LayoutInflater.from(activity)
                .inflate(R.layout.layout_list_item_new_contact_header_upload_contact,
                    parent,
                    false)
        )
        VIEW_TYPE_HEADER_SEARCH -> ViewHeaderSearchItemHolder(
            activity,
            LayoutInflater.from(activity)
                .inflate(R.layout.layout_list_item_new_contact_header_search, parent, false)
        )
        VIEW_TYPE_EMPTY -> ViewEmptyItemHolder(
            activity,
            LayoutInflater.from(activity)
                .inflate(R.layout.layout_list_item_new_contact_empty, parent, false)
        )
        else -> ViewContactItemHolder(
            activity,
            LayoutInflater.from(activity)
                .inflate(R.layout.layout_list_item_friend_request, parent, false),
            config,
            onUserCancellation,
            onItemClick,
            onItemDeleted
        )
    }

    /**
     * A common base lets onBindViewHolder call one method whatever the concrete row is.
     */
    abstract class BaseViewHolder<T>(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun onBindData(data: T, position: Int)
    }

    /**
     * Views are looked up once when the holder is created and reused across rebinds. Every bind
     * must therefore set each view's text, visibility and listeners again, or a recycled row would
     * show the last item's state.
     */
    class ViewContactItemHolder(
        private val activity: FrameworkBaseActivity,
        itemView: View,
        private val mConfig: FriendRequestAdapterConfig,
        private val onUserCancellation: (String) -> Unit,
        private val onItemClick: (FriendRequestItem, Int) -> Unit,
        private val onItemDeleted: ((FriendRequestItem) -> Unit)? = null
    ) : BaseViewHolder<FriendRequestItem>(itemView) {

        private val favPortraitView: FrameAvatarView = itemView.findViewById(R.id.fav_portrait)
        private val friendNameView: TextView = itemView.findViewById(R.id.friend_name)
        private val localNameView: TextView = itemView.findViewById(R.id.local_name)
        private val friendInfoView: TextView = itemView.findViewById(R.id.friend_info)
        private val confirmButton: StatusButton = itemView.findViewById(R.id.status_button_item_new_friend)
        private val bgView: View = itemView.findViewById(R.id.background)
        private val vipIvView: KxVipTagView =
            itemView.findViewById(R.id.iv_vip)
        /**
         * Runs inside the activity's lifecycleScope, so the work stops when the activity is
         * destroyed. Any exception from the accept call or the follow-up steps is caught by
         * runCatching and dropped, which lets hideBaseProgressBar still run afterwards.
         */
        private fun acceptFriendRequest(
            type: Int,
            rid: String,
            uid: String,
            md5: String,
            item: ContactInfoItem,
            requestsVO: ContactRequestsVo,
            sourceType: Int
        ) {
            activity.lifecycleScope.launch {
                activity.showBaseProgressBar(appShared.application
                    .getString(R.string.progress_sending), false)
                runCatching {
                    // AcceptFriendItemData takes the identify code in its md5 slot. The agree type
                    // comes from the adapter config and not from the request.
                    val accept = appManager.acceptFriendRequest.acceptFriendRequest(
                        AcceptFriendItemData(
                            uid,
                            rid,
                            md5,
                            sourceType,
                            mConfig.agreeType
                        )
                    )
                    // The lambda passed here calls addFriend with isReverse true, sending a
                    // reverse add request that carries the request's sign. Whether and when it
                    // runs is up to ResultCodeUtils.
                    ResultCodeUtils.showAcceptFriendResult(
                        activity,
                        accept
                    ) {
                        addFriend(uid, true, item, requestsVO, sourceType)
                    }
                    // Only a successful accept refreshes the stored contact and opens the user
                    // detail screen. A cancelled account is instead handed to the host through
                    // onUserCancellation with the sender's uid.
                    if (accept.isSuccess) {
                        PhoneContactRequestUtils.updateContact(item)
                        UserDetailActivity.jump2UserDetail(
                            activity,
                            type,
                            md5,
                            rid,
                            item,
                            mConfig.requestFrom,
                            mConfig.from,
                        )
                    } else if (accept.isFriendCancellation) {
                        onUserCancellation(uid)
                    }
                }
                activity.hideBaseProgressBar()
            }
        }


        /**
         * Public because the accept flow's result callback also uses it. isReverse decides whether
         * the request's signFromUserInfo is sent as sign. As in the accept flow, failures are
         * swallowed by runCatching before the progress bar is hidden.
         */
        fun addFriend(uid: String,
                      isReverse: Boolean,
                      item: ContactInfoItem,
                      requestsVO: ContactRequestsVo,
                      sourceType: Int) {
            activity.lifecycleScope.launch {
                activity.showBaseProgressBar(appShared.application
                    .getString(R.string.progress_sending), false)
                runCatching {
                    // The positional order here must match AddFriendItemData's constructor. The
                    // third argument is explicitly null, and the nickname, icon and identify code
                    // come from the ContactInfoItem made from the request.
                    val addFriend = appManager.addFriendRequest.addFriendRequest(
                        AddFriendItemData(
                            uid,
                            item.exid,
                            null,
                            isReverse,
                            requestsVO.requestType,
                            sourceType,
                            mConfig.subType,
                            item.getNameForNick(),
                            item.iconURL,
                            item.identifyCode,
                            sign = if(isReverse)requestsVO.signFromUserInfo else null
                        )
                    )
                    ResultCodeUtils.showAddFriendResult(activity, addFriend)
                    // The local contact update and ContactCardActions.onRequestSent run only when
                    // the call succeeds without isAddSuccess being set. A result with isAddSuccess
                    // true skips both.
                    if (addFriend.isSuccess && !addFriend.isAddSuccess) {
                        PhoneContactRequestUtils.updateContact(item)
                        ContactCardActions.onRequestSent(uid)
                    }
                }
                activity.hideBaseProgressBar()
            }
        }

        /**
         * A cached contact always wins, even when its iconURL is null. For example, a cached
         * contact with no icon yields "" and never falls back to fromHeadIcon.
         */
        private fun getHeadIcon(fromUid: String, fromHeadIcon: String?): String {
            val headIcon = fromHeadIcon ?: ""
            val contactItem = appManager.contact.getContactFromCache(fromUid)
            return if (contactItem != null) contactItem.iconURL ?: "" else headIcon
        }

        /**
         * Same rule as getHeadIcon: any cached contact's nickname replaces the request's own
         * nickname, and a null cached name becomes "".
         */
        private fun getNickName(fromUid: String, fromNickName: String?): String {
            val nickName = fromNickName ?: ""
            val contactItem = appManager.contact.getContactFromCache(fromUid)
            return if (contactItem != null) contactItem.getNameForNick() ?: "" else nickName
        }

        /**
         * Rows are split by request type. A type below 100 goes down the accept path and anything
         * else down the add path. The split decides the button state, the secondary text and which
         * flow the button starts.
         */
        override fun onBindData(data: FriendRequestItem, position: Int) {
            val requestsVO = data.requestsVO
            // A request with no sender uid cannot be shown or acted on, so the row is hidden.
            // Visibility is reset to VISIBLE straight after, because a recycled holder may have
            // been hidden by an earlier bind.
            if (requestsVO?.fromUid == null) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE
            val fromUid: String = requestsVO.fromUid
            val fromNickName: String = getNickName(fromUid, requestsVO.fromNickName)
            var fromRequestInfo: String? = requestsVO.requestInfo
            val fromHeadIcon: String = getHeadIcon(fromUid, requestsVO.fromHeadIcon)
            val rid: String? = requestsVO.requestRid
            val identifyCode: String? = requestsVO.identifyCode
            val sourceType: Int = requestsVO.sourceType
            val type: Int = requestsVO.type
            val acceptStatus: Long = requestsVO.acceptStatus
            // This converted item supplies the avatar border, the VIP data and the source type for
            // the click handler, and it is the contact passed to both network flows.
            val item = requestsVO.convert2ContactInfoItem()
            val parseFromRid = ContactRequestsVo.isSenderParseFromRid(rid)
            // An empty icon, which includes a null icon mapped to "", loads only the default
            // portrait resource.
            if (TextUtils.isEmpty(fromHeadIcon)) {
                favPortraitView.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            } else {
                favPortraitView.loadAvatarBorder(fromHeadIcon, item.avatarBorder)
            }
            bgView.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_settings_item_background_corner10)
            if (type < 100) {
                // Order matters: being a friend outranks being expired, which outranks a pending
                // or missing rid. Only a request that passes all three gets the enabled accept
                // button.
                when {
                    data.isFriend -> {
                        confirmButton.setType(5)
                        confirmButton.setText(R.string.contact_already_friend)
                        confirmButton.setEnabled(false)
                    }
                    data.isExpired -> {
                        // Expired rows pick one of two button styles, depending on whether the rid
                        // parses as sent by the sender.
                        confirmButton.setType(if (ContactRequestsVo.isSenderParseFromRid(rid)) 4 else 3)
                        confirmButton.setText(R.string.contact_add_expire)
                        confirmButton.setEnabled(false)
                    }
                    // A rid parsed as sender-side, or an empty rid, disables the button and shows
                    // the awaiting-approval text. The click path relies on this, because it uses
                    // rid!! when type is below 100.
                    parseFromRid || TextUtils.isEmpty(rid) -> {
                        confirmButton.setType(6)
                        confirmButton.setText(R.string.apply_request_wait_approve)
                        confirmButton.setEnabled(false)
                    }
                    else -> {
                        confirmButton.setType(0)
                        confirmButton.setText(R.string.accept_add_contact_agree)
                        confirmButton.setEnabled(true)
                    }
                }
                val maxLength = 16
                // Nicknames are cut to 16 characters by StringEllipsizer before display.
                friendNameView.text = StringEllipsizer.ellipsize(fromNickName, maxLength)
                // On this path the local name appears only when ContactCardConfig allows it for
                // the request's sourceType and the name is non-empty. The add path further down
                // drops the sourceType check.
                if (ContactCardConfig.isLocalNameShown(sourceType)) {
                    if (!TextUtils.isEmpty(data.localName)) {
                        localNameView.text = " (" + data.localName + ")"
                        localNameView.visibility = View.VISIBLE
                    } else {
                        localNameView.visibility = View.GONE
                    }
                } else {
                    localNameView.visibility = View.GONE
                }
                // An empty request message is replaced by a fixed string chosen by sourceType.
                // Codes without a case, for example 7, get the generic add_contact_request_content
                // text. Code 51 is the only one formatted by WantMeetTitleFormatter and not read
                // from resources.
                if (TextUtils.isEmpty(fromRequestInfo)) {
                    fromRequestInfo = when (sourceType) {
                        2 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_group)
                        }

                        1 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_scan)
                        }

                        6 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_namecard)
                        }

                        0 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_search)
                        }

                        3 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_contact)
                        }

                        20, 22 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_sec)
                        }

                        18, 54 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_recommend)
                        }

                        29 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_stroll)
                        }
                        62 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_ai_find_friend)
                        }
                        50 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_visit)
                        }
                        51 -> {
                            WantMeetTitleFormatter.getAddContactRequestTitle()
                        }
                        14 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_nearby)
                        }
                        15 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_radar)
                        }
                        16 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_face_to_face)
                        }
                        19 -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_scratch)
                        }
                        else -> {
                            activity.resources.getString(com.jaltabex.lxy.database.R.string.add_contact_request_content)
                        }
                    }
                }
                // The prefix depends on type alone. A type of 2 always gets it and a type of 1
                // never does. Any other type gets it only when the rid parses as sender-side, so
                // it can show even where the button above reads already friend or expired.
                val from: String = when (type) {
                    2 -> {
                        "我："
                    }
                    1 -> {
                        ""
                    }
                    else -> {
                        if (ContactRequestsVo.isSenderParseFromRid(rid))
                            "我："
                        else
                            ""
                    }
                }
                friendInfoView.text = from + fromRequestInfo
            } else {
                // This path covers type 100 and above. The local name is shown whenever it is
                // non-empty, whatever the sourceType.
                friendNameView.text = StringEllipsizer.ellipsize(fromNickName, 16)
                //备注
                if (!TextUtils.isEmpty(data.localName)) {
                    localNameView.text = " (" + data.localName + ")"
                    localNameView.visibility = View.VISIBLE
                } else {
                    localNameView.visibility = View.GONE
                }
                when {
                    // An acceptStatus of 2 comes first and always disables the button, choosing
                    // among the friend, expired and waiting-for-confirmation texts. Otherwise a
                    // friend gets the disabled friend button and everyone else an enabled add
                    // button.
                    acceptStatus == 2L -> {
                        if (data.isFriend) {
                            confirmButton.setType(5)
                            confirmButton.setText(R.string.contact_already_friend)
                        } else if (data.isExpired) {
                            confirmButton.setType(4)
                            confirmButton.setText(R.string.contact_add_expire)
                        } else {
                            confirmButton.setType(6)
                            confirmButton.setText(R.string.contact_friend_wait_confirm)
                        }
                        confirmButton.setEnabled(false)
                    }
                    data.isFriend -> {
                        confirmButton.setType(5)
                        confirmButton.setText(R.string.contact_already_friend)
                        confirmButton.setEnabled(false)
                    }
                    else -> {
                        confirmButton.setType(1)
                        confirmButton.setText(R.string.contact_add_friend)
                        confirmButton.setEnabled(true)
                    }
                }
                when {
                    // Only type 100 and above reaches here. For example, 150 shows the my-phone
                    // text, exactly 220 shows the others-phone text, and 230 shows the
                    // server-provided recommendText.
                    type < 200 -> {
                        friendInfoView.text = activity.getString(com.jaltabex.lxy.database.R.string.contact_my_phone)
                    }
                    type == 220 -> {
                        friendInfoView.setText(com.jaltabex.lxy.database.R.string.contact_others_phone)
                    }
                    else -> friendInfoView.text = requestsVO.recommendText
                }
            }
            // The listener is set again on each bind and captures this bind's values.
            confirmButton.setOnClickListener {
                // The source type sent is remapped from the contact item first. For example, an
                // item source of 4 is sent as 14 whatever the type, and a type of 101 with any
                // other item source is sent as 3.
                val sourceType = when {
                    item.sourceType == 4 -> 14
                    type == 101 -> 3
                    else -> item.sourceType
                }
                // The same type threshold as at bind time picks between the two flows. Requests
                // below 100 are accepted and the rest start a fresh add with isReverse false.
                if (type < 100) {
                    acceptFriendRequest(
                        type, rid!!, fromUid, identifyCode.orEmpty(), item,
                        requestsVO,
                        sourceType
                    )
                } else {
                    addFriend(
                        fromUid, false, item, requestsVO,
                        sourceType
                    )
                }
            }

            // 显示VIP标识
            vipIvView.updateVip(item.getVipType(), item.uid, item.exid)

            // 设置点击事件
            itemView.setOnClickListener {
                // The current adapter position is read at click time, since rows may shift without a rebind.
                val currentPosition = bindingAdapterPosition
                // NO_POSITION means the row has left the adapter, for example after a list update,
                // so the tap is ignored rather than reporting a stale index.
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onItemClick(data, currentPosition)
                }
            }

            // 设置长按事件（如果提供了删除回调）
            if (onItemDeleted != null) {
                // This branch is taken or skipped the same way on every bind of a holder, since
                // onItemDeleted is fixed per holder. The menu has one entry, so any selected index
                // deletes the bound item.
                itemView.setOnLongClickListener {
                    val menuActionName = arrayOf<String>(
                        appShared.application.resources.getString(R.string.message_menu_delete)
                    )

                    MessagePopMenuHelper.showMenuPop(
                        itemView,
                        menuActionName,
                        object :
                            OnCustomMenuItemClickListener {
                            override fun onMenuItemClick(index: Int) {
                                onItemDeleted.invoke(data)
                            }
                        }
                    )
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    true
                }
            }
        }
    }

    /**
     * Shown for the item flagged isEmptyView. Its tip text links to a screen whose intent comes
     * from appManager's intentHandler.
     */
    class ViewEmptyItemHolder(
        private val context: Context,
        itemView: View
    ) : BaseViewHolder<FriendRequestItem>(itemView) {
        private val emptyClickTextView: TextView = itemView.findViewById(R.id.click_button_text_view)

        override fun onBindData(data: FriendRequestItem, position: Int) {
            // The string is wrapped in a SpannableString with no spans added, so it displays as
            // plain text.
            val tipsText =
                SpannableString(context.getString(R.string.new_friend_empty_tips_link))
            emptyClickTextView.text = tipsText
            emptyClickTextView.setOnClickListener {
                context.startActivity(appManager.intentHandler.getMayKnownIntent())
            }
        }
    }

    /**
     * Used for any item with a non-empty label that carries none of the header or empty flags. It
     * only shows that label.
     */
    class ViewHeaderLabelItemHolder(itemView: View) :
        BaseViewHolder<FriendRequestItem>(itemView) {
        private val groupTitleView: TextView = itemView.findViewById(R.id.group_title)
        override fun onBindData(
            data: FriendRequestItem,
            position: Int
        ) {
            groupTitleView.text = data.label
        }
    }

    /**
     * The row's data is ignored. Binding only attaches a click that opens the user-search intent
     * from appManager.
     */
    class ViewHeaderSearchItemHolder(
        private val context: Context,
        itemView: View
    ) : BaseViewHolder<FriendRequestItem>(itemView) {

        override fun onBindData(
            data: FriendRequestItem,
            position: Int
        ) {
            itemView.setOnClickListener {
                context.startActivity(appManager.intentHandler.getSearchUserIntent())
            }
        }
    }

    /**
     * The phone-contact setting is read at click time and not at bind time, so a change takes
     * effect without rebinding.
     */
    class ViewHeaderUploadItemHolder(
        private val context: Context,
        itemView: View
    ) : BaseViewHolder<FriendRequestItem>(itemView) {

        override fun onBindData(
            data: FriendRequestItem,
            position: Int
        ) {
            itemView.setOnClickListener {
                if (appManager.phoneContact.enable) {
                    context.startActivity(appManager.intentHandler.getPhoneContactIntent("upload_contact_from_newcontact"))
                } else {
                    // When phone contacts are disabled, LinkMobileActivity is opened directly with
                    // the same origin tag, but under the "upload_contact_from" extra and not as an
                    // argument to the intent handler.
                    Intent(context, LinkMobileActivity::class.java).apply {
                        putExtra("upload_contact_from", "upload_contact_from_newcontact")
                    }.let {
                        context.startActivity(it)
                    }
                }
            }
        }
    }
}
