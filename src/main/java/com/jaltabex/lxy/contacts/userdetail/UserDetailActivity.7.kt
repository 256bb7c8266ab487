package com.jaltabex.lxy.contacts.userdetail

import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.ContactActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.contacts.userdetail.view.UserInfoCell
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.BizTypeChecker
import unnamed.CustomToast
import unnamed.NestedPreScrollListener
import unnamed.IntentUtils

class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>,
    View.OnClickListener, NestedPreScrollListener {

    lateinit var mContactInfoItem: ContactInfoItem

    private var mFriendMode = 0
    private var loadError: Boolean = false

    private var mCellGroupView: View? = null
    private var mFriendView: UserInfoCell? = null
    private var mPraiseView: UserInfoCell? = null
    private var mWhoSeeView: UserInfoCell? = null

    private lateinit var binding: LayoutActivityUserDetailBinding

    private fun updateCancellationOrWarningStatus() {
        val appBarLayoutChild = binding.appBar.getChildAt(0)
        val params = appBarLayoutChild.layoutParams as AppBarLayout.LayoutParams
        // && binds tighter than ||: scrolling is locked for cancelled accounts, or when
        // mFriendMode is not 0 and loading failed.
        if (mContactInfoItem.isCancellation || mFriendMode != 0 && loadError) {
            //注销状态，禁止滑动
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            binding.alertLayout.visibility = View.GONE
        } else {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            // Reassigning layoutParams makes the new scroll flags take effect on the next layout.
            appBarLayoutChild.layoutParams = params
            val riskTips = appManager.userRisk.getProfileRiskTip(mContactInfoItem)
            if (!TextUtils.isEmpty(riskTips) && mFriendMode != 0) {
                binding.alertLayout.visibility = View.VISIBLE
                binding.alertText.text = riskTips
            } else {
                binding.alertLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Only a true setDetail binds the cells and their listeners; a false call refreshes counts on
     * cells bound earlier, and does nothing visible if none were bound.
     */
    private fun updateCellView(setDetail: Boolean) {
        if (setDetail) {
            mCellGroupView = binding.cellGroup
            mPraiseView = binding.infoCell1
            // Mode 0 uses three cells (praise, friends, who-see). Other modes leave mFriendView
            // null, so its later updates are skipped.
            if (mFriendMode == 0) {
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

            if (mFriendMode == 0) {
                mWhoSeeView?.setOnClickListener {
                    if (appManager.sync.config.vipConfig.enable) {
                        if (!TextUtils.isEmpty(mContactInfoItem.uid)) {
                            appManager.monitor.event.onEvent(
                                EventId.KX_WSE_ENTER_CLICK, EventReportType.CLICK,
                                hashMapOf("bizeType" to if (mFriendMode == 0) "0" else "1")
                            )
                            val intent = appManager.intentHandler.userVisitorIntentPlanB(mContactInfoItem.uid, 0)
                            startActivity(intent)
                            // Unread visits are cleared on the local item once the visitor page is
                            // opened, so the next refresh shows none unread.
                            mContactInfoItem.unReadVisitedCount = 0
                        }
                    } else {
                        CustomToast.showToast("功能即将上线，敬请期待～")
                    }
                }
            } else {
                // With disableTaVisitor set, the who-see cell gets no click listener.
                if (!appManager.sync.config.abConfig.disableTaVisitor) {
                    mWhoSeeView?.setOnClickListener {
                        if (appManager.sync.config.vipConfig.enable) {
                            if (!TextUtils.isEmpty(mContactInfoItem.uid)) {
                                appManager.monitor.event.onEvent(
                                    EventId.KX_WSE_ENTER_CLICK, EventReportType.CLICK,
                                    hashMapOf("bizeType" to if (mFriendMode == 0) "0" else "1")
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

        // Reads as isAi || (setDetail && visitedCount == 0).
        if (mContactInfoItem.isAi || setDetail && mContactInfoItem.visitedCount == 0L) {
            mCellGroupView?.visibility = View.GONE
            return
        }

        //隐私保护
        if (mContactInfoItem.needHideProfile) {
            // INVISIBLE rather than GONE keeps the group's space in the layout.
            mCellGroupView?.visibility = View.INVISIBLE
            return
        } else {
            mCellGroupView?.visibility = View.VISIBLE
        }


        mPraiseView?.setCount(mContactInfoItem.likeTotalCount, 0)
        mPraiseView?.visibility = View.VISIBLE

        mFriendView?.visibility = View.VISIBLE
        mFriendView?.setCount(appManager.contact.getContactCount(), 0)
        mWhoSeeView?.visibility = View.VISIBLE

        if (appManager.sync.config.vipConfig.enable) {
            mWhoSeeView?.setCount(
                mContactInfoItem.visitedCount,
                if (mFriendMode == 0) mContactInfoItem.unReadVisitedCount else 0
            )
        } else {
            // -1 is passed in place of the visited count while the VIP feature is off.
            mWhoSeeView?.setCount(-1, 0L)
        }
    }

    private fun updateChatItem(chatItem: ContactInfoItem?) {
        // A null chatItem leaves mContactInfoItem unchanged.
        chatItem?.let {
            if (BizTypeChecker.isBizContact(mContactInfoItem)) {
                // For these biz contacts the current bizType and its sourceType override whatever
                // chatItem carries.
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

}
