/*
 * Declares the chat feature's contract. It covers opening chat and circle screens, joining
 * circles, forwarding and sharing content into chats, managing per-AI chat backgrounds, applying
 * unread-clear commands to a raw database, and listing recent chat users. Several operations
 * report their outcome through callbacks instead of return values. setAiChatBackground,
 * getRecentChatUserList and shareStory2Chat are suspend functions and must be called from a
 * coroutine.
 */
package com.jaltabex.lxy.chat

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Parcelable
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.chat.bean.ResItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IManager

interface IChatManager : IManager {

    fun startCircleDetailActivity(activity: Activity, roomId: String, source: Int)

    fun applyJoinToCircle(roomId: String, source: Int, callback: ((Boolean, ChatItem?) -> Unit))

    fun startChat(context: Context, chatItem: ChatItem)

    /**
     * A call with only context and chatItem resolves to the overload above, because Kotlin prefers
     * the candidate that needs no defaults; the showMood default only applies when showMood is
     * named.
     */
    fun startChat(context: Context, chatItem: ChatItem, showMood: Boolean = false)

    /**
     * This overload and the next differ only in the type of the last argument: a String selects
     * the draft version and a Boolean selects the hideAddContact version.
     */
    fun startChat(context: Context, chatItem: ChatItem, needToMain: Boolean, needBack: Boolean, draft: String)

    fun startChat(context: Context, chatItem: ChatItem, needToMain: Boolean, needBack: Boolean, hideAddContact: Boolean)

    fun forwardMessage(activity: Activity, msgVo: Parcelable)

    fun clearChatUnReadFromPush(mid: String)

    fun notifyAiChatBackgroundChanged(aiUid: String, backgroundUrl: String?)

    fun getAiChatBackgroundUrl(aiUid: String): String

    fun isDefaultAiChatBackground(backgroundUrl: String?): Boolean

    fun isCurrentAiChatBackground(aiUid: String, targetUrl: String?): Boolean

    fun isSameAiChatBackground(currentUrl: String?, targetUrl: String?): Boolean

    suspend fun setAiChatBackground(
        context: Context,
        aiUid: String,
        backgroundUrl: String?,
    ): Boolean

    fun processThreadUnreadClearCmd(rawdb: SQLiteDatabase?, ext: String?, type: Int, bizType: Int): Boolean

    fun isUnknownDiscardMsg(ext: String?): Boolean

    fun startChatPhotoGridActivity(
        activity: Activity,
        item: Parcelable,
        needStartPhotoView: Boolean,
        photoIndex: Int
    )

    fun backToChatHistory(
        context: Context, toUid: String, mid: String, resule: ((Boolean) -> Unit)
    )

    fun processGroupQrCode(qrStr: String, context: Context, callback: ((Boolean) -> Unit))

    /**
     * Called with no arguments, it asks for 20 users and leaves out AI users.
     */
    suspend fun getRecentChatUserList(limitedCount: Int = 20, showAi: Boolean = false): List<ContactInfoItem>

    fun startExpressionPreviewActivityForResult(activity: Activity, filePath: String?, requestCode: Int)

    fun sendAgentShare(context: Context, title: String?, subject: String?, icon: String?, url: String)
    fun sendWebViewShare(context: Context, title: String?, text: String?, icon: String?, url: String, showAi: Boolean = false)

    fun sendWebViewShareToChat(
        chatItem: ChatItem,
        title: String?,
        text: String?,
        icon: String?,
        url: String
    ): Boolean

    fun sendClearMsg(chatItem: ChatItem)
    fun sendClearMsg(type: Int)
    fun sendMiniAppItem(context: Context, item: ResItem?)

    fun navigateBackToChat(activity: Activity)
    /**
     * Although it suspends, it reports its result through callback as a state flag with an
     * optional message; content defaults to null.
     */
    suspend fun shareStory2Chat(
        storyUid: String, storyId: Long, chatItem: ChatItem, content: String? = null,
        callback: (state: Boolean, msg: String?) -> Unit
    )
}
