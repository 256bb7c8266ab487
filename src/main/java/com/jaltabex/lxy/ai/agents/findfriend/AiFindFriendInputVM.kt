/*
 * Holds the state of a chat input area for one agent conversation and sends its messages over a
 * streamed chat session. The UI pushes events in: whether text is typed, the picked category, a
 * picked picture path, and add-panel and keyboard toggles. It observes LiveData out: session
 * state, send enablement, upload progress, the selected picture and toasts. init must run first to
 * set the agent id, and newSession or the conversationId setter supplies the conversation id
 * stamped on every outgoing message. Text and an uploaded picture become AgentMessage arrays,
 * which sseGen streams through SseChatManager and maps onto SessionState.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM.SessionState
import com.jaltabex.lxy.ai.agents.chat.sse.GenMessageState
import com.jaltabex.lxy.ai.agents.chat.sse.IUnblockable
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.ai.agents.creator.createAgentsQiniuUploader
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import unnamed.ImageUploader

/**
 * 找伙伴 / 搭子场景输入区状态 ViewModel
 */
class AiFindFriendInputVM : ViewModel() {

    /**
     * Empty until init runs; every outgoing message and session call uses it.
     */
    private var _agentId: String = ""
    /**
     * Empty until newSession or the setter supplies one.
     */
    private var _conversationId: String = ""
    /**
     * Passed to SseChatManager.startSession for each send; init replaces it.
     */
    private var receiveLoadingTip: String = "正在为你生成..."
    /**
     * Set by inputTextStatus and read when deciding whether sending is enabled.
     */
    private var hasText = false
    /**
     * Set while the stream is waiting on a payment request, and cleared when the stream completes.
     */
    private var paymentUnblocker: IUnblockable? = null

    private val _liveSessionStatus = MutableLiveData(SessionState.NORMAL)
    val liveSessionStatus: LiveData<SessionState> = _liveSessionStatus
    /**
     * True for CONNECT and PAYMENT alike, so a session paused for payment still counts as
     * generating.
     */
    val isGenerating: Boolean
        get() = _liveSessionStatus.value != SessionState.NORMAL

    /**
     * Holds the subTypes of the messages being sent, paired with true while sending; clearInput
     * resets it to an empty list and false.
     */
    private val _sendStatus = MutableLiveData<Pair<List<Int>, Boolean>>()
    val liveSendStatus: LiveData<Pair<List<Int>, Boolean>> = _sendStatus
    /**
     * Starts at 0 for each upload, follows the reported percent, reaches 100 on success and is -1
     * once the picture is cleared.
     */
    private val _uploadProgress = MutableLiveData<Int>()
    val liveUploadProgress: LiveData<Int> = _uploadProgress
    private val _liveSelectedPicItem = MutableLiveData<Media>()
    val liveSelectedPicItem: LiveData<Media> = _liveSelectedPicItem
    enum class AddState { STATE_ADD_HIDE, STATE_ADD_SHOW }
    private val _addState = MutableLiveData(AddState.STATE_ADD_HIDE)
    val liveAddState: LiveData<AddState> = _addState
    private val _sendEnable = MutableLiveData(false)
    val liveSendEnable: LiveData<Boolean> = _sendEnable
    private val _softKeyboardShow = MutableLiveData(false)
    val liveSoftKeyboardShow: LiveData<Boolean> = _softKeyboardShow
    private val _selectCate = MutableLiveData<AgentQuickCate>()
    val liveSelectCate: LiveData<AgentQuickCate> = _selectCate
    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    val agentId: String get() = _agentId

    var conversationId: String
        get() = _conversationId
        set(conversationId) {
            _conversationId = conversationId
        }

    // One entry per item ("subTitle：name" of the checked sub item, or empty), joined by "；"
    fun getCatePrompt(): String = _selectCate.value?.items?.map { item ->
        item.subItemList?.find { it.check }?.let { "${item.subTitle}：${it.name}" } ?: ""
    }?.joinToString("；").orEmpty()

    /**
     * Uses whatever ids are set at call time; from init the conversation id is still its earlier
     * value, which is empty on a fresh instance.
     */
    private suspend fun markSendLoadingMsgRetryAndRemoveLoadingPlaceholder() {
        AgentDatabaseManager.getInstance().msgDao
            .markSendLoadingMsgRetryAndRemoveEmptyMsg(_agentId, _conversationId)
    }

    /**
     * Collection runs on IO, so every status update uses postValue. If startSession returns null,
     * nothing is collected and the status stays as it was.
     */
    private suspend fun sseGen(data: Array<AgentMessage>, commitCallback: () -> Unit = {}, confirmLocalPowerEnough: () -> Boolean = { true }) = withContext(Dispatchers.IO) {
        // onCompletion runs on normal end, error or cancellation, so a stale unblocker never
        // outlives its stream.
        SseChatManager.startSession(_conversationId, _agentId, data.toList(), receiveLoadingTip, confirmLocalPowerEnough)?.flowOn(Dispatchers.IO)?.onCompletion { paymentUnblocker = null }?.collect {
            when (it) {
                is GenMessageState.Connecting -> {
                    _liveSessionStatus.postValue(SessionState.CONNECT)
                    // commitCallback fires only on Connecting, once the session has actually
                    // started.
                    commitCallback()
                }
                is GenMessageState.BANNED,
                is GenMessageState.Error,
                is GenMessageState.End -> {
                    _liveSessionStatus.postValue(SessionState.NORMAL)
                }
                GenMessageState.Connected,
                GenMessageState.Generating -> {
                    _liveSessionStatus.postValue(SessionState.CONNECT)
                }
                is GenMessageState.PaymentRequest -> {
                    // Kept so unblockPayment can resume this same stream.
                    paymentUnblocker = it.unblocker
                    _liveSessionStatus.postValue(SessionState.PAYMENT)
                }
                GenMessageState.STOP -> {
                    _liveSessionStatus.postValue(SessionState.NORMAL)
                }
            }
        }
    }

    fun regenerate(msg: AgentMessage) {
        // no-op
    }

    fun clearCate() {
        if (_selectCate.value != null) {
            _selectCate.postValue(null)
            updateSendEnable()
        }
    }

    /**
     * With fromPrompt true only the send status resets; otherwise the typed-text flag is dropped
     * too, and clearing a picture recomputes enablement on its own.
     */
    fun clearInput(fromPrompt: Boolean = false) {
        _sendStatus.value = Pair(emptyList(), false)
        if (!fromPrompt) {
            hasText = false
            if (_liveSelectedPicItem.value != null) {
                clearPicItem()
            } else {
                updateSendEnable()
            }
        }
    }

    fun clearPicItem() {
        _liveSelectedPicItem.postValue(null)
        _uploadProgress.postValue(-1)
        // With no picture left, only typed text enables sending.
        _sendEnable.postValue(hasText)
        // Stops an upload still running for the discarded picture.
        uploader?.cancel()
    }

    fun hideAddPanel() {
        _addState.postValue(AddState.STATE_ADD_HIDE)
    }

    fun hideSoftKeyboard() {
        _softKeyboardShow.postValue(false)
    }

    fun init(agentId: String, receiveLoadingTip: String = "正在为你生成...") {
        _agentId = agentId
        this.receiveLoadingTip = receiveLoadingTip
        viewModelScope.launch {
            markSendLoadingMsgRetryAndRemoveLoadingPlaceholder()
        }
    }

    fun inputTextStatus(hasText: Boolean) {
        this.hasText = hasText
        updateSendEnable()
    }

    fun newSession() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _conversationId = AgentDatabaseManager.getInstance().infoDao.newConversation(_agentId)
                AgentDatabaseManager.getInstance().msgDao.insert(AgentMessage.PromptMessage(agentId = _agentId).toLocalAgentMessage())
            }
        }
    }

    fun onAddClick() {
        // The first click opens the panel and hides the keyboard; a click while it is shown only
        // asks for the keyboard and leaves the panel state to hideAddPanel.
        if (_addState.value == AddState.STATE_ADD_HIDE) {
            _addState.postValue(AddState.STATE_ADD_SHOW)
            _softKeyboardShow.postValue(false)
        } else {
            _softKeyboardShow.postValue(true)
        }
    }

    fun resetSoftKeyboard() {
        if (_softKeyboardShow.value == true) {
            // Uses setValue rather than postValue, so this must be called on the main thread.
            _softKeyboardShow.value = false
        }
    }

    fun selectCate(cate: AgentQuickCate) {
        _selectCate.postValue(cate.copy())
        _softKeyboardShow.postValue(true)
        updateSendEnable()
    }

    fun sendMsg(
        messages: Array<AgentMessage>,
        commitCallback: () -> Unit = {},
        confirmLocalPowerEnough: () -> Boolean = { true }
    ) {
        // An empty array returns before the keyboard or send status change.
        if (messages.isEmpty()) return
        viewModelScope.launch {
            _softKeyboardShow.postValue(false)
            _sendStatus.postValue(Pair(messages.map { it.subType }, true))

            // Overwrites whatever ids the messages carried with the current ones.
            messages.forEach {
                it.agentId = _agentId
                it.conversationId = _conversationId
            }
            sseGen(messages.clone(), commitCallback, confirmLocalPowerEnough)
        }
    }

    fun sendMsg(
        text: String?,
        medias: List<Media>? = emptyList(),
        commitCallback: () -> Unit = {},
        confirmLocalPowerEnough: () -> Boolean = { true }
    ) {
        viewModelScope.launch {
            // Explicit medias win; otherwise the selected picture is used. For example, text "hi"
            // with null medias and picture P selected gives [Image(P), Text("hi")], with images
            // always placed before the text.
            var pics = medias.takeIf { !it.isNullOrEmpty() }
            if (pics == null) {
                pics = liveSelectedPicItem.value?.let { listOf(it) }
            }
            // No text and no picture means nothing is sent.
            if (text.isNullOrEmpty() && (pics == null || pics.isEmpty())) return@launch
            val data = mutableListOf<AgentMessage>().apply {
                pics?.forEach {
                    add(
                        AgentMessage.ImageMessageSender(
                            agentId = _agentId,
                            conversationId = _conversationId,
                            ext = AgentMessage.ImageMessageSender.Extension(it)
                        )
                    )
                }
                if (!text.isNullOrEmpty()) {
                    add(AgentMessage.TextMessageSender(agentId = _agentId, conversationId = _conversationId, text = text))
                }
            }.toTypedArray()

            // Goes through the array overload, which hides the keyboard, publishes the send status
            // and opens the stream.
            sendMsg(data.clone(), commitCallback, confirmLocalPowerEnough)
        }
    }

    fun stopSession() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The session is closed by agent id, not conversation id.
                SseChatManager.closeSession(_agentId)
            }
        }
    }

    fun unblockPayment() {
        viewModelScope.launch {
            paymentUnblocker?.unblock()
        }
    }

    // 当前正在进行的图片上传
    private var uploader: ImageUploader? = null

    /**
     * Shows the picture at once from its local path, with sending disabled until the upload
     * returns its urls.
     */
    fun uploadPic(filePath: String) {
        _softKeyboardShow.postValue(true)
        _liveSelectedPicItem.postValue(Media(localUrl = filePath))
        _sendEnable.postValue(false)
        _uploadProgress.postValue(0)
        val callback = object : ImageUploader.UploadCallback {
            override fun onFailed(ex: Exception) {
                uploader = null
                _toast.postValue("上传图片失败，请检查网络")
            }

            override fun onItemSuccess(vo: UploadResultVo) {}

            override fun onProgress(percent: Int, byteCount: Int) {
                _uploadProgress.postValue(percent)
            }

            override fun onSuccess(vos: ArrayList<UploadResultVo>) {
                uploader = null
                _uploadProgress.postValue(100)
                // Only the first result is used.
                val vo = vos[0]
                val item = _liveSelectedPicItem.value ?: return
                // Skips the result if another picture was picked or the selection was cleared in
                // the meantime.
                if (item.localUrl == filePath) {
                    _liveSelectedPicItem.postValue(
                        item.copy(
                            url = vo.url,
                            thumbUrl = vo.thumbUrl,
                            localUrl = item.localUrl,
                            width = vo.width,
                            height = vo.height
                        )
                    )
                    _sendEnable.postValue(true)
                }
            }
        }

        try {
            // Only one upload runs at a time: the previous one is cancelled first. A failure while
            // creating or starting gives the same toast as onFailed.
            uploader?.cancel()
            uploader = createAgentsQiniuUploader(filePath, callback)
            uploader?.start()
        } catch (ignored: Throwable) {
            _toast.postValue("上传图片失败，请检查网络")
        }
    }

    /**
     * Text alone enables sending only when no picture is selected; with a picture, sending is
     * enabled only once its upload has filled in url, whatever the text. For example, typed text
     * plus a picture still uploading gives false.
     */
    private fun updateSendEnable() {
        _sendEnable.postValue(
            if (hasText && _liveSelectedPicItem.value == null) {
                true
            } else {
                _liveSelectedPicItem.value?.let { it.url != null } ?: false
            }
        )
    }
}
