/*
 * Shows one user's profile page and runs the friend actions on it. jump2UserDetail packs a
 * ContactInfoItem and entry extras into an Intent. onCreate reads them in obtainDataFromIntent,
 * initUI draws from the contact cache, and getUserDetail then refreshes from the server. Every
 * redraw goes through updateUIWithContactInfoItem, whose helpers share mContactInfoItem,
 * mFriendMode and loadError. getBtnStatus and showMenu pick the action button and popup menu from
 * that state; friend requests go to UserDetailVM, whose results come back through initObserve. A
 * cursor loader over stored requests drives the request history and expiry, and ScrollingBehavior
 * forwards nested scrolls for the toolbar fade.
 */
package com.jaltabex.lxy.contacts.userdetail

import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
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
import unnamed.MenuDialog
import unnamed.NestedPreScrollListener
import android.content.ContentValues
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.contacts.userdetail.view.UserFeedType
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.InitLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactAlertManager
import unnamed.ContactProviderUris
import unnamed.JsonUtils2
import unnamed.SessionConfigChecker
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.jaltabex.lxy.contacts.NewContactRequestSendActivity
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.vip.VipBiz
import android.view.LayoutInflater
import android.widget.EditText
import com.jaltabex.lxy.contact.IContactManger
import com.jaltabex.lxy.contacts.portrait.PortraitOverlayFragment
import com.jaltabex.lxy.contacts.userdetail.star.SuperStarActivity
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import unnamed.ThreadListRefreshNotifier
import com.jaltabex.lxy.contacts.ModifyContactInfoActivity
import com.jaltabex.lxy.utils.CollectionUtils
import unnamed.MessageTypeResolver
import unnamed.DisplayUtils
import com.jaltabex.lxy.contacts.ContactActivity
import unnamed.BizTypeChecker
import unnamed.ProcessUtils
import unnamed.IntentUtils
import com.jaltabex.lxy.config.WantMeetTitleFormatter
import com.jaltabex.lxy.uikit.R as UIKitR
import unnamed.ServiceAccountChecker
import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import unnamed.AddressManager
import android.view.KeyEvent
import android.view.MenuItem
import androidx.core.graphics.ColorUtils
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.moments.event.MomentsDetailEvent
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.permission.threadnotifyguide.NotificationPermissionGuide
import com.jaltabex.lxy.permission.threadnotifyguide.PermissionGuideType
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.compat.FreezeFinished
import unnamed.ContactCardActions
import unnamed.ContactRequestUris
import unnamed.ContentObserverRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import android.app.Activity
import androidx.annotation.Keep

@StabilityInferred(parameters = 0)
class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>, View.OnClickListener,
    NestedPreScrollListener {
    companion object {

        /**
         * Starts this screen with the contact to show and its entry source. The extras use literal
         * key strings that match the EXTRA_ constants and obtainDataFromIntent, so a renamed key
         * must change in both places. A non-empty md5 is looked up in the uploaded phone-contact
         * map, and only on a hit is that contact's local number added; obtainDataFromIntent stores
         * it in mLocalPhoneNumber.
         */
        fun jump2UserDetail(
            activity: Activity,
            type: Int,
            md5: String?,
            rid: String?,
            result: ContactInfoItem,
            requestFrom: Int,
            from: Int
        ) {
            ContactCardActions.reportUid(result.uid)
            val intent = Intent(activity, UserDetailActivity::class.java)
            intent.putExtra("key_user_item_info", result)
            intent.putExtra("key_from", from)
            intent.putExtra("rid", rid)
            intent.putExtra("extra_request_from", requestFrom)
            // The request type comes from the item itself, not from a parameter. It lands in
            // mRequestType, which is passed into every AddFriendItemData built on this screen.
            intent.putExtra("extra_request_type", result.requestType)

            if (!TextUtils.isEmpty(md5)) {
                var item = getAppManager().phoneContact.uploadedContactMD5Map[md5]
                if (null != item) {
                    intent.putExtra("user_detail_local_phone_number", item.number)
                }
            }
            activity.startActivity(intent)
        }

        internal val TAG = UserDetailActivity::class.java.simpleName

        private const val ENABLE_CHAT_CONTENT = true

        private const val EXTRA_MAX_LENGTH = 60

        /**
         * Request code for both name-card share flows; onActivityResult finishes this screen when
         * such a share returns RESULT_OK.
         */
        private const val REQUEST_CODE_SEND_NAME_CARD = 100

        private const val REQUEST_CODE_ADD_FRIEND = 101

        /**
         * Same value as the loader id that getUserDetail passes to InitLoader.
         */
        private const val MESSAGE_LOADER_ID = 1

        const val EXTRA_AGREE_SUBTYPE = "agree_subtype"

        const val EXTRA_APPLY_EXTRA = "apply_extra"

        //相关联的对象，例如群id
        const val EXTRA_GROUP_ID = "groupid"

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
         * mFriendMode takes one of these three values: the page owner, an existing friend, or a
         * user not yet added. Most view updates, menu choices and button states branch on it.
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
         * The FROM_ values arrive as the key_from extra in mFrom and select naming, menus, source
         * types and monitor sources. Several share numbers with other constants here: FROM_NEARBY
         * and USER_DETAIL_FROM_ALBUM are both 10, and FROM_GROUP_CHAT and USER_DETAIL_FROM_GROUP
         * are both 5.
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
         * Shared by all instances of this screen; hobby tag ids are drawn from it in
         * generateHobbyViewId. It starts at the range start, so the first id handed out is
         * 0xa00001.
         */
        private val hobbyViewIdCounter = AtomicInteger(HOBBY_VIEW_ID_START)

        private const val HOBBY_VIEW_ID_START = 0xa00000

        /**
         * Upper bound of the hobby id range; generateHobbyViewId compares against it in decimal
         * form.
         */
        private const val HOBBY_VIEW_ID_MAX = 0xafffff

        //申请信息
        const val APPLY_EXTRA = "apply_extra"

        //群申请添加好友上下文信息
        const val KEY_GROUP_REQUEST = "groupchat_name"

        /**
         * Represents the ways to reach the add friend screen.
         */
        const val USER_DETAIL_FROM_GROUP = 5

        /**
         * Same value as FROM_NEARBY, so a check against either constant matches the same mFrom.
         */
        const val USER_DETAIL_FROM_ALBUM = 10

        /**
         * Compared with mSubType in the addFriendResult observer: on a match, a required
         * application is sent directly instead of opening the request screen.
         */
        const val FROM_CUSTOM_SERVICE = 92

        /**
         * Request code for NewContactRequestSendActivity. It equals REQUEST_CODE_ADD_FRIEND, and
         * onActivityResult reads the returned addSuccess and revertRid extras under it.
         */
        private const val REQUEST_CODE = 101

        // Ids cycle within a fixed range; once past the upper bound the counter restarts from the base
        private fun generateHobbyViewId(): Int {
            val current = hobbyViewIdCounter.incrementAndGet()
            // 11534335 is HOBBY_VIEW_ID_MAX (0xafffff), and 0x100000 * 10 is HOBBY_VIEW_ID_START
            // (0xa00000). Once an id passes 0xafffff, the counter is set back to the start and
            // 0xa00001 is returned, so ids stay inside the range.
            if (current > 11534335) {
                hobbyViewIdCounter.set(0x100000 * 10)
                return hobbyViewIdCounter.incrementAndGet()
            }
            return current
        }

        /**
         * Works like the shorter overload, plus apply_time, apply_expire_sec and subtype_key.
         * obtainDataFromIntent reads these into mApplyTime, mApplyExpireSec and mSubType, which
         * isApplyExpired and the add-friend payload use.
         */
        fun jump2UserDetail(
            activity: Activity,
            type: Int,
            md5: String?,
            rid: String?,
            result: ContactInfoItem,
            requestFrom: Int,
            applyTime: Long,
            applyExpireSec: Long,
            subType: Int,
            from: Int
        ) {
            ContactCardActions.reportUid(result.uid)
            val intent = Intent(activity, UserDetailActivity::class.java)
            intent.putExtra("key_user_item_info", result)
            intent.putExtra("key_from", from)
            intent.putExtra("rid", rid)
            intent.putExtra("extra_request_from", requestFrom)
            intent.putExtra("extra_request_type", result.requestType)
            intent.putExtra("apply_time", applyTime)
            intent.putExtra("apply_expire_sec", applyExpireSec)
            if (!TextUtils.isEmpty(md5)) {
                val item = getAppManager().phoneContact.uploadedContactMD5Map[md5]
                if (null != item) {
                    intent.putExtra("user_detail_local_phone_number", item.number)
                }
            }
            intent.putExtra("subtype_key", subType)
            activity.startActivity(intent)
        }
    }

    /**
     * Scoped to this activity by the viewModels delegate. Every network friend operation goes
     * through it, and its LiveData outputs are observed in initObserve.
     */
    val vm: UserDetailVM by viewModels()

    /**
     * Set in obtainDataFromIntent before any other use, with an empty ContactInfoItem when the
     * extra is missing. updateChatItem may later replace the whole object, so code should not keep
     * an older reference to it.
     */
    internal lateinit var mContactInfoItem: ContactInfoItem

    /**
     * 页面跳转类型
     */
    private var mFrom = -1

    /**
     * Read from subtype_key. It is passed into AddFriendItemData and compared with
     * FROM_CUSTOM_SERVICE when an application is required.
     */
    private var mSubType = 0

    /**
     * 进入动画
     */
    private var mEnterAnimRes = 0

    /**
     * 退出动画
     */
    private var mOutAnimRes: Int = 0

    /**
     * Largest on-screen y of the avatar seen so far during nested scrolling. onNestedPreScroll
     * divides by it as the baseline; 0 means it has not been measured yet.
     */
    private var mScrollOffset: Float = 0.0f

    /**
     * Last computed toolbar opacity, from 0 (transparent) to 1 (solid white).
     */
    private var mToolbarAlpha: Float = 0.0f

    /**
     * 是否已经添加成功好友
     */
    private var mHasAddSuccess = false

    /**
     * Internal, so it can be set from outside this class. finish adds extra_deleted only when it
     * is true.
     */
    internal var mHasDeleted = false

    /**
     * From the isAccept extra. When true, a successful server load runs acceptFriendRequest, and
     * initUI cancels a notification.
     */
    private var mIsAccept = false

    /**
     * From limited_flag. When the user's own profile is not VIP, it sends add taps for non-AI
     * contacts to the VIP pay page.
     */
    private var mLimitedFlag = false

    /**
     * From super_star. While it is true, onContactAddClicked sends non-VIP users to
     * SuperStarActivity; superStarExpired clears it.
     */
    private var mSuperStar: Boolean = false

    /**
     * From agree_subtype; passed into AcceptFriendItemData when accepting a request.
     */
    private var mAgreeSubType = 0

    private var mGroupInfoItem: GroupInfoItem? = null

    /**
     * Only filled for entry 5 (the group entry), and forwarded to the request screen under
     * KEY_GROUP_REQUEST.
     */
    private var mGroupRequest: String? = ""

    /**
     * Read from the group_id extra. Add and apply requests use it to build the group extend
     * argument when mSourceType is 2.
     */
    private var mGroupId: String? = null

    /**
     * 当前是否已经请求好友了，直接从外部跳转过来的话，请求了即为true，通过setResult返回给外部
     */
    private var mHasRequestFriend = false

    /**
     * Once setApplyExpire sets it, showAccept stays false, so the button can no longer offer
     * accept during this visit.
     */
    private var mApplyExpired: Boolean = false

    /**
     * 请求好友关系的ID，结合remark使用
     */
    internal var mRid = ""

    /**
     * Set after a successful apply, or after an AI add that still needs confirmation. getBtnStatus
     * then returns waiting_confirm before it checks accept or add.
     */
    private var mShowWaitingConfirm: Boolean = false

    private var mRequestType = 0

    /**
     * Starts from the item's sourceType. When that is -1, obtainDataFromIntent derives it from
     * mFrom through getSourceType. A value of 2 makes add and apply requests carry the group id.
     */
    internal var mSourceType = -1

    /**
     * From thread_biz_type; getSourceType uses it when mFrom is 4 (FROM_CHAT).
     */
    private var mThreadBizType = 0

    /**
     * From autoAdd. A successful server load then calls addFriend, and a required application is
     * sent directly, after which the flag is cleared.
     */
    private var mAutoAdd = false

    //是否来自超级用户小助手的限制添加好友
    private var mSuperStarHelper = false

    private lateinit var binding: LayoutActivityUserDetailBinding

    /**
     * These cell references are bound in updateCellView only when it is called with setDetail
     * true. They stay null until then, which is why they are used through safe calls.
     */
    private var mPraiseView: UserInfoCell? = null

    /**
     * Sticky flag for getIconUrl: once the small icon has been used, it keeps being used.
     */
    private var showSmallIcon: Boolean = false

    private var mWhoSeeView: UserInfoCell? = null

    private var mCellGroupView: View? = null

    private var mFriendView: UserInfoCell? = null

    /**
     * Newest request row from the loader, set in onLoadFinished. It supplies fallback apply times
     * and the payload for reverse adds.
     */
    private var mLatestContactRequestsVO: ContactRequestsVo? = null

    /** 是否已经上报VIP详情页曝光事件，防止重复上报 */
    private var viewLogged = false

    private fun back() {
        finish()
    }

    private fun changeThreadConfig(config: Int) {
        vm.friendConfig(mContactInfoItem, config)
    }

    /**
     * Builds the same AddFriendItemData as addFriend, but sends it as an application through
     * vm.applyFriendRequest; the result arrives in the applyFriendResult observer. The group id is
     * attached only for source type 2, and sign info only for reverse requests. runCatching drops
     * any exception thrown while building, and then nothing is sent.
     */
    private fun applyFriendRequest(isReverse: Boolean, contactRequestsVO: ContactRequestsVo?) {
        kotlin.runCatching {
            val mData = AddFriendItemData(
                mContactInfoItem.uid,
                mContactInfoItem.exid,
                getRemarkOrLocalName(),
                isReverse,
                mRequestType,
                mSourceType,
                mSubType,
                mContactInfoItem.getNameForNick(),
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

    /**
     * Sends an add request through vm.addFriendRequest. The addFriendResult observer decides what
     * follows: chat, the waiting state, a direct application or the request screen. With isReverse
     * true, the request answers an earlier one, and the sign info of contactRequestsVO is attached
     * when it is given. Exceptions while building the data are swallowed by runCatching.
     */
    private fun addFriend(isReverse: Boolean = false, contactRequestsVO: ContactRequestsVo? = null) {
        kotlin.runCatching {
            val mData = AddFriendItemData(
                mContactInfoItem.uid,
                mContactInfoItem.exid,
                getRemarkOrLocalName(),
                isReverse,
                mRequestType,
                mSourceType,
                mSubType,
                mContactInfoItem.getNameForNick(),
                mContactInfoItem.iconURL,
                mContactInfoItem.identifyCode,
                if (mSourceType == 2) {
                    // Source type 2 is what getSourceType gives for the group entry, so only those
                    // requests carry mGroupId as context.
                    ContactRequestArgs.buildExtendWithGroupId(mGroupId)
                } else {
                    null
                },
                if (isReverse && contactRequestsVO != null)
                    contactRequestsVO.signFromUserInfo
                else null
            )
            // The second argument is false only for AI contacts. isReverse and the request object
            // go along so the result can hand them back to applyFriendRequest.
            vm.addFriendRequest(mData, !mContactInfoItem.isAi, isReverse, contactRequestsVO)
        }
    }

    /**
     * Rebuilds the number rows from scratch, so passing a one-item sublist collapses the list and
     * passing the full list expands it. Each row opens a two-item menu whose positions follow the
     * ops array: 0 dials, 1 copies.
     */
    private fun addRemarkTelView(remarkTel: List<String>) {
        // Clearing first stops repeated toggles from stacking duplicate rows.
        binding.remarkTelContainer.removeAllViews()
        remarkTel.forEachIndexed { index, it ->
            binding.remarkTelContainer.addView(
                TextView(this).apply {
                    val phone = it
                    text = phone
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    setTextColor(
                        resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F9_A40, theme)
                    )
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Only rows after the first get an 8dp top gap: with two numbers, the first
                    // row sits at 0 and the second 8dp below it.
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
                                    0 -> {
                                        // ACTION_VIEW on a tel: URI opens the dialer with the
                                        // number filled in; it does not place the call directly.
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
                                        // Uses the android.text ClipboardManager, whose text
                                        // property replaces the clipboard content.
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

    /**
     * Defaults to FRIEND_MODE_MYSELF until initUI decides from the cache. The server callback,
     * refreshContactFromCache and updateUIWithContactInfoItem may change it later.
     */
    private var mFriendMode = FRIEND_MODE_MYSELF

    /**
     * Request time in milliseconds since the epoch. 0 means unknown, and isApplyExpired then
     * reports not expired.
     */
    internal var mApplyTime: Long = 0

    // start set user data
    private var currentPhotoWall: PhotoWall? = null

    /**
     * Request lifetime in seconds; isApplyExpired multiplies it by 1000 before adding it to
     * mApplyTime.
     */
    internal var mApplyExpireSec: Long = 0

    /**
     * From user_detail_local_phone_number, which jump2UserDetail fills only when the md5 lookup
     * finds a contact.
     */
    private var mLocalPhoneNumber: String? = null

    /** 刷新加载contactItem错误*/
    private var loadError = false

    /**
     * Set in initToolBar. showMenu anchors popups to it and onNestedPreScroll recolors it, so
     * neither may run before initToolBar.
     */
    private lateinit var mToolbar: Toolbar

    /**
     * True while the toolbar shows partly transparent white. onNestedPreScroll switches to solid
     * white only when this is set, so repeated fully scrolled events do not repaint.
     */
    private var mToolbarTransparent: Boolean = false

    
    /**
     * Holds item0, item1 and item2 in that order. updateChatViewsInternal fills it from index 2
     * down, so the first row read lands in item2.
     */
    private var mChatViews: ArrayList<TextView> = ArrayList()

    /**
     * Whether the remark number list is expanded; updateRemarkTel resets it to collapsed on every
     * redraw.
     */
    private var remarkTelIsOpen = false

    /**
     * Guards against a double accept: set when acceptFriendRequest sends, cleared by the
     * acceptFriendResult observer.
     */
    private var isAcceptFriendRequest = false

    /**
     * The labels are read once from application resources when the activity object is constructed,
     * not on each menu show. Their order must match menuIcons and the 0/1/2 branches of
     * mCustomMenuClickListener and mRobotMenuClickListener.
     */
    private val menuItems = arrayOf(
            Global.appShared.application.getResources().getString(R.string.modify_contact_menu_remark),
            Global.appShared.application.getResources().getString(R.string.string_send_name_card),
            Global.appShared.application.getResources().getString(R.string.message_menu_delete)
    )

    /**
     * Icons matching menuItems by position: remark, name card, delete.
     */
    private val menuIcons = intArrayOf(R.drawable.ic_pop_input,
            R.drawable.ic_pop_send_card, com.jaltabex.lxy.moments.R.drawable.ic_pop_delete)

    /**
     * The five labels line up by position with menuIconsBlacklist and with the branches of
     * mCustomBlacklistMenuClickListener and mCustomAiMenuClickListener. Index 3 is the add-to-blacklist
     * entry, so reordering labels means reordering those branches too.
     */
    private val menuItemsAddBlacklist = arrayOf(
            Global.appShared.application.getResources().getString(R.string.modify_contact_menu_remark),
            Global.appShared.application.getResources().getString(R.string.string_send_name_card),
            Global.appShared.application.getResources().getString(R.string.text_user_deatil_report_text),
            Global.appShared.application.getResources().getString(R.string.add_to_blacklist),
            Global.appShared.application.getResources().getString(R.string.message_menu_delete)
    )

    /**
     * This list matches menuItemsAddBlacklist except at index 3, which removes from the blacklist.
     * mCustomAiRemoveBlacklistMenuClickListener maps that position to toBlackList(R.string.remove_blacklist,
     * ...).
     */
    private val menuItemsRemoveBlacklist = arrayOf(
            Global.appShared.application.getResources().getString(R.string.modify_contact_menu_remark),
            Global.appShared.application.getResources().getString(R.string.string_send_name_card),
            Global.appShared.application.getResources().getString(R.string.text_user_deatil_report_text),
            Global.appShared.application.getResources().getString(R.string.remove_blacklist),
            Global.appShared.application.getResources().getString(R.string.message_menu_delete)
    )

    /**
     * Shared by both five-entry label arrays; showMenu also takes entries 0, 2 and 3 from it for
     * the three-entry layouts.
     */
    private val menuIconsBlacklist = intArrayOf(R.drawable.ic_pop_input,
            R.drawable.ic_pop_send_card, R.drawable.ic_pop_complain, R.drawable.ic_pop_blacklist,
            com.jaltabex.lxy.moments.R.drawable.ic_pop_delete)

    /**
     * Read once when the activity is constructed. startModifyContactInfoActivity passes the
     * identify code only when this is true.
     */
    private val mEnableRecommendContact: Boolean = appManager.phoneContact.enable

    /**
     * Handles the three-entry friend menu built from menuItems: 0 edits the remark, 1 shares the
     * card through friend selection, 2 deletes after confirmation. For a custom AI contact,
     * showPopupMenuWithNameCardFilter remaps taps to these same positions.
     */
    private val mCustomMenuClickListener = OnCustomMenuItemClickListener { pos ->
        when (pos) {
            0 -> {
                // Both remark names are copied with the ids. updateContactInfo gets the ids.to
                // value before the edit screen opens with the ids and a referral extra naming the
                // remark item.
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
                // Shares this contact's card, with uid and exid passed as empty strings when null.
                // The pick comes back under REQUEST_CODE_SEND_NAME_CARD, and a successful share
                // finishes this screen.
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

    /**
     * Five-entry listener for custom AI contacts with the add-blacklist labels: 2 opens the AI
     * complaint dialog and 3 adds to the blacklist through aiBlackList. Taps reach it remapped by
     * showPopupMenuWithNameCardFilter, which leaves out the name-card index, so position 1 is not
     * produced from that menu.
     */
    private val mCustomAiMenuClickListener = OnCustomMenuItemClickListener { pos ->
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
     * This is the five-entry layout for a non-AI contact; index 3 adds them to the blacklist, or
     * removes them when they are already blacklisted.
     */
    private val mCustomBlacklistMenuClickListener = OnCustomMenuItemClickListener { pos ->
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
            // The user complaint dialog gets 0 and 0 as its two extra arguments. Its history link
            // opens the report history for this user, with uid and exid passed as empty strings
            // when null.
            2 -> {
                val builder =
                        ComplainDialog.UserComplainDialogBuilder(this@UserDetailActivity, 0, 0)
                builder.setListener(object :
                        ComplainDialog.ComplainListener {
                    override fun onComplain(reason: String?, imageUrl: String?, moreDescription: String?) {
                    }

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
                // Decides from the session config at tap time: a blacklisted contact is removed at
                // once, and any other contact gets the confirmation that toBlackList shows before
                // adding.
                toBlackList(if (isInBlackList()) R.string.remove_blacklist else R.string.add_to_blacklist, 1, false)
            }

            4 -> {
                deleteFriends()
            }
        }
    }

    /**
     * Custom AI version for an already blacklisted contact. It matches mCustomAiMenuClickListener
     * except at position 3, which removes the contact from the blacklist without a dialog.
     */
    private val mCustomAiRemoveBlacklistMenuClickListener = OnCustomMenuItemClickListener { pos ->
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
     * Three branches: 0 edits the remark, 1 shares the name card, 2 deletes. showMenu pairs it
     * with the three-entry menu for robot friends.
     */
    private val mRobotMenuClickListener = OnCustomMenuItemClickListener { pos ->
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

    /**
     * Acts only on the owner's page. The click event reports userIdentity 0 for a VIP owner and 1
     * otherwise.
     */
    private fun clickPhotoWall() {
        if (mFriendMode != FRIEND_MODE_MYSELF) return
        openRecommendPhotoWall()
        getAppManager().monitor.event.onEvent(
            EventId.KX_PERSONALPAGE_PHOTO_WALL_CLICK,
            EventReportType.CLICK,
            hashMapOf(
                "userIdentity" to if (mContactInfoItem.isVip()) 0 else 1,
            )
        )
    }

    /**
     * For an AI subscription, only an explanatory dialog appears and nothing is deleted; its
     * single button uses the cancel label. Otherwise a confirmation names the contact, using the
     * uid when the nickname is empty, and only its positive button runs executeDeleteContact.
     */
    private fun deleteContact() {
        if (mContactInfoItem.isAiSubscribe) {
            MaterialDialogBuilder(this)
                .title(R.string.string_delete_contact)
                .content(R.string.delete_ai_subscribe_message)
                .positiveText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                .build().show()
        } else {
            val string = Global.appShared.application.resources.getString(
                R.string.delete_contact_confirm_message
            )
            val content: String = if (TextUtils.isEmpty(mContactInfoItem.getNameForNick())) {
                String.format(
                    string,
                    mContactInfoItem.uid
                )
            } else {
                String.format(
                    string,
                    mContactInfoItem.getNameForNick()
                )
            }
            MaterialDialogBuilder(this)
                .title(R.string.string_delete_contact)
                .content(content)
                .positiveColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color)
                .positiveText(R.string.message_menu_delete)
                .negativeText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)

                        executeDeleteContact()
                    }
                })
                .build().show()
        }
    }

    private fun executeDeleteContact() {
        // The progress bar is shown on the main thread while the delete runs on IO. Both are tied
        // to lifecycleScope, so they are cancelled when the activity is destroyed.
        lifecycleScope.launch {
            showBaseProgressBar(getString(com.jaltabex.lxy.contacts.R.string.progress_sending), false)
            withContext(Dispatchers.IO) {
                // deleteContactTask gets this activity and runs on the IO dispatcher;
                // hideBaseProgressBar runs only after it returns.
                deleteContactTask(this@UserDetailActivity)
            }
            hideBaseProgressBar()
        }

    }

    /**
     * The states the single action button can be in. getBtnStatus picks one, and updateActionBtn
     * has a branch for every value.
     */
    enum class ActionBtnStatus {
        myself,
        friend,
        cancellation_friend,
        hide_profile,
        black,
        accept,
        waiting_confirm,
        add,
        greet,
        super_star_limited,
    }

    /**
     * Checks run in priority order: a hidden profile wins over everything, then the owner's own
     * page, then the blacklist, then the not-added sub-states, with friend as the fallback. For
     * example, a blacklisted stranger who also sent a request gets black, not accept, because the
     * blacklist check comes first.
     */
    private fun getBtnStatus(): ActionBtnStatus {
        if (mContactInfoItem.needHideProfile) {
            // A cancelled account that is still a friend gets a delete button; any other hidden
            // profile gets no button.
            if (mContactInfoItem.isCancellation && mFriendMode == FRIEND_MODE_ADDED) {
                return ActionBtnStatus.cancellation_friend
            } else {
                return ActionBtnStatus.hide_profile
            }
        }
        val isInBlack = SessionConfigChecker.isBlocked(mContactInfoItem.sessionConfig)
        if (mFriendMode == FRIEND_MODE_MYSELF) {
            return ActionBtnStatus.myself
        }
        if (isInBlack) {
            return ActionBtnStatus.black
        }
        if (mFriendMode == FRIEND_MODE_NOT_ADD) {
            // Waiting wins over accept, so after applying, the button stays disabled even if an
            // older incoming request exists.
            if (mShowWaitingConfirm) {
                return ActionBtnStatus.waiting_confirm
            }
            if (showAccept()) {
                return ActionBtnStatus.accept
            }
            if (mSuperStarHelper) {
                return ActionBtnStatus.super_star_limited
            }
            // Entries 10 (FROM_NEARBY) and 18 (FROM_WANT_MEET) show greet unless the
            // contactGreetLabel A/B setting is "B"; every other entry shows add.
            return if (mFrom == 10 || mFrom == 18) {
                if ("B" == getAppManager().sync.config.abConfig.contactGreetLabel) {
                    ActionBtnStatus.add
                } else {
                    ActionBtnStatus.greet
                }
            } else {
                ActionBtnStatus.add
            }
        }
        return ActionBtnStatus.friend
    }

    private val currentFeedType: UserFeedType
        get() = binding.feedContainer.getCurrentFeedType()

    /**
     * Prefers the big icon, but once the big URL is missing, the small icon is used for the rest
     * of this screen's life. For example, a first call with an empty bigIconURL returns iconURL
     * and sets showSmallIcon, and a later call with a big URL still returns iconURL. A null item
     * yields null.
     */
    private fun getIconUrl(contactInfoItem: ContactInfoItem?): String? {
        if (showSmallIcon || TextUtils.isEmpty(contactInfoItem?.bigIconURL)) {
            showSmallIcon = true
            return contactInfoItem?.iconURL
        } else {
            return contactInfoItem?.bigIconURL
        }
    }

    /**
     * Maps the entry source to the monitor source for the page-show event: 1 (FROM_CONTACT) to 1,
     * 6 (FROM_ADD_FRIEND_REQUEST) to 8, 8 (FROM_PHONE_CONTACT) to 3, 10 (FROM_NEARBY) to 5, 15
     * (FROM_PUSH) to 7, 17 (FROM_MAY_KNOWN) to 4, 18 (FROM_WANT_MEET) to 9, 19
     * (FROM_CONTACT_ALERT) to 6, 20 (FROM_NEW_FRIEND) to 2. All others report 0.
     */
    private fun getMonitorEventSource(): Int {
        return when (mFrom) {
            1 -> 1
            6 -> 8
            8 -> 3
            10 -> 5
            15 -> 7
            17 -> 4
            18 -> 9
            19 -> 6
            20 -> 2
            else -> 0
        }
    }

    /**
     * Returns the remark name or an empty string. The !! cannot fail because TextUtils.isEmpty
     * returns true for null.
     */
    private fun getRemarkForDisplay(): String {
        return if (!TextUtils.isEmpty(mContactInfoItem.remarkName)) mContactInfoItem.remarkName!! else ""
    }

    /**
     * Same rule as getRemarkForDisplay. This one feeds request payloads and the remark pushed to
     * the server.
     */
    private fun getRemarkOrLocalName(): String {
        return if (!TextUtils.isEmpty(mContactInfoItem.remarkName)) mContactInfoItem.remarkName!! else ""
    }

    /**
     * Any exception while reading the item's source type is printed and turned into -1, the same
     * unknown value getSourceType returns.
     */
    private fun getSourceTypeFromItem(): Int {
        try {
            return mContactInfoItem.sourceType
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    /**
     * 从服务器获取联系人详情并刷新界面
     */
    private fun getUserDetail() {
        // Only request-related entries start the request loader: 19, 20, 6, 16, and 15 when a rid
        // is present. Its cursor arrives in onLoadFinished, which fills the request history and
        // the expiry state.
        if (mFrom == 19
            || mFrom == 20
            || mFrom == 6
            || mFrom == 16
            || (mFrom == 15 && !TextUtils.isEmpty(
                mRid
            ))
        ) {
            InitLoader(1, null, this)
        }

        // The reply may arrive while the activity is finishing. The isFinishing check below guards
        // only the automatic add or accept; the UI updates still run.
        val contact = getAppManager().contact

        contact.getContactInfoFromServer(
            mContactInfoItem.uid,
            mContactInfoItem.exid,
            object : InfoItemListener {
                override fun onResponse(resultCode: Int, item: ContactInfoItem?) {
                    try {
                        // Success needs both a zero result code and a non-null item. Anything else
                        // sets loadError and redraws, which shows the error view with its
                        // tap-to-refresh on other users' pages.
                        if (resultCode == 0 && item != null) {
                            setLoadError(false)
                            // For other users, the server item replaces the shown one. On the
                            // owner's page, only counters, photo wall and tags are copied into the
                            // existing item.
                            if (mFriendMode != FRIEND_MODE_MYSELF) {
                                // When the shown item has no usable uid, friendship comes from the
                                // server reply: a stranger stays not added; otherwise the mode is
                                // myself if the uid is the account's, and added if not. With a
                                // uid, the current friendType is kept.
                                if (!mContactInfoItem.isUidAvailable()) {
                                    if (item.isStranger) {
                                        mFriendMode = FRIEND_MODE_NOT_ADD
                                    } else {
                                        mFriendMode =
                                            if (item.uid == getAppManager().account.accountUid) FRIEND_MODE_MYSELF else FRIEND_MODE_ADDED
                                        item.friendType = 0
                                    }
                                } else {
                                    item.friendType =
                                        mContactInfoItem.friendType
                                }
                                // The identify code exists only locally, so it is copied over
                                // before updateChatItem swaps mContactInfoItem for the server
                                // copy.
                                item.identifyCode = mContactInfoItem.identifyCode
                                updateChatItem(item)
                                // Runs after updateChatItem, so it writes the refreshed
                                // mContactInfoItem. The second argument is 0 for a stranger and 1
                                // otherwise; the third is true for entry 5 (FROM_GROUP_CHAT).
                                UserDetailDBHelper.update(
                                    mContactInfoItem,
                                    if (item.isStranger) 0 else 1,
                                    mFrom == 5,
                                    true
                                )
                                updateMoreMenu()
                                updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)

                                // Any pending contact alert for this uid is dismissed once fresh
                                // profile data has loaded.
                                ContactAlertManager.getInstance().dismissAlertForUid(item.uid)
                            } else {
                                mContactInfoItem.visitedCount = item.visitedCount
                                mContactInfoItem.unReadVisitedCount = item.unReadVisitedCount
                                mContactInfoItem.likeTotalCount = item.likeTotalCount
                                mContactInfoItem.photoWallList = item.photoWallList
                                mContactInfoItem.userTagList = item.userTagList
                                //更新数据库中照片墙
                                val values = ContentValues()
                                // The photo wall goes into column data3 and ext into data5, both
                                // as JSON, with an empty string when ext is null. Only the row
                                // whose uid matches is updated.
                                values.put(
                                    "data3",
                                    JsonUtils2.toJson(item.photoWallList)
                                )
                                values.put(
                                    "data5",
                                    if ((item.ext == null)) "" else JsonUtils2.toJson(item.ext)
                                )
                                contentResolver.update(
                                    ContactProviderUris.CONTACT_URI,
                                    values,
                                    "uid=?",
                                    arrayOf<String?>(mContactInfoItem.uid)
                                )
                                updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
                            }
                            // The automatic add or accept requested by the caller runs only after
                            // a successful load, and at most one of them runs; autoAdd takes
                            // priority over isAccept.
                            if (!isFinishing) {
                                if (mAutoAdd) {
                                    addFriend()
                                } else if (mIsAccept) {
                                    acceptFriendRequest(mRid)
                                }
                            }
                        } else {
                            setLoadError(true)
                            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Only hides the request block. Showing it is left to updateChatViewsInternal once the loader
     * delivers rows, so a redraw alone never makes it visible.
     */
    private fun initChatViewsInternal(){
        if (loadError || mContactInfoItem.needHideProfile || mFriendMode != FRIEND_MODE_NOT_ADD) {
            binding.requestLayout.visibility = View.GONE
        }
    }

    /**
     * Each observer is bound to this activity's lifecycle, so a result posted while the activity
     * is stopped is delivered when it becomes active again.
     */
    private fun initObserve() {
        vm.toast.observe(this) {
            CustomToast.makeBottomCharSequence(this, it, Toast.LENGTH_SHORT).show()
        }
        vm.loading.observe(this) {
            if (it) {
                showBaseProgressBar(getString(com.jaltabex.lxy.contacts.R.string.progress_sending), false)
            } else {
                hideBaseProgressBar()
            }
        }
        // Clearing the guard first lets the user accept again if this attempt failed. When
        // showAcceptFriendResult calls the lambda, it re-sends the request as a reverse add built
        // from the newest request.
        vm.acceptFriendResult.observe(this) {
            isAcceptFriendRequest = false
            ResultCodeUtils.showAcceptFriendResult(this, it) {
                addFriend(true, mLatestContactRequestsVO)
            }
            // After a successful accept, the remark and description kept locally are pushed to the
            // server.
            if (it.isSuccess) {
                updateLocalRemarkToServer()
            }
        }

        vm.addFriendResult.observe(this) {
            // An AI contact's chat opens at once when the add succeeds outright. A success that
            // still needs confirmation switches the button to waiting.
            if (mContactInfoItem.isAi) {
                if (it.result.isSuccess && it.result.isAddSuccess) {
                    mHasRequestFriend = true
                    onChat()
                } else {
                    if (it.result.isSuccess) {
                        setActionBtnWaitConfirm()
                    }
                    ResultCodeUtils.showAddFriendResult(this, it.result)
                }
            } else {
                // For people, the result is always reported first. Chat opens only for entry 10,
                // the value that USER_DETAIL_FROM_ALBUM and FROM_NEARBY share.
                ResultCodeUtils.showAddFriendResult(this, it.result)
                if (it.result.isSuccess && it.result.isAddSuccess) {
                    mHasRequestFriend = true
                    if (mFrom == USER_DETAIL_FROM_ALBUM) {
                        onChat()
                    }
                } else {
                    // When an application is required, automatic adds and the custom-service
                    // subtype send it directly. Every other case opens the request screen and
                    // waits for its result under REQUEST_CODE.
                    if (it.result.isNeedApply) {
                        if (mAutoAdd || mSubType == FROM_CUSTOM_SERVICE) {
                            applyFriendRequest(it.isReverse, it.contactRequestsVO)
                            // Cleared so that later add attempts on this screen go through the
                            // request screen.
                            mAutoAdd = false
                        } else {
                            val intent = Intent(this, NewContactRequestSendActivity::class.java)
                            intent.putExtra("user_item_info", mContactInfoItem)
                            intent.putExtra("uid_key", mContactInfoItem.uid)
                            intent.putExtra("new_contact_source_type", mSourceType)
                            intent.putExtra("new_contact_is_reverse", it.isReverse)
                            // The newest request is passed as JSON, so the request screen has it
                            // when isReverse is set.
                            intent.putExtra("new_contact_contactrequst_info", JsonUtils2.toJson(mLatestContactRequestsVO))
                            intent.putExtra("subtype_key", mSubType)
                            intent.putExtra(EXTRA_GROUP_ID, mGroupId)
                            intent.putExtra(EXTRA_REQUEST_FROM, getIntent().getIntExtra(EXTRA_REQUEST_FROM, 0))
                            intent.putExtra(EXTRA_REQUEST_TYPE, getIntent().getIntExtra(EXTRA_REQUEST_TYPE, 0))
                            intent.putExtra(APPLY_EXTRA, getIntent().getStringExtra(APPLY_EXTRA))
                            if (mFrom == USER_DETAIL_FROM_GROUP) {
                                intent.putExtra(KEY_GROUP_REQUEST, mGroupRequest)
                            }
                            this.startActivityForResult(intent,
                                REQUEST_CODE
                            )
                        }
                    }
                }
            }
        }
        // An application that went through leaves the button in the disabled waiting state.
        vm.applyFriendResult.observe(this) {
            ResultCodeUtils.showAddFriendResult(this, it)
            if (it.isSuccess) {
                setActionBtnWaitConfirm()
            }
        }
    }

    /**
     * The toolbar starts transparent, and onNestedPreScroll recolors it later. toolbar2 is given
     * the same height, so the layout below lines up with the real toolbar.
     */
    private fun initToolBar() {
        mToolbar = initToolbar("", false)
        mToolbar.setBackgroundResource(com.jaltabex.lxy.uikit.R.color.transparent)
        // Keeps the top padding and clears the left, right and bottom padding.
        mToolbar.setPadding(0, mToolbar.paddingTop, 0, 0)
        val toolbar2 = findViewById<View>(R.id.toolbar2)
        val layoutParams = toolbar2.layoutParams
        layoutParams.height = mToolbar.layoutParams.height
        toolbar2.layoutParams = layoutParams
        setSupportActionBar(mToolbar)
        findViewById<View>(R.id.back).setOnClickListener { back() }
    }

    /**
     * Draws the first frame from local data before the server reply. The contact cache decides the
     * initial friend mode; then updateUIWithContactInfoItem runs with fromInit true, and
     * getUserDetail starts the refresh. updateMoreMenu and the draw both read mFriendMode, so the
     * mode must be settled first.
     */
    private fun initUI() {
        mSuperStarHelper = mSuperStar
        initViewRefs()
        // An item opened by exid alone gets its uid from the contact manager before the cache
        // lookup.
        var contactUid: String? = mContactInfoItem.uid
        if (TextUtils.isEmpty(contactUid)) {
            val exid: String? = mContactInfoItem.exid

            contactUid = getAppManager().contact.getUidFromExid(exid)
        }
        val contact = getAppManager().contact.getContactFromCache(contactUid)
        // A cached non-stranger is a friend, or the page owner if the uid is the account's.
        // Otherwise the user is treated as not added, but any cached session config, remark and
        // description are kept, so blacklist state and remark show at once.
        if (contact != null && !contact.isStranger) {
            updateChatItem(contact)
            mFriendMode = if (mContactInfoItem.uid != getAppManager().account.accountUid) FRIEND_MODE_ADDED else FRIEND_MODE_MYSELF
        } else {
            mFriendMode = FRIEND_MODE_NOT_ADD
            if (contact != null) {
                mContactInfoItem.sessionConfig = contact.sessionConfig
                mContactInfoItem.remarkName = contact.remarkName
                mContactInfoItem.description = contact.description
            }
            // friendType 1 marks the not-added state. The server callback keeps this value when
            // the item has a usable uid.
            mContactInfoItem.friendType = 1
        }
        binding.menuMore.setOnClickListener(View.OnClickListener { showMenu() })
        updateMoreMenu()
        updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, true)
        getUserDetail()
        if (mIsAccept) {
            getAppManager().notification.cancelNotification(0)
        }
    }

    private fun initViewRefs() {

        binding.actionBtn.setOnClickListener(this)
        binding.favUserDetail.setOnClickListener(this)
        binding.reply.setOnClickListener(this)
        binding.clickAreaPhotoWall.setOnClickListener { clickPhotoWall() }

        // The feed container's layout behavior is cast to ScrollingBehavior, and this activity
        // becomes its pre-scroll listener, which drives the toolbar fade. Any other behavior type
        // makes this cast throw.
        val lp: CoordinatorLayout.LayoutParams = binding.feedContainer.getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior: ScrollingBehavior? =
            lp.getBehavior() as ScrollingBehavior?
        behavior?.setOnPreScrollListener(this)

        // Order matters: updateChatViewsInternal indexes this list from 2 down to 0.
        mChatViews = ArrayList<TextView>()
        mChatViews.add(binding.item0)
        mChatViews.add(binding.item1)
        mChatViews.add(binding.item2)


        // The span covers indices 5 to 9, the last four characters of the nine-character text,
        // which are drawn in the accent color.
        val profileError = SpannableStringBuilder("加载失败，点击刷新")
        profileError.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, com.jaltabex.lxy.uikit.R.color.new_ui_color_F5)),
            5,
            9,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.profileError.setText(profileError)
        binding.profileError.setOnClickListener { getUserDetail() }

        // vip banner
        findViewById<View>(R.id.layout_vip_banner).setOnClickListener {
            // The VIP banner opens the pay page through the router, with the USER_DETAIL business
            // value and this activity as context.
            val param=PageLink.VipPayParam()
            param.biz = VipBiz.USER_DETAIL.value
            val data = IntentData()
            data.pageId= PageLink.PAGE_ID.VIP_PAY.value
            data.model=param
            data.activity=this@UserDetailActivity
            getAppManager().router.open(data)
        }
    }

    /**
     * Expiry is judged locally from apply time plus lifetime. A request this user sent, as parsed
     * from the rid, never expires here. When the intent carried no time, the newest loader row
     * supplies it. Example: applyTime 1,700,000,000,000 ms with applyExpireSec 86,400 expires once
     * the clock passes 1,700,086,400,000 ms; applyTime 0 never expires.
     */
    internal fun isApplyExpired(): Boolean {
        if (ContactRequestsVo.isSenderParseFromRid(mRid)) {
            return false
        }
        if (mLatestContactRequestsVO != null && mApplyTime == 0L) {
            // Copied only while mApplyTime is still 0, so intent values win and the fallback is
            // read only once.
            mApplyTime = mLatestContactRequestsVO!!.applyTime
            mApplyExpireSec = mLatestContactRequestsVO!!.applyExpireSec
        }
        return if (mApplyTime > 0 && System.currentTimeMillis() > mApplyTime + mApplyExpireSec * 1000) {
            true
        } else {
            false
        }
    }

    private fun isCustomAiContact(): Boolean {
        return mContactInfoItem.isCustomAi
    }

    /**
     * Maps a menu position to an action on the given activity: 0 opens the contact edit screen, 1
     * the delete confirmation. It shares its name with the listener property but is a separate
     * function.
     */
    private fun mCustomAiMenuClickListener(activity: UserDetailActivity, position: Int) {
        when (position) {
            0 ->
                activity.startModifyContactInfoActivity()
            1 ->
                activity.deleteContact()
        }
    }

    /**
     * showMenu uses it to pick the add or remove labels, and the blacklist menu listener uses it
     * to choose the action.
     */
    private fun isInBlackList(): Boolean {
        return SessionConfigChecker.isInBlackList(mContactInfoItem.sessionConfig)
    }

    /**
     * 0 备注
     * 1 举报
     * 2 拉黑
     * 3 删除
     */
    private fun mCustomAiMenuClickListener1(activity: UserDetailActivity, position: Int) {
        when (position) {
            0 -> activity.startModifyContactInfoActivity()
            1 -> activity.onReportMenu()
            2 -> activity.onBlackListActionClicked()
            3 ->
                activity.deleteContact()
        }
    }

    @Keep
    class ScrollingBehavior : AppBarLayout.ScrollingViewBehavior {
        // Optional listener that gets pre-scroll events before the default handling
        private var mOnPreScrollListener: NestedPreScrollListener? = null

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
        ) {
            // The listener sees each step before super consumes any of it, so dy is the raw
            // distance for that step.
            mOnPreScrollListener?.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }

        override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
        ): Boolean {
            // With a listener set, nested scrolls on any axis are accepted, so pre-scroll events
            // keep arriving. Without one, the default app-bar rule decides.
            if (mOnPreScrollListener != null) {
                return true
            }
            return super.onStartNestedScroll(
                coordinatorLayout,
                child,
                directTargetChild,
                target,
                axes,
                type
            )
        }

        fun setOnPreScrollListener(listener: NestedPreScrollListener?) {
            mOnPreScrollListener = listener
        }
    }

    // Menu actions: edit, send name card, delete
    private fun onFriendMenuItemClicked(i: Int) {
        when (i) {
            0 -> startModifyContactInfoActivity()
            1 -> sendNameCard()
            2 -> deleteContact()
        }
    }

    // Menu actions: edit, send name card, report, blacklist, delete
    private fun onFriendMenuWithBlackListItemClicked(i: Int) {
        when (i) {
            0 -> startModifyContactInfoActivity()
            1 -> sendNameCard()
            2 -> onReportMenu()
            3 -> onBlackListActionClicked()
            4 -> deleteContact()
        }
    }

    // Menu actions: edit, report, blacklist
    private fun onStrangerMenuItemClicked(i: Int) {
        when (i) {
            0 -> startModifyContactInfoActivity()
            1 -> onReportMenu()
            2 -> onBlackListActionClicked()
        }
    }

    /**
     * Decides whether the blacklist entry appears. Friends always see it, and so do strangers who
     * are already blacklisted, so that they can be removed. Strangers from entries 2, 3, 8 and 12
     * never see it. Nearby strangers, and request entries with no rid or a rid this user sent, see
     * it only when ThreadListRefreshNotifier.containsUid reports their uid. Any other stranger
     * sees it.
     */
    private fun needShowBlackListMenu(): Boolean {
        val contactInfoItem = mContactInfoItem
        val isStranger = contactInfoItem.isStranger
        if (isStranger) {
            val sessionConfig = contactInfoItem.sessionConfig
            if (!SessionConfigChecker.isBlackList(sessionConfig)) {
                val from: Int = mFrom
                if (from != 8 && from != 3 && from != 2 && from != 12) {
                    if (from == 10) {
                        return ThreadListRefreshNotifier.containsUid(mContactInfoItem.uid)
                    }
                    if ((from == 19 || from == 20 || from == 6 || (from == 15 && !TextUtils.isEmpty(mRid)))
                        && (mRid.length <= 0 || ContactRequestsVo.isSenderParseFromRid(mRid))
                    ) {
                        return ThreadListRefreshNotifier.containsUid(mContactInfoItem.uid)
                    }
                    return true
                }
                return false
            }
            return true
        }
        return true
    }

    /**
     * Reads every launch extra into fields and reports whether the screen can open. It fails when
     * the item is not available, or when a rid is given that does not contain the account uid. For
     * example, rid "777_123" passes for account "123", while "777_555" fails, and onCreate
     * finishes back to the message tab. Fields are filled only on success.
     */
    private fun obtainDataFromIntent(): Boolean {
        mContactInfoItem = intent.getParcelableExtra<ContactInfoItem>(
            "key_user_item_info"
        ) ?: ContactInfoItem()
        val stringExtra: String? = intent.getStringExtra("rid")
        mRid = stringExtra ?: ""
        if (mContactInfoItem.isAvailable()) {
            if (mRid.length <= 0 || mRid.contains(getAppManager().account.accountUid, false)) {
                mFrom = intent.getIntExtra("key_from", 0)
                mGroupId = intent.getStringExtra("group_id")
                mAgreeSubType = intent.getIntExtra("agree_subtype", 0)
                mSubType = intent.getIntExtra("subtype_key", 0)
                mApplyTime = intent.getLongExtra("apply_time", 0L)
                mApplyExpireSec = intent.getLongExtra("apply_expire_sec", 0L)
                mLocalPhoneNumber = intent.getStringExtra("user_detail_local_phone_number")
                mIsAccept = intent.getBooleanExtra("isAccept", false)
                mAutoAdd = intent.getBooleanExtra("autoAdd", false)
                mGroupInfoItem = intent.getParcelableExtra(
                    "group_chat_info"
                )
                mEnterAnimRes = intent.getIntExtra("enter_anim", 0)
                mOutAnimRes = intent.getIntExtra("out_anim", 0)
                mSuperStar = intent.getBooleanExtra("super_star", false)
                mLimitedFlag = intent.getBooleanExtra("limited_flag", false)
                mThreadBizType = intent.getIntExtra("thread_biz_type", 0)
                mRequestType = intent.getIntExtra("extra_request_type", 0)
                // The item's own source type wins. Only -1 falls back to deriving it from mFrom,
                // which must already be set above.
                mSourceType = mContactInfoItem.sourceType
                // The group request context is read only for the group entry, 5.
                if (mFrom == 5) {
                    mGroupRequest = intent.getStringExtra("groupchat_name")
                }
                if (mSourceType == -1) {
                    mSourceType = getSourceType()
                }
                return true
            }
            return false
        }
        return false
    }

    /** The delete entry of the popup menus: asks, then deletes the friend (see deleteContact). */
    private fun deleteFriends() {
        deleteContact()
    }

    /** The blacklist entry of an AI contact's popup menu: adds the AI contact after confirming. */
    private fun aiBlackList() {
        toBlackList(R.string.add_to_blacklist, 1, false)
    }

    /**
     * The blacklist entry of the popup menus. titleRes is the entry's label:
     * R.string.remove_blacklist takes the contact off the blacklist at once; any other adds them
     * after a confirmation titled titleRes. The new session config is built on base with hide,
     * keeping top and no-disturb as they are.
     */
    private fun toBlackList(titleRes: Int, base: Int, hide: Boolean) {
        val sessionConfig = mContactInfoItem.sessionConfig
        val isTop = SessionConfigChecker.isTop(sessionConfig)
        val isNoDisturb = SessionConfigChecker.isNoDisturb(sessionConfig)
        // The last buildConfig argument is the blacklist flag: false here for removal, and true
        // after confirmation below.
        if (titleRes == R.string.remove_blacklist) {
            changeThreadConfig(SessionConfigChecker.buildConfig(base, isTop, isNoDisturb, hide, false))
            return
        }
        MaterialDialogBuilder(this).title(titleRes)
            .content(R.string.blacklist_dialog_content)
            .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
            .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(materialDialog: MaterialDialog) {
                    changeThreadConfig(SessionConfigChecker.buildConfig(base, isTop, isNoDisturb, hide, true))
                }
            }).build().show()
    }

    /**
     * Toggles the blacklist with base 0 and hide false, keeping top and no-disturb. A listed
     * contact is removed at once; an unlisted one is added only after the confirm dialog. Unlike
     * toBlackList, the direction comes from the current config, not from a label.
     */
    private fun onBlackListActionClicked() {
        val sessionConfig = mContactInfoItem.sessionConfig
        val isTop = SessionConfigChecker.isTop(sessionConfig)
        val noDisturbSessionConfig = mContactInfoItem.sessionConfig
        val isNoDisturb = SessionConfigChecker.isNoDisturb(noDisturbSessionConfig)
        val blackListSessionConfig = mContactInfoItem.sessionConfig
        val isBlackList = SessionConfigChecker.isBlackList(blackListSessionConfig)
        if (!isBlackList) {
            MaterialDialogBuilder(this).title(R.string.add_to_blacklist)
                .content(R.string.blacklist_dialog_content)
                .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(materialDialog: MaterialDialog) {
                        // isBlackList is false in this branch, so !isBlackList passes true and the
                        // contact is added.
                        changeThreadConfig(
                            SessionConfigChecker.buildConfig(
                                0,
                                isTop,
                                isNoDisturb,
                                false,
                                !isBlackList
                            )
                        )
                    }
                }).build().show()
        } else {
            changeThreadConfig(
                SessionConfigChecker.buildConfig(
                    0,
                    isTop,
                    isNoDisturb,
                    false,
                    false
                )
            )
        }
    }

    /**
     * Starts the chat with this contact. The third startChat flag is false only for entries 10, 18
     * and 22 (FROM_NEARBY, FROM_WANT_MEET, FROM_AI_FIND_FRIEND).
     */
    private fun onChat() {
        with(
            getAppManager().chat
        ) {
            startChat(
                this@UserDetailActivity,
                mContactInfoItem,
                mFrom != 10 && mFrom != 18 && mFrom != 22,
                false,
                true
            )
        }
    }

    /**
     * Accepts the pending request. Without a known rid, one is built as contact uid, underscore,
     * account uid: contact 777 and account 123 give "777_123", the shape obtainDataFromIntent
     * accepts.
     */
    private fun onContactAcceptClicked() {
        var mRid = this.mRid
        if (TextUtils.isEmpty(mRid)) {
            mRid =
                mContactInfoItem.uid + "_" + getAppManager().account.accountUid
        }
        acceptFriendRequest(mRid)
    }

    /**
     * Routes an add tap by membership. Without the super-star flag, or when the own profile is
     * unknown or VIP: an unrestricted or VIP user adds directly, and a limited non-VIP user goes
     * to the VIP pay page for people, while AI contacts still add directly. With the super-star
     * flag and a non-VIP self, SuperStarActivity opens instead.
     */
    private fun onContactAddClicked() {
        val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()
        if (!mSuperStar || selfContactItemInfo == null || selfContactItemInfo.isVip()) {
            if (!mLimitedFlag || selfContactItemInfo == null || selfContactItemInfo.isVip()) {
                addFriend()
                return
            }
            if (!mContactInfoItem.isAi) {
                IntentData().apply {
                    pageId = PageLink.PAGE_ID.VIP_PAY.value
                    model = PageLink.VipPayParam().apply { biz = VipBiz.ADD_FRIENDS_INFINITE.value }
                    getAppManager().router.open(this)
                }
                return
            }
            addFriend()
            return
        }
        // launchFrom is 0 for entry 10, 1 for entry 18, and -1 for every other entry.
        val from = mFrom
        var launchFrom: Int
        if (from == 10) {
            launchFrom = 0
        } else if (from != 18) {
            launchFrom = -1
        } else {
            launchFrom = 1
        }
        // Of the codes the callback can get, only 100003 acts: it clears the super-star state so
        // the button falls back to a normal add. 100001, 100002, any other value and null do
        // nothing.
        SuperStarActivity.launch(
            this,
            mContactInfoItem.uid,
            launchFrom
        ) { num ->
            if (num == null || num != 100001) {
                if (num == null) {
                    return@launch
                }
                val i = num as Int
                if (i != 100002) {
                    if (i != 100003) {
                        return@launch
                    }
                    superStarExpired()
                }
            }
        }
    }

    // Reloads the contact from the cache while keeping the counters and tags already shown
    private fun refreshContactFromCache() {
        val contact: IContactManger = getAppManager().contact
        val contactFromCache = contact.getContactFromCache(mContactInfoItem.uid)
        if (contactFromCache != null) {
            contactFromCache.identifyCode = mContactInfoItem.identifyCode
            contactFromCache.likeTotalCount = mContactInfoItem.likeTotalCount
            contactFromCache.visitedCount = mContactInfoItem.visitedCount
            contactFromCache.unReadVisitedCount = mContactInfoItem.unReadVisitedCount
            contactFromCache.riskLevel = mContactInfoItem.riskLevel
            contactFromCache.userTagList = mContactInfoItem.userTagList
            updateChatItem(contactFromCache)
            // A not-added user who now appears in the cache as a non-stranger has just become a
            // friend, so the mode flips and the feed reloads for the new relationship.
            if (mFriendMode == FRIEND_MODE_NOT_ADD && !contactFromCache.isStranger) {
                mFriendMode = FRIEND_MODE_ADDED
                setNewAddedFriend()
            }
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        } else if (mFrom == 10) {
            mFriendMode = FRIEND_MODE_NOT_ADD
            mContactInfoItem.friendType = 1
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        }
    }

    /**
     * Used by the action button for a cancelled account. It deletes without the confirmation that
     * deleteContact shows.
     */
    private fun onDelete() {
        executeDeleteContact()
    }

    private fun onEditProfile() {
        startActivity(getAppManager().intentHandler.getEditProfileIntent())
    }

    /**
     * Forwards lifecycle calls to the feed and both banner pagers. The pause and resume helpers
     * below cover only the pagers.
     */
    private fun onHelperDestroy() {
        binding.feedContainer.onDestroy()
        binding.userDetailBannerPager.onDestroy()
        binding.userDetailBannerPagerFullScreen.onDestroy()
    }

    private fun onHelperPause() {
        binding.userDetailBannerPager.onPause()
        binding.userDetailBannerPagerFullScreen.onPause()
    }

    private fun onHelperResume() {
        binding.userDetailBannerPager.onResume()
        binding.userDetailBannerPagerFullScreen.onResume()
    }

    /**
     * Does nothing without a small icon URL. The owner opens the avatar preview with the big URL,
     * which may be null. Other users open the media browser on the big URL, or on the small one
     * when the big URL is absent, with the avatar view as the cover for the transition.
     */
    private fun onPortraitClicked(bigUrl: String?, iconUrl: String?) {
        if (!TextUtils.isEmpty(iconUrl)) {
            if (mFriendMode == FRIEND_MODE_MYSELF) {
                startActivity(
                    getAppManager().intentHandler.avatarPreviewActivityIntent(
                        bigUrl, "personal"
                    )
                )
            } else {
                MediaBrowser.with(this)
                    .bindCoverTracker(object : ICoverTrackerByPos {
                        override fun findCoverByPos(pos: Int): View? {
                            return findViewById<View>(R.id.fav_user_detail).findViewById<View>(
                                com.jaltabex.lxy.uikit.R.id.iv_avatar_frame_avatar
                            )
                        }
                    }).media(PortraitMediaItemHolder(bigUrl ?: iconUrl!!))
                    .overlayClazz(PortraitOverlayFragment::class.java).extras(Bundle())
                    .errorPlaceholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                    .roundedRadius(120.0f)
                    .open()
            }
        }
    }

    /**
     * An expired request shows the expired dialog instead of the reply box. Otherwise a dialog
     * with an edit text appears; its counter starts at "30" and ReplyTextWatcher updates it, while
     * ReplyDialogCallback handles the buttons.
     */
    private fun onReplyClicked() {
        if (isApplyExpired()) {
            showApplyExpiredDialog()
            return
        }
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.layout_dialog_add_friend_content, null)
        val wordCountTv = inflate.findViewById<TextView>(R.id.count)
        val replyEditText = inflate.findViewById<EditText>(R.id.edit_text)
        inflate.findViewById<View>(R.id.content).visibility = View.GONE
        wordCountTv.text = "30"
        replyEditText.addTextChangedListener(ReplyTextWatcher(replyEditText, wordCountTv))
        MaterialDialogBuilder(this)
            .customView(inflate, false).title(R.string.string_reply)
            .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
            .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
            .callback(ReplyDialogCallback(replyEditText, this)).build().show()
    }

    /**
     * Accept is offered only while the request has not expired and the user is not a friend, and
     * only if either a rid exists that this user did not send, or the page came from a chat (4)
     * with a public-account biz type, a usable uid and that uid in the apply list.
     */
    private fun showAccept(): Boolean {
        return !mApplyExpired && mFriendMode == FRIEND_MODE_NOT_ADD &&
                ((!TextUtils.isEmpty(mRid)
                        && !ContactRequestsVo.isSenderParseFromRid(mRid))
                        || (mFrom == 4 &&
                        MessageTypeResolver.isPublicAccount(mContactInfoItem.bizType) &&
                        mContactInfoItem.isUidAvailable() &&
                        getAppManager().contactRequestStatus.isInApplyList(mContactInfoItem.uid))
                        )
    }

    /**
     * Each state setter here calls updateActionBtn because getBtnStatus reads these fields.
     * Changing a field without that call leaves the button stale.
     */
    private fun setRid(rid: String) {
        mRid = rid
        updateActionBtn()
    }

    /**
     * Hides the request history as well as turning accept off.
     */
    private fun setApplyExpire() {
        mApplyExpired = true
        binding.requestLayout.visibility = View.GONE
        updateActionBtn()
    }

    private fun sendNameCard() {
        startActivityForResult(getAppManager().intentHandler.getShareContactIntent(mContactInfoItem), REQUEST_CODE_SEND_NAME_CARD)
    }

    /**
     * Null does nothing. A recommended photo passes its config id and file type, and the two flags
     * after the full-screen flag are false. The user's own photo sets those two flags to true and
     * passes null for both ids.
     */
    private fun openPreviewPhotoWall(photoWall: PhotoWall?) {
        photoWall?.let {
            startActivity(
                getAppManager().intentHandler.getPreviewPhotoWallIntent(
                    photoWall.photoUrl,
                    photoWall.isRecommend(),
                    photoWall.isFullScreen(),
                    !photoWall.isRecommend(),
                    !photoWall.isRecommend(),
                    if (photoWall.isRecommend()) photoWall.configId else null,
                    if (photoWall.isRecommend()) photoWall.fileType else null
                )
            )
        }
    }

    private fun openRecommendPhotoWall() {
        startActivity(
            getAppManager().intentHandler.getRecommendPhotoWallIntent()
        )
    }

    private fun setActionBtnWaitConfirm() {
        mShowWaitingConfirm = true
        updateActionBtn()
    }

    private fun setFeedViewTab(type: UserFeedType?) {
        type?.let {
            binding.feedContainer.setSelectTab(type)
        }
    }

    /**
     * A cancelled account gets a notice with no action. Otherwise the positive button sends a
     * reverse add built from the newest request, the same path as the retry after an accept
     * result.
     */
    internal fun showApplyExpiredDialog() {
        if (mContactInfoItem.isCancellation) {
            MaterialDialogBuilder(this)
                .title(com.jaltabex.lxy.uikit.R.string.tips)
                .content("对方账号已注销")
                .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {}
                    override fun onNegative(dialog: MaterialDialog) {}
                })
                .build()
                .show()
        } else {
            MaterialDialogBuilder(this)
                .title(com.jaltabex.lxy.uikit.R.string.tips)
                .content(R.string.contact_friend_request_expired)
                .positiveText(R.string.contact_add_friend)
                .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        addFriend(true, mLatestContactRequestsVO)
                    }

                    override fun onNegative(dialog: MaterialDialog) {}
                })
                .build()
                .show()
        }
    }

    private fun setNewAddedFriend() {//刚刚添加为新的好友，动态更新界面
        binding.feedContainer.refreshData(mContactInfoItem)
    }

    /**
     * Only the first photo of the filtered list is shown. A full-screen photo uses the full-screen
     * pager and lowers the profile and feed backgrounds to alpha 165 of 255, about 65 percent, so
     * the photo shows through. A normal photo uses the regular pager with opaque backgrounds. An
     * empty list leaves everything unchanged.
     */
    private fun showBanner(imgList: List<PhotoWall>) {
        if (CollectionUtils.isEmpty(imgList)) {
            return
        }
        imgList[0].also { pw: PhotoWall ->
            currentPhotoWall = pw
            val listImgs = arrayListOf(UserDetailBannerPager.ImagePagerData(pw.photoUrl))
            if (pw.isFullScreen()) {
                binding.userDetailBannerPager.visibility = View.GONE
                binding.userDetailBannerPagerFullScreen.visibility = View.VISIBLE
                binding.userDetailBannerPagerFullScreen.updateData(listImgs)
                binding.profileLayout.background.alpha = 165
                binding.feedContainer.background.alpha = 165
            } else {
                binding.userDetailBannerPagerFullScreen.visibility = View.GONE
                binding.userDetailBannerPager.visibility = View.VISIBLE
                binding.userDetailBannerPager.updateData(listImgs)
                binding.profileLayout.background.alpha = 255
                binding.feedContainer.background.alpha = 255
            }
        }
    }

    /**
     * Picks labels, icons and listener from friend mode, the robot check and blacklist state. Only
     * added friends and not-added users get a menu; the owner's page shows none. Not-added users
     * get remark, report and blacklist, or only remark and report when needShowBlackListMenu is
     * false, all through onStrangerMenuItemClicked.
     */
    private fun showMenu() {
        if (mFriendMode == FRIEND_MODE_ADDED) {
            if (MessageTypeResolver.isRobot(mContactInfoItem)) {
                if (!isInBlackList()) {
                    // The entries at 0, 2 and 3 are picked, skipping 1. Icons always come from
                    // menuIconsBlacklist while labels come from menuItemsAddBlacklist or menuItemsRemoveBlacklist. So these arrays
                    // must stay index-aligned and hold at least four entries.
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItemsAddBlacklist[0],
                            menuItemsAddBlacklist[2],
                            menuItemsAddBlacklist[3]
                        ),
                        intArrayOf(
                            menuIconsBlacklist[0],
                            menuIconsBlacklist[2],
                            menuIconsBlacklist[3]
                        ), mRobotMenuClickListener, null
                    )
                } else {
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItemsRemoveBlacklist[0],
                            menuItemsRemoveBlacklist[2],
                            menuItemsRemoveBlacklist[3]
                        ),
                        intArrayOf(
                            menuIconsBlacklist[0],
                            menuIconsBlacklist[2],
                            menuIconsBlacklist[3]
                        ), mRobotMenuClickListener, null
                    )
                }
            } else if (needShowBlackListMenu()) {
                // Non-robot friends who qualify for the blacklist entry get the five-entry menu;
                // custom AI contacts get it without the name-card entry.
                if (!isInBlackList()) {
                    showPopupMenuWithNameCardFilter(
                        menuItemsAddBlacklist, menuIconsBlacklist, mCustomBlacklistMenuClickListener,
                        mCustomAiMenuClickListener
                    )
                } else {
                    showPopupMenuWithNameCardFilter(
                        menuItemsRemoveBlacklist, menuIconsBlacklist, mCustomBlacklistMenuClickListener,
                        mCustomAiRemoveBlacklistMenuClickListener
                    )
                }
            } else {
                // Friends without the blacklist entry get the three-entry menu: remark, name card,
                // delete.
                showPopupMenuWithNameCardFilter(
                    menuItems, menuIcons, mCustomMenuClickListener,
                    mCustomMenuClickListener
                )
            }
        } else if (mFriendMode == FRIEND_MODE_NOT_ADD) {
            if (needShowBlackListMenu()) {
                if (!isInBlackList()) {
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItemsAddBlacklist[0],
                            menuItemsAddBlacklist[2],
                            menuItemsAddBlacklist[3]
                        ),
                        intArrayOf(
                            menuIconsBlacklist[0],
                            menuIconsBlacklist[2],
                            menuIconsBlacklist[3]
                        ), OnCustomMenuItemClickListener { pos -> onStrangerMenuItemClicked(pos) }, null
                    )
                } else {
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItemsRemoveBlacklist[0],
                            menuItemsRemoveBlacklist[2],
                            menuItemsRemoveBlacklist[3]
                        ),
                        intArrayOf(
                            menuIconsBlacklist[0],
                            menuIconsBlacklist[2],
                            menuIconsBlacklist[3]
                        ), OnCustomMenuItemClickListener { pos -> onStrangerMenuItemClicked(pos) }, null
                    )
                }
            } else {
                showPopupMenu(
                    this,
                    mToolbar,
                    arrayOf(
                        menuItemsAddBlacklist[0],
                        menuItemsAddBlacklist[2]
                    ),
                    intArrayOf(
                        menuIconsBlacklist[0],
                        menuIconsBlacklist[2]
                    ), OnCustomMenuItemClickListener { pos -> onStrangerMenuItemClicked(pos) }, null
                )
            }
        }
    }

    /**
     * 改变名片隐藏规则：当好友是自定义AI时，名片分享菜单显示特殊名称
     * @param items 菜单名称数组
     * @param icons 菜单图标ID数组
     * @param listener 常态的监听
     * @param customAiListener 自定义AI时使用的监听
     */
    private fun showPopupMenuWithNameCardFilter(
        items: Array<String>,
        icons: IntArray,
        listener: OnCustomMenuItemClickListener,
        customAiListener: OnCustomMenuItemClickListener,
    ) {
        if (isCustomAiContact()) {
            // 使用自定义AI的名片分享菜单名称
            val shareNameCard = menuItemsAddBlacklist[1]
            val menuData = UserDetailMenuHelper.filterSendNameCardForCustomAi(
                items, icons,
                true,
                shareNameCard
            )
            // The name card entry is dropped, so a tapped position is mapped back to its index in
            // items, which the listener's branches follow.
            val shown = items.indices.filter { items[it] != shareNameCard }
            // For the five-entry labels, shown is [0, 2, 3, 4]: a tap on the second visible entry
            // (pos 1) reaches the listener as 2, the report or complaint branch. For the
            // three-entry labels, shown is [0, 2], so the second visible entry maps to delete.
            showPopupMenu(
                this,
                mToolbar,
                menuData.items,
                menuData.icons,
                OnCustomMenuItemClickListener { pos -> customAiListener.onMenuItemClick(shown[pos]) },
                null
            )
        } else {
            // 常态菜单
            showPopupMenu(this, mToolbar, items, icons, listener, null)
        }
    }

    /**
     * Passes the current uid, names, remark numbers and description to the edit screen. is_friend
     * is true only for added friends. The identify code is added only when phone-contact
     * recommendation is enabled and the code is non-empty.
     */
    private fun startModifyContactInfoActivity() {
        val intent = Intent(this@UserDetailActivity, ModifyContactInfoActivity::class.java)
        intent.putExtra("fuid", mContactInfoItem.uid)
        intent.putExtra("head_img_url", mContactInfoItem.iconURL)
        intent.putExtra("nick_name", mContactInfoItem.getNameForNick())
        intent.putExtra("remark_name", mContactInfoItem.remarkName)
        if (mEnableRecommendContact) {
            if (!TextUtils.isEmpty(mContactInfoItem.identifyCode)) {
                intent.putExtra(
                    "register_mobile_number_md5",
                    mContactInfoItem.identifyCode
                )
            }
        }
        intent.putExtra("remark_tel", mContactInfoItem.remarkTel)
        intent.putExtra("description", mContactInfoItem.description)
        intent.putExtra("is_friend", mFriendMode == FRIEND_MODE_ADDED)
        startActivity(intent)
    }

    /**
     * Opens the web report page for this contact; nothing happens without a uid. The report type
     * is 502 for an AI session, 500 for an added friend and 503 otherwise, checked in that order.
     */
    private fun onReportMenu() {
        if (!TextUtils.isEmpty(mContactInfoItem.uid)) {
            val reportType: Int = when {
                SessionConfigChecker.isAiSession(mContactInfoItem.sessionConfig) -> 502
                mFriendMode == FRIEND_MODE_ADDED -> 500
                else -> 503
            }
            startActivity(
                getAppManager().webview.getReportIntent(
                    reportType,
                    1,
                    mContactInfoItem,
                    null
                )
            )
        }
    }

    /**
     * Clears the flag that getBtnStatus checks, then redraws the button.
     */
    private fun onSuperStarExpired() {
        mSuperStarHelper = false;
        updateActionBtn();
    }

    /**
     * Clears the launch flag that onContactAddClicked checks, then the helper flag for the button
     * through onSuperStarExpired.
     */
    private fun superStarExpired() {
        mSuperStar = false;
        onSuperStarExpired();
    }

    /**
     * Applies the look of the status from getBtnStatus: text, colors, background, icon and enabled
     * state. Each branch sets everything it depends on because one button serves all states. Only
     * the myself and waiting branches set the drawable padding; the others leave it as it was.
     */
    private fun updateActionBtn() {
        when (getBtnStatus()) {
            ActionBtnStatus.myself -> {
                // 自己
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.user_detail_edit_profile)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B2))
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_small_button_stroke)
                binding.actionBtn.compoundDrawablePadding = DisplayUtils.dp2px(this@UserDetailActivity, 2)
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_detail_edit, 0, 0, 0)
            }
            ActionBtnStatus.friend -> {
                // 好友状态，私聊按钮
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.send_message)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.cancellation_friend -> {
                // 注销用户
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.message_menu_delete)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6))
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_small_button_red_stroke)
            }
            ActionBtnStatus.hide_profile -> {
                // 保密资料状态，不显示任何按钮
                binding.actionBtn.visibility = View.GONE
                binding.actionDesc.visibility = View.GONE
            }
            ActionBtnStatus.black -> {
                // 移出黑名单
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.user_detail_revome_black)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button_red)
            }
            ActionBtnStatus.accept -> {
                // 接受
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.user_detail_accept)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.waiting_confirm -> {
                // 等待验证
                binding.actionBtn.visibility = View.VISIBLE
                // The waiting state disables the button, so taps are ignored until the state
                // changes.
                binding.actionBtn.isEnabled = false
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.contact_friend_wait_confirm)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B1))
                binding.actionBtn.compoundDrawablePadding = DisplayUtils.dp2px(this@UserDetailActivity, 0)
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(com.jaltabex.lxy.contacts.R.drawable.ic_user_detail_waiting_agree, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(0)
            }
            ActionBtnStatus.add -> {
                // 添加
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.user_detail_add)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.greet -> {
                // 打招呼
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionBtn.setText(R.string.greet_greeting)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.super_star_limited -> {
                // 超级明星权限限制，下方显示提醒文案
                binding.actionBtn.visibility = View.VISIBLE
                binding.actionBtn.isEnabled = true
                // Only the super-star limited state shows the description text under the button.
                binding.actionDesc.visibility = View.VISIBLE
                binding.actionBtn.setText(R.string.user_detail_add)
                binding.actionBtn.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F26))
                binding.actionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionBtn.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_small_button_vip_black)
            }
        }
    }

    /**
     * A cancelled account, or another user's page that failed to load, gets the no-scroll flag on
     * the header child and a hidden risk alert. Otherwise the header scrolls and collapses, and
     * another user's risk tip, when non-empty, appears in the alert bar.
     */
    private fun updateCancellationOrWarningStatus() {
        val appBarLayoutChild = binding.appBar.getChildAt(0)
        val params = appBarLayoutChild.layoutParams as AppBarLayout.LayoutParams
        if (mContactInfoItem.isCancellation || mFriendMode != FRIEND_MODE_MYSELF && loadError) {
            //注销状态，禁止滑动
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            binding.alertLayout.visibility = View.GONE
        } else {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            // The params object is assigned back so the new scroll flags take effect on the child.
            appBarLayoutChild.layoutParams = params
            val riskTips = appManager.userRisk.getProfileRiskTip(mContactInfoItem)
            if (!TextUtils.isEmpty(riskTips) && mFriendMode != FRIEND_MODE_MYSELF) {
                binding.alertLayout.visibility = View.VISIBLE
                binding.alertTv.text = riskTips
            } else {
                binding.alertLayout.visibility = View.GONE
            }
        }
    }

    /**
     * setDetail true binds the cell views and their click handlers; only the first draw passes it.
     * Owner layout: cell1 likes, cell2 friend count, cell3 visitors of me. Other users: cell1
     * likes, cell2 visitors of them, and cell3 kept invisible as a placeholder. The counts below
     * are refreshed on every call that passes the visibility checks.
     */
    private fun updateCellView(setDetail: Boolean) {
        if (setDetail) {
            mCellGroupView = binding.cellGroup
            mPraiseView = binding.infoCell1
            if (mFriendMode == FRIEND_MODE_MYSELF) {
                mFriendView = binding.infoCell2
                mFriendView?.setTitle(R.string.user_detail_cell_friend)
                mFriendView?.setOnClickListener {
                    val intent = Intent(this@UserDetailActivity, ContactActivity::class.java)
                    IntentUtils.prepareIntent(intent)
                    startActivity(intent)
                    appManager.monitor.event.onEvent(EventId.KX_PERSONALPAGE_FRIENDS_CLICK, EventReportType.CLICK, null)
                }
                mWhoSeeView = binding.infoCell3
                mWhoSeeView?.setTitle(R.string.user_detail_cell_who_see_me)
            } else {
                mWhoSeeView = binding.infoCell2
                mWhoSeeView?.setTitle(R.string.user_detail_cell_who_see_ta)
                //设置占位
                binding.infoCell3.visibility = View.INVISIBLE
            }

            if (mFriendMode == FRIEND_MODE_MYSELF) {
                mWhoSeeView?.setOnClickListener {
                    // With VIP features off in config, the cell only shows a coming-soon toast.
                    // Opening the visitor list also sets the local unread visit count to zero.
                    if (appManager.sync.config.vipConfig.enable) {
                        if (!TextUtils.isEmpty(mContactInfoItem.uid)) {
                            appManager.monitor.event.onEvent(
                                EventId.KX_WSE_ENTER_CLICK, EventReportType.CLICK,
                                hashMapOf("bizeType" to if (mFriendMode == FRIEND_MODE_MYSELF) "0" else "1")
                            )
                            val intent = appManager.intentHandler.userVisitorIntentPlanB(mContactInfoItem.uid, 0)
                            startActivity(intent)
                            mContactInfoItem.unReadVisitedCount = 0
                        }
                    } else {
                        CustomToast.showToast("功能即将上线，敬请期待～")
                    }
                }
            } else {
                // On other users' pages, the visitor cell is clickable only when the
                // disableTaVisitor A/B switch is off.
                if (!appManager.sync.config.abConfig.disableTaVisitor) {
                    mWhoSeeView?.setOnClickListener {
                        if (appManager.sync.config.vipConfig.enable) {
                            if (!TextUtils.isEmpty(mContactInfoItem.uid)) {
                                appManager.monitor.event.onEvent(
                                    EventId.KX_WSE_ENTER_CLICK, EventReportType.CLICK,
                                    hashMapOf("bizeType" to if (mFriendMode == FRIEND_MODE_MYSELF) "0" else "1")
                                )
                                val intent = appManager.intentHandler.getUserVisitIntent(mContactInfoItem.uid, 0)
                                startActivity(intent)
                                mContactInfoItem.unReadVisitedCount = 0
                            }
                        } else {
                            CustomToast.showToast("功能即将上线，敬请期待～")
                        }
                    }
                }
            }
        }

        // The whole group is hidden for AI contacts and, on the first draw, when the visit count
        // is 0. A hidden profile makes it invisible but keeps its space.
        if (mContactInfoItem.isAi || setDetail && mContactInfoItem.visitedCount == 0L) {
            mCellGroupView?.visibility = View.GONE
            return
        }

        //隐私保护
        if (mContactInfoItem.needHideProfile) {
            mCellGroupView?.visibility = View.INVISIBLE
            return
        } else {
            mCellGroupView?.visibility = View.VISIBLE
        }


        mPraiseView?.setCount(mContactInfoItem.likeTotalCount, 0)
        mPraiseView?.visibility = View.VISIBLE

        mFriendView?.visibility = View.VISIBLE
        // The friend count is this account's own contact count; mFriendView is bound only when the
        // first draw was on the owner's page.
        mFriendView?.setCount(appManager.contact.getContactCount().toLong(), 0)
        mWhoSeeView?.visibility = View.VISIBLE

        // Unread visits are shown only on the owner's page. With VIP features off, -1 is passed as
        // the count.
        if (appManager.sync.config.vipConfig.enable) {
            mWhoSeeView?.setCount(
                mContactInfoItem.visitedCount,
                if (mFriendMode == FRIEND_MODE_MYSELF) mContactInfoItem.unReadVisitedCount else 0
            )
        } else {
            mWhoSeeView?.setCount(-1, 0L)
        }
    }

    /**
     * Replaces mContactInfoItem with a server or cache copy; null is ignored. For a biz contact
     * whose biz type is stored in the temp table, or when the copy is a stranger, a clone is used
     * instead: it keeps the current bizType and gets a sourceType derived from it.
     */
    private fun updateChatItem(chatItem: ContactInfoItem?) {
        chatItem?.let {
            if (BizTypeChecker.isBizContact(mContactInfoItem)) {
                if (BizTypeChecker.getBizTypeConfig(mContactInfoItem.bizType).saveInTempTable || it.isStranger) {
                    //沿用当前的 bizType，并据此设置 sourceType
                    val bizType = mContactInfoItem.bizType
                    mContactInfoItem = chatItem.clone().apply {
                        this.bizType = bizType
                        this.sourceType = BizTypeChecker.getSourceType(bizType)
                    }
                    return
                }
            }
            mContactInfoItem = it
        }
    }

    private fun updateChatViews(cursor: Cursor) {
        updateChatViewsInternal(cursor)
    }

    /**
     * Shows up to three recent request messages for a live, loaded, not-added user, with the
     * newest at the bottom. Rows without a rid are skipped without using a slot, and incoming rows
     * that repeat an applyTime already shown are dropped.
     */
    private fun updateChatViewsInternal(cursor: Cursor) {
        if (mFriendMode != FRIEND_MODE_NOT_ADD) {
            binding.requestLayout.visibility = View.GONE
            return
        }
        if (mContactInfoItem.isCancellation || loadError) {
            binding.requestLayout.visibility = View.GONE
            return
        }

        if (cursor.count <= 0) {
            binding.requestLayout.visibility = View.GONE
            return
        }
        binding.requestLayout.visibility = View.VISIBLE
        for (item in mChatViews) {
            item.visibility = View.GONE
        }
        val savedApplyTime: MutableMap<String, Boolean> = HashMap()
        var realCount = 0
        // buildFromCursorForShow already walked the cursor in onLoadFinished, so it is rewound to
        // before the first row.
        cursor.moveToPosition(-1)
        while (cursor.moveToNext() && realCount < 3) {
            // Slots fill from the bottom: the first kept row goes to index 2, the second to 1, the
            // third to 0. With rows sorted by _id descending, the newest ends up lowest.
            val currentView = mChatViews[2 - realCount]

            var requestInfo = cursor.getString(cursor.getColumnIndex("request_info"))
            val sourceType = cursor.getInt(cursor.getColumnIndex("source_type"))
            requestInfo = ContactRequestsVo.normalizeRequestInfoBySourceType(requestInfo, sourceType)
            var useNickName = cursor.getString(cursor.getColumnIndex("from_nick_name"))
            var rid = cursor.getString(cursor.getColumnIndex("rid"))
            if (TextUtils.isEmpty(rid)) {
                continue
            }
            var isFromMe: Boolean
            val requestType = cursor.getInt(cursor.getColumnIndex("request_type"))
            // Request type 1 is always incoming and 2 always outgoing; 0 and any other value fall
            // back to parsing the sender from the rid.
            when (requestType) {
                0 -> isFromMe =
                    ContactRequestsVo.isSenderParseFromRid(rid)

                1 -> isFromMe = false

                2 -> isFromMe = true

                else -> isFromMe = ContactRequestsVo.isSenderParseFromRid(rid)
            }
            val applyTime = cursor.getString(cursor.getColumnIndex("applyTime"))
            // Duplicates are checked only for incoming rows; outgoing rows with the same time are
            // all kept.
            if (!isFromMe && !TextUtils.isEmpty(applyTime)) {
                if (savedApplyTime.containsKey(applyTime)) {
                    continue
                } else {
                    savedApplyTime[applyTime] = true
                }
            }

            // An empty message gets a default line chosen by source type. 51 is formatted by
            // WantMeetTitleFormatter, and unknown types use the generic text.
            if (TextUtils.isEmpty(requestInfo)) {
                requestInfo = when (sourceType) {
                    0 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_search
                    )

                    2 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_group
                    )

                    3 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_contact
                    )

                    1 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_scan
                    )

                    6 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_namecard
                    )

                    16 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_face_to_face
                    )

                    14 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_nearby
                    )

                    29 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_stroll
                    )

                    50 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_visit
                    )

                    15 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_radar
                    )

                    20,
                    22 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_sec
                    )

                    19 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_scratch
                    )

                    18,
                    54 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_recommend
                    )

                    51 -> WantMeetTitleFormatter.getAddContactRequestTitle()

                    62 -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_ai_find_friend
                    )

                    else -> Global.appShared.application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_content
                    )
                }
            }
            if (isFromMe) {
                useNickName = getString(R.string.myself)
            }
            // The name gets a full-width colon, and two spans color name and message separately.
            // For name "Ann" and message "hi" the text is "Ann：hi"; the first span covers 0 to 4
            // and the second 4 to 6.
            val key = useNickName + "："
            val content = key + requestInfo

            val spannable = SpannableStringBuilder(content)
            spannable.setSpan(
                ForegroundColorSpan(
                    Global.appShared.application.resources
                        .getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2, theme)
                ),
                0,
                key.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(
                    Global.appShared.application.resources
                        .getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1, theme)
                ),
                key.length,
                content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            currentView.text = spannable
            currentView.visibility = View.VISIBLE
            realCount++
        }
    }

    /**
     * Loads the avatar and signature. A hidden profile shows the cancellation portrait and hides
     * the signature. An empty signature shows a prompt on the owner's page. For others, an empty
     * signature is set to blank on the first cache draw and to the other-user placeholder once the
     * server reply redraws.
     */
    private fun updateCommonViews(fromInit: Boolean) {
        if (!mContactInfoItem.needHideProfile) {
            binding.favUserDetail.loadAvatarBorder(
                getIconUrl(mContactInfoItem),
                mContactInfoItem.avatarBorder
            )
            if (!TextUtils.isEmpty(mContactInfoItem.signature)) {
                binding.signatureText.text = mContactInfoItem.signature
                binding.signatureText.visibility = View.VISIBLE
            } else if (mFriendMode == FRIEND_MODE_MYSELF) {
                binding.signatureText.visibility = View.VISIBLE
                binding.signatureText.setText(com.jaltabex.lxy.uikit.R.string.no_signature)
            } else {
                val signatureString = if (fromInit) {
                    ""
                } else {
                    resources.getString(com.jaltabex.lxy.uikit.R.string.no_signature_other)
                }
                binding.signatureText.text = signatureString
            }
        } else {
            binding.favUserDetail.loadAvatarResOnly(R.drawable.ic_userdetail_portrait_cancellation)
            binding.signatureText.visibility = View.GONE
        }
    }

    /**
     * For the group entry: the owner sees the nickname. Others see the remark if there is one,
     * else the nickname; an empty nickname leaves the text that updateNameViews cleared.
     */
    private fun updateGroupChatNames() {
        if (mFriendMode == FRIEND_MODE_MYSELF) {//自己
            binding.nameMain.text = mContactInfoItem.getNameForNick()
        } else {
            if (!TextUtils.isEmpty(mContactInfoItem.getNameForNick())) {
                binding.nameMain.text = mContactInfoItem.getNameForNick()
            }
            val remark = getRemarkForDisplay()
            if (!TextUtils.isEmpty(remark)) {
                binding.nameMain.text = remark
            }
        }
    }

    /**
     * Resets the header, icons, texts, pagers and background alpha to defaults first, then applies
     * one of three cases. A cancelled account, or another user under risk closure, gets the
     * disabled background; otherwise the photos decide between banner and plain background. The
     * reset keeps a previous draw's banner or VIP background from carrying over.
     */
    private fun updateHeadBanner() {
        currentPhotoWall = null
        binding.back.setImageResource(UIKitR.drawable.icon_user_detail_back_arrow_black)
        binding.menuMore.setImageResource(UIKitR.drawable.icon_user_detail_more_black)
        binding.headBg.setImageResource(R.drawable.user_detail_bg_normal)
        binding.tvClickAddPhotoWall.text = getString(R.string.click_add_photo_wall)
        binding.tvClickAddPhotoWall.setTextColor(getColor(UIKitR.color.new_ui_color_F4))
        binding.tvClickEditPhotoWall.visibility = View.GONE
        binding.userDetailBannerPager.visibility = View.GONE
        binding.userDetailBannerPagerFullScreen.visibility = View.GONE
        //恢复透明度
        binding.profileLayout.background.alpha = 255
        binding.feedContainer.background.alpha = 255
        if (mContactInfoItem.isCancellation) {
            // 展示注销相关的内容
            binding.headBg.visibility = View.VISIBLE
            binding.headBg.setImageResource(R.drawable.user_detail_bg_disable)
            binding.tvClickAddPhotoWall.visibility = View.GONE
        } else if (mContactInfoItem.isRiskClosure && mFriendMode != FRIEND_MODE_MYSELF) {
            binding.headBg.visibility = View.VISIBLE
            binding.headBg.setImageResource(R.drawable.user_detail_bg_disable)
            binding.tvClickAddPhotoWall.visibility = View.GONE
        } else {
            // 根据模式，是否有背景图
            val imgList = mutableListOf<PhotoWall>()
            mContactInfoItem.photoWallList?.forEach {
                // 过滤违规照片
                if (it.riskStatus != 2) {
                    imgList.add(it)
                }
            }
            if (CollectionUtils.isEmpty(imgList)) {
                //背景图为空的情况下，修改按钮颜色
                binding.back.setImageResource(UIKitR.drawable.icon_user_detail_back_arrow_black)
                binding.menuMore.setImageResource(UIKitR.drawable.icon_user_detail_more_black)
            }

            // An owner without photos sees the background plus the add-photo prompt, with VIP
            // styling when VIP. With photos, the banner replaces both.
            if (mFriendMode == FRIEND_MODE_MYSELF) {
                // 个人页
                if (CollectionUtils.isEmpty(imgList)) {
                    binding.headBg.visibility = View.VISIBLE
                    binding.tvClickAddPhotoWall.visibility = View.VISIBLE
                    if (mContactInfoItem.isVip()) {
                        binding.headBg.setImageResource(R.drawable.user_detail_bg_vip)
                        binding.tvClickAddPhotoWall.setTextColor(getColor(UIKitR.color.new_ui_color_F13))
                    }
                } else {
                    binding.headBg.visibility = View.GONE
                    binding.tvClickAddPhotoWall.visibility = View.GONE
                    showBanner(imgList)
                }
            } else {
                // 朋友页
                binding.tvClickAddPhotoWall.visibility = View.GONE
                if (CollectionUtils.isEmpty(imgList)) {
                    binding.headBg.visibility = View.VISIBLE
                    if (mContactInfoItem.isVip()) {
                        binding.headBg.setImageResource(R.drawable.user_detail_bg_vip)
                    }
                } else {
                    binding.headBg.visibility = View.GONE
                    showBanner(imgList)
                }
            }
        }
    }

    /**
     * Tags are created only while the container holds at most one child, so they are built on the
     * first draw that has tags, and later tag changes do not rebuild them. Each tag gets a fresh
     * id from generateHobbyViewId and is added to the container and the flow helper. The flow's
     * referenced ids are set once all tags are in.
     */
    private fun updateHobbyFlow() {
        updateHobbyMarginBottom()
        val hobbyList: List<String> = mContactInfoItem.userTagList ?: ArrayList()
        if (CollectionUtils.isEmpty(hobbyList)) {
            binding.hobbiesConstraint.visibility = View.GONE
        } else {
            binding.hobbiesConstraint.visibility = View.VISIBLE
            if (binding.hobbiesConstraint.childCount <= 1) {
                // 动态添加标签
                val idList = mutableListOf<Int>()
                hobbyList.forEachIndexed { index, s ->
                    val tv = layoutInflater.inflate(
                        R.layout.layout_userdetail_hobbies_tag, null, false
                    ) as TextView
                    tv.text = s
                    // Saving and restoring are turned off for these generated views, so no
                    // instance state is stored or restored under their generated ids.
                    tv.isSaveEnabled = false
                    tv.isSaveFromParentEnabled = false
                    tv.id = generateHobbyViewId()
                    binding.hobbiesConstraint.addView(tv, index)
                    binding.hobbiesFlow.addView(tv)
                    idList.add(tv.id)
                }
                val idArr = idList.toIntArray()
                binding.hobbiesFlow.referencedIds = idArr
            }
        }
    }

    /**
     * The bottom margin is 10dp on the owner's page and 0 elsewhere. The params are reassigned
     * only on a change, which avoids a needless layout request.
     */
    private fun updateHobbyMarginBottom() {
        val layoutParams = binding.hobbiesConstraint.layoutParams as ViewGroup.MarginLayoutParams
        val targetMarginBottom = if (mFriendMode == FRIEND_MODE_MYSELF) {
            DisplayUtils2.dp2px(this, 10)
        } else {
            0
        }
        if (layoutParams.bottomMargin == targetMarginBottom) {
            return
        }
        layoutParams.bottomMargin = targetMarginBottom
        binding.hobbiesConstraint.layoutParams = layoutParams
    }

    /**
     * 把remarkName推送到server保存
     */
    private fun updateLocalRemarkToServer() {
        // Sends the remark and description to the view model after an accept; null values are sent
        // as empty strings.
        vm.friendRemark(
            mContactInfoItem, getRemarkOrLocalName() ?: "", mContactInfoItem.description ?: ""
        )
    }

    /**
     * The more button is hidden on the owner's page, for service accounts and for cancelled
     * accounts. The hardware menu key has its own service-account check in onKeyDown.
     */
    private fun updateMoreMenu() {
        if (mFriendMode == FRIEND_MODE_MYSELF) {
            binding.menuMore.visibility = View.GONE
        } else {
            if (ServiceAccountChecker.isServiceAccount(mContactInfoItem) || mContactInfoItem.isCancellation) {
                binding.menuMore.visibility = View.GONE
            } else {
                binding.menuMore.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Cancelled accounts, and other users under risk closure, hide the name (keeping its space)
     * and the VIP tag. Otherwise the name is cleared and the remark is preferred over the
     * nickname; the group entry goes through updateGroupChatNames instead.
     */
    private fun updateNameViews() {
        if (mContactInfoItem.isCancellation) {
            binding.nameMain.visibility = View.INVISIBLE
            binding.vipTagView.visibility = View.GONE
        } else if (mContactInfoItem.isRiskClosure && mFriendMode != FRIEND_MODE_MYSELF) { // 被风险封禁
            binding.nameMain.visibility = View.INVISIBLE
            binding.vipTagView.visibility = View.GONE
        } else {
            binding.vipTagView.updateVip(mContactInfoItem.isVip(), mFriendMode == FRIEND_MODE_MYSELF)
            binding.nameMain.text = ""

            val remark = getRemarkForDisplay()

            if (mFrom == 5) {
                updateGroupChatNames()
            } else if (mFrom == 20 || mFrom == 6 ||
                (mFrom == 15 && !TextUtils.isEmpty(mRid))
            ) {
                if (mFriendMode == FRIEND_MODE_NOT_ADD) {
                    if (TextUtils.isEmpty(remark)) {
                        binding.nameMain.text = mContactInfoItem.getNameForNick()
                    } else {
                        binding.nameMain.text = remark
                    }
                } else {
                    if (!TextUtils.isEmpty(remark)) {
                        binding.nameMain.text = remark
                    } else {
                        binding.nameMain.text = mContactInfoItem.getNameForNick()
                    }
                }
            } else {
                if (!TextUtils.isEmpty(remark)) {
                    binding.nameMain.text = remark;
                } else {
                    binding.nameMain.text = mContactInfoItem.getNameForNick();
                }
            }
        }
    }

    /**
     * Skipped entirely on a load error or a hidden profile, with tag and gender hidden. Gender -1
     * hides the icon, 0 shows the male icon, and any other value the female one. Age appears only
     * above 0, with a 岁 suffix. AI contacts get one of two labels, chosen by the aiTag A/B
     * setting.
     */
    @SuppressLint("SetTextI18n")
    private fun updateProfileViews() {
        if (loadError || mContactInfoItem.needHideProfile) {
            binding.profileTag.visibility = View.GONE
            binding.profileSex.visibility = View.GONE
            return
        }
        // 性别
        if (mContactInfoItem.gender == -1) {
            binding.profileSex.visibility = View.GONE
        } else {
            binding.profileSex.visibility = View.VISIBLE
            binding.profileSex.setImageResource(
                if (mContactInfoItem.gender == 0) com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans
                else com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans
            )
        }

        // 年龄
        if (mContactInfoItem.age > 0) {
            binding.profileAge.text = "${mContactInfoItem.age}岁"
            binding.profileAge.visibility = View.VISIBLE
        } else {
            binding.profileAge.visibility = View.GONE
        }

        // 国家/省/市
        val address = AddressManager.getInstance().getFullAddress(
            mContactInfoItem.country, mContactInfoItem.province, mContactInfoItem.city
        )
        if (TextUtils.isEmpty(address)) {
            binding.profileLocation.visibility = View.GONE
        } else {
            binding.profileLocation.visibility = View.VISIBLE
            binding.profileLocation.text = address
        }

        binding.profileTag.visibility = View.VISIBLE
        // 是否为AI助手
        if (mContactInfoItem.isAi) {
            val tv: View = if ("B" == getAppManager().sync.config.abConfig.aiTag) {
                binding.profileAgent
            } else {
                binding.tvAiLabelUserDetail
            }
            tv.visibility = View.VISIBLE
        }
    }

    /**
     * Shows saved phone numbers collapsed to the first one. The arrow appears only with two or
     * more numbers and toggles between the first number and all of them. subList(0, 1) cannot go
     * out of range because an empty list returns early, and every redraw resets to collapsed.
     */
    private fun updateRemarkTel() {
        val remarkTel = mContactInfoItem.remarkTel

        if (mContactInfoItem.isCancellation || remarkTel.isNullOrEmpty()) {
            binding.llRemarkTel.visibility = View.GONE
            return
        }

        binding.llRemarkTel.visibility = View.VISIBLE
        remarkTelIsOpen = false
        binding.arrowRemarkTel.setImageResource(R.drawable.kx_arrow_open_remark_tel)

        if (remarkTel.size == 1) {
            binding.arrowRemarkTel.visibility = View.GONE
        } else {
            binding.arrowRemarkTel.visibility = View.VISIBLE
        }
        addRemarkTelView(remarkTel.subList(0, 1))

        binding.arrowRemarkTel.setOnClickListener {
            if (remarkTelIsOpen) {
                addRemarkTelView(remarkTel.subList(0, 1))
                binding.arrowRemarkTel.setImageResource(R.drawable.kx_arrow_open_remark_tel)
                remarkTelIsOpen = false
            } else {
                addRemarkTelView(remarkTel)
                binding.arrowRemarkTel.setImageResource(R.drawable.kx_arrow_close_remark_tel)
                remarkTelIsOpen = true
            }
        }
    }

    /**
     * The VIP banner appears only on the owner's page, and only if the config does not hide it.
     * VIP owners get the VIP styling and action text. Others get the non-VIP styling, with the
     * expired action text when vipType is -1. The exposure event is sent at most once per activity
     * instance.
     */
    private fun updateVipInfo() {
        val vipContent = findViewById<View>(R.id.layout_vip_area)
        val layoutVipBanner = findViewById<View>(R.id.layout_vip_banner)
        val vipBannerIcon = findViewById<ImageView>(R.id.vip_banner_icon)
        val vipTitleIcon = findViewById<ImageView>(R.id.vip_title_icon)
        val vipActionIcon = findViewById<ImageView>(R.id.vip_action_icon)
        val tvVipBannerTitle = findViewById<TextView>(R.id.tv_vip_banner_title)
        val tvVipBannerSubTitle = findViewById<TextView>(R.id.tv_vip_banner_sub_title)
        val tvVipBannerAction = findViewById<TextView>(R.id.tv_vip_banner_action)
        // 好友状态才展示banner
        if (mFriendMode == FRIEND_MODE_MYSELF) {
            val config = getAppManager().sync.config
            val vipBannerUserDetailConfig = config.vipConfig.vipBannerUserDetail
            if (vipBannerUserDetailConfig.hideBanner == true) {
                vipContent.visibility = View.GONE
                return
            }
            vipContent.visibility = View.VISIBLE

            val bannerTitle = vipBannerUserDetailConfig.bannerTitle
            val bannerSubTitle = vipBannerUserDetailConfig.bannerDesc
            var bannerActionText: String
            if (mContactInfoItem.isVip()) {
                bannerActionText = vipBannerUserDetailConfig.bannerActionVip
                layoutVipBanner.setBackgroundResource(R.drawable.bg_vip_banner)
                // vip banner
                vipBannerIcon.setImageResource(R.drawable.icon_vip_logo_vip_banner)
                vipTitleIcon.setImageResource(R.drawable.icon_vip_banner_title_tag)
                vipActionIcon.setImageResource(R.drawable.icon_arrow_vip_action_text_right)
                tvVipBannerTitle.setTextColor(Color.parseColor("#FFFAECC8"))
                tvVipBannerSubTitle.setTextColor(Color.parseColor("#80FAECC8"))
                tvVipBannerAction.setTextColor(Color.parseColor("#FF3C3F58"))
            } else {
                bannerActionText = if (mContactInfoItem.getVipType() == -1) {
                    vipBannerUserDetailConfig.bannerActionVipExpired
                } else {
                    vipBannerUserDetailConfig.bannerActionNotVip
                }
                layoutVipBanner.setBackgroundResource(R.drawable.bg_not_vip_banner)
                // not vip banner
                vipBannerIcon.setImageResource(R.drawable.icon_not_vip_logo_vip_banner)
                vipTitleIcon.setImageResource(R.drawable.icon_not_vip_banner_title_tag)
                vipActionIcon.setImageResource(R.drawable.icon_arrow_not_vip_action_text_right)
                tvVipBannerTitle.setTextColor(Color.parseColor("#FFFFFFFF"))
                tvVipBannerSubTitle.setTextColor(Color.parseColor("#99FFFFFF"))
                tvVipBannerAction.setTextColor(Color.parseColor("#FF50586C"))
            }
            tvVipBannerTitle.text = bannerTitle
            tvVipBannerSubTitle.text = bannerSubTitle
            tvVipBannerAction.text = bannerActionText

            if (!viewLogged) { // 防止重复上报
                // 暴露的时候上报
                val ext = HashMap<String, Any?>()
                ext["enter"] = 0
                getAppManager().monitor.event.onEvent(EventId.KX_VIP_ENTER_PAGE_VIEW, EventReportType.SHOW, ext)
                viewLogged = true
            }
        } else {
            vipContent.visibility = View.GONE
        }
    }

    /**
     * Sends the accept with the given rid, source type, agree subtype and local remark. The guard
     * turns a second call into a no-op until the acceptFriendResult observer clears it. Because
     * runCatching is inline, the return inside it leaves the whole function.
     */
    fun acceptFriendRequest(rid: String?) {
        kotlin.runCatching {
            // 防止重复接受好友请求
            if (isAcceptFriendRequest) {
                return
            }
            isAcceptFriendRequest = true
            val data = AcceptFriendItemData(
                mContactInfoItem.uid,
                rid,
                mContactInfoItem.identifyCode,
                getSourceType(),
                mAgreeSubType,
                getRemarkOrLocalName()
            )
            vm.acceptFriendRequest(data)
        }
    }

    /**
     * Always returns RESULT_OK with the contact uid and the request and add flags, plus
     * extra_deleted when the contact was deleted. The custom transition is applied after
     * super.finish, and only when both animation ids are non-zero.
     */
    override fun finish() {
        val data = Intent()
        data.putExtra("request_friend_uid", mContactInfoItem.uid)
        data.putExtra("has_request_friend", mHasRequestFriend)
        data.putExtra("addSuccess", mHasAddSuccess)
        // 通知订阅页面删除该好友
        if(mHasDeleted)data.putExtra("extra_deleted", true)
        setResult(RESULT_OK, data)
        super.finish()
        if (mEnterAnimRes != 0 && mOutAnimRes != 0) {
            overridePendingTransition(mEnterAnimRes, mOutAnimRes)
        }
    }

    fun setLoadError(error: Boolean) {
        loadError = error
    }

    override fun getPageId(): Int {
        return 1001
    }

    /**
     * 根据之前传过来的mFrom返回SourceType
     */
    fun getSourceType(): Int {
        // Maps the entry source to the request source type: 2→0, 3→1, 5→2, 7 and 8→3, 12→20, 9→6,
        // 10→14, 16→11, 17→22, 21→18. Request-driven entries (19, 20, 11, 6, and 15 with a rid)
        // use the item's own value. 15 without a rid, and unknown entries, give -1.
        val sourceType = when (mFrom) {
            2 -> 0
            3 -> 1
            5 -> 2
            7, 8 -> 3
            12 -> 20
            19, 20, 11, 6 -> {
                return getSourceTypeFromItem()
            }

            15 -> {
                if (TextUtils.isEmpty(mRid)) -1 else return getSourceTypeFromItem()
            }

            9 -> 6
            10 -> 14
            // From a chat, the thread's biz type decides: 14→14, 17→28, 22→20, otherwise 11. A biz
            // type that BizTypeChecker knows overrides all of these.
            4 -> {
                var threadSourceType = when (mThreadBizType) {
                    14 -> 14
                    17 -> 28
                    22 -> 20
                    else -> 11
                }
                if (BizTypeChecker.hasSourceType(mThreadBizType)) {
                    threadSourceType = BizTypeChecker.getSourceType(mThreadBizType)
                }
                threadSourceType
            }

            16 -> 11
            17 -> 22
            21 -> 18
            else -> -1
        }

        return sourceType
    }

    /**
     * A successful name-card share closes this screen. From the request screen, RESULT_OK records
     * that a request went out. A request that did not add at once may show the
     * notification-permission guide, and a returned revertRid becomes the new rid and refreshes
     * the button.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SEND_NAME_CARD && resultCode == RESULT_OK) {
            finish()
            return
        }
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mHasRequestFriend = true
                mHasAddSuccess = data?.getBooleanExtra("addSuccess", false) ?: false
                if (!mHasAddSuccess) {
                    NotificationPermissionGuide.checkShow(this, PermissionGuideType.PERMISSION_GUIDE_APPLY)
                }
                var revertRid = data?.getStringExtra("revertRid") ?: ""
                if (!TextUtils.isEmpty(revertRid)) {
                    mRid = revertRid
                    setRid(mRid)
                }
            }
            return
        }
    }

    /**
     * Avatar taps are ignored for hidden profiles. The action button checks in order: a cancelled
     * account deletes, the owner edits the profile, a blacklisted user is removed from the
     * blacklist, a friend opens chat, and a not-added user is accepted when showAccept holds and
     * added otherwise.
     */
    override fun onClick(view: View) {
        if (view == binding.favUserDetail) {
            if (mContactInfoItem.needHideProfile) {
                return
            }
            onPortraitClicked()
        } else if (view == binding.actionBtn) {
            val isBlackListUser: Boolean = SessionConfigChecker.isInBlackList(mContactInfoItem.sessionConfig)
            if (mContactInfoItem.isCancellation) {
                onDelete()
            } else if (mFriendMode == FRIEND_MODE_MYSELF) {
                onEditProfile()
            } else {
                if (isBlackListUser) {
                    onBlackListActionClicked()
                } else if (mFriendMode == FRIEND_MODE_ADDED) {
                    onChat()
                } else {
                    if (showAccept()) {
                        onContactAcceptClicked()
                    } else {
                        onContactAddClicked()
                    }
                }
            }
        } else if (view == binding.reply) {
            onReplyClicked()
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    /**
     * Subscribed with the default thread mode, so it may run on the posting thread; the refresh
     * moves onto the UI thread before it touches views.
     */
    @Subscribe
    fun onContactChanged(event: ContactChangedEvent?) {
        runOnUiThread {
            refreshContactFromCache()
        }
    }

    /**
     * Event type 0 on the owner's page switches the feed to the Dynamic tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsFeedEvent(event: MomentsDetailEvent) {
        if(event.eventType == 0 && mFriendMode == FRIEND_MODE_MYSELF) {
            setFeedViewTab(UserFeedType.Dynamic)
        }
    }

    /**
     * Order matters here. The binding exists before obtainDataFromIntent, and a failed read
     * finishes back to the message tab before any view setup. initUI runs before initObserve and
     * event-bus registration. The page-show and show-time events report the uid, the monitor
     * source and the super-star and limited flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutActivityUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (!obtainDataFromIntent()) {
            setBack2MainTab(true, "tab_msg")
            finish()
            return
        }

        // Registered during onCreate, before any add tap can reach SuperStarActivity.launch.
        SuperStarActivity.registerResultLauncher(this)

        initToolBar()
        initUI()
        initObserve()

        EventBusHelper.getInstance().register(this)

        getAppManager().monitor.event.run {
            onEvent(EventId.KX_CLIENT_USERDETAIL.value, EventReportType.SHOW , hashMapOf(
                "toUid" to mContactInfoItem.uid,
                "source" to getMonitorEventSource(),
                "issuperstar" to if(mSuperStar)1 else 0,
                "isapplylimited" to if(mLimitedFlag)1 else 0
            ))
        }
        HashMap<String, Any>().let {
            it["page_uid"] = mContactInfoItem.uid
            getAppManager().monitor.event.pageShowTime(this, PageName.HOMEPAGE, it)
        }
    }

    /**
     * Queries stored requests from this contact with request_type below 100, newest first by _id;
     * the selection args are built here from the contact uid.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val args = arrayOf(mContactInfoItem.uid, "100")
        return CursorLoader(
            this, ContactRequestUris.CONTENT_URI, null, "from_uid=? and request_type<?", args,
            "_id DESC "
        )
    }

    /**
     * Observer token 4096 (the same value as TOKEN_QUERY_PHONE_NUMBER, 0x1000) and the event bus
     * are unregistered only when the contact item is available. The helper views are always
     * destroyed.
     */
    override fun onDestroy() {
        if (mContactInfoItem.isAvailable()) {
            ContentObserverRegistry.get(Global.appShared.application.contentResolver).unregister(4096)
            EventBusHelper.getInstance().unregister(this)
        }
        onHelperDestroy()
        super.onDestroy()
    }

    /**
     * The first press of the hardware menu key opens the same popup as the more button, except for
     * service accounts. Either way, the key is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            if (ServiceAccountChecker.isServiceAccount(mContactInfoItem)) {
                return true
            }
            showMenu()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Fades the toolbar to white as the avatar moves up. The baseline is the lowest avatar y seen
     * so far, and alpha is |baseline − y| / baseline, clamped to 0..1. Example: baseline 600 and y
     * 300 give 0.5, painting white at alpha 128; y at 0 or above the screen top gives 1.
     */
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        val location = intArrayOf(0, 0)
        binding.favUserDetail.getLocationOnScreen(location)
        // An unset baseline (0), or an avatar lower than before, resets the baseline, so the ratio
        // is always measured from the lowest position seen.
        if (mScrollOffset == 0f || location[1] > mScrollOffset) {
            mScrollOffset = location[1].toFloat()
        }
        mToolbarAlpha = max(0.0, min(
            abs(((mScrollOffset - location[1]) / mScrollOffset).toDouble()),
            1.0
        )).toFloat()
        when {
            // Solid white is applied only when the previous frame was translucent, so the opaque
            // state is set once per transition.
            mToolbarAlpha == 1f && mToolbarTransparent -> {
                mToolbarTransparent = false
                mToolbar.setBackgroundColor(Color.WHITE)
            }

            mToolbarAlpha < 1f -> {
                mToolbarTransparent = true
                val alpha = Math.round(255 * mToolbarAlpha)
                val toolbarColor = ColorUtils.setAlphaComponent(Color.WHITE, alpha)
                mToolbar.setBackgroundColor(toolbarColor)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            back()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        onHelperPause()
        FreezeFinished()
    }

    /**
     * Resumes the banner pagers. The owner's page is also redrawn every time it comes back to the
     * foreground, so changes to mContactInfoItem made meanwhile are shown.
     */
    override fun onResume() {
        super.onResume()
        onHelperResume()
        if (mFriendMode == FRIEND_MODE_MYSELF) {
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        }
    }

    /**
     * Entries 19 and 6 (FROM_CONTACT_ALERT and FROM_ADD_FRIEND_REQUEST) mark the card as viewed
     * for an available item when the screen stops.
     */
    override fun onStop() {
        if (mFrom == 19 || mFrom == 6) {
            if (mContactInfoItem.isAvailable()) {
                ContactCardActions.markViewed(mContactInfoItem.uid)
            }
        }
        super.onStop()
    }

    /**
     * Only a positive vipType updates the item and redraws, which refreshes the VIP tag, banner
     * and header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        if (event.vipType > 0) {
            mContactInfoItem.setVipType(event.vipType)
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        }
    }

    /**
     * Central redraw; an unavailable item draws nothing. mFriendMode is set first because every
     * helper reads it. Order matters in places: updateHeadBanner resets the alpha that showBanner
     * then changes. The empty, error and feed section runs only on later draws or on the owner's
     * page, so the first cache draw of another user leaves it as laid out.
     */
    fun updateUIWithContactInfoItem(item: ContactInfoItem, friendMode: Int, fromInit: Boolean) {
        if (!item.isAvailable()) {
            return
        }

        mFriendMode = friendMode

        updateCancellationOrWarningStatus()
        updateActionBtn()
        updateCommonViews(fromInit)
        updateCellView(fromInit)
        updateNameViews()
        initChatViewsInternal()
        updateProfileViews()
        updateRemarkTel()
        updateHeadBanner()
        updateVipInfo()
        updateHobbyFlow()

        // Priority: a blacklisted or hidden profile shows the empty notice, with risk-closure,
        // cancellation or blacklist text checked in that order. Otherwise a failed load of another
        // user shows the error view, and in every other case the feed is shown.
        if (!fromInit || friendMode == FRIEND_MODE_MYSELF) {
            val inBlacklist = SessionConfigChecker.isBlacklisted(item.sessionConfig)
            if (inBlacklist || item.needHideProfile) {
                binding.profileEmpty.visibility = View.VISIBLE
                if (item.isRiskClosure) {
                    binding.profileEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_userdetail_black, 0, 0)
                    binding.profileEmpty.setText(R.string.account_has_forbid)
                } else if (item.isCancellation) {
                    binding.profileEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_userdetail_forbid, 0, 0)
                    binding.profileEmpty.setText(R.string.account_has_cancelled)
                } else if (inBlacklist) {
                    binding.profileEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_userdetail_black, 0, 0)
                    binding.profileEmpty.setText(R.string.account_has_black)
                }
                binding.profileError.visibility = View.GONE
                binding.feedContainer.hide()
            } else {
                binding.profileEmpty.visibility = View.GONE
                if (loadError && friendMode != FRIEND_MODE_MYSELF) {
                    binding.profileError.visibility = View.VISIBLE
                    binding.feedContainer.hide()
                } else {
                    binding.profileError.visibility = View.GONE
                    try {
                        // Exceptions from the feed are printed and ignored, so the rest of the
                        // page stays drawn.
                        binding.feedContainer.show(item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The first row of the newest-first list becomes the latest request. When neither the local
     * timing nor the row's own flag says expired, the history is drawn; otherwise accept is turned
     * off and the block hidden. A null cursor changes nothing, and an empty list keeps any earlier
     * latest request.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null) {
            val list = ContactRequestsVo.buildFromCursorForShow(data)!!
            if (list.isNotEmpty()) {
                mLatestContactRequestsVO = list[0]
            }
            if (!isApplyExpired() && mLatestContactRequestsVO?.isExpired != true) {
                updateChatViews(data)
            } else {
                setApplyExpire()
            }
        }
    }

    /**
     * The no-argument overload used by the avatar click passes the item's current big and small
     * URLs.
     */
    private fun onPortraitClicked() {
        val big = mContactInfoItem.bigIconURL
        onPortraitClicked(big, mContactInfoItem.iconURL)
    }

}
