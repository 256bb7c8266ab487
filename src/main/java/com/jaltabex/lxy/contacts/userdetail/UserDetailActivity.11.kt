package com.jaltabex.lxy.contacts.userdetail

import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.contacts.userdetail.star.SuperStarActivity
import com.jaltabex.lxy.contacts.userdetail.view.UserFeedType
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.moments.event.MomentsDetailEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.permission.threadnotifyguide.NotificationPermissionGuide
import com.jaltabex.lxy.permission.threadnotifyguide.PermissionGuideType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.compat.FreezeFinished
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.BizTypeChecker
import unnamed.ContactCardActions
import unnamed.ContactRequestUris
import unnamed.ContentObserverRegistry
import unnamed.NestedPreScrollListener
import unnamed.ServiceAccountChecker
import unnamed.SessionConfigChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

// This file is an excerpt of UserDetailActivity, the screen that shows a contact's profile.
// It covers the lifecycle callbacks, click and result handling, and the toolbar scroll behaviour.
// Members used here but declared in other parts of the class:
// private fun back()
// private fun getMonitorEventSource(): Int
// private fun getRemarkOrLocalName(): String
// private fun getSourceTypeFromItem(): Int
// fun getVm(): UserDetailVM
// private fun initObserve()
// private fun initToolBar()
// private fun initUI()
// private fun obtainDataFromIntent(): Boolean
// private fun onBlackListActionClicked()
// private fun onChat()
// private fun onContactAcceptClicked()
// private fun onContactAddClicked()
// private fun onContactChangedOnUi(activity: UserDetailActivity)
// private fun onDelete()
// private fun onEditProfile()
// private fun onHelperDestroy()
// private fun onHelperPause()
// private fun onHelperResume()
// private fun onPortraitClicked()
// private fun onReplyClicked()
// private fun setFeedViewTab(userFeedType: UserFeedType)
// private fun setRid(newRid: String)
// private fun showAccept(): Boolean
// private fun showMenu()
// fun updateUIWithContactInfoItem(item: ContactInfoItem, friendMode: Int, fromInit: Boolean)
class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>, View.OnClickListener,
    NestedPreScrollListener {

    /**
     * 最外层的联系人信息
     */
    internal lateinit var mContactInfoItem: ContactInfoItem

    /**
     * 请求好友关系的ID，结合remark使用
     */
    internal var mRid = ""

    /**
     * 页面跳转类型
     */
    private var mFrom = -1

    private lateinit var binding: LayoutActivityUserDetailBinding

    /**
     * 当前是否已经请求好友了，直接从外部跳转过来的话，请求了即为true，通过setResult返回给外部
     */
    private var mHasRequestFriend = false

    /**
     * 是否已经添加成功好友
     */
    private var mHasAddSuccess = false

    /**
     * 进入动画
     */
    private var mEnterAnimRes = 0

    /**
     * 退出动画
     */
    private var mOutAnimRes: Int = 0

    private var mAgreeSubType = 0

    private var mSuperStar = false

    private var mLimitedFlag = false

    private var loadError = false

    private var isAcceptFriendRequest = false

    private var mFriendMode = 0

    internal var mHasDeleted = false

    private var mThreadBizType = 0

    private lateinit var mToolbar: Toolbar

    fun acceptFriendRequest(rid: String?) {
        // runCatching swallows any failure, including an unset mContactInfoItem. The guard flag is
        // set before the VM call and never reset here, so after one attempt, even a failed one,
        // every later call returns at once.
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
            getVm().acceptFriendRequest(data)
        }
    }

    /**
     * The result is rebuilt on every finish, so the caller always gets the uid and request flags.
     * The custom transition is applied only when both animation resources are set.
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
        // Maps mFrom to a source type. Codes 19, 20, 11 and 6 return the value taken from the
        // item. Code 15 does too, but only when a request id is present, otherwise -1. Unknown
        // codes give -1.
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
            4 -> {
                // Default mapping from the thread's biz type. A source type known to
                // BizTypeChecker overrides it.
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

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request 100 closes this screen too.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish()
            return
        }
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Any successful result for request 101 counts as a sent request, even when the
                // add did not complete. A non-empty revertRid replaces the current request id.
                mHasRequestFriend = true
                mHasAddSuccess = data?.getBooleanExtra("addSuccess", false) ?: false
                if (!mHasAddSuccess) {
                    // The notification guide is offered only when the friend was not added at
                    // once.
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

    override fun onClick(view: View) {
        if (view == binding.avatarView) {
            if (mContactInfoItem.needHideProfile) {
                return
            }
            onPortraitClicked()
        } else if (view == binding.actionButton) {
            val isBlackListUser: Boolean = SessionConfigChecker.isInBlackList(mContactInfoItem.sessionConfig)
            // Priority for the action button: cancelled account, then friend mode 0, then
            // blacklist, then mode 1 chat, then accept or add.
            if (mContactInfoItem.isCancellation) {
                onDelete()
            } else if (mFriendMode == 0) {
                onEditProfile()
            } else {
                if (isBlackListUser) {
                    onBlackListActionClicked()
                } else if (mFriendMode == 1) {
                    onChat()
                } else {
                    if (showAccept()) {
                        onContactAcceptClicked()
                    } else {
                        onContactAddClicked()
                    }
                }
            }
        } else if (view == binding.replyText) {
            onReplyClicked()
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    @Subscribe
    fun onContactChanged(event: ContactChangedEvent?) {
        // Without a thread mode this subscriber runs on the posting thread, so UI work is moved to
        // the main thread.
        runOnUiThread {
            onContactChangedOnUi(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsFeedEvent(event: MomentsDetailEvent) {
        // Event type 0 switches the feed tab only in friend mode 0.
        if(event.eventType == 0 && mFriendMode == 0) {
            setFeedViewTab(UserFeedType.Dynamic)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutActivityUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With unusable intent data the screen goes back to the message tab and closes before any
        // init or event bus registration.
        if (!obtainDataFromIntent()) {
            setBack2MainTab(true, "tab_msg")
            finish()
            return
        }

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

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Selects requests from this uid whose request_type is below 100, newest first.
        val args = arrayOf(mContactInfoItem.uid, "100")
        return CursorLoader(
            this, ContactRequestUris.CONTENT_URI, null, "from_uid=? and request_type<?", args,
            "_id DESC "
        )
    }

    override fun onDestroy() {
        if (mContactInfoItem.isAvailable) {
            // Observer 4096 and the event bus subscription are released only when the contact is
            // available.
            ContentObserverRegistry.get(Global.getAppShared().application.contentResolver).unregister(4096)
            EventBusHelper.getInstance().unregister(this)
        }
        onHelperDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first press of the menu key is handled. For service accounts the key is
        // consumed without showing the menu.
        if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            if (ServiceAccountChecker.isServiceAccount(mContactInfoItem)) {
                return true
            }
            showMenu()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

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
        binding.avatarView.getLocationOnScreen(location)
        // The first call, and any call where the avatar sits lower on screen, sets the avatar's
        // screen Y as the baseline. Alpha is the share of that distance the avatar has moved up,
        // clamped to 0..1. Example: baseline 400 and avatar at 100 give 0.75; at -20 the ratio is
        // 1.05, clamped to 1.
        if (mScrollOffset == 0f || location[1] > mScrollOffset) {
            mScrollOffset = location[1].toFloat()
        }
        mToolbarAlpha = max(0.0, min(
            abs(((mScrollOffset - location[1]) / mScrollOffset).toDouble()),
            1.0
        )).toFloat()
        when {
            // The solid white background is set only on the change from transparent. Later calls
            // at full alpha do nothing until alpha drops below 1 again.
            mToolbarAlpha == 1f && mToolbarTransparent -> {
                mToolbarTransparent = false
                mToolbar.setBackgroundColor(Color.WHITE)
            }

            mToolbarAlpha < 1f -> {
                mToolbarTransparent = true
                // Converts the 0..1 alpha to a 0..255 channel, e.g. 0.75 * 255 = 191.25, rounded
                // to 191.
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
        FreezeFinished(this)
    }

    override fun onResume() {
        super.onResume()
        onHelperResume()
        // Only friend mode 0 refreshes the whole UI on each resume.
        if (mFriendMode == 0) {
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        }
    }

    override fun onStop() {
        // For entry codes 19 and 6 the contact card is marked viewed on every stop, if the contact
        // is available.
        if (mFrom == 19 || mFrom == 6) {
            if (mContactInfoItem.isAvailable) {
                ContactCardActions.markViewed(mContactInfoItem.uid)
            }
        }
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        // A zero or negative vipType leaves the contact unchanged.
        if (event.vipType > 0) {
            mContactInfoItem.vipType = event.vipType
            updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)
        }
    }

    /**
     * Scroll baseline and toolbar state. A baseline of 0 means none has been recorded yet.
     */
    private var mScrollOffset: Float = 0.0f
    private var mToolbarAlpha: Float = 0.0f
    private var mToolbarTransparent: Boolean = false

}
