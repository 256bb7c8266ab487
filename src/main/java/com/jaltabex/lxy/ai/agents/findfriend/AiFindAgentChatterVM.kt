/*
 * Backs an AI agent chat screen. It holds the agent's info and current conversation id, exposes a
 * paged, transformed message list, and sends one-off UI signals such as toasts, splash, guide and
 * keyboard state through LiveData. init collects the agent's database row. Each row is posted to
 * _agentInfo, which is combined with the pager flow to produce messages, and the first row (or its
 * absence) triggers the first-load work on the IO dispatcher. newSession makes a new conversation
 * id, stores it and invalidates the current paging source, so the pager rebuilds against the new
 * conversation. The lateinit agentInfo is read by the paging source factory and most methods, so
 * init must run before messages is collected or any of them is called.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.ai.agents.bean.toAgentInfo
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.VhCardInfo
import com.jaltabex.lxy.ai.agents.chat.paging.MessagePagingSource
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.agents.info.AgentInfoActivity
import com.jaltabex.lxy.ai.agents.manager.processAskFinish
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.router.SCHEME
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import unnamed.ConversationIdFactory

class AiFindAgentChatterVM : ViewModel() {

    /**
     * Set by init and newIntent; when checkAndShownGuide gets no sameStyle prompt, only the value
     * 10 lets it show the agent's own guide.
     */
    var source = 0

    /**
     * Latest source built by the pager factory, kept so invalidate and onAgentAskFinishedEvent can
     * invalidate it; each invalidation makes the Pager call the factory again, which replaces this
     * reference. It is null until the first page load.
     */
    private var currentPagingSource: MessagePagingSource? = null
    /**
     * Synchronous copy of the agent, read by the paging factory and most methods; newSession
     * changes only this copy, not _agentInfo. Reading it before init assigns it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var agentInfo: AgentInfo
    internal val _agentInfo = MutableLiveData<AgentInfo>()
    val liveAgentInfo: LiveData<AgentInfo> = _agentInfo

    private val _messages by lazy {
        // The factory reads agentInfo each time it builds a source, so after newSession swaps the
        // conversation id, the next invalidation loads the new conversation; cachedIn keeps loaded
        // pages for re-collection within viewModelScope.
        Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE
            ),
            pagingSourceFactory = {
                MessagePagingSource(
                    agentInfo.agentId,
                    agentInfo.conversationId,
                    viewModelScope
                ).also {
                    currentPagingSource = it
                }
            }
        ).flow.let { MessagesMapFlow(it, this) }.cachedIn(viewModelScope)
    }
    val messages: Flow<PagingData<AgentMessage>> by lazy {
        // combine emits nothing until _agentInfo holds a value, which first happens on a non-empty
        // database row; after that, each new agent info or new paging data re-runs the transform.
        combine(
            _agentInfo.asFlow(),
            _messages,
            AgentMessagesTransform()
        )
    }
    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    private val _showAgentSplash = MutableLiveData<Boolean>()
    val showAgentSplash: LiveData<Boolean> = _showAgentSplash

    private val _showGuide = MutableLiveData<AgentPrompt>()
    val showGuide: LiveData<AgentPrompt> = _showGuide

    private val _notifySoftKeyboardShow = MutableLiveData<Boolean>()
    val liveNotifySoftKeyboardShow: LiveData<Boolean> = _notifySoftKeyboardShow

    internal val _conversationIdReady = MutableLiveData<String>()
    val liveConversationIdReady: LiveData<String> = _conversationIdReady

    internal val _liveLatestVhCardInfo = MutableLiveData<VhCardInfo>()
    val liveLatestVhCardInfo: LiveData<VhCardInfo> = _liveLatestVhCardInfo

    internal val _liveHasFinishVhCardMessage = MutableLiveData<Boolean>(false)
    val liveHasFinishVhCardMessage: LiveData<Boolean> = _liveHasFinishVhCardMessage

    private var observedAgentId: String? = null
    private var observedConversationId: String? = null
    private var latestVhCardInfoJob: Job? = null

    internal var firstLoad: Boolean = true
    internal var addGapPlaceHolder = true
    internal var addAgentPrompt = true

    internal val _uiState: MutableLiveData<UIState> = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    private var hasHadRealMessage: Boolean = false

    companion object {
        const val TAG = "AgentsChatterVM"
        const val FOOTER_UNIQUE_ID = -1L
        const val HEADER_UNIQUE_ID = -2L
        const val AI_FIND_FRIEND_TAIL_UNIQUE_ID = -3L
        /**
         * Used for both the initial load and later pages, with placeholders off, so every load
         * asks for five messages.
         */
        const val PAGE_SIZE = 5

        /**
         * 未完成的 AI 消息的超时阈值（毫秒）
         * 当消息发送时间超过此阈值时，按提问结束处理
         */
        const val MAX_QUERY_TIME_SEPT = 90000

        const val TIMER_SEPT = 60000

        /**
         * 从消息中提取 VhCardInfo（VhCard 完成消息或 VhCard 消息）
         */
        internal fun getLatestVhCardInfo(localAgentMessage: LocalAgentMessage?): VhCardInfo? {
            // A null message, a failed conversion, or any other message type yields null; only the
            // two VhCard receiver types give their ext card info.
            return localAgentMessage?.toAgentMessage()?.let { message ->
                when (message) {
                    is AgentMessage.VHCardFinishMessageReceiver -> {
                        message.ext?.vhCardInfo
                    }

                    is AgentMessage.VhCardMessageReceiver -> {
                        message.ext?.vhCardInfo
                    }

                    else -> null
                }
            }
        }

        /**
         * 检查消息是否为 VhCard 完成消息
         * @param localAgentMessage 消息
         * @return 如果是 VhCard 完成消息则返回 true，否则返回 false
         */
        internal fun hasFinishVhCardMessage(localAgentMessage: LocalAgentMessage?): Boolean {
            // A null message or a failed conversion counts as false.
            return localAgentMessage?.toAgentMessage()?.let { message ->
                message is AgentMessage.VHCardFinishMessageReceiver
            } ?: false
        }
    }


    /**
     * The guide is posted with postValue, so this can run off the main thread. With no sameStyle
     * prompt, the agent's own prompt is used, but only when source is 10. Otherwise sameStyle is
     * copied with price and free count from the agent's prompt (0 if missing); promptType 1 also
     * takes the agent's prompt word, or "" if there is none.
     */
    internal suspend fun checkAndShownGuide(sameStyle: AgentPrompt?) {
        delay(100)
        if (sameStyle == null) {
            if (source == 10) {
                checkShowGuide()
            }
        } else {
            _showGuide.postValue(
                sameStyle.copy(
                    promptWord = if (sameStyle.promptType == 1) agentInfo.prompt?.promptWord
                        ?: "" else sameStyle.promptWord,
                    price = agentInfo.prompt?.price ?: 0,
                    freeUseCount = agentInfo.prompt?.freeUseCount ?: 0
                )
            )
        }
    }

    private fun checkShowGuide() {
        // Agents without a prompt, or with a prompt not in pic mode, show no guide.
        val agentPrompt = agentInfo.prompt ?: return
        if (agentPrompt.picMode()) {
            _showGuide.postValue(agentPrompt)
        }
    }

    internal suspend fun firstLoad(dbInfo: LocalAgentInfo?, sameStyle: AgentPrompt?) {
        // withContext suspends the caller until the load returns, so in init's collector the next
        // database row is not handled while first-load work runs.
        withContext(Dispatchers.IO) {
            FirstLoadAction(dbInfo, this@AiFindAgentChatterVM, sameStyle).load()
        }
    }

    /**
     * Packs the message's conversation id, ask id and the original URL into a JSON string for the
     * share intent's source extra.
     */
    private fun AgentMessage.getFeedSourceExt(originUrl: String): String {
        val jsonObject = JSONObject()
        jsonObject.put("conversationId", this.conversationId)
        jsonObject.put("askId", this.askId)
        jsonObject.put("originUrl", originUrl)
        return jsonObject.toString()
    }

    /**
     * 检查消息状态。
     * 如果消息是 AI 发送的（非用户发送），且尚未完成，且发送时间超过阈值，则按提问结束处理。
     *
     * @param message 要检查的消息对象
     */
    internal fun checkAndQueryMessage(message: AgentMessage) {
        // 判断是否是 AI 发送的消息
        val isAi = !message.isSend
        // 判断消息是否未完成（未收到完整响应）
        val notComplete = !message.isWholeMsgGot
        // 计算消息发送时间与当前时间的差值
        val timerInterval = CurrentTime.millis - message.createTime
        // 如果消息是 AI 发送的、未完成、且发送时间超过阈值，则按提问结束处理
        if (isAi && notComplete && timerInterval > MAX_QUERY_TIME_SEPT) processAskFinish(
            message.agentId,
            message.conversationId,
            message.askId
        )
    }

    fun invalidate() {
        // Does nothing if no paging source has been created yet.
        viewModelScope.launch {
            currentPagingSource?.invalidate()
        }
    }

    internal fun observeLatestVhCardInfo(agentId: String?, conversationId: String?) {
        // Repeated database rows with an unchanged agent and conversation return here, so the
        // running observer is not restarted.
        if (observedAgentId == agentId && observedConversationId == conversationId) {
            return
        }
        observedAgentId = agentId
        observedConversationId = conversationId
        // Only one observer job runs at a time: the previous one is cancelled before the new pair
        // is watched, and null ids are passed on as empty strings.
        latestVhCardInfoJob?.cancel()
        latestVhCardInfoJob = viewModelScope.launch {
            LatestVhCardInfoObserver(agentId.orEmpty(), conversationId.orEmpty(), this@AiFindAgentChatterVM).invoke(this)
        }
    }

    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        // Only a finished ask in the conversation currently observed refreshes the list; events
        // for other conversations are ignored.
        if (observedAgentId == event.agentId &&
            observedConversationId == event.conversationId
        ) {
            currentPagingSource?.invalidate()
        }
    }


    /**
     * 是否需要在当前消息底部插入 AI 找朋友尾卡
     * @param message 当前消息
     * @return 是否需要在当前消息底部插入尾卡
     */
    internal fun shouldInsertAiFindFriendTail(message: AgentMessage): Boolean {
        return when {
            // && binds tighter than ||, so the header check applies only to PromptMessage; gap
            // placeholders and tail items never get a tail, and every other message is decided
            // from its createTime against the current time.
            message is AgentMessage.GapPlaceHolder ||
            message is AgentMessage.AiFindFriendTail ||
            message is AgentMessage.PromptMessage && message.header
                -> false

            else -> AiFindFriendTailResolver.shouldShowTail(
                true,
                message.createTime,
                CurrentTime.millis,
            )
        }
    }

    /**
     * Records the first reported state for checkDataAvailabilityChanged; the splash is posted only
     * when there is no real message.
     */
    fun checkAndNotifyIfEmpty(hasRealMessage: Boolean) {
        if (!hasRealMessage) {
            // 没有消息，显示 splash
            _showAgentSplash.postValue(true)
        }
        hasHadRealMessage = hasRealMessage
    }

    fun checkDataAvailabilityChanged(hasRealMessage: Boolean) {
        // Acts only on a change: going from having real messages to none posts true to show the
        // splash, and the reverse posts false.
        if (hasHadRealMessage == hasRealMessage) {
            return
        }
        _showAgentSplash.postValue(!hasRealMessage)
        hasHadRealMessage = hasRealMessage
    }

    fun handleUrl(activity: Activity, url: String) {
        // URLs containing the A0105 scheme value open the guide here; all others go to the app's
        // scheme handler.
        if (url.contains(SCHEME.A0105.value)) {
            checkShowGuide()
        } else {
            appManager.scheme.processUrl(activity, url)
        }
    }

    fun init(
        info: AgentInfo,
        source: Int,
        sameStyle: AgentPrompt?,
        addGapPlaceHolder: Boolean = true,
        addAgentPrompt: Boolean = true,
    ) {
        // The flags are set before the database flow starts, so the first load sees them.
        this.addGapPlaceHolder = addGapPlaceHolder
        this.addAgentPrompt = addAgentPrompt
        agentInfo = info
        this.source = source
        viewModelScope.launch {
            // The collector lives as long as viewModelScope and handles each emitted row in turn.
            AgentDatabaseManager.getInstance().infoDao.getAgentAsFLow(agentInfo.agentId).collect {
                // With no row stored yet, the first emission loads (stores the row and fetches the
                // agent), whose rows then come in as the next emissions; a new session is started
                // first, so that those rows carry its conversation. Rows with an empty agentId are
                // skipped.
                if (it == null && firstLoad) {
                    firstLoad = false
                    if (agentInfo.conversationId.isEmpty()) newSession()
                    firstLoad(null, sameStyle)
                }
                if (it != null && it.agentId.isNotEmpty()) {
                    // Both copies are updated: the LiveData feeds the messages combine and
                    // observers, and the field serves synchronous readers such as the paging
                    // factory.
                    _agentInfo.postValue(it.toAgentInfo())
                    agentInfo = it.toAgentInfo()
                    observeLatestVhCardInfo(it.agentId, it.conversationId)
                    // The input sends to this conversation and the message list follows it; a row
                    // without one starts a new session.
                    if (it.conversationId.isEmpty()) newSession() else _conversationIdReady.postValue(it.conversationId)
                    // collect handles one emission at a time, so firstLoadWork runs once, for the
                    // first emission. Later emissions only re-check the guide.
                    if (firstLoad) {
                        firstLoad(it, sameStyle)
                        firstLoad = false
                    } else {
                        checkAndShownGuide(sameStyle)
                    }
                }
            }
        }
    }

    fun itemClick(data: AgentMessage) {
        // Only subType 4 opens the guide; other clicks do nothing here.
        if (data.subType == 4) {
            checkShowGuide()
        }
    }

    fun jumpToInfo(activity: Activity) {
        // Uses the posted agent info, so nothing opens before a database row has arrived.
        _agentInfo.value?.let {
            AgentInfoActivity.launch(
                activity,
                it
            )
        }
    }

    fun newIntent(source: Int, sameStyle: AgentPrompt?) {
        // Updates source before the guide check, so the check sees the new value.
        this.source = source
        viewModelScope.launch {
            checkAndShownGuide(sameStyle)
        }
    }

    fun newSession() {
        // The id is posted and copied into agentInfo first, so the observer switch, the background
        // database update and the paging factory all use the new conversation.
        val conversationId = ConversationIdFactory.create()
        _conversationIdReady.postValue(conversationId)
        agentInfo = agentInfo.copy(conversationId = conversationId)
        observeLatestVhCardInfo(agentInfo.agentId, agentInfo.conversationId)
        viewModelScope.launch {
            AgentDatabaseManager.getInstance().infoDao.updateConversationId(
                agentInfo.agentId,
                agentInfo.conversationId
            )
        }
        // Rebuilds the paging source, whose factory now reads the new conversation id.
        invalidate()
    }

    fun notifySoftKeyboardHidden() {
        _notifySoftKeyboardShow.postValue(false)
    }

    fun notifySoftKeyboardShow() {
        _notifySoftKeyboardShow.postValue(true)
    }

    fun rewardToChat(context: Context?, file: File) {
        viewModelScope.launch {
            RewardToChatLauncher(context, file, this@AiFindAgentChatterVM).invoke(this)
        }
    }

    fun shareToMoment(activity: Activity, msg: AgentMessage, image: File, originUrl: String) {
        viewModelScope.launch {
            val agentId = agentInfo.agentId
            // The publish intent carries the agent name, a JSON source extra built from the
            // message, and a link built from the A0108 scheme with this agent's id and source 6.
            // It is passed to the main add-tab intent and started from the coroutine.
            Intent().apply {
                putExtra("key_from", 7)
                putExtra("key_publish_source_ext", msg.getFeedSourceExt(originUrl))
                putExtra("key_publish_type", 2)
                putExtra("key_publish_source_biz", "ai_agent")
                putExtra("key_publish_source_aigc_flag", 1)
                putExtra("key_publish_source_app_name", agentInfo.agentName)
                putExtra(
                    "key_publish_source_link",
                    appManager.scheme.getActionUrl(
                        SCHEME.A0108,
                        mapOf("agentid" to agentInfo.agentId, "source" to "6")
                    )
                )
                putExtra("key_publish_pictures_editable", false)
                // The shared image is the only picture, given by its absolute path, and marked not
                // editable.
                putExtra(
                    "key_publish_pictures",
                    arrayListOf(MediaItem().apply {
                        fileFullPath = image.absolutePath
                    })
                )
            }.also {
                activity.startActivity(
                    appManager.intentHandler.mainAddTabActivityIntent(
                        1,
                        0,
                        it
                    )
                )
            }
        }
    }

    fun showToast(tip: String) {
        _toast.postValue(tip)
    }

    fun tryLoadAgain() {
        viewModelScope.launch {
            // Runs reloadAgentInfo on the IO dispatcher, off the main thread.
            withContext(Dispatchers.IO) {
                reloadAgentInfo()
            }
        }
    }

    fun clearUnRead() {
        // Reads the posted value rather than the lateinit field, so it does not throw before the
        // first row; with no row posted, it passes an empty id.
        appManager.ai.agents.setThreadRead(_agentInfo.value?.agentId ?: "")
    }

    /**
     * The UI state starts as NORMAL through _uiState.
     */
    enum class UIState {
        LOADING, ERROR, NORMAL
    }
}
