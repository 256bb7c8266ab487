/*
 * Holds the input-side state for an agent-creator chat screen and exposes it to the view as
 * LiveData. That state covers whether text is typed, one picked image and its upload, a selected
 * quick category, add-panel and soft-keyboard visibility, and whether sending is allowed. Sending
 * turns text and media into sender messages stamped with the current agent and conversation ids,
 * then streams the reply through SseChatManager and maps each generation state onto the session
 * status. init must run first to set the agent id, and newSession stores a conversation id that
 * later sends attach to. A payment request pauses the stream until unblockPayment releases the
 * stored unblocker.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.ai.agents.chat.sse.IUnblockable
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ImageUploader

import com.jaltabex.lxy.ai.agents.chat.AgentsInputVM

class AgentCreatorInputVM: ViewModel() {
    /** Operations on the received messages, for the chat list to follow. */
    val liveRecMsgOp = kotlinx.coroutines.flow.MutableSharedFlow<AgentsInputVM.RecMsgOp>()

    /** The message being answered right now, null when none. */
    val liveRunningMessage = kotlinx.coroutines.flow.MutableStateFlow<AgentMessage?>(null)

    /**
     * Starts as NORMAL; isGenerating treats every other value as a reply in progress.
     */
    private val _liveSessionStatus =
        MutableLiveData<AgentsChatterVM.SessionState>(AgentsChatterVM.SessionState.NORMAL)
    val liveSessionStatus: LiveData<AgentsChatterVM.SessionState> = _liveSessionStatus

    /**
     * Sets the agent id and loading tip before anything else reads them. It then asynchronously
     * resets messages left in sending or loading state for this agent and for whatever
     * conversationId holds at that moment.
     */
    fun init(agentId: String, receiveLoadingTip: String = "正在为你生成...") {
        _agentId = agentId
        this.receiveLoadingTip = receiveLoadingTip
        viewModelScope.launch {
            markSendLoadingMsgRetryAndRemoveLoadingPlaceholder()
        }
    }

    //初始化过程清掉sending和loading态
    private suspend fun markSendLoadingMsgRetryAndRemoveLoadingPlaceholder() {
        AgentDatabaseManager.getInstance().msgDao
            .markSendLoadingMsgRetryAndRemoveEmptyMsg(agentId, conversationId)
    }

    /**
     * The new conversation id is stored before the prompt message is inserted. Sends launched
     * before this coroutine finishes still carry the previous id.
     */
    fun newSession() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                conversationId = AgentDatabaseManager.getInstance().infoDao
                    .newConversation(agentId)

                val prompt = AgentMessage.PromptMessage(agentId = agentId)
                AgentDatabaseManager.getInstance().msgDao
                    .insert(prompt.toLocalAgentMessage())
            }
        }
    }

    fun regenerate(msg: AgentMessage) {

    }

    /**
     * Suspends until the stream completes; a null flow from startSession means nothing is
     * collected and the status stays as it was. PaymentRequest sets PAYMENT and keeps its
     * unblocker, Connecting sets CONNECT and runs commitCallback, Connected and Generating set
     * CONNECT, and End, Error, STOP and BANNED return to NORMAL.
     */
    private suspend fun sseGen(
        vararg messages: AgentMessage, commitCallback: () -> Unit = {},
        confirmLocalPowerEnough: () -> Boolean = { true },
    ) {
        withContext(Dispatchers.IO) {
            SseChatManager.startSession(conversationId, agentId, messages.toList(), receiveLoadingTip, confirmLocalPowerEnough)
                ?.flowOn(Dispatchers.IO)
                ?.onCompletion { paymentUnblocker = null }
                ?.collect { st ->
                    when (st) {
                        is GenMessageState.PaymentRequest -> {
                            paymentUnblocker = st.unblocker
                            _liveSessionStatus.postValue(AgentsChatterVM.SessionState.PAYMENT)
                        }

                        is GenMessageState.Connecting -> {
                            _liveSessionStatus.postValue(AgentsChatterVM.SessionState.CONNECT)
                            // Runs on the IO collection context rather than the main thread, once
                            // for each Connecting state.
                            commitCallback()
                        }

                        GenMessageState.Connected, GenMessageState.Generating -> {
                            _liveSessionStatus.postValue(AgentsChatterVM.SessionState.CONNECT)
                        }

                        is GenMessageState.End, is GenMessageState.Error, GenMessageState.STOP, is GenMessageState.BANNED -> {
                            _liveSessionStatus.postValue(AgentsChatterVM.SessionState.NORMAL)
                        }
                    }
                }
        }
    }

    /**
     * The session is closed by agent id alone, so whatever session SseChatManager holds for this
     * agent is ended.
     */
    fun stopSession() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { SseChatManager.closeSession(agentId) }
        }
    }

    fun unblockPayment() {
        // Does nothing when no payment request is pending.
        viewModelScope.launch { paymentUnblocker?.unblock() }
    }

    private var paymentUnblocker: IUnblockable? = null

    /**
     * Takes ready-built messages; an empty call is ignored. It hides the keyboard and posts the
     * message subtypes paired with true. It then overwrites each message's agent and conversation
     * ids with the current ones before streaming.
     */
    fun sendMsg(
        vararg messages: AgentMessage, commitCallback: () -> Unit = {},
        confirmLocalPowerEnough: () -> Boolean = { true },
    ) {
        if (messages.isEmpty()) return
        viewModelScope.launch {
            _softKeyboardShow.postValue(false)
            _sendStatus.postValue(Pair(messages.map { it.subType }, true))
            messages.forEach {
                it.agentId = agentId
                it.conversationId = conversationId
            }
            sseGen(*messages, commitCallback = commitCallback, confirmLocalPowerEnough = confirmLocalPowerEnough)
        }
    }

    /**
     * Pairs the subtypes of the messages being sent with a sending flag; clearInput resets it to
     * an empty list and false.
     */
    private val _sendStatus = MutableLiveData<Pair<List<Int>, Boolean>>()
    val liveSendStatus: LiveData<Pair<List<Int>, Boolean>> = _sendStatus

    /**
     * Explicit medias win; otherwise the selected picture is used, if there is one. One image
     * message is built per media, then one text message after them. For example, two medias plus
     * "hi" give three messages in that order. Nothing is sent when both the text and the media are
     * empty.
     */
    fun sendMsg(
        text: String?,
        medias: List<Media>? = emptyList<Media>(),
        commitCallback: () -> Unit = {},
        confirmLocalPowerEnough: () -> Boolean = { true },
    ) {
        viewModelScope.launch {
            val mediaList =
                if (!medias.isNullOrEmpty()) medias
                else liveSelectedPicItem.value?.let { listOfNotNull(it) }
            if (!(text.isNullOrEmpty() && mediaList.isNullOrEmpty())) {
                val bMsg = mutableListOf<AgentMessage>()
                mediaList?.takeIf { it.isNotEmpty() }?.forEach { media ->
                    AgentMessage.ImageMessageSender(
                        conversationId = conversationId, agentId = agentId,
                        ext = AgentMessage.ImageMessageSender.Extension(media)
                    ).also { bMsg.add(it) }

                }
                if (!text.isNullOrEmpty()) {
                    AgentMessage.TextMessageSender(
                        text = text, agentId = agentId,
                        conversationId = conversationId,
                    ).also { bMsg.add(it) }
                }
                sendMsg(
                    *bMsg.toList().toTypedArray(),
                    commitCallback = commitCallback,
                    confirmLocalPowerEnough = confirmLocalPowerEnough
                )
            }
        }
    }

    private val _uploadProgress = MutableLiveData<Int>()
    val liveUploadProgress: LiveData<Int> = _uploadProgress
    private val _liveSelectedPicItem = MutableLiveData<Media>()
    val liveSelectedPicItem: LiveData<Media> = _liveSelectedPicItem

    /**
     * With no text, sending is allowed only once the picked picture has an uploaded url. With text
     * and no picture it is always allowed, and with text and a picture it again waits for the url.
     * For example, text present with an upload still running gives false.
     */
    fun inputTextStatus(hasText: Boolean) {
        this.hasText = hasText
        _sendEnable.postValue(
            // 图片上传完成后，有没有文本都能发送
            if (!hasText || liveSelectedPicItem.value != null) liveSelectedPicItem.value?.url != null
            else true
        )
    }

    /**
     * With fromPrompt, only the send status is reset and the text flag and picture are kept. It
     * uses a direct value assignment, so it must be called on the main thread.
     */
    fun clearInput(fromPrompt: Boolean = false) {
        _sendStatus.value = Pair(emptyList(), false)
        if(!fromPrompt) {
            hasText = false
            if (liveSelectedPicItem.value != null) {
                clearPicItem()
            }
        }
    }

    /**
     * A progress of -1 marks that no picture is selected, and the send flag falls back to whether
     * text exists. Any running upload is cancelled.
     */
    fun clearPicItem() {
        _liveSelectedPicItem.postValue(null)
        _uploadProgress.postValue(-1)
        _sendEnable.postValue(hasText)
        uploader?.cancel()
    }

    /**
     * Acts only when a category is selected, then recomputes the send flag with the same rule as
     * inputTextStatus.
     */
    fun clearCate() {
        if (_selectCate.value != null) {
            _selectCate.postValue(null)
            _sendEnable.postValue(
                if (!hasText || liveSelectedPicItem.value != null) liveSelectedPicItem.value?.url != null
                else true
            )
        }
    }

    /**
     * Shows the local picture at once, with progress 0 and sending disabled, then replaces any
     * previous uploader. On success, the first result's url, thumbnail and size are merged into
     * the selected picture only if it still has the same local path. A result for a picture that
     * has since been replaced is dropped.
     */
    fun uploadPic(filePath: String) {
        _softKeyboardShow.postValue(true)
        _liveSelectedPicItem.postValue(Media(localUrl = filePath))
        _uploadProgress.postValue(0)
        _sendEnable.postValue(false)
        val callback = object : ImageUploader.UploadCallback {
            override fun onProgress(percent: Int, byteCount: Int) {
                _uploadProgress.postValue(percent)
            }

            override fun onSuccess(vos: ArrayList<UploadResultVo>) {
                uploader = null
                _uploadProgress.postValue(100)
                val vo = vos[0]
                val old = liveSelectedPicItem.value ?: return
                if (old.localUrl != filePath) return // 异步上传结果，不属于当前图片，不用理会

                _liveSelectedPicItem.postValue(
                    old.copy(
                        url = vo.url,
                        thumbUrl = vo.thumbUrl,
                        localUrl = old.localUrl,
                        height = vo.height,
                        width = vo.width
                    )
                )
                _sendEnable.postValue(true)
            }

            // The picture stays selected and sending stays disabled; only a toast is shown.
            override fun onFailed(ex: Exception) {
                uploader = null
                _toast.postValue("上传图片失败，请检查网络")
            }

            override fun onItemSuccess(vo: UploadResultVo) {
            }
        }
        try {
            uploader?.cancel()
            uploader = createAgentsQiniuUploader(filePath, callback)
            uploader?.start()
        } catch (e: Throwable) {
            _toast.postValue("上传图片失败，请检查网络")
        }
    }

    // 保存 uploader 的引用
    private var uploader: ImageUploader? = null


    private val _softKeyboardShow = MutableLiveData(false)
    val liveSoftKeyboardShow: LiveData<Boolean> = _softKeyboardShow
    /**
     * With the panel hidden, a tap opens it and hides the keyboard. With the panel shown, a tap
     * asks for the keyboard instead and leaves the panel state unchanged.
     */
    fun onAddClick() {
        if (_addState.value == AddState.STATE_ADD_HIDE) {
            _addState.postValue(AddState.STATE_ADD_SHOW)
            _softKeyboardShow.postValue(false)
        } else _softKeyboardShow.postValue(true)
    }

    fun hideAddPanel() {
        _addState.postValue(AddState.STATE_ADD_HIDE)
    }

    fun hideSoftKeyboard() {
        _softKeyboardShow.postValue(false)
    }

    /**
     * Sets the value directly, on the main thread, and only when the keyboard is currently marked
     * as shown.
     */
    fun resetSoftKeyboard() {
        if(_softKeyboardShow.value == true) _softKeyboardShow.value = false
    }

    enum class AddState {
        STATE_ADD_HIDE,
        STATE_ADD_SHOW,
    }

    private var _addState = MutableLiveData<AddState>(AddState.STATE_ADD_HIDE)
    val liveAddState: LiveData<AddState> = _addState

    private val _selectCate = MutableLiveData<AgentQuickCate>()
    val liveSelectCate: LiveData<AgentQuickCate> = _selectCate
    /**
     * For each item of the selected category, the first checked sub-item becomes "subTitle：name".
     * An item with no checked sub-item gives an empty string, which still takes a slot in the
     * join. For example, item A with x checked and item B with nothing checked give "A：x；".
     */
    val catePrompt: String get() =
         liveSelectCate.value?.items?.map { aItem ->
        aItem.subItemList?.firstOrNull { subItem -> subItem.check }
            ?.let { aItem.subTitle + "：" + it.name }.orEmpty()
    }.orEmpty().joinToString("；")


    /**
     * Stores a copy, so the selection is a separate instance from the argument.
     */
    fun selectCate(cate: AgentQuickCate) {
        _selectCate.postValue(cate.copy())
        _softKeyboardShow.postValue(true)
        _sendEnable.postValue(
            if (!hasText || liveSelectedPicItem.value != null) liveSelectedPicItem.value?.url != null
            else true
        )
    }

    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    private var hasText = false

    private var _sendEnable = MutableLiveData<Boolean>(false)
    val liveSendEnable: LiveData<Boolean> = _sendEnable

    /**
     * CONNECT and PAYMENT both count as generating, since only NORMAL means idle.
     */
    val isGenerating: Boolean
        get() = _liveSessionStatus.value != AgentsChatterVM.SessionState.NORMAL

    private var _agentId: String = ""
    val agentId: String get() = _agentId
    private var _conversationId = ""
    /**
     * The setter only stores the value; changing it does not re-run the cleanup that init
     * performs.
     */
    var conversationId: String
        get() = _conversationId
        set(value) {
            _conversationId = value
        }

    private var receiveLoadingTip = "正在为你生成..."
}
