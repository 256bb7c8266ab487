package com.jaltabex.lxy.contacts.userdetail

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.NewContactRequestSendActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.CustomToast
import unnamed.NestedPreScrollListener
import unnamed.SessionConfigChecker

@StabilityInferred(parameters = 0)
class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>,
    View.OnClickListener, NestedPreScrollListener {

    companion object {
        const val EXTRA_REQUEST_FROM = "extra_request_from"
        const val EXTRA_REQUEST_TYPE = "extra_request_type"
        //申请信息
        const val APPLY_EXTRA = "apply_extra"
        //相关联的对象，例如群id
        const val EXTRA_GROUP_ID = "groupid"
        //群申请添加好友上下文信息
        const val KEY_GROUP_REQUEST = "groupchat_name"

        /**
         * Represents the ways to reach the add friend screen.
         */
        const val USER_DETAIL_FROM_GROUP = 5
        const val USER_DETAIL_FROM_ALBUM = 10

        const val FROM_CUSTOM_SERVICE = 92

        private const val REQUEST_CODE = 101
    }

    private lateinit var binding: LayoutActivityUserDetailBinding

    protected val vm: UserDetailVM by viewModels()

    protected var mRid: String = ""
    protected var mApplyTime: Long = 0
    protected var mApplyExpireSec: Long = 0
    private var isAcceptFriendRequest = false
    private var mSuperStar = false
    private var mSuperStarHelper = false

    protected var mSourceType: Int = -1

    private var mGroupId: String? = null

    private var mGroupRequest: String? = null

    private var mFrom = 0
    private var mSubType = 0

    private var mLatestContactRequestsVO: ContactRequestsVo? = null
    //先设置addfriend为正常，从通讯录等入口进来，点击发消息
    private var mHasRequestFriend = true

    private var loadError = false

    protected lateinit var mContactInfoItem: ContactInfoItem
    private var mFriendMode = 0

    private var mIsAccept = false

    private var mAutoAdd = false


    private lateinit var mToolbar: Toolbar


    private var mChatViews: ArrayList<TextView> = ArrayList()

    private fun initChatViewsInternal(){
        // The request area stays visible only for mode 2 (stranger), and only when the profile
        // loaded and is not hidden.
        if (loadError || mContactInfoItem.needHideProfile || mFriendMode != 2) {
            binding.requestLayout.visibility = View.GONE
        }
    }


    private fun initObserve() {
        vm.toast.observe(this) {
            CustomToast.makeBottomCharSequence(this, it, 0).show()
        }
        vm.loading.observe(this) {
            if (it) {
                showBaseProgressBar(getString(com.jaltabex.lxy.contacts.R.string.progress_sending), false)
            } else {
                hideBaseProgressBar()
            }
        }
        vm.acceptFriendResult.observe(this) {
            // The flag is cleared on every result, whether it succeeded or failed.
            isAcceptFriendRequest = false
            // The lambda passed here calls addFriend(true) with the latest request.
            ResultCodeUtils.showAcceptFriendResult(this, it) {
                addFriend(true, mLatestContactRequestsVO)
            }
            if (it.isSuccess) {
                // The local remark is pushed only after a successful accept.
                updateLocalRemarkToServer()
            }
        }

        vm.addFriendResult.observe(this) {
            // For an AI contact, an immediate add opens the chat with no result toast. A request
            // that succeeded without adding only switches the button to waiting.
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
                ResultCodeUtils.showAddFriendResult(this, it.result)
                if (it.result.isSuccess && it.result.isAddSuccess) {
                    mHasRequestFriend = true
                    // Other contacts open the chat after an add only when they came from the
                    // album.
                    if (mFrom == USER_DETAIL_FROM_ALBUM) {
                        onChat()
                    }
                } else {
                    if (it.result.isNeedApply) {
                        // Auto-add or the custom-service subtype sends the apply directly, without
                        // the request screen. mAutoAdd is then cleared so this happens only once.
                        if (mAutoAdd || mSubType == FROM_CUSTOM_SERVICE) {
                            applyFriendRequest(it.isReverse, it.contactRequestsVO)
                            mAutoAdd = false
                        } else {
                            val intent = Intent(this, NewContactRequestSendActivity::class.java)
                            intent.putExtra("user_item_info", mContactInfoItem)
                            intent.putExtra("uid_key", mContactInfoItem.uid)
                            intent.putExtra("new_contact_source_type", mSourceType)
                            intent.putExtra("new_contact_is_reverse", it.isReverse)
                            intent.putExtra("new_contact_contactrequst_info", mLatestContactRequestsVO)
                            intent.putExtra("subtype_key", mSubType)
                            intent.putExtra(EXTRA_GROUP_ID, mGroupId)
                            intent.putExtra(EXTRA_REQUEST_FROM, getIntent().getIntExtra(EXTRA_REQUEST_FROM, 0))
                            intent.putExtra(EXTRA_REQUEST_TYPE, getIntent().getIntExtra(EXTRA_REQUEST_TYPE, 0))
                            intent.putExtra(APPLY_EXTRA, getIntent().getStringExtra(APPLY_EXTRA))
                            // The group request context is forwarded only for entries from a
                            // group.
                            if (mFrom == USER_DETAIL_FROM_GROUP) {
                                intent.putExtra(KEY_GROUP_REQUEST, mGroupRequest)
                            }
                            // REQUEST_CODE identifies the request screen's result when it comes
                            // back.
                            this.startActivityForResult(intent,
                                REQUEST_CODE
                            )
                        }
                    }
                }
            }
        }
        vm.applyFriendResult.observe(this) {
            ResultCodeUtils.showAddFriendResult(this, it)
            if (it.isSuccess) {
                setActionBtnWaitConfirm()
            }
        }
    }

    private fun initToolBar() {
        mToolbar = initToolbar("", false)
        mToolbar.setBackgroundResource(com.jaltabex.lxy.uikit.R.color.transparent)
        // Left, right and bottom padding are zeroed, and the top padding is kept.
        mToolbar.setPadding(0, mToolbar.paddingTop, 0, 0)
        val toolbar2 = findViewById<View>(R.id.toolbar2)
        val layoutParams = toolbar2.layoutParams
        // toolbar2 is given mToolbar's height so the two bars line up.
        layoutParams.height = mToolbar.layoutParams.height
        toolbar2.layoutParams = layoutParams
        setSupportActionBar(mToolbar)
        findViewById<View>(R.id.back).setOnClickListener { back() }
    }

    private fun initUI() {
        // This takes a snapshot of mSuperStar as it is when the UI is built.
        mSuperStarHelper = mSuperStar
        initViewRefs()
        var contactUid: String? = mContactInfoItem.uid
        // With no uid, the uid is looked up from the exid before the cache is read.
        if (TextUtils.isEmpty(contactUid)) {
            val exid: String? = mContactInfoItem.exid

            contactUid = getAppManager().contact.getUidFromExid(exid)
        }
        val contact = getAppManager().contact.getContactFromCache(contactUid)
        if (contact != null && !contact.isStranger) {
            updateChatItem(contact)
            // Mode 1 is a friend other than the signed-in account, and mode 0 is the account
            // itself. Mode 2 below covers strangers and contacts missing from the cache.
            mFriendMode = if (mContactInfoItem.uid != getAppManager().account.accountUid) 1 else 0
        } else {
            mFriendMode = 2
            // A cached stranger still carries session config, remark and description, so they are
            // copied onto the item.
            if (contact != null) {
                mContactInfoItem.sessionConfig = contact.sessionConfig
                mContactInfoItem.remarkName = contact.getRemarkName()
                mContactInfoItem.description = contact.description
            }
            // Non-friends are given friend type 1 before the UI is filled in.
            mContactInfoItem.setFriendType(1)
        }
        binding.menuMore.setOnClickListener(View.OnClickListener { showMenu() })
        updateMoreMenu()
        updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, true)
        getUserDetail()
        // Notification 0 is cancelled only when the screen was opened to accept a request.
        if (mIsAccept) {
            getAppManager().notification.cancelNotification(0)
        }
    }



    private fun initViewRefs() {

        binding.actionButton.setOnClickListener(this)
        binding.avatarView.setOnClickListener(this)
        binding.replyText.setOnClickListener(this)
        binding.photoWallClickArea.setOnClickListener { clickPhotoWall() }

        val lp: CoordinatorLayout.LayoutParams = binding.feedContainer.getLayoutParams() as CoordinatorLayout.LayoutParams
        // This is null when feedContainer has no behavior. A behavior of another type makes this
        // cast throw.
        val behavior: ScrollingBehavior? =
            lp.getBehavior() as ScrollingBehavior?
        behavior?.setOnPreScrollListener(this)

        // A fresh list is built on each call, so the three chat text views are never added twice.
        mChatViews = ArrayList<TextView>()
        mChatViews.add(binding.item0Text)
        mChatViews.add(binding.item1Text)
        mChatViews.add(binding.item2Text)


        val profileError = SpannableStringBuilder("加载失败，点击刷新")
        // The string has 9 characters, so indices 5 to 9 colour its last four, the tap-to-refresh
        // part.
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
            val param=PageLink.VipPayParam()
            param.biz = VipBiz.USER_DETAIL.value
            val data = IntentData()
            data.pageId= PageLink.PAGE_ID.VIP_PAY.value
            data.model=param
            data.activity=this@UserDetailActivity
            getAppManager().router.open(data)
        }
    }

    protected fun isApplyExpired(): Boolean {
        // When the rid parses as coming from the sender, the request is never treated as expired.
        if (ContactRequestsVo.isSenderParseFromRid(mRid)) {
            return false
        }
        // The values are copied from the latest request only while no apply time is set, so later
        // calls keep the first values found.
        if (mLatestContactRequestsVO != null && mApplyTime == 0L) {
            mApplyTime = mLatestContactRequestsVO!!.applyTime
            mApplyExpireSec = mLatestContactRequestsVO!!.applyExpireSec
        }
        // mApplyExpireSec is in seconds and mApplyTime in milliseconds, hence the * 1000. For
        // example, applyTime 1_000_000 with expireSec 60 is expired once the clock passes
        // 1_060_000. An apply time of 0 never counts as expired.
        return if (mApplyTime > 0 && System.currentTimeMillis() > mApplyTime + mApplyExpireSec * 1000) {
            true
        } else {
            false
        }
    }


    private fun isCustomAiContact(): Boolean {
        return mContactInfoItem.isCustomAi()
    }

    private fun mCustomAiMenuClickListener(activity: UserDetailActivity, position: Int) {
        // Menu positions: 0 edits contact info, 1 deletes the contact. Other positions do nothing.
        when (position) {
            0 ->
                activity.startModifyContactInfoActivity()
            1 ->
                activity.deleteContact()
        }
    }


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



    class ScrollingBehavior : AppBarLayout.ScrollingViewBehavior {
        private var mListener: NestedPreScrollListener? = null

        constructor() : super() {}
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

        override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
        ) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            // setOnPreScrollListener must run before any nested pre-scroll arrives, or the !!
            // throws.
            mListener!!.onNestedPreScroll(target, dx, dy)
        }

        fun setOnPreScrollListener(listener: NestedPreScrollListener?) {
            mListener = listener
        }
    }

}
