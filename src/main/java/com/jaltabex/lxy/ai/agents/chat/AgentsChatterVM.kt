/*
 * Backs an agent chat screen. init takes the agent's info and then follows its database row:
 * complete info and its conversation id are published, and the first row (or its absence) drives
 * storing the agent, refetching stale or incomplete info and setting the loading state. Messages
 * come from a Pager whose sources are built for the current agent id. Each generation of page data
 * is marked with a first-position flag and a regenerate flag, gets agent info on its prompt cards,
 * an optional gap placeholder and prompt card at its ends, and time separators, and is re-emitted
 * whenever the published info changes. Other methods show guides, forward or publish generated
 * images, and report events through LiveData. init must run before messages or any method that
 * reads agentInfo, because that field starts unset.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.cachedIn
import androidx.paging.insertFooterItem
import androidx.paging.insertHeaderItem
import androidx.paging.insertSeparators
import androidx.paging.map
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.toAgentInfo
import com.jaltabex.lxy.ai.agents.bean.toLocalAgentInfo
import com.jaltabex.lxy.ai.agents.chat.paging.MessagePagingSource
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.agents.info.AgentInfoActivity
import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager
import com.jaltabex.lxy.ai.agents.manager.processAskFinish
import com.jaltabex.lxy.ai.agents.publish.AgentPublishTargetDialog
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.router.SCHEME
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.nullOr
import io.ktor.util.reflect.instanceOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

class AgentsChatterVM: ViewModel() {

    /** Whether the chat's answer stream is connected; the screen follows it. */
    val liveConnectState = kotlinx.coroutines.flow.MutableStateFlow(false)

    /** The current session's summary, empty while there is none. */
    val summaryState = kotlinx.coroutines.flow.MutableStateFlow("")


    /**
     *  stat which showing blank Activity,
     *  used load info before show chat content
     */
    enum class UIState{
        LOADING,
        ERROR,
        NORMAL,
    }

    /**
     *  session state of agent and user
     */
    enum class SessionState{
        NORMAL,
        PAYMENT,
        REQUEST,
        CONNECT,
        /** The session was lost; input waits until it is valid again. */
        WAITING_CONNECT,
    }

    /**
     * Working copy of the agent, replaced from the database row and by every fetch. Paging, guides
     * and sharing read it directly, so reading it before init throws.
     */
    private lateinit var agentInfo: AgentInfo

    /**
     * Receives agentInfo only when it is complete, so observers and messages see nothing for an
     * incomplete agent.
     */
    private val _agentInfo = MutableLiveData<AgentInfo>()
    val liveAgentInfo : LiveData<AgentInfo> = _agentInfo

    /**
     * latest created paging source, invalidated by invalidate()
     */
    private var currentPagingSource: MessagePagingSource? = null


    /**
     * Built on first access, so agentInfo and both insertion flags must already be set by init.
     * Each invalidation makes the factory create a new MessagePagingSource for the agent, and the
     * new source is remembered so invalidate() can reach it.
     */
    private val _messages: Flow<PagingData<AgentMessage>> by lazy {
        Pager(
            PagingConfig(PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE),
            pagingSourceFactory = {
                currentPagingSource = MessagePagingSource(agentInfo.agentId, null, viewModelScope)
                currentPagingSource!!
            }
        ).flow.map {
            // These flags are fresh for each PagingData generation. Only the first item mapped in
            // a generation is marked first, and only the first received text or image message gets
            // the regenerate action; a refresh starts over.
            var firstPositionCheck = true
            var actionCheck = true
            it.map {
                if (firstPositionCheck) {
                    firstPositionCheck = false
                    it.firstPosition = true
                }
                if (actionCheck && (it is AgentMessage.TextMessageReceiver || it is AgentMessage.ImageMessageReceiver)) {
                    actionCheck = false
                    it.supportRegenAction = true
                }
                // Prompt items get the current agentInfo here, and messages sets it again whenever
                // the published info changes.
                if (it.instanceOf(AgentMessage.PromptMessage::class)) {
                    (it as AgentMessage.PromptMessage).agentInfo = agentInfo
                }
                // The stale-message check runs as part of mapping, so it repeats each time a page
                // is mapped.
                checkAndQueryMessage(it)
                it
            }.let {
                // With FULLY_COMPLETE the placeholder appears only once paging reports that end
                // fully loaded, so it never shows while more pages can arrive there.
                if (addGapPlaceHolder)
                    it.insertHeaderItem(TerminalSeparatorType.FULLY_COMPLETE, AgentMessage.GapPlaceHolder(FOOTER_UNIQUE_ID))
                else it
            }.let {
                // Likewise, the prompt card is added at the other end only when no further pages
                // remain there.
                if (addAgentPrompt)
                    it.insertFooterItem(TerminalSeparatorType.FULLY_COMPLETE, AgentMessage.PromptMessage(HEADER_UNIQUE_ID, agentId = agentInfo.agentId, header = true, agentInfo = agentInfo))
                else it
            }.insertSeparators{before, after ->
                if (after != null && before != null && before !is AgentMessage.GapPlaceHolder) {
                    if (before.createTime - after.createTime >= TIMER_SEPT) {
                        AgentMessage.AgentTimeSeparator(createTime = before.createTime)
                    } else null
                } else null
            }
        }.cachedIn(viewModelScope)
    }

    /**
     * Whether the chat session can go on: the agent's info is complete (so its conversation id is
     * ready) and loading it has not failed. Emits nothing until the info first arrives, then once
     * per change.
     */
    val liveSessionValid: Flow<Boolean> by lazy {
        _conversationIdReady.asFlow().combine(_uiState.asFlow()) { conversationId, state ->
            conversationId.isNotEmpty() && state != UIState.ERROR
        }.distinctUntilChanged()
    }

    val messages: Flow<PagingData<AgentMessage>> by lazy {
        // combine waits for both sources, and _agentInfo emits only complete info, so this flow
        // stays silent until the agent is complete. Each later info post re-emits the latest page
        // data with that info on its prompt items.
        _agentInfo.asFlow().combine(_messages){
            info, message ->
            message.map {
                if (it is AgentMessage.PromptMessage) {
                    it.agentInfo = info
                }
                it
            }
        }
    }

    private val _toast = MutableLiveData<String>()
    val liveToast : LiveData<String> = _toast

    private val _onFirstLoadEmpty = MutableLiveData<Unit>()
    val onFirstLoadEmpty : LiveData<Unit> = _onFirstLoadEmpty

    private val _showGuide = MutableLiveData<AgentPrompt>()
    val showGuide : LiveData<AgentPrompt> = _showGuide

    private val _notifySoftKeyboardShow = MutableLiveData<Boolean>()
    val liveNotifySoftKeyboardShow : LiveData<Boolean> = _notifySoftKeyboardShow

    /**
     * Posted together with _agentInfo, carrying the conversation id of complete info;
     * liveSessionValid reads it.
     */
    private val _conversationIdReady = MutableLiveData<String>()
    val liveConversationIdReady : LiveData<String> = _conversationIdReady

    private val _groupPhotoBackAction = MutableLiveData<Boolean>()
    val groupPhotoBackAction : LiveData<Boolean> = _groupPhotoBackAction

    /**
     * Starts as NORMAL, so at first liveSessionValid depends only on the conversation id.
     */
    private val _uiState = MutableLiveData<UIState>(UIState.NORMAL)
    val uiState : LiveData<UIState> = _uiState

    /**
     * Source 10 shows the picture guide when no sameStyle is given, and sources 10 and 11 turn
     * ask-finished events into groupPhotoBackAction.
     */
    var source: Int = 0
    /**
     * Makes init's collector run firstLoad for the first database emission only.
     */
    private var firstLoad = true

    /**
     * Both insertion flags are set by init and read each time a new PagingData is decorated.
     */
    private var addGapPlaceHolder = true

    private var addAgentPrompt = true

    private suspend fun checkAndShownGuide(sameStyle: AgentPrompt?) {
        // A given sameStyle takes precedence over the source check. Its copy takes price and
        // free-use count from the agent's prompt, defaulting to 0; for promptType 1 it also takes
        // the prompt word, defaulting to empty.
        delay(100)
        if (sameStyle != null) {
            _showGuide.postValue(sameStyle.copy(promptWord = if (sameStyle.promptType == 1) agentInfo.prompt?.promptWord ?: "" else sameStyle.promptWord, price = agentInfo.prompt?.price ?: 0, freeUseCount = agentInfo.prompt?.freeUseCount ?: 0))
        } else if (source == 10) {
            checkShowGuide()
        }
    }

    /**
     * Posts the agent's own prompt only when the prompt exists and is in picture mode; otherwise
     * nothing happens.
     */
    private fun checkShowGuide(){
        (agentInfo.prompt ?: return).let {
            if (it.picMode())
                _showGuide.postValue(it)
        }
    }

    /**
     * Runs on IO with the first database row, or null. A missing row is first stored from
     * agentInfo. A fetch follows when the info is incomplete, missing from the database, or
     * flagged by needUpdate.
     */
    private suspend fun firstLoad(dbInfo: LocalAgentInfo?, sameStyle: AgentPrompt?){
        withContext(Dispatchers.IO){
            if (dbInfo == null) {
                // insert into ai agents db
                AgentDatabaseManager.getInstance().infoDao.insert(agentInfo.toLocalAgentInfo())
            }
            // fetch agent info when incomplete or outdated
            if (agentInfo.incomplete || dbInfo == null || dbInfo.needUpdate()) {
                // Only cancellation escapes. Any other failure keeps the previous agentInfo, so
                // the state below becomes ERROR if that copy is still incomplete.
                kotlin.runCatching{
                    agentInfo = AiAgentCacheManager.fetchAgentInfo(agentInfo)
                }.onFailure { if (it is CancellationException) throw it }
                // The UI state changes only when a fetch was attempted, while the guide check
                // below runs either way.
                _uiState.postValue(
                    if (agentInfo.incomplete) UIState.ERROR
                    else UIState.NORMAL
                )
            }
            // after task complete, display guides
            checkAndShownGuide(sameStyle)
        }
    }

    /**
     * data that carry from chat to moment
     */
    private fun getFeedSourceExt(msg: AgentMessage, originUrl: String): String {
        // The returned JSON carries the message's conversation and ask ids plus the original image
        // URL, for the moment publisher.
        val json = org.json.JSONObject()
        json.put("conversationId", msg.conversationId)
        json.put("askId", msg.askId)
        json.put("originUrl", originUrl)
        val kvJsonObj = json.toString()

        return kvJsonObj
    }

    fun showToast(tip: String){
        _toast.postValue(tip)
    }

    /**
     * check and query if msg is not finished
     */
    private fun checkAndQueryMessage(message: AgentMessage) {
        // Only received messages that are still partial and older than MAX_QUERY_TIME_SEPT are
        // finished. For example, a message created at 100000 ms and checked at 200000 ms is 100000
        // ms old, which exceeds 90000, so processAskFinish runs.
        if (!message.isSend && !message.isWholeMsgGot && CurrentTime.millis - message.createTime > MAX_QUERY_TIME_SEPT) {
            processAskFinish(message.agentId, message.conversationId, message.askId)
        }
    }

    fun jumpToInfo(activity: Activity) {
        // Does nothing until complete info has been published.
        _agentInfo.value?.let {
            AgentInfoActivity.launch(activity, it)
        }
    }

    fun rewardToChat(context: Context?, file: File) {
        viewModelScope.launch{
            // A null context skips forwarding. The JSON tags the image with the agent name and a
            // link that opens this agent with source 7.
            context?.startActivity(appManager.intentHandler.forwardImageMessageIntent(Uri.fromFile(file), org.json.JSONObject().apply {
                put("biz", "ai_agent")
                put("name", agentInfo.agentName)
                put("link", appManager.scheme.getActionUrl(SCHEME.A0108, mapOf("agentid" to agentInfo.agentId, "source" to "7")))
            }))
        }
    }

    fun checkAndNotifyIfEmpty(hasRealMessage: Boolean) {
        if (!hasRealMessage) {
            // Fires only for a false argument; a true one posts nothing.
            _onFirstLoadEmpty.postValue(Unit)
        }
    }

    /**
     * notify soft keyboard visibility
     */
    fun notifySoftKeyboardShow() {
        _notifySoftKeyboardShow.postValue(true)
    }
    fun notifySoftKeyboardHidden() {
        _notifySoftKeyboardShow.postValue(false)
    }

    /**
     * share generate picture to moment plate
     */
    private fun launchMomentPublish(activity: Activity, msg: AgentMessage, pictures: ArrayList<MediaItem>, originUrl: String) {
        // The extras describe an AI-generated, non-editable picture post with a link back to this
        // agent using source 6. The intent is then wrapped in the main add-tab intent and started.
        val intent = Intent()
        intent.putExtra("key_from", 7)
        intent.putExtra("key_publish_source_ext", getFeedSourceExt(msg, originUrl))
        intent.putExtra("key_publish_type", 2)
        intent.putExtra("key_publish_source_biz", "ai_agent")
        intent.putExtra("key_publish_source_aigc_flag", 1) // aigc
        intent.putExtra("key_publish_source_app_name", agentInfo.agentName)
        intent.putExtra("key_publish_source_link", appManager.scheme.getActionUrl(SCHEME.A0108, mapOf("agentid" to agentInfo.agentId, "source" to "6")))
        intent.putExtra("key_publish_pictures_editable", false)
        intent.putExtra("key_publish_pictures", pictures)
        activity.startActivity(appManager.intentHandler.mainAddTabActivityIntent(
            1, 0, intent))
    }

    private fun launchStrollPublish(activity: Activity, pictures: ArrayList<MediaItem>) {
        StrollPublishActivity.start(activity, pictures, aigc = 1, picEditable = false)
    }

    /**
     * share generate picture to moment or stroll plate
     */
    fun shareToMoment(activity: Activity, msg : AgentMessage, image: File, originUrl: String) {
        this.viewModelScope.launch{
            // Builds a single media item pointing at the image file.
            val list = arrayListOf(MediaItem().also {
                it.fileFullPath = image.absolutePath
            })
            // With stroll enabled, the user picks a target in a dialog, which needs a
            // FragmentActivity; any other activity ends the launch silently. A "stroll" answer
            // opens stroll publishing, and any other answer opens moment publishing.
            if (Global.appManager.sync.config.abConfig.strollEnable()) {
                // show target dialog
                val fragmentActivity = if (activity is androidx.fragment.app.FragmentActivity) activity else return@launch
                AgentPublishTargetDialog.show(fragmentActivity.supportFragmentManager) {
                    if (it == "stroll") {
                        launchStrollPublish(activity, list)
                    } else {
                        launchMomentPublish(activity, msg, list, originUrl)
                    }
                }
            } else {
                // to do moment
                launchMomentPublish(activity, msg, list, originUrl)
            }
        }
    }

    /**
     * clear local unread state
     */
    fun clearUnRead() {
        // Before complete info is published, the agent id falls back to an empty string.
        appManager.ai.agents.setThreadRead(_agentInfo.value?.agentId ?: "")
    }

    fun handleUrl(activity: Activity, url: String){
        // A URL containing the A0105 scheme value reopens the picture guide in place; every other
        // URL goes to the scheme handler.
        if (url.contains(SCHEME.A0105.value)) {
            checkShowGuide()
        } else
            appManager.scheme.processUrl(activity, url)
    }

    /**
     * init agent info
     */
    fun init(info: AgentInfo, source: Int, sameStyle: AgentPrompt?, addGapPlaceHolder: Boolean = true, addAgentPrompt: Boolean = true) {
        // The flags and agentInfo are set before the collector starts, so paging and firstLoad see
        // them. The collection lasts as long as viewModelScope, and the collector does not take
        // the next row until firstLoad returns.
        this.addGapPlaceHolder = addGapPlaceHolder
        this.addAgentPrompt = addAgentPrompt
        agentInfo = info
        this.source = source
        viewModelScope.launch {
            val infoDao = AgentDatabaseManager.getInstance().infoDao
            infoDao.getAgentAsFLow(agentInfo.agentId).collect{
                // from db
                it.nullOr {
                    // The stored row replaces agentInfo, but only complete info is published to
                    // observers along with its conversation id.
                    agentInfo = toAgentInfo()
                    if (!agentInfo.incomplete) {
                        // complete, notify view
                        _agentInfo.postValue(agentInfo)
                        _conversationIdReady.postValue(agentInfo.conversationId)
                    }
                }

                if (firstLoad) {
                    firstLoad = false
                    firstLoad(it, sameStyle)
                }
            }

        }
    }

    /**
     * if interest aiAgentAskFinished Event
     */
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        // runCatching swallows any failure here, including reading agentInfo before init.
        this.viewModelScope.launch{
            runCatching {
                if ((source == 10 || source == 11) && event.agentId == agentInfo.agentId) {
                    _groupPhotoBackAction.postValue(true)
                }
            }
        }
    }

    fun itemClick(data: AgentMessage) {
        // Only subType 4 reacts, by showing the picture guide.
        if (data.subType == 4) {
            checkShowGuide()
        }
    }
    fun tryLoadAgain() {
        // Shows LOADING, then refetches. A failure other than cancellation keeps the previous
        // info, so the result is ERROR while that info stays incomplete. The fetched info is not
        // posted to liveAgentInfo here.
        this.viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _uiState.postValue(UIState.LOADING)
                runCatching {
                    agentInfo = AiAgentCacheManager.fetchAgentInfo(agentInfo)
                }.onFailure { if (it is CancellationException) throw it }
                _uiState.postValue(if (agentInfo.incomplete)
                    UIState.ERROR
                else {
                    UIState.NORMAL
                })
            }
        }
    }

    fun newIntent(source: Int, sameStyle: AgentPrompt?) {
        // Updates the source first so the guide check uses the new value.
        this.source = source
        this.viewModelScope.launch {
            checkAndShownGuide(sameStyle)
        }
    }

    fun invalidate(){
        viewModelScope.launch{
            // Invalidating makes the Pager build a fresh MessagePagingSource through its factory
            // and reload. Before the first load there is no source, so nothing happens.
            currentPagingSource?.invalidate()
        }
    }

    companion object {
        const val TAG = "AgentsChatterVM"

        /**
         * Used as both the page size and the initial load size.
         */
        const val PAGE_SIZE = 5

        /**
         * Fixed ids for the two synthetic items: HEADER for the prompt card and FOOTER for the gap
         * placeholder.
         */
        const val HEADER_UNIQUE_ID = -2L
        const val FOOTER_UNIQUE_ID = -1L

        /*
        60秒
         */
        const val TIMER_SEPT = 60 * 1000

        /**
         * Age in milliseconds after which an unfinished received message is pushed to finish
         * through processAskFinish.
         */
        const val MAX_QUERY_TIME_SEPT = 90 * 1000

    }
}
