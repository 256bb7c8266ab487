/*
 * Drives an agent chat screen: it holds the current AgentInfo, pages the stored messages of that
 * agent's conversation, and publishes guide prompts, splash, toast, keyboard, UI and card state as
 * LiveData. init must run first, because the lateinit agentInfo feeds the paging source factory,
 * the database lookups and the guide logic. Message pages come from a MessagePagingSource keyed on
 * agentInfo's agentId and conversationId. Invalidating it rebuilds the source with the current
 * ids. A separate job watches the newest card message of the observed agent and conversation, and
 * the same observed pair filters ask-finished events.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.ai.agents.bean.toAgentInfo
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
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
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.router.SCHEME
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ConversationIdFactory

class AgentCreatorChatterVM : ViewModel() {
    companion object {
        const val TAG = "AgentsChatterVM"
        const val HEADER_UNIQUE_ID = -2L
        /**
         * Used for both the page size and the initial load size, so the first load fetches 5
         * messages rather than the Paging default of three pages.
         */
        const val PAGE_SIZE = 5
        const val FOOTER_UNIQUE_ID = -1L
        /**
         * Age limit of 90 000 ms, after which checkAndQueryMessage finishes an incomplete received
         * message.
         */
        const val MAX_QUERY_TIME_SEPT = 90 * 1000
        const val TIMER_SEPT = 60 * 1000

        /**
         * Only a VHCardFinishMessageReceiver counts; a null row, or any other message type, gives
         * false.
         */
        internal fun hasFinishVhCardMessage(localAgentMessage: LocalAgentMessage?): Boolean {
            return localAgentMessage
                ?.toAgentMessage()
                ?.let { it is AgentMessage.VHCardFinishMessageReceiver }
                ?: false
        }

        /**
         * Both the finished and the ongoing card receiver yield the card info from their ext,
         * which may itself be null; a null row or any other message type gives null.
         */
        internal fun getLatestVhCardInfo(localAgentMessage: LocalAgentMessage?): VhCardInfo? {
            return when (val agentMessage = localAgentMessage?.toAgentMessage()) {
                is AgentMessage.VHCardFinishMessageReceiver -> agentMessage.ext?.vhCardInfo
                is AgentMessage.VhCardMessageReceiver -> agentMessage.ext?.vhCardInfo
                else -> null
            }
        }

    }

    enum class SessionState {
        NORMAL,
        PAYMENT,
        REQUEST,
        CONNECT,
    }
    enum class UIState {
        LOADING,
        ERROR,
        NORMAL,
    }

    /**
     * Must be set by init before messages is collected or any method reading it runs, otherwise
     * access throws UninitializedPropertyAccessException. newSession replaces it with a copy
     * carrying the new conversation id.
     */
    internal lateinit var agentInfo: AgentInfo
    internal val _agentInfo = MutableLiveData<AgentInfo>()
    val liveAgentInfo: LiveData<AgentInfo> = _agentInfo

    /**
     * The agent and conversation pair that observeLatestVhCardInfo is watching;
     * onAgentAskFinishedEvent also uses it to decide whether an event concerns this screen.
     */
    private var observedAgentId: String? = null
    private var observedConversationId: String? = null
    private var latestVhCardInfoJob: Job? = null
    /**
     * Last real-message state seen, so checkDataAvailabilityChanged posts the splash flag only on
     * a change.
     */
    private var hasHadRealMessage = false
    var source: Int = 0

    internal var addGapPlaceHolder = true
    internal var addAgentPrompt = true

    internal var firstLoad: Boolean = true
    /**
     * Set each time the Pager builds a source, so invalidate and onAgentAskFinishedEvent reach the
     * source in use; after invalidation the factory runs again and replaces it.
     */
    private var currentPagingSource: MessagePagingSource? = null
    /**
     * Built on first access to messages. Each item passes through checkAndQueryMessage on the way
     * out, and cachedIn shares one paging stream across collectors for the ViewModel's life.
     */
    private val _messages: Flow<PagingData<AgentMessage>> by lazy {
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
                ).also { currentPagingSource = it }
            }).flow.map { pagingData ->
                pagingData.map { message ->
                    message.checkAndQueryMessage()
                    // checkAndQueryMessage returns nothing, so the message itself is returned
                    // unchanged and the call acts only as a side effect.
                    message
                }
            }.cachedIn(viewModelScope)
    }

    val messages: Flow<PagingData<AgentMessage>> by lazy {
        // combine emits nothing until _agentInfo holds a value, then re-emits the latest paging
        // data each time the info or the pages change; the info value itself is dropped.
        combine(_agentInfo.asFlow(), _messages) { _, pagingData -> pagingData }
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

    internal val _liveLatestVhCardInfo = MutableLiveData<VhCardInfo?>()
    val liveLatestVhCardInfo: LiveData<VhCardInfo?> = _liveLatestVhCardInfo

    internal val _liveHasFinishVhCardMessage = MutableLiveData(false)
    val liveHasFinishVhCardMessage: LiveData<Boolean> = _liveHasFinishVhCardMessage

    internal val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    /**
     * After a 100 ms delay, a non-null sameStyle is posted as the guide with price and
     * freeUseCount from the agent's own prompt (0 when it has none), and its promptWord replaced
     * by the agent's when promptType is 1 (empty if absent). Without sameStyle the guide is
     * considered only when source is 10. Example: sameStyle with promptType 2 and an agent prompt
     * priced 30 posts sameStyle's own word with price 30.
     */
    internal suspend fun checkAndShownGuide(sameStyle: AgentPrompt?) {
        delay(100)
        if (sameStyle != null) {
            _showGuide.postValue(
                sameStyle.copy(
                    promptWord = if (sameStyle.promptType == 1) agentInfo.prompt?.promptWord
                        ?: ""
                    else sameStyle.promptWord,
                    price = agentInfo.prompt?.price ?: 0,
                    freeUseCount = agentInfo.prompt?.freeUseCount ?: 0
                )
            )
        } else if (source == 10) {
            checkShowGuide()
        }
    }

    /**
     * Posts the agent's prompt only when it exists and picMode() is true; otherwise nothing is
     * posted.
     */
    private fun checkShowGuide() {
        agentInfo.prompt?.let { prompt ->
            if (prompt.picMode()) {
                _showGuide.postValue(prompt)
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so LiveData is updated with postValue. Only the first call, while
     * firstLoad is still true, also triggers tryLoadAgain, which re-reads the row from the
     * database. Any exception is printed and swallowed, and the UI state is then not set to
     * NORMAL.
     */
    internal suspend fun firstLoad(dbInfo: LocalAgentInfo, sameStyle: AgentPrompt?) {
        withContext(Dispatchers.IO) {
            runCatching {
                _agentInfo.postValue(dbInfo.toAgentInfo())
                observeLatestVhCardInfo(dbInfo.agentId, dbInfo.conversationId)

                checkAndShownGuide(sameStyle)
                if (firstLoad) {
                    firstLoad = false
                    tryLoadAgain()
                }
                _uiState.postValue(UIState.NORMAL)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * Inside apply, this is the JSONObject, so the labelled receiver makes the ids come from the
     * message; the result looks like {"conversationId":…,"askId":…,"originUrl":…}.
     */
    private fun AgentMessage.getFeedSourceExt(originUrl: String) = JSONObject().apply {
        put("conversationId", this@getFeedSourceExt.conversationId)
        put("askId", this@getFeedSourceExt.askId)
        put("originUrl", originUrl)
    }.toString()

    /**
     * Looks up the stored row for agentInfo.agentId on the IO dispatcher. When a row is found, it
     * republishes the info, reruns the guide check without a sameStyle and points the card
     * observer at the row's conversation. A missing row does nothing, and failures are swallowed
     * by runCatching.
     */
    fun tryLoadAgain() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    AgentDatabaseManager.getInstance().infoDao.getAgent(agentInfo.agentId)
                        ?.let { localAgentInfo ->
                            _agentInfo.postValue(localAgentInfo.toAgentInfo())
                            checkAndShownGuide(null)
                            observeLatestVhCardInfo(localAgentInfo.agentId, localAgentInfo.conversationId)
                        }
                }
            }
        }
    }

    // Finishes an unanswered received message once it has waited longer than MAX_QUERY_TIME_SEPT.
    internal fun AgentMessage.checkAndQueryMessage() {
        // Only received messages that are not yet complete qualify; e.g. created at 1 000 000 with
        // now at 1 095 000 gives 95 000 > 90 000, so the ask is finished.
        if (!isSend && !isWholeMsgGot && CurrentTime.millis - createTime > MAX_QUERY_TIME_SEPT) {
            processAskFinish(agentId, conversationId, askId)
        }
    }

    /**
     * Synchronized because firstLoad and tryLoadAgain run on the IO dispatcher while newSession
     * may call it from another thread, and each call swaps the observed pair and the job.
     */
    @Synchronized
    internal fun observeLatestVhCardInfo(agentId: String?, conversationId: String?) {
        // A repeated call for the same pair keeps the running job, so firstLoad, tryLoadAgain and
        // newSession can all call this without restarting collection.
        val canReuse = observedAgentId == agentId && observedConversationId == conversationId
        if (canReuse) {
            return
        }
        observedAgentId = agentId
        observedConversationId = conversationId
        // The previous pair's collection is cancelled so two flows do not post into the same
        // LiveData.
        latestVhCardInfoJob?.cancel()

        latestVhCardInfoJob = viewModelScope.launch {
            runCatching {
                // A null or empty id leaves no conversation to watch, so the card state is reset
                // to no card and not finished.
                if (agentId.isNullOrEmpty() || conversationId.isNullOrEmpty()) {
                    _liveLatestVhCardInfo.postValue(null)
                    _liveHasFinishVhCardMessage.postValue(false)
                    return@runCatching
                }

                val infoDao = AgentDatabaseManager.getInstance().infoDao
                // collectLatest keeps this job alive while the flow emits, posting both values for
                // every change of the newest row; a null row gives null and false.
                AgentDatabaseManager.getInstance().msgDao.getLatestCreatorVhCardMessageFlow(agentId, conversationId)
                    .collectLatest { row ->
                        _liveLatestVhCardInfo.postValue(getLatestVhCardInfo(row))
                        _liveHasFinishVhCardMessage.postValue(hasFinishVhCardMessage(row))
                    }
            }.onFailure {
                _liveLatestVhCardInfo.postValue(null)
                _liveHasFinishVhCardMessage.postValue(false)
            }
        }
    }

    /**
     * Invalidating makes the Pager call the factory again, which reads agentInfo's current ids;
     * nothing happens if no source has been built yet.
     */
    fun invalidate() {
        viewModelScope.launch {
            currentPagingSource?.invalidate()
        }
    }

    /**
     * Sets the baseline. The splash is shown when there is no real message, and hiding it is left
     * to checkDataAvailabilityChanged.
     */
    fun checkAndNotifyIfEmpty(hasRealMessage: Boolean) {
        if (!hasRealMessage) {
            _showAgentSplash.postValue(true)
        }
        hasHadRealMessage = hasRealMessage
    }

    /**
     * Posts only on a change against the last state. Example: baseline false, then true posts
     * false and hides the splash, and a second true posts nothing.
     */
    fun checkDataAvailabilityChanged(hasRealMessage: Boolean) {
        if (hasHadRealMessage == hasRealMessage) {
            return
        }
        // 如果存在真实消息，则隐藏启动屏；否则显示启动屏。
        _showAgentSplash.postValue(!hasRealMessage)
        hasHadRealMessage = hasRealMessage
    }

    /**
     * agentInfo gets the new id before invalidate, so the rebuilt paging source and the card
     * observer both use the new conversation. The database write runs in its own coroutine and is
     * not awaited.
     */
    fun newSession() {
        val conversationId = ConversationIdFactory.create()
        _conversationIdReady.postValue(conversationId)
        agentInfo = agentInfo.copy(conversationId = conversationId)
        observeLatestVhCardInfo(agentInfo.agentId, agentInfo.conversationId)
        viewModelScope.launch {
            AgentDatabaseManager.getInstance().infoDao.updateConversationId(agentInfo.agentId, agentInfo.conversationId)
        }
        invalidate()
    }

    /**
     * The flags and the info are stored before launching, so the lateinit agentInfo is set for
     * everything that follows; the collection below lasts as long as viewModelScope.
     */
    fun init(
        info: AgentInfo,
        source: Int,
        sameStyle: AgentPrompt?,
        addGapPlaceHolder: Boolean = true,
        addAgentPrompt: Boolean = true,
    ) {
        this.addGapPlaceHolder = addGapPlaceHolder
        this.addAgentPrompt = addAgentPrompt
        agentInfo = info
        this.source = source
        viewModelScope.launch {
            // The first row (or none) stores and fetches the agent; a complete row hands its
            // conversation to the input and the message list.
            AgentDatabaseManager.getInstance().infoDao.getAgentAsFLow(agentInfo.agentId)
                .collect(InitFlowCollector(this@AgentCreatorChatterVM, sameStyle))
        }
    }

    /**
     * Only subType 4 reacts, by trying to show the guide; other subtypes are ignored.
     */
    fun itemClick(data: AgentMessage) {
        when (data.subType) {
            4 -> checkShowGuide()
        }
    }

    /**
     * Builds the publish extras and hands them to startActivity, wrapped by
     * mainAddTabActivityIntent. They carry the message's feed ext JSON, the agent name, a link
     * built from SCHEME.A0108 with this agent's id, and the image as a single non-editable
     * MediaItem.
     */
    fun shareToMoment(activity: Activity, msg: AgentMessage, image: File, originUrl: String) {
        viewModelScope.launch {
            val agentTag = agentInfo.agentId
            val intent = Intent()
            intent.putExtra("key_from", 7)
            intent.putExtra("key_publish_source_ext", msg.getFeedSourceExt(originUrl))//需要传的数据，关联业务
            intent.putExtra("key_publish_type", 2)
            intent.putExtra("key_publish_source_biz", "ai_agent")
            intent.putExtra("key_publish_source_aigc_flag", 1)
            intent.putExtra("key_publish_source_app_name", agentInfo.agentName)
            intent.putExtra(
                "key_publish_source_link", getAppManager().scheme.getActionUrl(
                    SCHEME.A0108,
                    mapOf("agentid" to agentInfo.agentId, "source" to "6")
                )
            )
            intent.putExtra("key_publish_pictures_editable", false)
            val mediaItem = MediaItem().apply {
                fileFullPath = image.absolutePath
            }
            intent.putExtra(
                "key_publish_pictures",
                arrayListOf(mediaItem)
            )
            activity.startActivity(
                getAppManager().intentHandler.mainAddTabActivityIntent(
                    1, 0, intent
                )
            )
        }
    }

    fun rewardToChat(context: Context?, file: File) {
        viewModelScope.launch { RewardToChatTask(context, file, this@AgentCreatorChatterVM).run() }
    }

    fun showToast(tip: String) {
        _toast.postValue(tip)
    }

    /**
     * Only updates source and reruns the guide check; agentInfo and the message list stay as they
     * are.
     */
    fun newIntent(source: Int, sameStyle: AgentPrompt?) {
        this.source = source
        viewModelScope.launch {
            checkAndShownGuide(sameStyle)
        }
    }

    fun notifySoftKeyboardShow() {
        _notifySoftKeyboardShow.postValue(true)
    }

    fun notifySoftKeyboardHidden() {
        _notifySoftKeyboardShow.postValue(false)
    }

    /**
     * Events for any other agent or conversation are ignored; a match reloads the pages so the
     * finished answer appears.
     */
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        if (observedAgentId == event.agentId && observedConversationId == event.conversationId) {
            currentPagingSource?.invalidate()
        }
    }

    /**
     * Uses the last value posted to _agentInfo, so nothing opens before one has arrived.
     */
    fun jumpToInfo(activity: Activity) {
        _agentInfo.value?.let {
            AgentInfoActivity.launch(activity, it)
        }
    }

    /**
     * Links containing the A0105 scheme value open the guide here instead of being routed; all
     * others go to the app's scheme processor.
     */
    fun handleUrl(activity: Activity, url: String) {
        if (url.contains(SCHEME.A0105.value)) {
            checkShowGuide()
            return
        }

        getAppManager().scheme.processUrl(activity, url)
    }

    fun clearUnRead() {
        // Marks as read the thread of the agent in the last posted info, not necessarily
        // agentInfo.
        getAppManager().ai.agents.setThreadRead(_agentInfo.value?.agentId ?: "")
    }
}
