package com.jaltabex.lxy.contacts.userdetail

import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contact.bean.PhotoWall
import com.jaltabex.lxy.contacts.ModifyContactInfoActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.contacts.userdetail.view.UserFeedType
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.CustomPopupMenu
import unnamed.MessageTypeResolver
import unnamed.NestedPreScrollListener
import unnamed.SessionConfigChecker

class UserDetailActivity : BaseActionBarActivity(),
    ILoaderCallbacks<Cursor>,
    View.OnClickListener, NestedPreScrollListener {
    private lateinit var binding: LayoutActivityUserDetailBinding
    internal lateinit var mContactInfoItem: ContactInfoItem
    private var mFriendMode: Int = 0
    private var mFrom: Int = 0
    internal var mRid: String
    private var mShowWaitingConfirm: Boolean = false
    private var mApplyExpired: Boolean = false
    private var mLatestContactRequestsVO: ContactRequestsVo? = null
    private lateinit var mToolbar: Toolbar

    private var mSuperStar: Boolean = false
    private var mSuperStarHelper: Boolean = false

    private var currentPhotoWall: PhotoWall? = null

    private val menuItems: Array<String>
    private val menuIcons: IntArray
    private val menuItems1: Array<String>
    private val menuItems2: Array<String>
    private val menuIcons2: IntArray

    private val mEnableRecommendContact: Boolean

    private val mCustomMenuClickListener: CustomPopupMenu.OnMenuClickListener
    private val mCustomAiMenuClickListener: CustomPopupMenu.OnMenuClickListener
    private val mCustomMenuClickListener1: CustomPopupMenu.OnMenuClickListener
    private val mCustomAiMenuClickListener1: CustomPopupMenu.OnMenuClickListener
    private val mCustomMenuClickListener3: CustomPopupMenu.OnMenuClickListener

    private fun showAccept(): Boolean {
        // The accept button needs every one of these: the request has not expired and the friend
        // mode is 2. After that it takes one of two routes. Either a non-empty rid that does not
        // parse as sent by this side, or from 4 with a public-account bizType whose uid is in the
        // apply list.
        return !mApplyExpired && mFriendMode == 2 &&
                ((!TextUtils.isEmpty(mRid)
                        && !ContactRequestsVo.isSenderParseFromRid(mRid))
                        || (mFrom == 4 &&
                        MessageTypeResolver.isPublicAccount(mContactInfoItem.bizType) &&
                        mContactInfoItem.isUidAvailable &&
                        getAppManager().contactRequestStatus.isInApplyList(mContactInfoItem.uid))
                        )
    }

    private fun setRid(rid: String) {
        // updateActionBtn runs after the assignment because showAccept reads mRid.
        mRid = rid
        updateActionBtn()
    }

    private fun setApplyExpire() {
        // The flag is set before updateActionBtn so the refresh sees the expired state.
        mApplyExpired = true
        binding.requestLayout.visibility = View.GONE
        updateActionBtn()
    }

    private fun sendNameCard() {
        // Request code 100 identifies the share result when it returns.
        startActivityForResult(getAppManager().intentHandler.getShareContactIntent(mContactInfoItem), 100)
    }

    private fun openPreviewPhotoWall(photoWall: PhotoWall?) {
        // A null photo wall opens nothing.
        photoWall?.let {
            startActivity(
                getAppManager().intentHandler.getPreviewPhotoWallIntent(
                    photoWall.photoUrl,
                    photoWall.isRecommend,
                    photoWall.isFullScreen,
                    !photoWall.isRecommend,
                    !photoWall.isRecommend,
                    if (photoWall.isRecommend) photoWall.configId else null,
                    if (photoWall.isRecommend) photoWall.fileType else null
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
        // The flag must be set before the refresh so the button shows the waiting state.
        mShowWaitingConfirm = true
        updateActionBtn()
    }

    private fun setFeedViewTab(type: UserFeedType?) {
        // A null type leaves the current tab selected.
        type?.let {
            binding.feedContainer.setSelectTab(type)
        }
    }

    internal fun showApplyExpiredDialog() {
        // A cancelled account gets only an OK button with no action, so no re-add is offered.
        if (mContactInfoItem.isCancellation) {
            MaterialDialogBuilder(this)
                .title(com.jaltabex.lxy.uikit.R.string.tips)
                .content("对方账号已注销")
                .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
                .callback(object : MaterialDialog.e {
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
                .callback(object : MaterialDialog.e {
                    override fun onPositive(dialog: MaterialDialog) {
                        // Re-adding passes the latest stored request, which may still be null.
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

    private fun showBanner(imgList: List<PhotoWall>) {
        // An empty list returns early and leaves whatever banner and alphas were set before.
        if (CollectionUtils.isEmpty(imgList)) {
            return
        }
        // Only the first photo is shown. It is kept in currentPhotoWall for later use.
        imgList[0].also { pw: PhotoWall ->
            currentPhotoWall = pw
            val listImgs = arrayListOf(UserDetailBannerPager.ImagePagerData(pw.photoUrl))
            if (pw.isFullScreen) {
                binding.userDetailBannerPager.visibility = View.GONE
                binding.fullScreenBannerPager.visibility = View.VISIBLE
                binding.fullScreenBannerPager.updateData(listImgs)
                // 165 of 255 leaves the panels about 65% opaque so the full-screen banner shows
                // through. The other branch resets both to 255 because a later call can switch
                // modes on the same views.
                binding.profileLayout.background.alpha = 165
                binding.feedContainer.background.alpha = 165
            } else {
                binding.fullScreenBannerPager.visibility = View.GONE
                binding.userDetailBannerPager.visibility = View.VISIBLE
                binding.userDetailBannerPager.updateData(listImgs)
                binding.profileLayout.background.alpha = 255
                binding.feedContainer.background.alpha = 255
            }
        }
    }

    private fun showMenu() {
        if (mFriendMode == 1) {
            if (MessageTypeResolver.isRobot(mContactInfoItem)) {
                if (!isInBlackList()) {
                    // The entries at 0, 2 and 3 are picked, skipping 1. Icons always come from
                    // menuIcons2 while labels come from menuItems1 or menuItems2. So these arrays
                    // must stay index-aligned and hold at least four entries.
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItems1[0],
                            menuItems1[2],
                            menuItems1[3]
                        ),
                        intArrayOf(
                            menuIcons2[0],
                            menuIcons2[2],
                            menuIcons2[3]
                        ), mCustomMenuClickListener3, null
                    )
                } else {
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItems2[0],
                            menuItems2[2],
                            menuItems2[3]
                        ),
                        intArrayOf(
                            menuIcons2[0],
                            menuIcons2[2],
                            menuIcons2[3]
                        ), mCustomMenuClickListener3, null
                    )
                }
            } else if (needShowBlackListMenu()) {
                if (!isInBlackList()) {
                    showPopupMenuWithNameCardFilter(
                        menuItems1, menuIcons2, mCustomMenuClickListener1,
                        mCustomAiMenuClickListener1
                    )
                } else {
                    showPopupMenuWithNameCardFilter(
                        menuItems2, menuIcons2, mCustomMenuClickListener1,
                        mCustomAiMenuClickListener1
                    )
                }
            } else {
                showPopupMenuWithNameCardFilter(
                    menuItems, menuIcons, mCustomMenuClickListener,
                    mCustomAiMenuClickListener
                )
            }
        } else if (mFriendMode == 2) {
            if (needShowBlackListMenu()) {
                if (!isInBlackList()) {
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItems1[0],
                            menuItems1[2],
                            menuItems1[3]
                        ),
                        intArrayOf(
                            menuIcons2[0],
                            menuIcons2[2],
                            menuIcons2[3]
                        ), mCustomMenuClickListener3, null
                    )
                } else {
                    showPopupMenu(
                        this,
                        mToolbar,
                        arrayOf(
                            menuItems2[0],
                            menuItems2[2],
                            menuItems2[3]
                        ),
                        intArrayOf(
                            menuIcons2[0],
                            menuIcons2[2],
                            menuIcons2[3]
                        ), mCustomMenuClickListener3, null
                    )
                }
            } else {
                // Outside blacklist handling only entries 0 and 2 are offered.
                showPopupMenu(
                    this,
                    mToolbar,
                    arrayOf(
                        menuItems1[0],
                        menuItems1[2]
                    ),
                    intArrayOf(
                        menuIcons2[0],
                        menuIcons2[2]
                    ), mCustomMenuClickListener3, null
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
        listener: CustomPopupMenu.OnMenuClickListener,
        customAiListener: CustomPopupMenu.OnMenuClickListener,
    ) {
        // A custom AI contact gets the filtered menu and its own listener. Any other contact gets
        // the arrays and listener unchanged.
        if (isCustomAiContact()) {
            // 使用自定义AI的名片分享菜单名称
            val shareNameCard = menuItems1[1]
            val menuData = UserDetailMenuHelper.filterSendNameCardForCustomAi(
                items, icons,
                true,
                shareNameCard
            )
            showPopupMenu(
                this,
                mToolbar,
                menuData.items,
                menuData.icons,
                customAiListener,
                null
            )
        } else {
            // 常态菜单
            showPopupMenu(this, mToolbar, items, icons, listener, null)
        }
    }

    private fun startModifyContactInfoActivity() {
        val intent = Intent(this@UserDetailActivity, ModifyContactInfoActivity::class.java)
        intent.putExtra("fuid", mContactInfoItem.uid)
        intent.putExtra("head_img_url", mContactInfoItem.iconURL)
        intent.putExtra("nick_name", mContactInfoItem.nameForNick)
        intent.putExtra("remark_name", mContactInfoItem.remarkName)
        // The md5 number is put only when the flag is on and identifyCode is non-empty, so the
        // receiving screen can find the extra absent.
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
        // Only friend mode 1 counts as a friend. Mode 2 and any other mode send false.
        intent.putExtra("is_friend", mFriendMode == 1)
        startActivity(intent)
    }

    private fun onReportMenu() {
        // With an empty uid no report page opens.
        if (!TextUtils.isEmpty(mContactInfoItem.uid)) {
            // The AI-session check comes first, so an AI contact gets 502 even in friend mode 1.
            val reportType: Int = when {
                SessionConfigChecker.isAiSession(mContactInfoItem.sessionConfig) -> 502
                mFriendMode == 1 -> 500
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

    private fun onSuperStarExpired() {
        mSuperStarHelper = false;
        updateActionBtn();
    }

    /**
     * Both flags are cleared: mSuperStar here and mSuperStarHelper in onSuperStarExpired.
     * updateActionBtn runs once, after both.
     */
    private fun superStarExpired() {
        mSuperStar = false;
        onSuperStarExpired();
    }
}
