package com.jaltabex.lxy.contacts.userdetail

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.contacts.userdetail.view.UserFeedType
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactAlertManager
import unnamed.ContactProviderUris
import unnamed.JsonUtils2
import unnamed.NestedPreScrollListener
import unnamed.SessionConfigChecker

class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>,
    View.OnClickListener,
    NestedPreScrollListener {
    private lateinit var binding: LayoutActivityUserDetailBinding
    private var mAutoAdd = false
    lateinit var mContactInfoItem: ContactInfoItem
    private var mFriendMode = 0
    private var mFrom = 0
    private var mIsAccept = false
    private var mShowWaitingConfirm = false
    val vm: UserDetailVM by viewModels()

    @JvmField
    var mRid: String = ""

    //是否来自超级用户小助手的限制添加好友
    private var mSuperStarHelper = false
    private fun clickPhotoWall() {
        // The photo wall opens only on your own page (mode 0).
        if (mFriendMode != 0) return
        openRecommendPhotoWall()
        getAppManager().monitor.event.onEvent(
            EventId.KX_PERSONALPAGE_PHOTO_WALL_CLICK,
            EventReportType.CLICK,
            hashMapOf(
                "userIdentity" to if (mContactInfoItem.isVip) 0 else 1,
            )
        )
    }

    private fun deleteContact() {
        // AI-subscribed contacts cannot be deleted here. The dialog offers only a button labelled
        // cancel.
        if (mContactInfoItem.isAiSubscribe) {
            MaterialDialogBuilder(this)
                .title(R.string.string_delete_contact)
                .content(R.string.delete_ai_subscribe_message)
                .positiveText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                .build().show()
        } else {
            val string = Global.getAppShared().application.resources.getString(
                R.string.delete_contact_confirm_message
            )
            // The uid is shown in the message when there is no nickname.
            val content: String = if (TextUtils.isEmpty(mContactInfoItem.nameForNick)) {
                String.format(
                    string,
                    mContactInfoItem.uid
                )
            } else {
                String.format(
                    string,
                    mContactInfoItem.nameForNick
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
        // The progress bar is hidden on the main thread and the delete runs on IO. Both are tied
        // to lifecycleScope, so they are cancelled when the activity is destroyed.
        lifecycleScope.launch {
            hideBaseProgressBar()
            withContext(Dispatchers.IO) {
                deleteContactTask(this@UserDetailActivity)
            }
        }

    }

    enum class ActionBtnStatus {
        myself,  //显示编辑资料
        friend,  //显示发消息，语音，视频
        cancellation_friend,  //显示注销，不能发消息
        hide_profile,  //不显示操作菜单
        black,  //显示删除，不能发消息
        accept,  //显示接受
        waiting_confirm,  //等待验证
        add,
        greet,  // 超级star的好友，可以好友打招呼
        super_star_limited //超级star好友，不可添加好友
    }


    /**
     * Hidden profiles are checked before everything else, so even your own or a blocked contact
     * resolves here to cancellation_friend (only for a cancelled friend, mode 1) or hide_profile.
     * After that, mode 0 means self, 1 friend and 2 stranger.
     */
    private fun getBtnStatus(): ActionBtnStatus {
        if (mContactInfoItem.needHideProfile) {
            if (mContactInfoItem.isCancellation && mFriendMode == 1) {
                return ActionBtnStatus.cancellation_friend
            } else {
                return ActionBtnStatus.hide_profile
            }
        }
        val isInBlack = SessionConfigChecker.isBlocked(mContactInfoItem.sessionConfig)
        if (mFriendMode == 0) {
            return ActionBtnStatus.myself
        }
        // Blocking applies only after the self check, so your own page never shows the black
        // state.
        if (isInBlack) {
            return ActionBtnStatus.black
        }
        // For strangers the order sets priority: waiting_confirm, then accept, then
        // super_star_limited, then add or greet. For example, mFrom 10 with contactGreetLabel "B"
        // gives add, and any other label gives greet.
        if (mFriendMode == 2) {
            if (mShowWaitingConfirm) {
                return ActionBtnStatus.waiting_confirm
            }
            if (showAccept()) {
                return ActionBtnStatus.accept
            }
            if (mSuperStarHelper) {
                return ActionBtnStatus.super_star_limited
            }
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
        get() = binding.feedContainer.currentFeedType

    private var showSmallIcon: Boolean = false
    /**
     * showSmallIcon is sticky. Once bigIconURL was empty, later calls keep returning iconURL even
     * if a big icon appears. A null item returns null.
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
     * Any mFrom not listed reports 0. For example, mFrom 6 reports 8.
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

    private fun getRemarkForDisplay(): String {
        return if (!TextUtils.isEmpty(mContactInfoItem.remarkName)) mContactInfoItem.remarkName else ""
    }

    private fun getRemarkOrLocalName(): String {
        return if (!TextUtils.isEmpty(mContactInfoItem.remarkName)) mContactInfoItem.remarkName else ""
    }

    /**
     * -1 stands for "unknown" when getSourceType throws.
     */
    private fun getSourceTypeFromItem(): Int {
        try {
            return mContactInfoItem.getSourceType()
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    /**
     * 从服务器获取联系人详情并刷新界面
     */
    private fun getUserDetail() {
        // Loader 1 starts only for these sources. Source 15 also needs a non-empty mRid.
        if (mFrom == 19
            || mFrom == 20
            || mFrom == 6
            || mFrom == 16
            || (mFrom == 15 && !TextUtils.isEmpty(
                mRid
            ))
        ) {
            InitLoader(this, 1, null, this)
        }

        val contact = getAppManager().contact

        contact.getContactInfoFromServer(
            mContactInfoItem.uid,
            mContactInfoItem.exid,
            object : InfoItemListener {
                override fun onResponse(resultCode: Int, item: ContactInfoItem?) {
                    try {
                        // Anything other than code 0 with a non-null item counts as a load error,
                        // and the UI is redrawn from the current item.
                        if (resultCode == 0 && item != null) {
                            setLoadError(false)
                            if (mFriendMode != 0) {
                                // Without a usable uid the relation comes from the response. A
                                // stranger becomes mode 2, and anyone else becomes self (mode 0)
                                // or friend (mode 1) by comparing the returned uid with the
                                // account uid.
                                if (!mContactInfoItem.isUidAvailable) {
                                    if (item.isStranger) {
                                        mFriendMode = 2
                                    } else {
                                        mFriendMode =
                                            if (item.uid == getAppManager().account.accountUid) 0 else 1
                                        item.friendType = 0
                                    }
                                } else {
                                    item.friendType =
                                        mContactInfoItem.friendType
                                }
                                // identifyCode is not taken from the server and is carried over
                                // from the current item.
                                item.identifyCode = mContactInfoItem.identifyCode
                                // This runs before the DB update and UI refresh, which both read
                                // mContactInfoItem.
                                updateChatItem(item)
                                UserDetailDBHelper.update(
                                    mContactInfoItem,
                                    if (item.isStranger) 0 else 1,
                                    mFrom == 5,
                                    true
                                )
                                updateMoreMenu()
                                updateUIWithContactInfoItem(mContactInfoItem, mFriendMode, false)

                                ContactAlertManager.getInstance().dismissAlertForUid(item.uid)
                            } else {
                                // On your own page only counts, photo wall and tags are merged, so
                                // the other local fields are kept.
                                mContactInfoItem.visitedCount = item.visitedCount
                                mContactInfoItem.unReadVisitedCount =  item.unReadVisitedCount
                                mContactInfoItem.likeTotalCount = item.likeTotalCount
                                mContactInfoItem.photoWallList = item.photoWallList
                                mContactInfoItem.userTagList = item.userTagList
                                //更新数据库中照片墙
                                val values = ContentValues()
                                values.put(
                                    "data3",
                                    JsonUtils2.toJson(item.photoWallList)
                                )
                                // A null ext is stored as an empty string.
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
                            // Follow-up actions run only while the activity is alive. Auto-add
                            // takes precedence over accepting the request for mRid.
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

}
