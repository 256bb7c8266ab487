/*
 * Builds the message tab's conversation list by merging chat threads read from a content-provider
 * cursor with up to three optional cards: a recommended-person card, a who-watched-me card and an
 * AI agent card. Each source sits in its own LiveData, observed forever from init, so every change
 * runs mergeMessagesAndNotifyUpdate; removal methods also call it directly. That merge rebuilds,
 * sorts and posts the combined list to messages on the IO dispatcher under a mutex. A main-looper
 * Handler runs two timers: one rotates the recommended-person card's type every 30 seconds, the
 * other re-checks the tab bubble at its start or hide time. Cursor rows of chatType 2 are copied
 * into the agent database and then deleted from the threads provider.
 */
package com.jaltabex.lxy.imkit.conversations.threads.viewmodel

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.loader.content.CursorLoader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.Response
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentThread
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.bean.ThreadChatItem
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.conversations.threads.MessageFragment
import com.jaltabex.lxy.imkit.conversations.threads.RecommendUserAvatarFetchManager
import com.jaltabex.lxy.imkit.conversations.threads.ThreadsFragment
import com.jaltabex.lxy.imkit.conversations.threads.adapter.AiAgentMessageItem
import com.jaltabex.lxy.imkit.conversations.threads.adapter.ChatMessageItem
import com.jaltabex.lxy.imkit.conversations.threads.adapter.MessageItem
import com.jaltabex.lxy.imkit.conversations.threads.adapter.PersonRecommendType
import com.jaltabex.lxy.imkit.conversations.threads.adapter.RecommendPersonMessageItem
import com.jaltabex.lxy.imkit.conversations.threads.adapter.WhoWatchedMeMessageItem
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IMsgTabBubbleConfig
import com.jaltabex.tk.kernel.compat.RestartLoader
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ContactRequestUris
import unnamed.FuidSessionRequest
import unnamed.ServiceAccountChecker
import unnamed.BizTypeChecker
import unnamed.ThreadConfigAccountRequest
import unnamed.ThreadConfigGroupRequest
import unnamed.SessionConfigChecker
import unnamed.ThreadListRefreshNotifier
import unnamed.ThreadsUri
import unnamed.Logger2
import unnamed.IntentUtils

/**
 * isSupportMayKnownPerson gates both the may-known-person loader and whether the
 * recommended-person card is merged into the list.
 */
class MessageViewModel(private val isSupportMayKnownPerson: Boolean) : ViewModel() {
    companion object {
        private const val TAG = "MessageViewModel"
        /**
         * Public loader ids, so the fragment can tell which loader finished and restart a specific
         * one, as onTeenagerModeChanged does with LOAD_ID_MAY_KNOWN_PERSON.
         */
        const val LOAD_ID_THREAD_LIST = 1
        const val LOAD_ID_MAY_KNOWN_PERSON = 2
        /**
         * Handler message codes: the first rotates the recommendation card type, the second
         * re-runs notifyBubbleUpdate.
         */
        private const val MESSAGE_CHANGE_TYPE = 102101
        private const val BUBBLE_UPDATE = 102102

        /**
         * Rotation period in milliseconds (30 s) between recommendation card type changes.
         */
        private const val CHANGE_TYPE_DURATION: Long = 30000
        private const val KEY_BUBBLE_CLOSE_DATE = "bubble_close_date"
    }

    private val _personRecommendItem: MutableLiveData<RecommendPersonMessageItem.RecommendPersonCardModel?> =
        MutableLiveData<RecommendPersonMessageItem.RecommendPersonCardModel?>(null)
    /**
     * User uris from the last may-known-person cursor load. They are kept separately so the
     * rotation timer can switch back to MAY_KNOWN without reloading.
     */
    private var _mayKnownUserUris: List<String> = ArrayList()
    private val _threadMessages: MutableLiveData<List<ThreadChatItem>?> =
        MutableLiveData<List<ThreadChatItem>?>(null)
    private val _whoWatchedMeItem: MutableLiveData<WhoWatchedMeMessageItem.WhoWatchedMeCardModel?> =
        MutableLiveData<WhoWatchedMeMessageItem.WhoWatchedMeCardModel?>(null)
    private val _agentThreadItem: MutableLiveData<AiAgentMessageItem.AiAgentCardModel?> =
        MutableLiveData<AiAgentMessageItem.AiAgentCardModel?>(null)

    /**
     * The callback always returns true, so the Handler treats every message as handled, including
     * unknown codes.
     */
    private val _handlerCallback = Handler.Callback { msg ->
        when (msg.what) {
            MESSAGE_CHANGE_TYPE -> {
                // 大家都在想认识我的人列表刷新
                val supportTypes = PersonRecommendTypeResolver.getTypes(
                    if (Global.appManager.sync.config.abConfig.strollEnable() &&
                        Global.appManager.sync.config.abConfig.strollMsgEnable
                    ) {
                        // 这里用两个开关控制，控制到漫游消息的开关
                        true
                    } else {
                        false
                    }
                )
                // When there is no recommendation card, nothing is rotated and no new timer is
                // scheduled. The cycle only restarts when updateFromMayKnownPersonLoader posts a
                // card or updateWhenTabSelect fires again.
                val item = _personRecommendItem.value
                if (item != null) {
                    // Scans the other types in ring order, starting after the current one.
                    // Example: types [A, B, C] with current B (index 1) try index 2 (C), then
                    // index 0 (A). If the current type is absent, indexOf gives -1 and the scan
                    // starts at index 0.
                    val currentTypeIndex = supportTypes.indexOf(item.type)
                    for (i in 1..<supportTypes.size) {
                        val nextIndex = (currentTypeIndex + i) % supportTypes.size
                        val nextType = supportTypes[nextIndex]
                        var nextUsers = when (nextType) {
                            PersonRecommendType.WANT_KNOWN -> {
                                RecommendUserAvatarFetchManager.wantMeetRecommendAvatarList
                            }

                            PersonRecommendType.NEAR_BY -> {
                                RecommendUserAvatarFetchManager.nearByRecommendAvatarList
                            }

                            PersonRecommendType.MAY_KNOWN -> {
                                _mayKnownUserUris
                            }

                            PersonRecommendType.STROLL -> {
                                RecommendUserAvatarFetchManager.wantMeetRecommendAvatarList
                            }
                        }
                        if (nextUsers.isEmpty()) {
                            continue
                        }
                        // 找到下一个非空的列表
                        val recommendItem = _personRecommendItem.value
                        if (recommendItem != null) {
                            recommendItem.type = nextType
                            recommendItem.users = nextUsers
                        }
                        mergeMessagesAndNotifyUpdate()
                        break
                    }
                    // 下一次更新
                    _handler.removeMessages(MESSAGE_CHANGE_TYPE)
                    _handler.sendEmptyMessageDelayed(MESSAGE_CHANGE_TYPE, CHANGE_TYPE_DURATION)
                }
            }

            BUBBLE_UPDATE -> {
                notifyBubbleUpdate()
            }
        }
        true
    }

    /**
     * Bound to the main looper, so both callback branches run on the main thread even when
     * messages are sent from IO coroutines.
     */
    private val _handler: Handler = Handler(Looper.getMainLooper(), _handlerCallback)

    private val _messages: MutableLiveData<List<MessageItem>?> =
        MutableLiveData<List<MessageItem>?>(null)
    /**
     * Read-only view of the merged, sorted list. It stays null until the first merge that has
     * thread data.
     */
    val messages = _messages as LiveData<List<MessageItem>?>

    private var squareGroupPosition = -1
    private var groupItemNum = 0

    // Merges run one at a time, so the last one to post always reads the latest sources.
    private val mergeMutex = Mutex()

    private val _loading = MutableLiveData<Boolean>()
    val loading = _loading as LiveData<Boolean>

    private val _toast = MutableLiveData<Int>()
    val toast = _toast as LiveData<Int>

    private val _liveBubble = MutableLiveData<IMsgTabBubbleConfig?>()
    val liveBubble: LiveData<IMsgTabBubbleConfig?> = _liveBubble

    /**
     * All four observers funnel into the same merge, so any source change rebuilds the whole list.
     */
    private val mayKnowItemObserver = Observer<RecommendPersonMessageItem.RecommendPersonCardModel?> {
        mergeMessagesAndNotifyUpdate()
    }

    private val threadMessagesObserver = Observer<List<ThreadChatItem>?> {
        mergeMessagesAndNotifyUpdate()
    }
    private val whoWatchedMeItemObserver = Observer<WhoWatchedMeMessageItem.WhoWatchedMeCardModel?> {
        mergeMessagesAndNotifyUpdate()
    }
    /**
     * Besides merging, posts an app status event: -1 while the agent card shows a red dot,
     * otherwise 0. A null model skips the event, so callers that clear the card post their own
     * event.
     */
    private val agentItemObserver = Observer<AiAgentMessageItem.AiAgentCardModel?> {
        mergeMessagesAndNotifyUpdate()
        it?.apply {
            getAppManager().appStatus.produceStatusChangedEvent(
                32,
                if (showRedDot) -1 else 0
            ).let {
                EventBusHelper.getInstance().post(it)
            }
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so these observers stay registered until
     * onCleared removes them.
     */
    init {
        // 绑定Observer，等数据完成加载后，异步刷新界面
        _personRecommendItem.observeForever(mayKnowItemObserver)

        //加入threads数据到messageItem列表中
        _threadMessages.observeForever(threadMessagesObserver)

        _whoWatchedMeItem.observeForever(whoWatchedMeItemObserver)
        _agentThreadItem.observeForever(agentItemObserver)
    }

    /**
     * Collects the agent thread table for the ViewModel's lifetime. Each emission recomputes the
     * agent card, and every posted value also reaches agentItemObserver.
     */
    fun createAgentThreadCollect() {
        viewModelScope.launch {
            AgentDatabaseManager.getInstance().getThreadDao().allThreads()
                .collect {
                    // The card text comes from the first row the DAO returns, while the unread
                    // count adds up every row.
                    val contents = it.firstOrNull()
                    var unreadCount = 0
                    it.forEach {
                        unreadCount += it.unreadCount
                    }

                    // The card is built only when that first row is not older than the last
                    // removal time; otherwise null is posted and the card disappears.
                    var uris = if (contents != null && contents.updateTime >= AiAgentMessageItem.AiAgentCardModel.lastRemoveTimeMillis()) {
                        val agentContentSplit = (contents.agentName + ": " + contents.latestMessage)
                        val lastReadTimeMillis = AiAgentMessageItem.AiAgentCardModel.lastReadTimeMillis()
                        // The red dot needs unread messages plus a thread with unread messages
                        // updated after the last read time. Example: unread counts 2 and 0 give a
                        // total of 2; if the unread thread was updated at 1000 and
                        // lastReadTimeMillis is 900, showRedDot is true.
                        val isNewContent = unreadCount > 0 && (
                                (it.find {
                                    it.unreadCount > 0
                                }?.updateTime ?: 0) > lastReadTimeMillis)
                        AiAgentMessageItem.AiAgentCardModel(
                            agentContentSplit,
                            isNewContent,
                            contents.updateTime
                        )

                    } else {
                        null
                    }
                    _agentThreadItem.postValue(uris)
                }
        }
    }

    /**
     * Returns null when the feature is off or there is no context, so the caller must handle a
     * missing loader. The rows are filtered on a single request_type value and sorted by _id.
     */
    fun createMayKnownPersonCursorLoader(context: Context?): CursorLoader? {
        if (!isSupportMayKnownPerson) {
            return null
        }
        val selection = StringBuilder()
        val selectionArgs: MutableList<String> = ArrayList()
        selection.append("request_type")
        selection.append("=? ")
        selectionArgs.add("302")
        val select = selection.toString()
        val selectArgs = selectionArgs.toTypedArray()
        return if (context != null) {
            CursorLoader(
                context,
                ContactRequestUris.CONTENT_URI,
                null,
                select,
                selectArgs,
                "_id"
            )
        } else {
            null
        }
    }

    /**
     * Placeholders and selectionArgs are appended in matching order, and every new condition must
     * keep that pairing. Shape: thread_active=? and three contact_relate !=? checks and
     * thread_blacklist=? and ((thread_contact_ready=? and (biz types ORed)) or (thread_biz_type
     * =?)).
     */
    fun createThreadCursorLoader(context: Context?): CursorLoader? {
        val selection = StringBuilder()
        val selectionArgs: MutableList<String> = ArrayList()
        selection.append("thread_active")
        selection.append("=? and ")
        selectionArgs.add(1.toString())
        selection.append("contact_relate")
        selection.append(" !=? and ")
        selectionArgs.add("88888003")
        selection.append("contact_relate")
        selection.append(" !=? and ")
        selectionArgs.add("88888028")
        selection.append("contact_relate")
        selection.append(" !=? and ")
        selectionArgs.add("88888029")
        selection.append("thread_blacklist")
        selection.append("=? and  (( ")
        selectionArgs.add(0.toString())
        selection.append("thread_contact_ready")
        selection.append("=? and (")
        selectionArgs.add(1.toString())
        selection.append("thread_biz_type")
        selection.append("=? or ")
        selectionArgs.add(0.toString())
        // With agents enabled, one more biz type is allowed inside the contact-ready group.
        if (Global.appManager.ai.agents.enable) {
            selection.append("thread_biz_type")
            selection.append("=? or ")
            selectionArgs.add(20000.toString())
        }
        // 追加消息筛选
        BizTypeChecker.appendBizTypeSelection(selection, selectionArgs, true)
        selection.append("thread_biz_type").append("=?")
        selection.append(")) or (")
        // This arg belongs to the "thread_biz_type=?" appended two lines above, not to the "or ("
        // text added just before it. The last arg goes with the final standalone clause.
        selectionArgs.add(13.toString())
        selection.append("thread_biz_type").append(" =? ))")
        selectionArgs.add(22.toString())
        val select = selection.toString()
        val selectArgs = selectionArgs.toTypedArray()
        Logger2.info(TAG, "onCreateLoader selection$select")
        return if (context != null) {
            // Sorted by priority, then pinned gift message, super greeting, draft time and latest
            // message time, all descending.
            CursorLoader(
                context,
                ThreadsUri.CONTENT_URI,
                null,
                select,
                selectArgs,
                "thread_priority DESC , pin_gift_message DESC , is_super_greetings DESC , thread_draft_time DESC , latest_message_time_stamp DESC"
            )
        } else {
            null
        }
    }

    /**
     * Parses the thread cursor off the main thread. Posting the display list triggers the merge
     * through threadMessagesObserver, and any exception leaves the previous list in place.
     */
    fun updateFromThreadListLoader(data: Cursor?, isFilterServiceAccount: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    if (data == null) {
                        return@withContext
                    }
                    Logger2.info(TAG, "onLoadFinished" + data.count)
                    val chatThreadList: MutableList<ThreadChatItem> = ArrayList()
                    val aiThreadList: MutableList<ThreadChatItem> = ArrayList()
                    squareGroupPosition = -1
                    groupItemNum = 0
                    // Rewinds the cursor, because a reused cursor may already have been read to
                    // its end.
                    data.moveToPosition(-1)
                    while (data.moveToNext()) {
                        val item = ThreadChatItem.parseCursor(data)
                        if (isFilterServiceAccount && ServiceAccountChecker.isServiceAccount(item.chatId)) {
                            continue //不展示官方服务号
                        } else if (item.chatType == 2) {
                            aiThreadList.add(item)
                        } else {
                            chatThreadList.add(item)
                            // Only non-AI rows of chatType 1 count toward groupItemNum.
                            if (item.chatType == 1) {
                                ++groupItemNum
                            }
                        }
                    }
                    _threadMessages.postValue(chatThreadList)
                    // With no chatType 2 rows, no migration runs and no refresh notification is
                    // sent.
                    if (aiThreadList.isEmpty()) {
                        return@withContext
                    }
                    dataMigration(aiThreadList)
                    (ThreadListRefreshNotifier.notifyRefresh())
                } catch (e: Throwable) {
                    return@withContext
                }
            }
        }
    }

    /**
     * Runs on IO. Any failure while parsing is swallowed and leaves the current card unchanged.
     */
    fun updateFromMayKnownPersonLoader(data: Cursor?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val list = ContactRequestsVo.buildFromCursorForRecommendContact(data, true, true)
                    // The card comes back only after one hour (3600000 ms) has passed since the
                    // user removed it. abs also accepts a clock set earlier than the removal time.
                    if (list.isNotEmpty() && Math.abs(System.currentTimeMillis() - mayKnownItemRemovedMills) >= 3600000L) {
                        _mayKnownUserUris = RecommendPersonMessageItem.RecommendPersonCardModel.pick5person(list)
                        val item = _personRecommendItem.value
                        // The new model keeps the currently shown type, so a reload does not reset
                        // the rotation, and it starts as MAY_KNOWN when there was no card.
                        val model = RecommendPersonMessageItem.RecommendPersonCardModel(
                            item?.type ?: PersonRecommendType.MAY_KNOWN
                        )
                        model.users = _mayKnownUserUris
                        // Restarts the 30 s rotation from the time of this load.
                        _handler.removeMessages(MESSAGE_CHANGE_TYPE)
                        _handler.sendEmptyMessageDelayed(MESSAGE_CHANGE_TYPE, CHANGE_TYPE_DURATION)
                        _personRecommendItem.postValue(model)
                    } else {
                        _mayKnownUserUris = ArrayList()
                        _personRecommendItem.postValue(null)
                    }
                } catch (e: Throwable) {
                    // 解析失败时忽略
                }
            }
        }
    }

    /**
     * Only chatType 0 threads can count as AI, and a contact missing from the cache counts as not
     * AI.
     */
    private fun isAi(item: ThreadChatItem): Boolean {
        if (item.chatType != 0) {
            return false
        }
        return Global.appManager.contact.getContactFromCache(item.relativeContact)?.ext?.isAi()
            ?: false
    }

    /**
     * Copies each chatType 2 thread into a LocalAgentThread with the same id, title, icon, last
     * message, unread count and time, passing 0 as the last field.
     */
    private suspend fun dataMigration(aiThreadList: List<ThreadChatItem>) {
        Logger2.info(TAG, "begin dataMigration size = ${aiThreadList.size}")

        // The thread rows are deleted only after the agent rows are inserted.
        val migrationResult = aiThreadList.fold(mutableListOf<LocalAgentThread>()) { acc, item ->
            LocalAgentThread(
                item.chatId,
                item.title,
                item.iconUrl,
                item.lastMsg,
                item.unReadCount,
                item.lastMessageDate,
                0
            ).let {
                acc.add(it)
            }
            return@fold acc
        }
        val threadDao = AgentDatabaseManager.getInstance().getThreadDao()
        threadDao.insert(migrationResult)
        // Deletes by thread_biz_type 2 across the whole threads provider, not only the rows passed
        // in.
        getAppShared().application.contentResolver.delete(
            ThreadsUri.CONTENT_URI,
            "thread_biz_type=? ",
            arrayOf("2")
        )
        Logger2.info(TAG, "end dataMigration")
    }

    /**
     * Does nothing before the first merge has posted a list. Otherwise it broadcasts hide when the
     * merged list has any item and show when it is empty.
     */
    fun notifyEmptyList(context: Context?) {
        val list = _messages.value ?: return
        if (context != null) {
            // 没有好友时发送广播，提示已快速添加好友
            if (list.isNotEmpty()) {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(ThreadsFragment.ACTION_HIDE_ONE_KEY_FRIEND))
            } else {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(ThreadsFragment.ACTION_SHOW_ONE_KEY_FRIEND))
            }
        }
    }

    /**
     * 当Cursor指定数据改变时，触发本地合并并通知UI更新
     */
    @WorkerThread
    private fun mergeMessagesAndNotifyUpdate() {
        // Each call launches its own coroutine; the mutex makes merges run one after another on
        // IO.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                mergeMutex.withLock {
                val isTeenagerOpenMode = getAppManager().teenagerMode.isOpen()
                // Without thread data there is no merge and nothing is posted, so the cards cannot
                // show before the thread list has loaded.
                var threadChatItems = (_threadMessages.value ?: return@withContext)
                    .filter {
                        // In teenager mode, chats whose cached contact is AI are dropped.
                        !isTeenagerOpenMode || !isAi(it)
                    }

                val list = threadChatItems
                    .fold(mutableListOf<MessageItem>(), { acc, chatItem ->
                        acc.add(ChatMessageItem(chatItem))
                        acc
                    })

                // The recommendation card is also left out in teenager mode. The who-watched-me
                // and agent cards are not.
                if (!Global.appManager.teenagerMode.isOpen() && isSupportMayKnownPerson) {
                    _personRecommendItem.value?.apply {
                        list.add(RecommendPersonMessageItem(this))
                    }
                }
                _whoWatchedMeItem.value?.apply {
                    list.add(WhoWatchedMeMessageItem(this))
                }

                _agentThreadItem.value?.apply {
                    list.add(AiAgentMessageItem(this))
                }
                val threadListLiveData = _messages
                // Cards are appended first and placed only by doSort, so the order in which they
                // are added does not matter.
                doSort(list)
                threadListLiveData.postValue(list)

                // Reports only when a recommendation card actually made it into the posted list.
                list.filterIsInstance<RecommendPersonMessageItem>()
                    .let {
                        if (it.isNotEmpty()) {
                            reportMayKnownItemShown()
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the show event fire at most once per ViewModel instance.
     */
    private var possibleKnowMessage = false
    private fun reportMayKnownItemShown() {
        if (!possibleKnowMessage) {
            Global.appManager.monitor.event
                .onEvent(EventId.KX_POSSIBLEKNOWMESSAGE_VIEW, EventReportType.SHOW, null)
            possibleKnowMessage = true
        }
    }


    /**
     * Sorts by MessageItem's own ordering, then makes sure the who-watched-me card sits no lower
     * than index 8.
     */
    private fun doSort(messageItemList: MutableList<MessageItem>) {
        // 聊天列表，正常sort就好。
        // 门口回访的会话，需要放在第八位
        messageItemList.sort()
        val whoWatchedMeIndex =
            messageItemList.indexOfFirst { messageItem -> messageItem is WhoWatchedMeMessageItem }
                .let {
                    if (it < 0) {
                        null
                    } else {
                        it
                    }
                }
                ?: // 没有这个item,则不处理
                return
        // 有，则需要把这个门口回访项放在合适的位置。
        if (whoWatchedMeIndex <= 8) {
            // 如果小于第八位，那么不处理直接返回
            return
        } else {
            val whoWatchedMe =
                messageItemList[whoWatchedMeIndex] as? WhoWatchedMeMessageItem ?: return
            // The first item whose rank is at most the card's rank is at or before the card, so
            // newIndex never exceeds the old index. Example: card at 12, first such item at 3:
            // max(3, 8) = 8, so the card moves from 12 to 8.
            val newIndex = messageItemList
                .indexOfFirst { messageItem -> messageItem.rank <= whoWatchedMe.rank }
                .let {
                    Math.max(it, 8)
                }
            // Arguments are evaluated left to right, so newIndex is fixed before removeAt runs.
            // Removing from the later index does not shift the insert point.
            messageItemList.add(
                    newIndex,
                messageItemList.removeAt(whoWatchedMeIndex)
            )
            return
        }

    }

    /**
     * Fires the rotation right away instead of waiting for the timer, and the callback then
     * schedules the next one.
     */
    fun updateWhenTabSelect() {
        _handler.removeMessages(MESSAGE_CHANGE_TYPE)
        _handler.sendEmptyMessage(MESSAGE_CHANGE_TYPE)
    }

    /**
     * Gives the list index to scroll to for the next unread item, or -1. isBottom takes the first
     * unread item overall. Otherwise it takes the first unread item after firstVisibleItem and
     * wraps to the first unread item.
     */
    fun getNextUnreadPosition(firstVisibleItem: Int, isBottom: Boolean): Int {
        try {
            val messageItemList = _messages.value.orEmpty()
            val nextPosition = if (isBottom) {
                messageItemList.indexOfFirst { message -> message.redBadgeCount > 0 }
            } else {
                val index = messageItemList.indexOfFirst { message ->
                    message.redBadgeCount > 0 && (messageItemList.indexOf(message) > firstVisibleItem)
                }
                if (index != -1) {
                    index
                } else {
                    messageItemList.indexOfFirst { message -> message.redBadgeCount > 0 }
                }
            }

            // Example: unread items at 2 and 10. Not at bottom with first visible 5 gives 10; with
            // 12 it wraps to 2. At bottom with first visible 5 gives 2; with 1, 2 is not above it,
            // so -1.
            return if (isBottom && nextPosition >= firstVisibleItem) {
                -1
            } else {
                nextPosition
            }

        } catch (e: Throwable) {
            return -1
        }
    }

    /**
     * 处理认识你的人
     */
    fun removeMayKnownPersonMessageItem(): Boolean {
        // Uses setValue, so it must be called on the main thread. The cleared value triggers the
        // observer merge as well as the direct call below. Returns whether a card was present.
        val needRefresh = _personRecommendItem.value != null
        _personRecommendItem.value = null
        // Starts the one-hour window that updateFromMayKnownPersonLoader checks.
        mayKnownItemRemovedMills = System.currentTimeMillis()
        mergeMessagesAndNotifyUpdate()
        return needRefresh
    }

    /**
     * Starts at 0, so with a real clock the first load always passes the one-hour check.
     */
    private var mayKnownItemRemovedMills = 0L


    /**
     * 处理Ai助手
     */
    fun removeAiAgentMeMessageItem(): Boolean {
        // Clearing the value makes the observer merge but skip its status event, because the model
        // is null; that is why the 0 event is posted explicitly here. It uses setValue, so it must
        // run on the main thread.
        val need = _agentThreadItem.value != null
        _agentThreadItem.value = null
        getAppManager().appStatus.produceStatusChangedEvent(
            32,
            0
        ).let {
            EventBusHelper.getInstance().post(it)
        }
        AiAgentMessageItem.AiAgentCardModel.remove()
        mergeMessagesAndNotifyUpdate()
        return need
    }

    /**
     * Posts a copy with the red dot off, so the observer re-merges and posts a status event of 0.
     * With no current card it posts null.
     */
    fun setAiAgentMeMessageItemRead() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AiAgentMessageItem.AiAgentCardModel.setRead()
                _agentThreadItem.postValue(
                    _agentThreadItem.value?.copy(
                        showRedDot = false
                    )
                )
            }
        }
    }


    /**
     * 处理门口回访
     */
    fun removeWhoWatchedMeMessageItem(): Boolean {
        // Like the other removals: it clears the value on the main thread, calls the model's
        // remove(), merges, and reports whether a card was there.
        val needRemove = _whoWatchedMeItem.value != null
        _whoWatchedMeItem.value = null
        WhoWatchedMeMessageItem.WhoWatchedMeCardModel.remove()
        // 移除后，重新刷新数据
        mergeMessagesAndNotifyUpdate()
        return needRemove
    }

    fun initWhoWatchedMe() {
        // Without a saved model nothing is posted, so an existing card remains.
        val model = WhoWatchedMeMessageItem.WhoWatchedMeCardModel.createFromSaveJson() ?: return
        _whoWatchedMeItem.postValue(model)
    }


    fun updateFromWhoWatchedMePush() {
        // 更新门口回访模型
        val model = WhoWatchedMeMessageItem.WhoWatchedMeCardModel.createFromSaveJson()
        if (model != null) {
            model!!.fromNewPush()
            _whoWatchedMeItem.postValue(model)
        }
    }

    /**
     * Chooses the request by chat type: account contacts (accountType 1) under chatType 0, other
     * chatType 0 chats, and every non-zero chatType each use a different request. All share one
     * success and error listener pair.
     */
    fun changeThreadConfig(chatType: Int, id: String?, config: Int) {
        val listener = Response.Listener<JSONObject> { jsonObject ->
            Logger2.debug(TAG, jsonObject.toString())
            // optInt returns 0 when resultCode is absent, so a response without the field counts
            // as success and starts a sync.
            val resultCode = jsonObject.optInt("resultCode")
            _loading.postValue(false)
            if (resultCode == 0) {
                Global.appManager.sync.syncOnMainProcess(false)
            } else {
                showErrorToast()
            }
        }

        val errorListener = Response.ErrorListener { error ->
            _loading.postValue(false)
            showErrorToast()
            Logger2.debug(TAG, error.toString())
        }
        if (chatType == 0) {
            val imContact = Global.appManager.contact.getContactFromCache(id)
            if (imContact != null && imContact.accountType == 1) {
                val request = ThreadConfigAccountRequest(listener, errorListener)
                // loading is set true before sending and reset only by a listener or by an
                // exception thrown while sending.
                try {
                    _loading.postValue(true)
                    request.request(
                        imContact.chatId,
                        Global.appManager.account.accountUid,
                        null,
                        !SessionConfigChecker.hasFlag(
                            imContact.chatSessionConfig,
                            1
                        )
                    )
                } catch (e: Throwable) {
                    _loading.postValue(false)
                }
            } else {
                val request = FuidSessionRequest(listener, errorListener)
                try {
                    _loading.postValue(true)
                    request.requestSession(
                        id,
                        config
                    )
                } catch (e: Throwable) {
                    _loading.postValue(false)
                }
            }
        } else {
            val durationRequests = ThreadConfigGroupRequest(listener, errorListener)
            try {
                _loading.postValue(true)
                durationRequests.request(id, config)
            } catch (e: Throwable) {
                _loading.postValue(false)
            }
        }
    }

    private fun showErrorToast() {
        _toast.postValue(R.string.send_failed)
    }

    /**
     * The Handler runs on the main looper and would outlive the ViewModel, so pending messages are
     * removed. observeForever observers have no lifecycle of their own and are removed here too.
     */
    override fun onCleared() {
        _handler.removeMessages(MESSAGE_CHANGE_TYPE)
        _handler.removeMessages(BUBBLE_UPDATE)
        _personRecommendItem.removeObserver(mayKnowItemObserver)
        _threadMessages.removeObserver(threadMessagesObserver)
        _whoWatchedMeItem.removeObserver(whoWatchedMeItemObserver)
        _agentThreadItem.removeObserver(agentItemObserver)
        super.onCleared()
    }

    /**
     * Leaving or entering teenager mode changes which threads and cards pass the merge filters, so
     * the list is rebuilt.
     */
    fun onTeenagerModeChanged(
        fragment: MessageFragment
    ) {
        // 退出青少年模式时，需要重新刷新一下数据
        mergeMessagesAndNotifyUpdate()
        // 认识你的人数据为空时，重新加载
        if (_personRecommendItem.value == null) {
            // With no recommendation card, the may-known-person loader is restarted so a card can
            // be built again now that it may be allowed.
            fragment.RestartLoader(
                MessageViewModel.LOAD_ID_MAY_KNOWN_PERSON,
                null,
                fragment
            )
        }
    }

    /**
     * Three outcomes: shown now with a timer to its hide time; hidden now with a timer to its
     * future start; or hidden with no timer. Example: enabled, startTs 60000 ms ahead, not
     * showable yet: hidden now, re-checked in 60 s.
     */
    fun notifyBubbleUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            val bubbleConfig = getAppManager()
                .sync.config.msgTabBubbleConfig
            val isCloseToday = isBubbleClosedToday()
            val nowTime = CurrentTime.millis

            if (bubbleConfig.canShow() && !isCloseToday) {
                // 当前可以展示，发气泡信息，并且启动一个定时任务，到气泡结束时刷新界面隐藏气泡
                _liveBubble.postValue(bubbleConfig)
                val msgShowUntilSub = bubbleConfig.hideTs - nowTime
                // The expiry timer posts BUBBLE_UPDATE, which calls this method again so the
                // bubble hides once hideTs has passed.
                scheduleBubbleExpire(msgShowUntilSub)
            } else if (bubbleConfig.enable && bubbleConfig.startTs > nowTime) {
                // 如果配置允许，但是开始时间未被当前时间，那么启动一个定时任务，到开始时代定时刷新界面
                val msgShowAfterSub = bubbleConfig.startTs - nowTime
                scheduleBubbleShow(msgShowAfterSub)
                _liveBubble.postValue(null)
            } else {
                _liveBubble.postValue(null)
            }
        }
    }

    private fun isBubbleClosedToday(): Boolean {
        // Today as an eight-digit yyyyMMdd number, compared with the stored close date. The
        // default of 0 never matches, so the bubble counts as not closed.
        val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val dateLong = date.toLong()
        val closeDate = SPUtil.getLong(
            SPUtil.SCENE.THREAD, IntentUtils.appendUid(
                KEY_BUBBLE_CLOSE_DATE
            ), 0
        )
        return closeDate == dateLong
    }

    private fun scheduleBubbleExpire(msgShowUntilSub: Long) {
        // A zero or negative delay means the moment has already passed, so no timer is set.
        if (msgShowUntilSub <= 0) {
            return
        }
        // Only one bubble timer is kept; a newer schedule replaces any pending one.
        _handler.removeMessages(BUBBLE_UPDATE)
        _handler.sendEmptyMessageDelayed(BUBBLE_UPDATE, msgShowUntilSub)
    }

    private fun scheduleBubbleShow(msgShowAfterSub: Long) {
        // Same rule as scheduleBubbleExpire: only future start times set a timer.
        if (msgShowAfterSub <= 0) {
            return
        }
        _handler.removeMessages(BUBBLE_UPDATE)
        _handler.sendEmptyMessageDelayed(BUBBLE_UPDATE, msgShowAfterSub)
    }

    /**
     * Stores today's date under the same key, so isBubbleClosedToday keeps the bubble hidden until
     * the date changes, and hides it at once.
     */
    fun onBubbleCloseClicked() {
        val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        SPUtil.saveValue(
            SPUtil.SCENE.THREAD, IntentUtils.appendUid(
                KEY_BUBBLE_CLOSE_DATE
            ), date.toLong()
        )
        _liveBubble.postValue(null)
    }
}
