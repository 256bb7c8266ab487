package com.jaltabex.lxy.contacts.userdetail

import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jaltabex.lxy.contact.IContactManger
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.contacts.portrait.PortraitOverlayFragment
import com.jaltabex.lxy.contacts.userdetail.star.SuperStarActivity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.bean.GroupInfoItem
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.NestedPreScrollListener
import unnamed.SessionConfigChecker
import unnamed.ThreadListRefreshNotifier

class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>,
    View.OnClickListener, NestedPreScrollListener {
    private lateinit var binding: LayoutActivityUserDetailBinding
    private var mAgreeSubType = 0
    internal var mApplyExpireSec = 0L
    internal var mApplyTime = 0L
    private var mAutoAdd = false
    internal lateinit var mContactInfoItem: ContactInfoItem
    private var mEnterAnimRes = 0
    private var mFriendMode = 0
    private var mFrom = 0
    private var mGroupInfoItem: GroupInfoItem? = null
    private var mIsAccept = false
    private var mLimitedFlag = false
    private var mLocalPhoneNumber: String? = null
    private var mOutAnimRes = 0
    private var mRequestType = 0
    private var mSubType = 0
    private var mSuperStar = false
    private var mThreadBizType = 0
    private var mGroupRequest: String? = null
    private var mGroupId: String? = null
    internal var mRid: String = ""
    internal var mSourceType = 0

    // Menu actions: edit, send name card, delete
    private fun onFriendMenuItemClicked(i: Int) {
        // The index is the position in this menu; values outside 0..2 do nothing.
        when (i) {
            0 -> startModifyContactInfoActivity()
            1 -> sendNameCard()
            2 -> deleteContact()
        }
    }

    // Menu actions: edit, send name card, report, blacklist, delete
    private fun onFriendMenuWithBlackListItemClicked(i: Int) {
        // The index is the position in this menu; values outside 0..4 do nothing.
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
        // The index is the position in this menu; values outside 0..2 do nothing.
        when (i) {
            0 -> startModifyContactInfoActivity()
            1 -> onReportMenu()
            2 -> onBlackListActionClicked()
        }
    }

    /**
     * Non-strangers and strangers already blacklisted always get the menu. For other strangers,
     * sources 8, 3, 2 and 12 never do. Source 10 and request-based sources only do if the thread
     * list already holds this uid. Any other source always does.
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
                    // Source 15 counts as request-based only with a non-empty rid. An empty rid,
                    // or one the sender can be parsed from, leads to the thread check; otherwise
                    // the menu is shown.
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

    private fun obtainDataFromIntent(): Boolean {
        // Falls back to an empty item so the lateinit field is always set, even when the caller
        // returns false.
        mContactInfoItem = intent.getParcelableExtra<ContactInfoItem>(
            "key_user_item_info"
        ) ?: ContactInfoItem()
        val stringExtra: String? = intent.getStringExtra("rid")
        mRid = stringExtra ?: ""
        if (mContactInfoItem.isAvailable) {
            // A non-empty rid must contain the signed-in account uid, or the intent is rejected.
            // On rejection every other field keeps its default.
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
                mSourceType = mContactInfoItem.sourceType
                if (mFrom == 5) {
                    mGroupRequest = intent.getStringExtra("groupchat_name")
                }
                // A source type of -1 means the item carries none, so one is derived instead.
                if (mSourceType == -1) {
                    mSourceType = getSourceType()
                }
                return true
            }
            return false
        }
        return false
    }

    private fun onBlackListActionClicked() {
        // Top and no-disturb are read first so that rebuilding the config keeps them unchanged.
        // Adding to the blacklist asks for confirmation; removing does not.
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
     * Sources 10, 18 and 22 pass false as the third flag; every other source passes true.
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

    private fun onContactAcceptClicked() {
        var mRid = this.mRid
        if (TextUtils.isEmpty(mRid)) {
            // Builds the rid as "<contactUid>_<selfUid>", e.g. "123_456" for contact 123 and self
            // 456. The local copy shadows the field, so mRid itself stays empty.
            mRid =
                mContactInfoItem.uid + "_" + getAppManager().account.accountUid
        }
        acceptFriendRequest(mRid)
    }

    private fun onContactAddClicked() {
        val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()
        // The super-star flow runs only when mSuperStar is set and the user is known and not VIP.
        // Limited-flag users who are not VIP are sent to the VIP pay page, except for AI contacts,
        // which are added directly.
        if (!mSuperStar || selfContactItemInfo == null || selfContactItemInfo.isVip) {
            if (!mLimitedFlag || selfContactItemInfo == null || selfContactItemInfo.isVip) {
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
        val from = mFrom
        var launchFrom: Int
        // Maps source 10 to 0, source 18 to 1 and every other source to -1.
        if (from == 10) {
            launchFrom = 0
        } else if (from != 18) {
            launchFrom = -1
        } else {
            launchFrom = 1
        }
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
        // The counters, tags, risk level and identify code are copied onto the cached item so a
        // reload does not drop values already shown.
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
            // A pending request whose contact is no longer a stranger in the cache is switched to
            // friend mode 1.
            if (mFriendMode == 2 && !contactFromCache.isStranger) {
                mFriendMode = 1
                setNewAddedFriend()
            }
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        } else if (mFrom == 10) {
            mFriendMode = 2
            mContactInfoItem.friendType = 1
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        }
    }

    private fun onDelete() {
        executeDeleteContact()
    }

    private fun onEditProfile() {
        startActivity(getAppManager().intentHandler.editProfileIntent)
    }

    private fun onHelperDestroy() {
        binding.feedContainer.onDestroy()
        binding.userDetailBannerPager.onDestroy()
        binding.fullScreenBannerPager.onDestroy()
    }

    private fun onHelperPause() {
        binding.userDetailBannerPager.onPause()
        binding.fullScreenBannerPager.onPause()
    }

    private fun onHelperResume() {
        binding.userDetailBannerPager.onResume()
        binding.fullScreenBannerPager.onResume()
    }

    private fun onPortraitClicked(bigUrl: String?, iconUrl: String?) {
        // An empty icon URL ignores the click. Friend mode 0 opens the plain avatar preview; other
        // modes open the media browser.
        if (!TextUtils.isEmpty(iconUrl)) {
            if (mFriendMode == 0) {
                startActivity(
                    getAppManager().intentHandler.avatarPreviewActivityIntent(
                        bigUrl, "personal"
                    )
                )
            } else {
                MediaBrowser.with(this)
                    .bindCoverTracker(object : ICoverTrackerByPos {
                        // The browser holds a single portrait, so the cover is always the avatar
                        // view whatever pos is.
                        override fun findCoverByPos(pos: Int): View? {
                            return findViewById<View>(R.id.fav_user_detail).findViewById<View>(
                                com.jaltabex.lxy.uikit.R.id.iv_avatar_frame_avatar
                            )
                        }
                    }).media(PortraitMediaSource(bigUrl))
                    .overlayClazz(PortraitOverlayFragment::class.java).extras(Bundle())
                    .errorPlaceholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                    .roundedRadius(120.0f)
                    .open()
            }
        }
    }

    private fun onReplyClicked() {
        // Expiry is checked before anything is inflated, so an expired request never opens the
        // reply dialog.
        if (isApplyExpired()) {
            showApplyExpiredDialog()
            return
        }
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.layout_dialog_add_friend_content, null)
        val wordCountTv = inflate.findViewById<TextView>(R.id.count)
        val replyEditText = inflate.findViewById<EditText>(R.id.edit_text)
        inflate.findViewById<View>(R.id.content).visibility = View.GONE
        // The counter shows 30 before any text is typed.
        wordCountTv.text = "30"
        replyEditText.addTextChangedListener(ReplyTextWatcher(replyEditText, wordCountTv))
        MaterialDialogBuilder(this)
            .customView(inflate, false).title(R.string.string_reply)
            .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
            .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
            .callback(ReplyDialogCallback(replyEditText, this)).build().show()
    }
}
