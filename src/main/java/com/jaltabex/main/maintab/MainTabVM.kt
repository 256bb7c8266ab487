/*
 * View model behind the main tab screen, exposing LiveData for toasts, the teenager-mode flag, the
 * selected tab tag, jumping to a chat and a loading state while images are sent. Tab switches
 * update the stored tab tag, recompute the teenager-mode flag and log a click event whose extras
 * describe the tab badge. onResume and onPause set the flag that decides whether checkDialogAlert
 * may show dialogs. sendImageMsg gives a batch of messages new ids, sends each through
 * publishImage on the IO dispatcher, and then posts the chat to jump to; isSharing blocks
 * overlapping batches.
 */
package com.jaltabex.main.maintab

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contacts.bean.AddInviterItem
import com.jaltabex.lxy.contacts.contactalert.AddInviterManager
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager.CLICK_STATUS
import com.jaltabex.lxy.contacts.manager.MayKnownContactLoadManager
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.bean.ThreadChatItem
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.eventbus.AddInviterCheckShowEvent
import com.jaltabex.lxy.im.IMessagingService
import com.jaltabex.lxy.image.PhotoObject
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.main.maintab.dialog.DialogAlertHelperOnMainTab
import unnamed.ConversationIdFactory
import unnamed.Logger2
import unnamed.PageTracker
import unnamed.TabBarWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import unnamed.IntentUtils

class MainTabVM : ViewModel() {

    // 当前界面是否在展示
    var isResume = false

    // 是否正在转发分享
    private var isSharing = false

    // 展示Toast消息
    private val _toast = MutableLiveData<String>()
    /**
     * Read-only view of the toast stream; publishImage posts to it with postValue because it runs
     * on the IO dispatcher.
     */
    val liveToast = _toast as LiveData<String>

    // 青少年模式展示
    private val _liveTeenagerMode = MutableLiveData<Boolean>()
    /**
     * True only when the current tab is not tab_msg and teenager mode is open; set by
     * onPageSelected and onTeenagerModeChange.
     */
    val liveTeenagerMode: LiveData<Boolean> = _liveTeenagerMode

    /**
     * 通知当前切换到哪个tab上了
     * 这里不存对象，存的是一个简单的tag，tab_msg, tab_contacts
     */
    private val _liveCurrentPageIndex = MutableLiveData<String>()
    val liveCurrentPageIndex: LiveData<String> = _liveCurrentPageIndex

    // 跳转聊天页面
    private val _liveJumpChat = MutableLiveData<ChatItem>()
    /**
     * Posted once a batch from sendImageMsg finishes, with the ThreadChatItem already converted.
     */
    val liveJumpChat: LiveData<ChatItem> = _liveJumpChat

    // 聊天中发送多张图片后的Loading
    private val _liveSendImageMsgProgress = MutableLiveData<Boolean>()
    /**
     * True while a batch is sent and set back to false after a 300 ms delay, whether or not the
     * sends succeeded.
     */
    val liveSendImageMsgProgress: LiveData<Boolean> = _liveSendImageMsgProgress

    /**
     * Both conditions must hold, so dialogs never appear while paused or while PageTracker reports
     * the page as blocked.
     */
    private fun canShowDialog(): Boolean {
        return isResume && !PageTracker.isPageBlocked()
    }

    /**
     * Builds the extras for a tab click event. With a wrapper, a count badge wins over a red dot:
     * if both isCountBadge and isRedDot are true, badge is "num". The contacts and AI extras are
     * added only when a wrapper is given. Without a wrapper, only tab_msg checks its badge: 3
     * unread threads give "num" and 0 give "default".
     */
    private fun getTabClickExt(
        index: String = "tab_msg",
        wrapper: TabBarWrapper? = null,
    ): MutableMap<String, Any> {
        val ext = mutableMapOf<String, Any>()
        if (wrapper != null) {
            ext["badge"] = if (wrapper.isCountBadge) {
                "num"
            } else if (wrapper.isRedDot) {
                "red"
            } else {
                "default"
            }
            if ("tab_contacts" == index) {
                ext["mayknown_red"] = mayKnownRedForEvent()
                ext["newfriend_red"] =
                    Global.appManager.contactRequestStatus.getUnreadNewFriendCount()
            } else if ("tab_explore_ai" == index) {
                ext["ai_lock"] = if (appManager.ai.agents.locked) "1" else "0"
            }
        } else {
            if ("tab_msg" == index) {
                ext["badge"] =
                    if (Global.appManager.appStatus.getThreadsUnreadCount() > 0) "num" else "default"
            } else {
                ext["badge"] = "default"
            }
        }
        return ext
    }

    /**
     * Maps the may-know red status for analytics: NEW becomes -1, TODAY becomes 0, and any other
     * status reports the unread enhanced contact count, which can also be 0.
     */
    private fun mayKnownRedForEvent(): Int = when (MayKnownContactLoadManager.getMayKnownRedStatus()) {
        CLICK_STATUS.NEW -> -1
        CLICK_STATUS.TODAY -> 0
        else -> appManager.contactRequestStatus.getUnreadEnhancedContactCount()
    }

    /**
     * Sends one click event for each of the four known tab tags; any other tag logs nothing.
     */
    private fun logPageShow(index: String, wrapper: TabBarWrapper?) {
        if ("tab_msg" == index) {
            appManager.monitor.event.onClick(
                EventId.KX_GLOBAL_NAV_MSG_CLICK.value,
                getTabClickExt(
                    index,
                    wrapper
                )
            )
        } else if ("tab_explore_ai" == index) {
            appManager.monitor.event.onClick(
                EventId.KX_GLOBAL_NAV_AITOOLS_CLICK.value,
                getTabClickExt(
                    index,
                    wrapper
                )
            )
        } else if ("tab_mine" == index) {
            appManager.monitor.event.onClick(
                EventId.KX_GLOBAL_NAV_MYSELF_CLICK.value,
                getTabClickExt(
                    index,
                    wrapper
                )
            )
        } else if ("tab_contacts" == index) {
            appManager.monitor.event.onClick(
                EventId.KX_GLOBAL_NAV_CONTACT_CLICK.value,
                getTabClickExt(
                    index,
                    wrapper
                )
            )
        }
    }

    /**
     * Sends one image message to uid, or to the group address when type is 1. It returns false
     * only for an empty uid or a missing local file. The return inside runCatching leaves
     * publishImage itself because runCatching is inline. An exception thrown while building or
     * sending is swallowed, and the result is still true.
     */
    private fun publishImage(uid: String, mid: String, type: Int, messageVo: MessageVo, messagingServiceInterface: IMessagingService): Boolean {
        if (TextUtils.isEmpty(uid)) {
            return false
        }
        var toUid = uid
        // The group suffix is added to both rebuilt and forwarded messages.
        if (type == 1) {
            toUid += "@muc.youni"
        }
        runCatching {
            // A sent message with empty data2 is rebuilt from the file at data1. Every other
            // message goes through the forward builder with its stored data fields.
            if (messageVo.isSend && TextUtils.isEmpty(messageVo.data2)) {
                val file = File(messageVo.data1)
                if (!file.exists()) {
                    _toast.postValue("图片已删除，请重新选择")
                    return false
                }
                // 表情消息
                if (messageVo.mimeType == 14) {
                    // Both rebuild branches copy extention and data5 onto the new message so those
                    // fields survive the rebuild.
                    val t = MessageVo.buildExpressionMessage(
                        mid, toUid,
                        MessageVo.buildExpressionMessageSend(messageVo), 0
                    )
                    t.extention = messageVo.extention
                    t.data5 = messageVo.data5
                    messagingServiceInterface.sendMessage(t)
                } else {
                    val photoObject = PhotoObject()
                    photoObject.path = messageVo.data1
                    val t = MessageVo.buildImageMessage(
                        mid, toUid, photoObject, false, 0,
                        if (messageVo.data4 != null) JSONObject(messageVo.data4).optString("source") else null
                    )
                    t.extention = messageVo.extention
                    t.data5 = messageVo.data5
                    messagingServiceInterface.sendMessage(t)
                }
            } else {
                messagingServiceInterface.sendMessage(
                    MessageVo.buildForwardImageMessage(
                        mid, toUid, messageVo.data1, messageVo.data3, messageVo.data2, messageVo.data4, 0, messageVo.text
                    )
                )
            }
        }
        return true
    }

    /**
     * 检测是否需要展示弹框弹框的信息
     */
    fun checkDialogAlert(activity: Activity) {
        Logger2.log(MainTabsActivity.TAG, "checkDialogAlert")
        if (canShowDialog()) {
            // Passes the current tab tag so the helper can choose which dialogs apply.
            DialogAlertHelperOnMainTab.checkDialogAlert(activity, currentPageIndex)
        }
    }

    /**
     * 第一次登录或标记需要更新时，从服务端更新用户信息
     */
    fun checkUpdateUser() {
        var inited = true
        // A missing key_inited_time value reads as -1, which counts as a first login.
        val firstLoginTime =
            SPUtil.getLong(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_inited_time"), -1)
        if (firstLoginTime == -1L) {
            // 第一次登录
            inited = false
        }
        if (SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "update_user", false) || !inited) {
            // The flag is cleared before the refresh, so later calls skip the refresh until
            // something sets update_user again.
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "update_user", false)
            appManager.contact.updateUseInfoFromServer()
        }
    }

    val currentPageIndex: String
        get() = _liveCurrentPageIndex.value ?: "tab_msg"

    fun jumpUrl(activity: Activity, url: String?) {
        // Does nothing for a null or empty url or when no user is logged in.
        if (!url.isNullOrEmpty() && appManager.user.logined) {
            appManager.scheme.processUrl(activity, url, false)
        }
    }

    fun logHomeMenuPlusClick(index: Int) {
        appManager.monitor.event.onEvent(
            EventId.KX_HOMEPAGE_PLUS_CLICK,
            EventReportType.CLICK,
            hashMapOf("button" to index)
        )
    }

    fun logHomeMenuSearchClick() {
        appManager.monitor.event.onEvent(EventId.KX_HOMEPAGE_SEARCH_CLICK, EventReportType.CLICK)
    }

    fun onAddInviterCheckShow(activity: Activity, event: AddInviterCheckShowEvent) {
        // Copies the event fields into an inviter item, schedules it, and then checks dialogs at
        // once. If the screen is not resumed, the item waits for a later checkDialogAlert.
        val item = AddInviterItem().let {
            it.inviterUid = event.parseUid
            it.icon = event.icon
            it.nickname = event.nickname
            it.commandCode = event.commandCode
            it.subType = event.subType
            it.uiType = event.uiType
            it.actionUrl = event.actionUrl
            it.buttonText = event.buttonText
            it.desc = event.desc
            it
        }
        AddInviterManager.schedule(item)
        checkDialogAlert(activity)
    }

    fun onNetChange() = appManager.voip.onNetStateChanged()

    /**
     * 切换了Tab页
     */
    fun onPageSelected(index: String = "tab_msg", wrapper: TabBarWrapper? = null) {
        appManager.lifeStatus.saveMainTabPageIndex(index)
        // 记住切换到的Tab
        this._liveCurrentPageIndex.postValue(index)
        // Uses the new index rather than currentPageIndex, because the value posted just above may
        // not be applied yet.
        this._liveTeenagerMode.postValue(
            "tab_msg" != index && appManager.teenagerMode.isOpen()
        )
        logPageShow(index, wrapper)
    }

    fun onPause() {
        isResume = false
    }

    fun onResume() {
        isResume = true
    }

    /**
     * 切换青少年模式
     */
    fun onTeenagerModeChange() {
        // Reads currentPageIndex, so a tab posted moments earlier may not be reflected yet.
        AdSdkManager.updatePrivacy()
        // 切换引起的推送更新只针对不是聊天列表页面生效
        _liveTeenagerMode.postValue(
            "tab_msg" != currentPageIndex && appManager.teenagerMode.isOpen()
        )
    }

    fun reportAb(fromCreate: Boolean = false) {
        appManager.monitor.event.onEvent(
            EventId.KX_CLIENT_AB_TEST,
            null,
            Global.appManager.sync.config.abConfig.reportConfig
        )
        // The story entrance result is reported only on creation, with include and enable sent as
        // 1 or 0.
        if (fromCreate) {
            // storyAB测试结果上报
            appManager.monitor.event.onEvent(
                EventId.KX_STORY_ENTRANCE_AB_TEST,
                EventReportType.STATUS,
                hashMapOf(
                    "include" to (if (Global.appManager.story.abInclude) 1 else 0),
                    "enable" to (if (Global.appManager.story.enable) 1 else 0)
                )
            )
        }
    }

    fun sendImageMsg(chatItem: ChatItem, messageVoArrayList: ArrayList<MessageVo>, messagingServiceInterface: IMessagingService?) {
        // Returns silently while a batch is in flight or when no service is available. isSharing
        // is set on the calling thread and cleared on the IO dispatcher when the batch ends.
        if (isSharing || messagingServiceInterface == null) return
        isSharing = true
        val realChatItem: ChatItem = if (chatItem is ThreadChatItem)
            (chatItem as ThreadChatItem).convert2ContactOrGroupChatInfo()
        else
            chatItem
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _liveSendImageMsgProgress.postValue(true)
                runCatching {
                    val chatType = realChatItem.chatType
                    val chatId = realChatItem.chatId
                    for (messageVo in messageVoArrayList) {
                        // All messages get new ids before any is sent, so every id exists before
                        // the first send.
                        messageVo.mid = ConversationIdFactory.generateId()
                    }
                    for (messageVo in messageVoArrayList) {
                        // A null chatId throws here, and runCatching stops the remaining sends.
                        // The progress reset and chat jump below still run. Each publishImage
                        // result is ignored.
                        publishImage(chatId!!, messageVo.mid, chatType, messageVo, messagingServiceInterface)
                    }
                }
                // Keeps the loading state visible for at least 300 ms before the jump is posted.
                delay(300)
                _liveSendImageMsgProgress.postValue(false)
                _liveJumpChat.postValue(realChatItem)
                isSharing = false
            }
        }
    }
}
