package com.jaltabex.lxy.appkit.appstatus

import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jaltabex.lxy.appstatus.IAppStatusManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.tk.kernel.core.appShared
import unnamed.ImClientManager
import java.util.ArrayList

/**
 * Holds the app-wide status shown on the main tabs (unread counts, red dots, network and
 * message-server state, selected tab) and tells the UI about changes by posting
 * StatusChangedEvent on the EventBus; the event type names what changed.
 */
class AppStatusManager(override val owner: IAppManager) : IAppStatusManager {

    companion object {
        const val NET_STATUS_OK = 0
        const val CONNECT_STATUS_CONNECTED = 1
        const val CONNECT_STATUS_DISCONNECTED = 0
        const val VERSION_STATUS_NONE = 0

        /**
         * Page ids reported by currentPageId for the main tabs; 0 when no tab has been selected.
         */
        private val TAB_PAGE_IDS = mapOf(
            "tab_msg" to 1,
            "tab_contacts" to 3,
            "tab_mine" to 4,
            "tab_explore_ai" to 7
        )
    }

    @Volatile private var momentsUnreadCount = 0
    @Volatile private var momentsCommentCount = 0
    @Volatile private var momentsNewestIcon: String? = null
    @Volatile private var threadsUnreadCount = 0
    @Volatile private var threadsUnreadContactCount = 0
    @Volatile private var threadsUnreadGroupCount = 0
    @Volatile private var netStatus = NET_STATUS_OK
    @Volatile private var netStatusClicked = false
    @Volatile private var versionStatus = VERSION_STATUS_NONE
    @Volatile private var messageServerConnectStatus = CONNECT_STATUS_DISCONNECTED
    @Volatile private var needAuth = false
    @Volatile private var locationTime = 0L
    @Volatile private var notifyToggle = false
    @Volatile private var notificationsEnabled = true
    @Volatile private var selectedTab: String = ""

    override fun onCreate() {
        updateNotifyState()
    }

    private fun post(event: StatusChangedEvent<*>) {
        EventBusHelper.getInstance().post(event)
    }

    private fun post(type: Int, status: Int = 0) {
        post(StatusChangedEvent<Any>(type, status))
    }

    // ---- counts set by the message and moments stores --------------------------------------

    /**
     * Called by the conversation store when its unread numbers change; posts the new total.
     */
    fun setThreadsUnread(total: Int, contact: Int, group: Int) {
        threadsUnreadCount = total
        threadsUnreadContactCount = contact
        threadsUnreadGroupCount = group
        updateBadgeCount()
    }

    /**
     * Called by the moments store when new posts or comments arrive or are read.
     */
    fun setMomentsUnread(unreadPosts: Int, comments: Int, newestIcon: String?) {
        momentsUnreadCount = unreadPosts
        momentsCommentCount = comments
        momentsNewestIcon = newestIcon
        post(StatusChangedEvent<Any>(StatusChangedEvent.TYPE_MOMENTS_NEW_POST, null, unreadPosts))
        post(StatusChangedEvent.TYPE_MOMENTS_COMMENT_COUNT_CHANGED, comments)
    }

    override fun updateBadgeCount() {
        post(StatusChangedEvent.TYPE_UNREAD_MESSAGE, threadsUnreadCount)
    }

    /**
     * Reports the unread total to the main tab cells.
     */
    override fun uploadMsgCount() {
        post(StatusChangedEvent<Any>(StatusChangedEvent.TYPE_MAIN_TAB_CELL_UNREAD_UPDATE, "tab_msg", threadsUnreadCount))
    }

    override fun updateNotifyState() {
        notificationsEnabled = try {
            NotificationManagerCompat.from(appShared.application).areNotificationsEnabled()
        } catch (e: Exception) {
            true
        }
    }

    override fun notifyTempChatChange(bizType: Int) {
        post(StatusChangedEvent.TYPE_KDY_MESSAGE_TEMPORARY_CHAT_CHANGE, bizType)
    }

    /** Posts the AI workshop guide message to whoever shows the guide pop-up. */
    override fun notifyToGuide(toggle: Boolean) {
        notifyToggle = toggle
    }

    override fun updateCellStatusNotify(appid: String) {
        post(StatusChangedEvent<Any>(StatusChangedEvent.TYPE_MAIN_TAB_CELL_UNREAD_UPDATE, appid, 0))
    }

    override fun updateMomentsNotify(action: String) {
        updateMomentsNotify(action, false)
    }

    /**
     * With isClearPostRead the unread posts (and their newest icon) are cleared before the change
     * is posted.
     */
    override fun updateMomentsNotify(action: String, isClearPostRead: Boolean) {
        if (isClearPostRead) {
            momentsUnreadCount = 0
            momentsNewestIcon = null
        }
        post(StatusChangedEvent<Any>(StatusChangedEvent.TYPE_MOMENTS_NEW_POST, action, momentsUnreadCount))
    }

    override fun updateDynamicNotify() {
        post(StatusChangedEvent.TYPE_DYNAMIC_CONFIG_CHANGE)
    }

    override fun updateAlertNotify() {
        post(StatusChangedEvent.TYPE_ALERT_CONFIG_CHANGE)
    }

    override fun notifyMessageInputStatus(from: String, type: Int) {
        post(StatusChangedEvent<Any>(StatusChangedEvent.TYPE_INPUT_STATUS_CHANGE, from, type))
    }

    override fun updateLbsNotify() {
        post(StatusChangedEvent.TYPE_LBS_NOTIFY_CONFIG_CHANGE)
    }

    override fun updateNearbyLabelAlertNotify() {
        post(StatusChangedEvent.TYPE_ALERT_NEARBY_LABEL_CHANGE)
    }

    override fun notifyReceiveDialogMsg(pageIndex: String) {
        post(StatusChangedEvent<Any>(StatusChangedEvent.TYPE_DIALOG_PROCESS_MSG_RECEIVED, pageIndex, 0))
    }

    override fun notifyMsgTabFixedLinkChange() {
        post(StatusChangedEvent.TYPE_MSG_TAG_FIXED_LINK)
    }

    override fun notifyMyTabOfMyFriendRedDot() {
        post(StatusChangedEvent.TYPE_MY_TAB_MY_FRIEND_CLICK)
    }

    override fun updateLocationTime(systemTime: Long, notify: Boolean) {
        locationTime = systemTime
        if (notify) {
            post(StatusChangedEvent.TYPE_NEARBY_LOCATION_TIME)
        }
    }

    /**
     * Back to the state of a fresh start (used on logout).
     */
    override fun resetStatus() {
        momentsUnreadCount = 0
        momentsCommentCount = 0
        momentsNewestIcon = null
        threadsUnreadCount = 0
        threadsUnreadContactCount = 0
        threadsUnreadGroupCount = 0
        netStatus = NET_STATUS_OK
        netStatusClicked = false
        versionStatus = VERSION_STATUS_NONE
        messageServerConnectStatus = CONNECT_STATUS_DISCONNECTED
        needAuth = false
        locationTime = 0L
        notifyToggle = false
        selectedTab = ""
    }

    override fun updateMineDot() {
        post(StatusChangedEvent.TYPE_UPDATE_MINE_DOT)
    }

    override fun getMomentsUnreadCount(): Int = momentsUnreadCount

    override fun getMomentsCommentCount(): Int = momentsCommentCount

    override fun getMomentsNewestIcon(): String? = momentsNewestIcon

    override fun getThreadsUnreadCount(): Int = threadsUnreadCount

    override fun notifyMainTabConfigChange() {
        post(StatusChangedEvent.TYPE_MAIN_TAB_CONFIG_CHANGED)
    }

    /**
     * The small-video tab was switched on or off: the main tabs rebuild their tab list, as for
     * any tab configuration change.
     */
    override fun notifyMainTabSmallVideoTabChange() {
        post(StatusChangedEvent.TYPE_MAIN_TAB_CONFIG_CHANGED)
    }

    override fun notifyReceiveAiWorkShopGuide(ext: com.jaltabex.lxy.chat.bean.AiWorkShopCardMgExt) {
        com.jaltabex.lxy.ai.workshop.guide.AiWorkShopGuideManager.schedule(ext)
        post(StatusChangedEvent.TYPE_MAIN_TAB_CHECK_DIALOG_ALERT)
    }

    override fun getThreadsUnreadCountForMainThread(): Int = threadsUnreadCount

    override fun getThreadsUnreadContactCount(): Int = threadsUnreadContactCount

    override fun getThreadsUnreadGroupCount(): Int = threadsUnreadGroupCount

    override fun notifyContactRequestStatusChange() {
        post(StatusChangedEvent.TYPE_CONTACT_REQUEST_CHANGE)
    }

    override fun sendLocalBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(appShared.application).sendBroadcast(intent)
    }

    override fun notifyMainTabSelectedChange(tag: String) {
        selectedTab = tag
    }

    override fun hasNotifyToggle(): Boolean = notifyToggle

    /**
     * mainOnCreate is true when the main tab page is being created (first check after start).
     */
    override fun updateContactRequest(mainOnCreate: Boolean) {
        post(StatusChangedEvent.TYPE_CONTACT_REQUEST_CHANGE, if (mainOnCreate) 1 else 0)
    }

    override fun notifyMainTabContactRequestChanged() {
        post(StatusChangedEvent.TYPE_CONTACT_REQUEST_CHANGE)
    }

    override fun notifyThreadTapOnSelected() {
        post(StatusChangedEvent.TYPE_THREAD_TAP_ON_SELECTED)
    }

    override fun notifyMainTabDoubleTap(tabIndex: String) {
        post(StatusChangedEvent<Any>(StatusChangedEvent.TYPE_THREAD_DOUBLE_TAP, tabIndex, 0))
    }

    override fun notifyMainTabCheckDialogAlert() {
        post(StatusChangedEvent.TYPE_MAIN_TAB_CHECK_DIALOG_ALERT)
    }

    override fun currentPageId(): Int = TAB_PAGE_IDS[selectedTab] ?: 0

    override fun notifyReceiveToken() {
        post(StatusChangedEvent.TYPE_TOKEN_RECEIVED)
    }

    override fun notifyReceiveContactsRecommendCMD() {
        post(StatusChangedEvent.TYPE_RECEIVE_RECOMMEND_CONTACTS_CMD)
    }

    override fun notifyReceiveReverseRecommendCMD() {
        post(StatusChangedEvent.TYPE_RECEIVE_REVERSE_CONTACTS_CMD)
    }

    override fun notifyQualityRecommendAlertEvent() {
        post(StatusChangedEvent.TYPE_QUALITY_RECOMMEND_ALERT_DIALOG)
    }

    override fun notifyContactAlertEvent() {
        post(StatusChangedEvent.TYPE_CONTACT_ALERT_DIALOG)
    }

    override fun notifyMainTabScrollToTop(type: Int) {
        post(StatusChangedEvent.TYPE_MY_TAB_SCROLL_STATUS, type)
    }

    override fun getNetStatus(): Int = netStatus

    override fun setNetStatusClicked() {
        netStatusClicked = true
    }

    override fun isNetStatusClicked(): Boolean = netStatusClicked

    override fun updateNetStatus(status: Int, notify: Boolean) {
        // A new network state needs a new look from the user.
        if (status != netStatus) netStatusClicked = false
        netStatus = status
        if (notify) post(StatusChangedEvent.TYPE_NET_STATUS, status)
    }

    override fun updateVersionStatus(status: Int, notify: Boolean) {
        versionStatus = status
        if (notify) post(StatusChangedEvent.TYPE_UPDATE_MINE_DOT, status)
    }

    /**
     * Reads the state from the current IM client.
     */
    override fun updateMessageServerConnectStatus(notify: Boolean, isNeedAuth: Boolean) {
        val client = ImClientManager.getInstance().currentClient
        messageServerConnectStatus =
            if (client != null && client.isConnected) CONNECT_STATUS_CONNECTED else CONNECT_STATUS_DISCONNECTED
        needAuth = isNeedAuth
        if (notify) post(StatusChangedEvent.TYPE_MESSAGE_SERVER_CONNECT_STATUS, messageServerConnectStatus)
    }

    override fun getMessageServerConnectStatus(): Int = messageServerConnectStatus

    override fun isNeedAuth(): Boolean = needAuth

    override fun notifyMessageRecallStatus(list: ArrayList<String>?) {
        post(StatusChangedEvent(StatusChangedEvent.TYPE_MESSAGE_RECALL, 0, list))
    }

    /**
     * Privacy has been agreed and the deferred start-up has run: the main tabs re-check their
     * dialogs and configuration.
     */
    override fun notifyPrivacyAgree() {
        post(StatusChangedEvent.TYPE_MAIN_TAB_CONFIG_CHANGED)
    }

    override fun notifySystemTimeChanged(type: Int) {
        post(StatusChangedEvent.TYPE_SYSTEM_TIME_CHANGED, type)
    }

    override fun isNotifyDetailOpen(): Boolean = notificationsEnabled

    override fun currentIsNewDetail(): Boolean = versionStatus != VERSION_STATUS_NONE

    override fun produceStatusChangedEvent(type: Int, count: Int): StatusChangedEvent<*> =
        StatusChangedEvent<Any>(type, count)

    @Suppress("UNCHECKED_CAST")
    override fun produceStatusChangedEvent(type: Int, count: Int, list: ArrayList<*>?): StatusChangedEvent<*> =
        StatusChangedEvent(type, count, list as ArrayList<Any?>?)

    override fun produceStatusChangedEvent(type: Int, from: String?, status: Int): StatusChangedEvent<*> =
        StatusChangedEvent<Any>(type, from, status)
}
