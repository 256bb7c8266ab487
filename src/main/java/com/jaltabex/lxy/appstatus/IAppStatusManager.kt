/*
 * Declares the contract for a manager of app-wide status: badge and unread counts, notification
 * toggles, main-tab selection and tap events, and the network, version and message-server
 * connection states. Its methods come in three kinds. Update methods change stored state, and
 * several take a notify flag that decides whether an event is sent. Notify methods announce a
 * change, and getters read values back. Events are built through the produceStatusChangedEvent
 * overloads, each returning a StatusChangedEvent chosen by an int type code.
 */
package com.jaltabex.lxy.appstatus

import android.content.Intent
import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import java.util.ArrayList

interface IAppStatusManager : IManager {
    fun updateBadgeCount()

    fun uploadMsgCount()

    fun updateNotifyState()

    fun notifyTempChatChange(bizType: Int)

    fun notifyToGuide(toggle: Boolean)

    fun updateCellStatusNotify(appid: String)

    fun updateMomentsNotify(action: String)

    /**
     * Adds isClearPostRead to the one-argument form above, so the caller also says whether
     * post-read state is cleared along with the moments update.
     */
    fun updateMomentsNotify(action: String, isClearPostRead: Boolean)

    fun updateDynamicNotify()

    fun updateAlertNotify()

    fun notifyMessageInputStatus(from: String, type: Int)

    fun updateLbsNotify()

    fun updateNearbyLabelAlertNotify()

    fun notifyReceiveDialogMsg(pageIndex: String)

    fun notifyMsgTabFixedLinkChange()

    /**
     * 通知我Tab，我的动态有红点
     */
    fun notifyMyTabOfMyFriendRedDot()

    /**
     * The notify flag follows the meaning documented on updateNetStatus below: false asks for the
     * stored value to change without an event being sent.
     */
    fun updateLocationTime(systemTime: Long, notify: Boolean)

    fun resetStatus()

    /**
     * 刷新我
     */
    fun updateMineDot()

    fun getMomentsUnreadCount(): Int

    fun getMomentsCommentCount(): Int

    fun getMomentsNewestIcon(): String?

    fun getThreadsUnreadCount(): Int

    /**
     * 通知主Tab配置变化
     */
    fun notifyMainTabConfigChange()

    /**
     * The small-video tab was switched on or off by the synced config.
     */
    fun notifyMainTabSmallVideoTabChange()

    /**
     * An AI workshop result asks for the guide popup: the card is kept for the main tab's dialog
     * queue, which is asked to check its dialogs.
     */
    fun notifyReceiveAiWorkShopGuide(ext: com.jaltabex.lxy.chat.bean.AiWorkShopCardMgExt)

    /**
     * 获取首页会话未读数量
     */
    fun getThreadsUnreadCountForMainThread(): Int

    /**
     * 获取首页会话未读单聊数量
     */
    fun getThreadsUnreadContactCount(): Int

    /**
     * 获取首页会话未读群聊数量
     */
    fun getThreadsUnreadGroupCount(): Int

    fun notifyContactRequestStatusChange()

    fun sendLocalBroadcast(intent: Intent)

    /**
     * 首页当前选中tab
     */
    fun notifyMainTabSelectedChange(tag: String)

    fun hasNotifyToggle(): Boolean

    fun updateContactRequest(mainOnCreate: Boolean)

    fun notifyMainTabContactRequestChanged()

    fun notifyThreadTapOnSelected()

    /**
     * 首页当前选中tab双击事件
     */
    fun notifyMainTabDoubleTap(tabIndex: String)

    fun notifyMainTabCheckDialogAlert()

    /**
     * 获取当前首页
     */
    fun currentPageId(): Int

    fun notifyReceiveToken()

    fun notifyReceiveContactsRecommendCMD()

    fun notifyReceiveReverseRecommendCMD()

    fun notifyQualityRecommendAlertEvent()

    /**
     * 通知首页“通讯录”有未读数据
     */
    fun notifyContactAlertEvent()

    fun notifyMainTabScrollToTop(type: Int)

    /**
     * Getter side of the net status that updateNetStatus changes.
     */
    fun getNetStatus(): Int

    /**
     * Sets the flag read by isNetStatusClicked; the setter takes no argument, so callers of this
     * interface can only turn it on.
     */
    fun setNetStatusClicked()

    fun isNetStatusClicked(): Boolean

    /**
     * 网络状态改变
     *
     * @param status 状态
     * @param notify 是否需要发送event
     */
    fun updateNetStatus(status: Int, notify: Boolean)

    /**
     * APP版本更新状态
     *
     * @param status 状态
     * @param notify 是否需要发送event
     */
    fun updateVersionStatus(status: Int, notify: Boolean)

    /**
     * 消息服务器连接状态
     *
     * @param notify     是否需要发送event
     * @param isNeedAuth 是否需要鉴权
     */
    fun updateMessageServerConnectStatus(notify: Boolean, isNeedAuth: Boolean)

    /**
     * Getter for the connection status set by updateMessageServerConnectStatus, whose isNeedAuth
     * argument is read back by isNeedAuth below.
     */
    fun getMessageServerConnectStatus(): Int

    fun isNeedAuth(): Boolean

    /**
     * The list of recalled items may be null.
     */
    fun notifyMessageRecallStatus(list: ArrayList<String>?)

    fun notifyPrivacyAgree()

    /**
     * 通知系统时间变化
     */
    fun notifySystemTimeChanged(type: Int)

    fun isNotifyDetailOpen(): Boolean

    fun currentIsNewDetail(): Boolean

    /**
     * Three overloads build an event from a type code: with a count, with a count and an optional
     * list, or with a nullable sender and a status.
     */
    fun produceStatusChangedEvent(type: Int, count: Int): StatusChangedEvent<*>

    fun produceStatusChangedEvent(type: Int, count: Int, list: ArrayList<*>?): StatusChangedEvent<*>

    fun produceStatusChangedEvent(type: Int, from: String?, status: Int): StatusChangedEvent<*>

}
