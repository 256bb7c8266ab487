/*
 * Wires the chat feature into the app and serves as the entry point other modules use to open
 * chat, circle, photo, expression and share screens. `onCreate` fills two process-wide registries:
 * message receivers first, then chat view adapters by class name. Most other methods build an
 * explicit Intent with string extras read by the target activity, or pass straight through to a
 * helper object. The AI chat background methods share one A/B flag and do nothing, or return empty
 * or false, while it is off. Network work (circle join, story share) reports through callbacks,
 * and `shareStory2Chat` also starts a sync on success.
 */
package com.jaltabex.lxy.imkit.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Parcelable
import android.widget.Toast

import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStory2Chat
import com.jaltabex.lxy.api.story.apiStory2Chat
import com.jaltabex.lxy.chat.IChatManager
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.chat.bean.ResItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.bean.ThreadChatItem
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.im.receiver.GroupNoticeCompensateReceiver
import com.jaltabex.lxy.im.receiver.StickerMsgReceiver
import com.jaltabex.lxy.im.receiver.ai.AiAgentsMsgReceiver
import com.jaltabex.lxy.im.receiver.ai.AiGroupPhotoMsgReceiver
import com.jaltabex.lxy.im.receiver.ai.AiIntimacyMsgReceiver
import com.jaltabex.lxy.im.receiver.ai.AiMediaMsgReceiver
import com.jaltabex.lxy.im.receiver.ai.AiMiyouMsgReceiver
import com.jaltabex.lxy.im.receiver.ai.AiTipMsgReceiver
import com.jaltabex.lxy.im.receiver.ai.AiWorkShopMsgReceiver
import com.jaltabex.lxy.im.receiver.box.BoxCardMsgReceiver
import com.jaltabex.lxy.im.receiver.box.BoxCouponMsgReceiver
import com.jaltabex.lxy.im.receiver.gift.ChatActionExposedMsgReceiver
import com.jaltabex.lxy.im.receiver.gift.ChatGiftMsgReceiver
import com.jaltabex.lxy.im.receiver.stroll.StrollMsgReceiver
import com.jaltabex.lxy.imkit.chat.forward.SendMessageActivity
import com.jaltabex.lxy.imkit.chat.thirdadapter.AssociationAdapter
import com.jaltabex.lxy.imkit.chat.utils.ChatBackgroundHelper
import com.jaltabex.lxy.imkit.chat.viewadapter.DefaultChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.MyChatterViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.StickerChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiBenPkgChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiBenPkgChatViewAdapter2
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiGroupPhotoCardChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiGroupPhotoNotificationChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiIntimacyMemorialChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiMiyouSphereChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiStarGuardCardChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiSubscribeChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiTipResultChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiWorkShopNewbieCardChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiWorkShopResultCardChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.ai.AiWorkShopSimpleCardChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.box.BoxCardChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.box.BoxCouponChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.gift.GiftChatViewAdapter
import com.jaltabex.lxy.imkit.chat.viewadapter.stroll.StrollChatViewAdapter
import com.jaltabex.lxy.imkit.circle.bean.CircleRecommendItem
import com.jaltabex.lxy.imkit.circle.ui.CircleDetailActivity
import com.jaltabex.lxy.imkit.expression.ExpressionPreviewActivity
import com.jaltabex.lxy.imkit.groupchat.GroupQrResultHelper
import com.jaltabex.lxy.imkit.groupchat.photo.ChatPhotoGridActivity
import com.jaltabex.lxy.volley.BaseResponse
import com.jaltabex.lxy.volley.CommonCallback
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CodesException

import kotlinx.coroutines.delay

import unnamed.ChatItemIdResolver
import unnamed.ChatViewAdapterRegistry
import unnamed.CircleDetailExtras
import unnamed.CircleManager
import unnamed.CommonMsgReceiver
import unnamed.ConversationIdFactory
import unnamed.JsonUtils
import unnamed.MessageQueryHelper
import unnamed.MessagingServiceProvider
import unnamed.MiniAppShareHelper
import unnamed.MsgReceiverRegistry
import unnamed.ThreadClearCmdHelper
import unnamed.ThreadListRefreshNotifier
import unnamed.ThreadsUri
import unnamed.ToastHelper
import unnamed.IntentUtils

class ChatManger(override val owner: IAppManager) : IChatManager {

    /**
     * Reads the A/B flag on every call rather than caching it, so a config change applies to the
     * next get, set or notify call without rebuilding this manager.
     */
    private fun isAiChatBackgroundEnable(): Boolean {
        return appManager.sync.config.abConfig.aiChatBackgroundEnable
    }

    /**
     * Called only from onCreate, after the receivers are registered; adapters are registered by
     * class name in this fixed sequence, ending with DefaultChatViewAdapter.
     */
    private fun registerChatViewAdapter() {
        val chatViewAdapterRegistry = ChatViewAdapterRegistry.getInstance()
        chatViewAdapterRegistry.registerAdapter(MyChatterViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AssociationAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(BoxCouponChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(BoxCardChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiSubscribeChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiIntimacyMemorialChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiStarGuardCardChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiMiyouSphereChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiBenPkgChatViewAdapter2::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiBenPkgChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiGroupPhotoCardChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiGroupPhotoNotificationChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiTipResultChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiWorkShopNewbieCardChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiWorkShopResultCardChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(AiWorkShopSimpleCardChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(GiftChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(StickerChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(StrollChatViewAdapter::class.java.name)
        chatViewAdapterRegistry.registerAdapter(DefaultChatViewAdapter::class.java.name)
    }

    /**
     * Each receiver is a new instance handed to the MsgReceiverRegistry singleton; this runs
     * before registerChatViewAdapter in onCreate.
     */
    private fun registerMsgReceiver() {
        val receiverRegistry = MsgReceiverRegistry.getInstance()
        receiverRegistry.registerReceiver(CommonMsgReceiver())
        receiverRegistry.registerReceiver(BoxCouponMsgReceiver())
        receiverRegistry.registerReceiver(BoxCardMsgReceiver())
        receiverRegistry.registerReceiver(ChatGiftMsgReceiver())
        receiverRegistry.registerReceiver(ChatActionExposedMsgReceiver())
        receiverRegistry.registerReceiver(StickerMsgReceiver())
        receiverRegistry.registerReceiver(AiMiyouMsgReceiver())
        receiverRegistry.registerReceiver(AiIntimacyMsgReceiver())
        receiverRegistry.registerReceiver(AiAgentsMsgReceiver())
        receiverRegistry.registerReceiver(AiMediaMsgReceiver())
        receiverRegistry.registerReceiver(AiGroupPhotoMsgReceiver())
        receiverRegistry.registerReceiver(AiTipMsgReceiver())
        receiverRegistry.registerReceiver(AiWorkShopMsgReceiver())
        receiverRegistry.registerReceiver(StrollMsgReceiver())
        receiverRegistry.registerReceiver(GroupNoticeCompensateReceiver())
        receiverRegistry.registerReceiver(StickerMsgReceiver())
    }

    override fun startChatPhotoGridActivity(
        activity: Activity,
        item: Parcelable,
        needStartPhotoView: Boolean,
        photoIndex: Int
    ) {
       // The extra keys below are the ones ChatPhotoGridActivity reads; item is typed only as
       // Parcelable, so callers may pass any parcelable info object.
       val intent = Intent(activity, ChatPhotoGridActivity::class.java)
        intent.putExtra("info_item", item)
        intent.putExtra("need_start_photo_view_activity", needStartPhotoView)
        intent.putExtra("current_viewing_photo_index", photoIndex)
        activity.startActivity(intent)
    }

    override fun startCircleDetailActivity(activity: Activity, roomId: String, source: Int) {
        val intent = Intent(activity, CircleDetailActivity::class.java)
        // The room id goes under the shared CircleDetailExtras key, while the source uses a
        // literal key the detail activity must read under the same spelling.
        intent.putExtra(CircleDetailExtras.KEY_ROOM_ID, roomId)
        intent.putExtra("key_apply_group_source", source)
        activity.startActivity(intent)
    }

    /**
     * Two chained async calls: first fetch the circle info, then apply to join only if the circle
     * allows it; the callback fires exactly once on either branch, with the ChatItem only on
     * success.
     */
    override fun applyJoinToCircle(
        roomId: String,
        source: Int,
        callback: (Boolean, ChatItem?) -> Unit
    ) {
        CircleManager.getInstance().queryCircleInfo(roomId, object : CommonCallback<BaseResponse<CircleRecommendItem>>() {
            override fun onResponse(response: BaseResponse<CircleRecommendItem>) {
                // A non-zero resultCode is treated the same as missing data, so the flow ends in
                // the failure branch below.
                val memberInfo = if (response.resultCode == 0) response.data else null
                val copyForGroupInfoItem = memberInfo?.copyForGroupInfoItem()
                // Only addType 1 goes on to the join request; null info or any other addType
                // reports (false, null) without a second network call.
                if (copyForGroupInfoItem == null || copyForGroupInfoItem.addType != 1) {
                    callback.invoke(false, null)
                } else {
                    // The two empty strings fill the remaining join parameters with empty values.
                    CircleManager.getInstance().applyJoinCircle(roomId, source, "", "", object : CommonCallback<BaseResponse<*>>() {
                        override fun onResponse(response: BaseResponse<*>) {
                            // Result codes 0, 4001 and 4006 all count as success; for example a
                            // 4006 reply still yields (true, item), where item is the group copy
                            // built from the first response, not from this one.
                            if (response.resultCode == 0 || response.resultCode == 4001 || response.resultCode == 4006) {
                                callback.invoke(true, copyForGroupInfoItem)
                            } else {
                                callback.invoke(false, null)
                            }
                        }
                    })
                }
            }
        })
    }

    override fun startExpressionPreviewActivityForResult(
        activity: Activity,
        filePath: String?,
        requestCode: Int
    ) {
        // filePath may be null and is put as-is; the outcome comes back to the caller's
        // onActivityResult under requestCode.
        val intent = Intent()
        intent.setClass(activity, ExpressionPreviewActivity::class.java)
        intent.putExtra("file_path", filePath)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun processGroupQrCode(
        qrStr: String,
        context: Context,
        callback: (Boolean) -> Unit
    ) {
        // Resolution and its callback are left entirely to GroupQrResultHelper.
        GroupQrResultHelper.resolveQrResult(qrStr, context, callback)
    }

    override fun startChat(
        context: Context,
        chatItem: ChatItem,
        needToMain: Boolean,
        needBack: Boolean,
        hideAddContact: Boolean
    ) {
        // All startChat overloads share the chat_item and thread_biz_type extras; this one adds
        // the back-navigation flags and hide_add_contact, and skips IntentUtils.prepareIntent.
        val intent = Intent(context, ChatterActivity::class.java)
        intent.putExtra("chat_item", chatItem)
        intent.putExtra("thread_biz_type", chatItem.chatBizType)
        intent.putExtra("chat_need_back_to_main", needToMain)
        intent.putExtra("chat_back_to_greet", needBack)
        intent.putExtra("hide_add_contact", hideAddContact)
        context.startActivity(intent)
    }

    override fun startChat(
        context: Context,
        chatItem: ChatItem,
        needToMain: Boolean,
        needBack: Boolean,
        draft: String
    ) {
        // Same extras as the overload above except that chat_draft replaces hide_add_contact, so
        // the chat opens with that text; prepareIntent is not applied here either.
        val intent = Intent(context, ChatterActivity::class.java)
        intent.putExtra("chat_item", chatItem)
        intent.putExtra("thread_biz_type", chatItem.chatBizType)
        intent.putExtra("chat_need_back_to_main", needToMain)
        intent.putExtra("chat_back_to_greet", needBack)
        intent.putExtra("chat_draft", draft)
        context.startActivity(intent)
    }

    override fun startChat(context: Context, chatItem: ChatItem) {
        val intent = Intent(context, ChatterActivity::class.java)
        intent.putExtra("chat_item", chatItem)
        intent.putExtra("thread_biz_type", chatItem.chatBizType)
        // Unlike the two overloads above, this one runs the intent through
        // IntentUtils.prepareIntent before starting.
        IntentUtils.prepareIntent(intent)
        context.startActivity(intent)
    }

    override fun startChat(context: Context, chatItem: ChatItem, showMood: Boolean) {
        val intent = Intent(context, ChatterActivity::class.java)
        intent.putExtra("chat_item", chatItem)
        intent.putExtra("thread_biz_type", chatItem.chatBizType)
        // Adds only show_mood on top of the short overload; prepareIntent runs after the extras
        // are set.
        intent.putExtra("show_mood", showMood)
        IntentUtils.prepareIntent(intent)
        context.startActivity(intent)
    }

    override fun sendWebViewShare(
        context: Context,
        subject: String?,
        text: String?,
        icon: String?,
        url: String,
        showAi: Boolean
    ) {
        // Shares through the in-app SendMessageActivity as a text/plain ACTION_SEND, with share
        // mode 2 and the page url in key_url alongside the standard subject, text and icon extras.
        val intent = Intent(context, SendMessageActivity::class.java)
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
        intent.putExtra("key_url", url)
        intent.putExtra("key_share_mode", 2)
        // The AI target option appears only if the caller asks for it and teenager mode is off,
        // e.g. showAi=true with teenager mode open gives false.
        intent.putExtra(
            "extra_is_show_ai",
            showAi && !appManager.teenagerMode.isOpen()
        )
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the application.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun sendAgentShare(
        context: Context,
        title: String?,
        subject: String?,
        icon: String?,
        url: String
    ) {
        // Same share screen as sendWebViewShare but with share mode 5; title goes into
        // EXTRA_SUBJECT and subject into EXTRA_TEXT, and no AI-visibility extra is set.
        val intent = Intent(context, SendMessageActivity::class.java)
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, subject)
        intent.putExtra("key_url", url)
        intent.putExtra("key_share_mode", 5)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun sendWebViewShareToChat(
        chatItem: ChatItem,
        title: String?,
        text: String?,
        icon: String?,
        url: String
    ): Boolean {
        // Returns false without sending when url is blank, when no chat id can be resolved, when
        // no messaging service exists, or when sending throws; true only means sendMessage
        // returned normally.
        if (url.isBlank()) {
            return false
        }
        val chatItemId = ChatItemIdResolver.resolveChatId(chatItem) ?: return false
        val messagingService = MessagingServiceProvider.getInstance().getMessagingService() ?: return false
        // A fresh conversation id is generated per call, so repeating the call sends a second,
        // distinct link message; the last two arguments are fixed at null and 0.
        val messageVo = MessageVo.buildLinkMessage(
            ConversationIdFactory.newId(),
            chatItemId,
            title,
            text,
            url,
            icon,
            null,
            0
        )
        return try {
            messagingService.sendMessage(messageVo)
            true
        } catch (t: Throwable) {
            false
        }
    }

    override fun sendMiniAppItem(context: Context, item: ResItem?) {
        // Null items are passed through; any handling is left to MiniAppShareHelper.
        MiniAppShareHelper.sendMiniAppItem(context, item)
    }

    override fun navigateBackToChat(activity: Activity) {
        val intent = Intent(activity, ChatterActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a ChatterActivity already in the task and removes the
        // activities above it; the calling activity is then finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Must run before messages are received or chat lists are rendered, since both registries are
     * filled only here; receivers are registered before adapters.
     */
    override fun onCreate() {
        registerMsgReceiver()
        registerChatViewAdapter()
    }

    override fun sendClearMsg(type: Int) {
        // The messaging service is looked up at call time and passed without a null check; a null
        // third argument is sent with the type.
        ThreadClearCmdHelper.sendTypeClearMsg(MessagingServiceProvider.getInstance().getMessagingService(), type, null)
    }

    override fun isUnknownDiscardMsg(ext: String?): Boolean {
        // Only reads the ext string, which may be null; the discard decision is made by JsonUtils.
        return JsonUtils.isUnknownDiscard(ext)
    }

    override fun getAiChatBackgroundUrl(aiUid: String): String {
        // Returns an empty string when the flag is off, when the contact is not cached, or when
        // its background url is null.
        if (!isAiChatBackgroundEnable()) {
            return ""
        }
        return appManager.contact.getContactFromCache(aiUid)?.chatBackgroundUrl.orEmpty()
    }

    /**
     * Builds the share or pick list from the threads table, best threads first, keeping at most
     * limitedCount contacts taken from the contact cache.
     */
    override suspend fun getRecentChatUserList(limitedCount: Int, showAi: Boolean): List<ContactInfoItem> {
        val users = ArrayList<ContactInfoItem>()
        val needShowAi = showAi && !appManager.teenagerMode.isOpen()
        try {
            // Bound in order: thread_active=1, thread_contact_ready=1, thread_blacklist=0,
            // thread_biz_type=0.
            val selectionArgs = arrayOf("1", "1", "0", "0")
            // Rows are ordered by thread priority, then by latest message time, both descending,
            // so pinned or high-priority threads come first.
            val query = appShared.application.contentResolver.query(
                ThreadsUri.CONTENT_URI, null,
                "thread_active=? and thread_contact_ready=? and thread_blacklist=? and thread_biz_type=?",
                selectionArgs,
                "thread_priority DESC , latest_message_time_stamp DESC"
            )
            // use closes the cursor even when parsing throws; a null cursor gives an empty list.
            query?.use {
                while (query.moveToNext()) {
                    val threadInfo = ThreadChatItem.parseCursor(query)
                    // Threads whose contact is missing from the cache are skipped and do not count
                    // toward the limit.
                    appManager.contact.getContactFromCache(threadInfo.relativeContact)?.let {
                        val isAiVirtualUid = ContactInfoItem.isAiVirtualUid(it.uid)
                        // Contacts with accountType 1 are always dropped, and AI virtual uids are
                        // kept only when needShowAi is true; e.g. with teenager mode on, an AI
                        // contact is skipped even if showAi is true.
                        if (it.accountType != 1 && (needShowAi || !isAiVirtualUid)) {
                            users.add(it)
                        }
                    }
                    // The check runs after each row, so a limitedCount of 0 or less still stops
                    // after the first row and returns at most one contact.
                    if (users.size >= limitedCount) {
                        break
                    }
                }
            }
        } catch (t: Throwable) {
        }
        // When the query or parsing throws, the contacts gathered before the failure are returned.
        return users
    }

    override fun sendClearMsg(chatItem: ChatItem) {
        // Clears a single chat; as with the type-based overload, the service is fetched now and
        // may be null.
        ThreadClearCmdHelper.sendChatClearMsg(MessagingServiceProvider.getInstance().getMessagingService(), chatItem)
    }

    override fun processThreadUnreadClearCmd(
        rawdb: SQLiteDatabase?,
        ext: String?,
        type: Int,
        bizType: Int
    ): Boolean {
        // The raw database handle, ext payload and both type values are forwarded as given; the
        // return value is the helper's.
        return ThreadClearCmdHelper.processUnreadClearCmd(rawdb, ext, type, bizType)
    }

    override suspend fun setAiChatBackground(
        context: Context,
        aiUid: String,
        backgroundUrl: String?
    ): Boolean {
        // Returns false without touching ChatBackgroundHelper while the A/B flag is off.
        if (!isAiChatBackgroundEnable()) {
            return false
        }
        return ChatBackgroundHelper.setChatBackground(context, aiUid, backgroundUrl)
    }

    override fun isSameAiChatBackground(
        currentUrl: String?,
        targetUrl: String?
    ): Boolean {
        // Comparison rules, including null handling, belong to ChatBackgroundHelper.
        return ChatBackgroundHelper.isSameBackground(currentUrl, targetUrl)
    }

    override fun isCurrentAiChatBackground(aiUid: String, targetUrl: String?): Boolean {
        // With the flag off, the current url is the empty string, so the result is the helper's
        // comparison of empty against targetUrl.
        return isSameAiChatBackground(
            getAiChatBackgroundUrl(aiUid),
            targetUrl
        )
    }

    override fun isDefaultAiChatBackground(backgroundUrl: String?): Boolean {
        return ChatBackgroundHelper.isDefaultBackground(backgroundUrl)
    }

    override fun notifyAiChatBackgroundChanged(aiUid: String, backgroundUrl: String?) {
        // With the flag off, listeners are not notified at all.
        if (!isAiChatBackgroundEnable()) {
            return
        }
        ChatBackgroundHelper.notifyChatBackgroundChanged(aiUid, backgroundUrl)
    }

    override fun clearChatUnReadFromPush(mid: String) {
        // Runs on an IO coroutine and waits 100 ms before the lookup; any failure is swallowed, so
        // the caller gets no result or error.
        ioThread {
            delay(100)
            try {
                // read message data.
                val messageVo = MessageQueryHelper.findMessage(0, mid)
                if (messageVo != null) {
                    // get contact to clear unread msg count.
                    val contact = appManager.contact.getContactFromCache(messageVo.contactRelate)
                    contact?.let {
                        // Only contacts present in the cache get a refresh; a message whose
                        // contact is not cached changes nothing.
                        ThreadListRefreshNotifier.notifyRefresh(it, 0)
                    }
                }
            } catch (t: Throwable) {
                // do nothing
            }
        }
    }

    override fun backToChatHistory(context: Context, toUid: String, mid: String, resule: (Boolean) -> Unit) {
        // Only the contact cache is consulted; a contact that is not cached ends in the failure
        // branch, with no intent started.
        val contactItem = appManager.contact.getContactFromCache(toUid)
        if (contactItem != null) {
            val intent = Intent()
            intent.setClass(context, ChatterActivity::class.java)
            // The cached contact is passed under chat_item, the same key the startChat overloads
            // use for a ChatItem.
            intent.putExtra("chat_item", contactItem)
            intent.putExtra("chat_need_back_to_main", false)
            IntentUtils.prepareIntent(intent)

            var messageVo: MessageVo? = null
            // An empty mid skips the lookup, which leads to the deleted-history toast while still
            // opening the chat.
            if (mid.isNotEmpty()) {
                messageVo = MessageQueryHelper.findContactMessage(contactItem, mid)
            }
            // When found, the message time and row id let the chat open at that message; otherwise
            // a toast is shown and the chat still opens at its default position.
            if (messageVo != null) {
                intent.putExtra("chat_first_message", messageVo.time)
                intent.putExtra("chat_first_message_primary_id", messageVo._id)
            } else {
                ToastHelper.makeText(appShared.application, "历史记录已删除", Toast.LENGTH_SHORT).show()
            }
            context.startActivity(intent)
            // Reports true whenever the chat was started, even if the target message was not
            // found.
            resule.invoke(true)
        } else {
            // Shows a toast and reports false without starting any activity.
            ToastHelper.makeText(appShared.application, "会话不存在", Toast.LENGTH_SHORT).show()
            resule.invoke(false)
        }
    }

    override fun forwardMessage(activity: Activity, msgVo: Parcelable) {
        // Forwarding reuses SendMessageActivity, which reads the message under message_vo instead
        // of the share extras.
        val intent = Intent(activity, SendMessageActivity::class.java)
        intent.putExtra("message_vo", msgVo)
        activity.startActivity(intent)
    }

    override suspend fun shareStory2Chat(
        storyUid: String,
        storyId: Long,
        chatItem: ChatItem,
        content: String?,
        callback: (Boolean, String?) -> Unit
    ) {
        // The callback runs exactly once: (true, "") after the request and sync, or (false,
        // message) on any throwable from request building, the request or the sync.
        try {
            // 创建网络请求
            val gateway = appManager.network.gateway
            val apiStory2Chat = apiStory2Chat().apply {
                model.storyUid = storyUid
                model.storyId = storyId
                // The recipient id comes from ChatItemIdResolver with its flag set to true.
                model.msgTo = ChatItemIdResolver.resolveMsgTo(chatItem, true)
                // A null content is sent as an empty string.
                model.content = content ?: ""
            }

            // 执行请求
            ioGet { gateway.request(apiStory2Chat, ApiStory2Chat.Response.Data::class) }

            // 触发同步
            appManager.sync.syncOnMainProcess(false)
            callback(true, "")
        } catch (t: Throwable) {
            // A CodesException passes its own message, which may be null; any other throwable gets
            // a fixed failure string.
            val errorMsg = if (t is CodesException) {
                t.message
            } else {
                "发送失败"
            }
            callback(false, errorMsg)
        }
    }
}
