package com.jaltabex.lxy.contacts.userdetail

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.text.ClipboardManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contact.bean.PhotoWall
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.contacts.userdetail.view.UserInfoCell
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.bean.GroupInfoItem
import com.jaltabex.lxy.database.vo.ContactRequestArgs
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.ListMenuToolTips
import unnamed.MenuDialog
import unnamed.NestedPreScrollListener

@StabilityInferred(parameters = 0)
class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>, View.OnClickListener,
    NestedPreScrollListener {


    /**
     * Created lazily on first access and scoped to this activity, so it outlives configuration
     * changes while the fields below do not.
     */
    val vm: UserDetailVM by viewModels()

    /**
     * This must be assigned before any menu listener or friend-request method runs. Outside
     * runCatching, an early read throws UninitializedPropertyAccessException.
     */
    private lateinit var mContactInfoItem: ContactInfoItem

    private var mFrom = 0

    private var mSubType = 0

    private var mEnterAnimRes = 0

    private var mOutAnimRes = 0

    private var mScrollOffset = 0f

    private var mToolbarAlpha = 0f

    private var mHasAddSuccess = false

    private var mHasDeleted = false

    private var mIsAccept = false

    private var mLimitedFlag = false

    private var mSuperStar = false

    private var mAgreeSubType = 0

    private var mGroupInfoItem: GroupInfoItem? = null

    /**
     * These start as empty strings, not null, but the type still admits null.
     */
    private var mGroupRequest: String? = ""

    private var mGroupId: String? = ""

    private var mHasRequestFriend = false

    private var mApplyExpired = false

    private var mRid = ""

    private var mShowWaitingConfirm = false

    private var mRequestType = 0

    /**
     * -1 is the unset value. A value of 2 makes friend requests carry mGroupId.
     */
    internal var mSourceType = -1

    private var mThreadBizType = 0

    private var mAutoAdd = false

    private var mSuperStarHelper = false

    private lateinit var binding: LayoutActivityUserDetailBinding

    private var mPraiseView: UserInfoCell? = null

    private var showSmallIcon = false

    private var mWhoSeeView: UserInfoCell? = null

    private var mCellGroupView: View? = null

    private var mFriendView: UserInfoCell? = null

    private var mLatestContactRequestsVO: ContactRequestsVo? = null

    private var viewLogged = false


    private fun back() {
        finish()
    }

    private fun changeThreadConfig(config: Int) {
        vm.friendConfig(mContactInfoItem, config)
    }

    private fun applyFriendRequest(isReverse: Boolean, contactRequestsVO: ContactRequestsVo?) {
        // runCatching swallows every failure here, including access to mContactInfoItem before it
        // is set. In that case no request reaches the view model and the caller gets no signal.
        kotlin.runCatching {
            val mData = AddFriendItemData(
                mContactInfoItem.uid,
                mContactInfoItem.exid,
                getRemarkOrLocalName(),
                isReverse,
                mRequestType,
                mSourceType,
                mSubType,
                mContactInfoItem.nameForNick,
                mContactInfoItem.iconURL,
                mContactInfoItem.identifyCode,
                if (mSourceType == 2) ContactRequestArgs.buildExtendWithGroupId(
                    mGroupId
                ) else null,
                if (isReverse && contactRequestsVO != null) contactRequestsVO.signFromUserInfo else null
            )
            vm.applyFriendRequest(mData)
        }

    }

    private fun addFriend(isReverse: Boolean = false, contactRequestsVO: ContactRequestsVo? = null) {
        // This builds the same AddFriendItemData as applyFriendRequest but passes it to
        // vm.addFriendRequest. That call also takes the AI flag, the reverse flag and the original
        // request.
        kotlin.runCatching {
            val mData = AddFriendItemData(
                mContactInfoItem.uid,
                mContactInfoItem.exid,
                getRemarkOrLocalName(),
                isReverse,
                mRequestType,
                mSourceType,
                mSubType,
                mContactInfoItem.nameForNick,
                mContactInfoItem.iconURL,
                mContactInfoItem.identifyCode,
                if (mSourceType == 2) {
                    ContactRequestArgs.buildExtendWithGroupId(mGroupId)
                } else {
                    null
                },
                if (isReverse && contactRequestsVO != null)
                    contactRequestsVO.signFromUserInfo
                else null
            )
            // The second argument is true for every contact whose isAi is false.
            vm.addFriendRequest(mData, !mContactInfoItem.isAi, isReverse, contactRequestsVO)
        }
    }


    private fun addRemarkTelView(remarkTel: List<String>) {
        // The container is cleared first, so calling this again replaces the rows instead of
        // appending duplicates. An empty list leaves it empty.
        binding.remarkTelContainer.removeAllViews()
        remarkTel.forEachIndexed { index, it ->
            binding.remarkTelContainer.addView(
                TextView(this).apply {
                    // The number is kept in a local so the click and menu lambdas each use their
                    // own row's value.
                    val phone = it
                    text = phone
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    setTextColor(
                        resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F9_A40, theme)
                    )
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // The first row gets no top margin; each later row is spaced by 8 passed
                    // through DisplayUtils2.dip2px.
                    lp.setMargins(0, if (index == 0) 0 else DisplayUtils2.dip2px(this@UserDetailActivity, 8), 0, 0)
                    layoutParams = lp
                    setOnClickListener {
                        val ops = arrayOf(
                            getString(R.string.chat_item_menu_dial),
                            getString(R.string.message_menu_copy)
                        )
                        MenuDialog.MenuDialogBuilder(this@UserDetailActivity)
                            .setItems(ops)
                            .setOnItemClickListener { _, which, _ ->
                                when (which) {
                                    // The which values follow the order of ops: 0 is dial, 1 is
                                    // copy.
                                    0 -> {
                                        // ACTION_VIEW on a tel: URI opens the dialer with the
                                        // number filled in rather than placing the call.
                                        val intent = Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("tel:$phone")
                                        )
                                        intent.putExtra(
                                            Browser.EXTRA_APPLICATION_ID,
                                            packageName
                                        )
                                        startActivity(intent)
                                    }

                                    1 -> {
                                        // This is the android.text.ClipboardManager imported
                                        // above, whose text setter replaces the current clip with
                                        // the plain number.
                                        val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                        clip.text = phone
                                        CustomToast.makeBottomText(this@UserDetailActivity, R.string.copy_success, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }.build().show()
                    }

                }
            )
        }
    }


    companion object {
        private val TAG = UserDetailActivity::class.java.simpleName

        private const val ENABLE_CHAT_CONTENT = true

        private const val EXTRA_MAX_LENGTH = 60

        private const val REQUEST_CODE_SEND_NAME_CARD = 100
        private const val REQUEST_CODE_ADD_FRIEND = 101

        private const val MESSAGE_LOADER_ID = 1

        /**
         * These strings are intent extra keys. Senders and this screen must use the same text, so
         * changing a value breaks existing launches.
         */
        const val EXTRA_AGREE_SUBTYPE = "agree_subtype"

        const val EXTRA_APPLY_EXTRA = "apply_extra"
        const val EXTRA_GROUP_ID = "group_id"

        const val EXTRA_DELETED = "extra_deleted"

        const val EXTRA_HAS_REQUEST_FRIEND = "has_request_friend"

        const val EXTRA_APPLY_EXPIRE_SEC = "apply_expire_sec"
        const val EXTRA_APPLY_TIME = "apply_time"

        const val EXTRA_ENTER_ANIM = "enter_anim"
        const val EXTRA_OUT_ANIM = "out_anim"
        const val EXTRA_SUB_TYPE = "subtype_key"

        const val EXTRA_LIMITED_FLAG = "limited_flag"

        const val EXTRA_SUPER_STAR = "super_star"

        /**
         * The three friend modes must stay distinct, since mFriendMode holds exactly one of them.
         */
        const val FRIEND_MODE_MYSELF = 0
        const val FRIEND_MODE_ADDED = 1
        const val FRIEND_MODE_NOT_ADD = 2

        const val EXTRA_ADD_SUCCESS = "addSuccess"


        const val EXTRA_LAUNCH_FROM_NOTIFICATION = "launch_from_notification"

        const val EXTRA_FRIEND_REQUEST_ID = "rid"
        const val EXTRA_FRIEND_REQUEST_REVERT_ID = "revertRid"
        const val EXTRA_FRIEND_AUTO_ADD = "autoAdd"
        const val EXTRA_FRIEND_IS_ACCEPT = "isAccept"


        const val USER_DETAIL_LOCAL_PHONE_NUMBER = "user_detail_local_phone_number"
        const val TOKEN_QUERY_PHONE_NUMBER = 0x1000
        const val USER_DETAIL_NAME_CARD_SENDER_NAME = "user_detail_name_card_sender_name"

        const val EXTRA_REQUEST_TYPE = "extra_request_type"

        const val EXTRA_REQUEST_FRIEND_UID = "request_friend_uid"

        const val EXTRA_GROUP_INFO = "group_chat_info"

        const val EXTRA_GROUPCHAT_NAME = "groupchat_name"

        const val SUB_FROM_THREAD_OR_PHONE = 99

        const val EXTRA_REQUEST_FROM = "extra_request_from"

        const val EXTRA_THREAD_BIZ_TYPE = "thread_biz_type"

        /**
         * Among these FROM_ values no two are equal, and 13 is not used. Keep them distinct when
         * adding one.
         */
        const val FROM_MINE = 14
        const val FROM_SEARCH = 2
        const val FROM_SCAN = 3
        const val FROM_CHAT = 4
        const val FROM_GROUP_CHAT = 5
        const val FROM_PHONE_CONTACT = 8
        const val FROM_NAME_CARD = 9
        const val FROM_NEARBY = 10
        const val FROM_NEW_RECOMMEND = 11
        const val FROM_NEW_RECOMMEND_CONTACT = 12
        const val FROM_APPLY_FRIEND_MESSAGE = 16
        const val FROM_MAY_KNOWN = 17
        const val FROM_WANT_MEET = 18
        const val FROM_CONTACT_ALERT = 19
        const val FROM_NEW_FRIEND = 20
        const val FROM_LITTLE_SEC = 21
        const val FROM_AI_FIND_FRIEND = 22

        const val FROM_CONTACT = 1
        const val FROM_ADD_FRIEND_REQUEST = 6
        const val FROM_ADD_FRIEND_RECOMMEND = 7
        const val FROM_PUSH = 15

        /**
         * HOBBY_VIEW_ID_START is a const val, so its value is inlined here even though it is
         * declared on a later line. The counter really starts at 0xa00000, not 0, and ids stay
         * within HOBBY_VIEW_ID_START..HOBBY_VIEW_ID_MAX.
         */
        private val hobbyViewIdCounter = AtomicInteger(HOBBY_VIEW_ID_START)
        private const val HOBBY_VIEW_ID_START = 0xa00000
        private const val HOBBY_VIEW_ID_MAX = 0xafffff
    }


    /**
     * The default is the "myself" mode until something assigns another.
     */
    private var mFriendMode = FRIEND_MODE_MYSELF

    private var mApplyTime = 0L
    private var currentPhotoWall: PhotoWall? = null
    private var mApplyExpireSec = 0L
    private var mLocalPhoneNumber: String? = null
    private var loadError = false
    private lateinit var mToolbar: Toolbar
    private var mToolbarTransparent = true
    private var mChatViews = ArrayList<TextView>()
    private var remarkTelIsOpen = false
    private var isAcceptFriendRequest = false
    /**
     * The labels are read once from application resources when the activity object is constructed,
     * not on each menu show. Their order must match menuIcons and the 0/1/2 branches of
     * mCustomMenuClickListener and mCustomMenuClickListener3.
     */
    private val menuItems = arrayOf(
            Global.appShared.application.getResources().getString(R.string.modify_contact_menu_remark),
            Global.appShared.application.getResources().getString(R.string.string_send_name_card),
            Global.appShared.application.getResources().getString(R.string.message_menu_delete)
    )
    private val menuIcons = intArrayOf(R.drawable.ic_pop_input,
            R.drawable.ic_pop_send_card, com.jaltabex.lxy.moments.R.drawable.ic_pop_delete)

    /**
     * The five labels line up by position with menuIcons2 and with the branches of
     * mCustomMenuClickListener1 and mCustomAiMenuClickListener. Index 3 is the add-to-blacklist
     * entry, so reordering labels means reordering those branches too.
     */
    private val menuItems1 = arrayOf(
            Global.appShared.application.getResources().getString(R.string.modify_contact_menu_remark),
            Global.appShared.application.getResources().getString(R.string.string_send_name_card),
            Global.appShared.application.getResources().getString(R.string.text_user_deatil_report_text),
            Global.appShared.application.getResources().getString(R.string.add_to_blacklist),
            Global.appShared.application.getResources().getString(R.string.message_menu_delete)
    )
    /**
     * This list matches menuItems1 except at index 3, which removes from the blacklist.
     * mCustomAiMenuClickListener1 maps that position to toBlackList(R.string.remove_blacklist,
     * ...).
     */
    private val menuItems2 = arrayOf(
            Global.appShared.application.getResources().getString(R.string.modify_contact_menu_remark),
            Global.appShared.application.getResources().getString(R.string.string_send_name_card),
            Global.appShared.application.getResources().getString(R.string.text_user_deatil_report_text),
            Global.appShared.application.getResources().getString(R.string.remove_blacklist),
            Global.appShared.application.getResources().getString(R.string.message_menu_delete)
    )

    private val menuIcons2 = intArrayOf(R.drawable.ic_pop_input,
            R.drawable.ic_pop_send_card, R.drawable.ic_pop_complain, R.drawable.ic_pop_blacklist,
            com.jaltabex.lxy.moments.R.drawable.ic_pop_delete)

    /**
     * This is read once at construction, so a later change to the setting is not seen by this
     * instance.
     */
    private val mEnableRecommendContact: Boolean = appManager.phoneContact.enable

    /**
     * This is dispatched by position in menuItems: 0 edits the remark, 1 shares the contact as a
     * name card, 2 deletes the friend.
     */
    private val mCustomMenuClickListener = ListMenuToolTips.OnMenuItemClickListener { pos ->
        when (pos) {
            0 -> {
                val ids = ModifyContactParam()
                ids.uid = mContactInfoItem.uid
                ids.exid = mContactInfoItem.exid
                ids.remarkName = mContactInfoItem.nameForRemark
                ids.internalRemarkName = mContactInfoItem.nameForRemarkInternal

                // The remark update is pushed before the edit screen opens. The extra tags the
                // launch with the remark menu id and the name "remark".
                val contactUpdate = ids.to
                Global.appShared.updateContact.updateContactInfo(
                        contactUpdate, ModifyContactParam.CONTACT_UPDATE_REMARK_NAME)
                val extra = ActivityReferralExtra()
                extra.source = R.id.chat_item_menu_remark_name
                extra.name = "remark"
                Global.appShared.updateContact.updateContactInfoActivity(this@UserDetailActivity, ids, extra)
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt(AddContactsKeys.NAME_CARD_TYPE, AddContactsKeys.NAME_CARD_SHARE_THROUGH_FRIENDS)
                // A null uid or exid is sent as an empty string, because the bundle values are
                // non-null strings here.
                bundle.putString(AddContactsKeys.NAME_CARD_UID, mContactInfoItem.uid?:"")
                bundle.putString(AddContactsKeys.NAME_CARD_EXID, mContactInfoItem.exid?:"")
                // The chosen recipient comes back with REQUEST_CODE_SEND_NAME_CARD.
                Global.appShared.toSelectContact.selectContactAsShareCard(this,bundle, REQUEST_CODE_SEND_NAME_CARD)
            }
            2 -> {
                deleteFriends()
            }
        }
    }

    /**
     * This uses the five-entry layout: index 2 opens the AI complaint dialog, 3 calls
     * aiBlackList(), and 4 deletes.
     */
    private val mCustomAiMenuClickListener = ListMenuToolTips.OnMenuItemClickListener { pos ->
        when (pos) {
            0 -> {
                val ids = ModifyContactParam()
                ids.uid = mContactInfoItem.uid
                ids.exid = mContactInfoItem.exid
                ids.remarkName = mContactInfoItem.nameForRemark
                ids.internalRemarkName = mContactInfoItem.nameForRemarkInternal

                val contactUpdate = ids.to
                Global.appShared.updateContact.updateContactInfo(
                        contactUpdate, ModifyContactParam.CONTACT_UPDATE_REMARK_NAME)
                val extra = ActivityReferralExtra()
                extra.source = R.id.chat_item_menu_remark_name
                extra.name = "remark"
                Global.appShared.updateContact.updateContactInfoActivity(this@UserDetailActivity, ids, extra)
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt(AddContactsKeys.NAME_CARD_TYPE, AddContactsKeys.NAME_CARD_SHARE_THROUGH_FRIENDS)
                bundle.putString(AddContactsKeys.NAME_CARD_UID, mContactInfoItem.uid?:"")
                bundle.putString(AddContactsKeys.NAME_CARD_EXID, mContactInfoItem.exid?:"")
                Global.appShared.toSelectContact.selectContactAsShareCard(this,bundle, REQUEST_CODE_SEND_NAME_CARD)
            }
            2 ->{
                val builder =
                        ComplainDialog.AiComplainDialogBuilder(this)
                builder.setListener(
                        object : ComplainDialog.ComplainListener {
                            override fun onComplain(reason: String?, imageUrl: String?, moreDescription: String?) {
                            }
                            // Only the history link does anything; the AI variant opens a history
                            // screen that takes no uid or exid.
                            override fun onViewReportHistory() {
                                startActivity(Intent(this@UserDetailActivity, ViewWorldAiReportHistoryActivity::class.java))
                            }
                        }
                )
                builder.create().show()
            }
            3 -> {
                aiBlackList()
            }
            4 -> {
                deleteFriends()
            }
        }
    }


    /**
     * This is the five-entry layout for a non-AI contact that is not yet blacklisted; index 3 adds
     * them to the blacklist.
     */
    private val mCustomMenuClickListener1 = ListMenuToolTips.OnMenuItemClickListener { pos ->
        when (pos) {
            0 -> {
                val ids = ModifyContactParam()
                ids.uid = mContactInfoItem.uid
                ids.exid = mContactInfoItem.exid
                ids.remarkName = mContactInfoItem.nameForRemark
                ids.internalRemarkName = mContactInfoItem.nameForRemarkInternal

                val contactUpdate = ids.to
                Global.appShared.updateContact.updateContactInfo(
                        contactUpdate, ModifyContactParam.CONTACT_UPDATE_REMARK_NAME)
                val extra = ActivityReferralExtra()
                extra.source = R.id.chat_item_menu_remark_name
                extra.name = "remark"
                Global.appShared.updateContact.updateContactInfoActivity(this@UserDetailActivity, ids, extra)
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt(AddContactsKeys.NAME_CARD_TYPE, AddContactsKeys.NAME_CARD_SHARE_THROUGH_FRIENDS)
                bundle.putString(AddContactsKeys.NAME_CARD_UID, mContactInfoItem.uid?:"")
                bundle.putString(AddContactsKeys.NAME_CARD_EXID, mContactInfoItem.exid?:"")
                Global.appShared.toSelectContact.selectContactAsShareCard(this,bundle, REQUEST_CODE_SEND_NAME_CARD)
            }
            2 -> {
                val builder =
                        ComplainDialog.UserComplainDialogBuilder(this@UserDetailActivity, 0, 0)
                builder.setListener(object :
                        ComplainDialog.ComplainListener {
                    override fun onComplain(reason: String?, imageUrl: String?, moreDescription: String?) {
                    }

                    // The report history is scoped to this contact through EXTRA_UID and
                    // EXTRA_EXID, with null ids sent as empty strings.
                    override fun onViewReportHistory() {
                        val intent = Intent(
                                this@UserDetailActivity,
                                ViewReportUserHistoryActivity::class.java
                        )
                        intent.putExtra(ContactConstants.EXTRA_UID, mContactInfoItem.uid?:"")
                        intent.putExtra(ContactConstants.EXTRA_EXID, mContactInfoItem.exid?:"")
                        startActivity(intent)
                    }
                })
                builder.create().show()
            }
            3 -> {
                toBlackList(R.string.add_to_blacklist, 1, false)
            }

            4 -> {
                deleteFriends()
            }
        }
    }

    /**
     * This has the same layout as mCustomAiMenuClickListener, except index 3 removes the blacklist
     * entry instead of calling aiBlackList().
     */
    private val mCustomAiMenuClickListener1 = ListMenuToolTips.OnMenuItemClickListener { pos ->
        when (pos) {
            0 -> {
                val ids = ModifyContactParam()
                ids.uid = mContactInfoItem.uid
                ids.exid = mContactInfoItem.exid
                ids.remarkName = mContactInfoItem.nameForRemark
                ids.internalRemarkName = mContactInfoItem.nameForRemarkInternal

                val contactUpdate = ids.to
                Global.appShared.updateContact.updateContactInfo(
                        contactUpdate, ModifyContactParam.CONTACT_UPDATE_REMARK_NAME)
                val extra = ActivityReferralExtra()
                extra.source = R.id.chat_item_menu_remark_name
                extra.name = "remark"
                Global.appShared.updateContact.updateContactInfoActivity(this@UserDetailActivity, ids, extra)
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt(AddContactsKeys.NAME_CARD_TYPE, AddContactsKeys.NAME_CARD_SHARE_THROUGH_FRIENDS)
                bundle.putString(AddContactsKeys.NAME_CARD_UID, mContactInfoItem.uid?:"")
                bundle.putString(AddContactsKeys.NAME_CARD_EXID, mContactInfoItem.exid?:"")
                Global.appShared.toSelectContact.selectContactAsShareCard(this,bundle, REQUEST_CODE_SEND_NAME_CARD)
            }
            2 ->{
                val builder =
                        ComplainDialog.AiComplainDialogBuilder(this@UserDetailActivity)
                builder.setListener(
                        object : ComplainDialog.ComplainListener {
                            override fun onComplain(reason: String?, imageUrl: String?, moreDescription: String?) {
                            }
                            override fun onViewReportHistory() {
                                startActivity(Intent(this@UserDetailActivity, ViewWorldAiReportHistoryActivity::class.java))
                            }
                        }
                )
                builder.create().show()
            }
            3 -> {
                toBlackList(R.string.remove_blacklist, 1, false)
            }
            4 -> {
                deleteFriends()
            }
        }
    }

    /**
     * This has three positions like mCustomMenuClickListener: remark, name card, delete.
     */
    private val mCustomMenuClickListener3 = ListMenuToolTips.OnMenuItemClickListener { pos ->
        when (pos) {
            0 -> {
                val ids = ModifyContactParam()
                ids.uid = mContactInfoItem.uid
                ids.exid = mContactInfoItem.exid
                ids.remarkName = mContactInfoItem.nameForRemark
                ids.internalRemarkName = mContactInfoItem.nameForRemarkInternal

                val contactUpdate = ids.to
                Global.appShared.updateContact.updateContactInfo(
                        contactUpdate, ModifyContactParam.CONTACT_UPDATE_REMARK_NAME)
                val extra = ActivityReferralExtra()
                extra.source = R.id.chat_item_menu_remark_name
                extra.name = "remark"
                Global.appShared.updateContact.updateContactInfoActivity(this@UserDetailActivity, ids, extra)
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt(AddContactsKeys.NAME_CARD_TYPE, AddContactsKeys.NAME_CARD_SHARE_THROUGH_FRIENDS)
                bundle.putString(AddContactsKeys.NAME_CARD_UID, mContactInfoItem.uid?:"")
                bundle.putString(AddContactsKeys.NAME_CARD_EXID, mContactInfoItem.exid?:"")
                Global.appShared.toSelectContact.selectContactAsShareCard(this,bundle, REQUEST_CODE_SEND_NAME_CARD)
            }

            2 -> {
                deleteFriends()
            }
        }
    }

}
