/*
 * Backs a chat input bar by exposing LiveData for the send button, the plus panel, the soft
 * keyboard, the chosen quick category, the chosen picture with its upload progress, and the
 * session state. Text and picture state combine into one rule: sending is enabled when there is
 * text and no picture, or when the chosen picture already has an uploaded url. Sending builds
 * image and text messages, stamps them with agentId and conversationId, and collects the SSE flow
 * from SseChatManager on the IO dispatcher, mapping each GenMessageState to a session state. A
 * payment request parks its unblocker until the flow completes. Call init before sending so
 * agentId is set, and call newSession to get a conversationId.
 */
package com.jaltabex.lxy.ai.agents.chat.input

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
 * 负责输入框的逻辑
 */
class AgentsInputVM() : ViewModel() {
    /**
     * Starts at NORMAL, and isGenerating treats any other state as a reply in progress; sseGen and
     * setSessionStatus are the only writers.
     */
    private val _liveSessionStatus = MutableLiveData<AgentsChatterVM.SessionState>(AgentsChatterVM.SessionState.NORMAL)
    val liveSessionStatus: LiveData<AgentsChatterVM.SessionState> = _liveSessionStatus

    /** 发送状态（从点击到 commit 耗时），用于更新UI */
    private val _sendStatus = MutableLiveData<Pair<List<Int>, Boolean>>()
    /**
     * The first value holds the subTypes of the messages being sent and the second is true while a
     * send is in flight; clearInput resets it to an empty list and false.
     */
    val liveSendStatus: LiveData<Pair<List<Int>, Boolean>> = _sendStatus

    /** 文件上传进度，用于更新UI */
    private val _uploadProgress = MutableLiveData<Int>()
    /**
     * Set to 0 when an upload starts, to callback percentages while it runs, to 100 on success,
     * and to -1 when the picture is cleared.
     */
    val liveUploadProgress: LiveData<Int> = _uploadProgress

    /** 当前选中待发送的图片信息 */
    private val _liveSelectedPicItem = MutableLiveData<Media>()
    val liveSelectedPicItem: LiveData<Media> = _liveSelectedPicItem

    /** 加号状态 */
    enum class AddState {
        STATE_ADD_HIDE, STATE_ADD_SHOW
    }

    private var _addState = MutableLiveData(AddState.STATE_ADD_HIDE)
    val liveAddState: LiveData<AddState> = _addState

    /** 发送Enable状态 */
    private var _sendEnable = MutableLiveData(false)
    val liveSendEnable: LiveData<Boolean> = _sendEnable

    /** 软键盘显示状态 */
    private val _softKeyboardShow = MutableLiveData(false)
    val liveSoftKeyboardShow: LiveData<Boolean> = _softKeyboardShow

    private val _selectCate = MutableLiveData<AgentQuickCate>()
    val liveSelectCate: LiveData<AgentQuickCate> = _selectCate

    /**
     * Example: a category with two items, where the first has a checked sub item named "写实" under
     * subTitle "风格" and the second has none, gives "风格：写实；", because the unchecked item still adds
     * an empty entry. Only the first checked sub item of each item is used.
     */
    fun getCatePrompt(): String {
        val cate = _selectCate.value
        // With no category selected, or a category whose items are null, the prompt is an empty
        // string.
        val cateItems = cate?.items ?: return ""
        val cateText = cateItems.map { cateItem ->
            cateItem.subItemList?.find { it.check }
                ?.let { selectSub -> cateItem.subTitle + "：" + selectSub.name } ?: ""
        }
        return cateText.joinToString("；")
    }

    /** Toast提示 */
    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    var agentId = ""
        private set

    var conversationId = ""

    /** 输入框中是否有文字 */
    private var hasText = false

    /** 当前图片的上传器 */
    private var uploader: ImageUploader? = null

    /** 阻塞的支付请求 */
    private var paymentUnblocker: IUnblockable? = null

    /** 清除已选的快捷分类 */
    fun clearCate() {
        // Posts only when a category is set, so clearing twice does not re-trigger observers.
        if (_selectCate.value != null) {
            _selectCate.postValue(null)
            // The same enable rule as in inputTextStatus: a chosen picture blocks sending until
            // its upload has produced a url. The check reads the current value, so a picture
            // change still waiting in postValue is not yet seen.
            _sendEnable.postValue((hasText && _liveSelectedPicItem.value == null) || _liveSelectedPicItem.value?.url != null)
        }
    }

    fun clearInput(fromPrompt: Boolean = false) {
        // 清空发送状态
        _sendStatus.value = Pair(emptyList(), false)
        // When fromPrompt is true, only the send status is reset, and the text flag and chosen
        // picture are kept.
        if (!fromPrompt) {
            // 清空输入文字状态
            hasText = false

            // 清空已选图片
            if (_liveSelectedPicItem.value != null)
                clearPicItem()
        }
    }

    /** 清除已选中的图片 */
    fun clearPicItem() {
        // Sending then depends on text alone, and the running upload is cancelled so a late
        // success cannot bring the picture back.
        _liveSelectedPicItem.postValue(null)
        _uploadProgress.postValue(-1)
        _sendEnable.postValue(hasText)
        uploader?.cancel()
    }

    /** 关闭底部+号面板 */
    fun hideAddPanel() {
        _addState.postValue(AddState.STATE_ADD_HIDE)
    }

    /** 隐藏软键盘 */
    fun hideSoftKeyboard() {
        _softKeyboardShow.postValue(false)
    }

    fun init(agentId: String) {
        this.agentId = agentId
        // Cleans up messages of this agent left in a loading state by an earlier send, turning
        // them to retry and removing empty ones.
        viewModelScope.launch {
            // 将正在发送的消息标记为重试，并删除空消息
            markSendLoadingMsgRetryAndRemoveLoadingPlaceholder()
        }
    }

    private suspend fun markSendLoadingMsgRetryAndRemoveLoadingPlaceholder() {
        AgentDatabaseManager.getInstance().msgDao.markSendLoadingMsgRetryAndRemoveEmptyMsg(agentId)
    }

    /** 更新输入框的文字状态 */
    fun inputTextStatus(hasText: Boolean) {
        this.hasText = hasText
        _sendEnable.postValue((hasText && _liveSelectedPicItem.value == null) || _liveSelectedPicItem.value?.url != null)
    }

    /** 会话是否在生成中 */
    fun isGenerating(): Boolean = _liveSessionStatus.value != AgentsChatterVM.SessionState.NORMAL

    /**
     * 开启新会话并存储
     */
    fun newSession() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // conversationId is assigned on the IO thread once the insert returns; messages
                // sent before that still get the previous value.
                conversationId = AgentDatabaseManager.getInstance().infoDao.newConversation(agentId)
                val prompt = AgentMessage.PromptMessage(agentId = agentId)
                AgentDatabaseManager.getInstance().msgDao.insert(prompt.toLocalAgentMessage())
            }
        }
    }

    /** 点击了 + 号 */
    fun onAddClick() {
        // While the panel is hidden, a tap opens it and hides the keyboard. While it is shown, a
        // tap only asks for the keyboard and does not change the panel state here.
        if (_addState.value == AddState.STATE_ADD_HIDE) {
            // 展开加号面板
            // 进入更多模式的时候【必须】关闭软键盘，减少无效状态的传播，
            _addState.postValue(AddState.STATE_ADD_SHOW)
            // 软键盘展示，也可以关闭
            _softKeyboardShow.postValue(false)
        } else {
            // 点击输入框，也要展示软键盘
            // 既然点击了输入框，就弹出软键盘
            _softKeyboardShow.postValue(true)
        }
    }

    fun regenerate(msg: AgentMessage) {
    }

    /** 重置软键盘状态（不会触发请求软键盘，而是先隐藏） */
    fun resetSoftKeyboard() {
        // Uses setValue so observers see false at once, before any later request to show the
        // keyboard.
        if (_softKeyboardShow.value == true) {
            _softKeyboardShow.value = false
        }
    }

    fun selectCate(cate: AgentQuickCate) {
        // Stores a copy rather than the caller's instance, and brings up the keyboard so the user
        // can type alongside the category.
        _selectCate.postValue(cate.copy())
        _softKeyboardShow.postValue(true)
        _sendEnable.postValue((hasText && _liveSelectedPicItem.value == null) || _liveSelectedPicItem.value?.url != null)
    }

    /**
     * 发送一系列消息
     */
    fun sendMsg(messages: Array<AgentMessage>, commitCallback: () -> Unit = {}) {
        //fixme 这里没有做发送频率的检查
        if (messages.isEmpty()) return
        // Returns early on an empty array, so no status is posted.
        viewModelScope.launch {
            // 关闭软键盘
            _softKeyboardShow.postValue(false)
            // 发送状态，开始缓存发送
            _sendStatus.postValue(Pair(messages.map { it.subType }, true))
            //fixme 做数据的预处理 此处还是需要格外注意 messages 被错误修改的问题
            messages.forEach { msg ->
                msg.agentId = agentId
                // This changes the caller's message objects in place; the array copy passed on
                // below shares the same objects.
                msg.conversationId = conversationId
            }

            sseGen(messages.copyOf(), commitCallback = commitCallback)
        }
    }

    /**
     * @param messages 发送网络请求的消息，一般是个one shot消息，非持久化消息
     */
    private suspend fun sseGen(messages: Array<AgentMessage>, commitCallback: () -> Unit = {}) {
        withContext(Dispatchers.IO) {
            val sendMsgs = messages.toList()
            // If startSession returns null, nothing is collected and the session state is left
            // unchanged. onCompletion clears the pending payment unblocker whether the flow ends
            // normally or with an error.
            SseChatManager.startSession(conversationId, agentId, sendMsgs)?.flowOn(Dispatchers.IO)?.onCompletion {
                paymentUnblocker = null
            }?.collect {
                when (it) {
                    is GenMessageState.Connecting -> {
                        // 已经发送给了服务器，发送按钮可以恢复了
                        _liveSessionStatus.postValue(AgentsChatterVM.SessionState.CONNECT)
                        // Runs on the IO thread, and runs again for every Connecting state the
                        // flow emits.
                        commitCallback.invoke()
                    }

                    is GenMessageState.BANNED -> {
                        _liveSessionStatus.postValue(AgentsChatterVM.SessionState.NORMAL)
                    }

                    is GenMessageState.PaymentRequest -> {
                        // Kept so that unblockPayment can let the waiting flow go on; it is
                        // cleared when the flow completes.
                        paymentUnblocker = it.unblocker
                        _liveSessionStatus.postValue(AgentsChatterVM.SessionState.PAYMENT)
                    }

                    GenMessageState.STOP,
                    is GenMessageState.End, is GenMessageState.Error -> {
                        _liveSessionStatus.postValue(AgentsChatterVM.SessionState.NORMAL)
                    }

                    GenMessageState.Generating, GenMessageState.Connected -> _liveSessionStatus.postValue(
                        AgentsChatterVM.SessionState.CONNECT
                    )
                }
            }
        }
    }

    /**
     * 发送单条消息（文本消息 && 图片（也是文本消息））
     */
    fun sendMsg(text: String?, medias: List<Media>? = emptyList(), commitCallback: () -> Unit = {}) {
        // Example: text "hi", an empty medias list and a chosen picture give two messages, the
        // image first and then the text. Passing medias ignores the chosen picture.
        viewModelScope.launch {
            // 图片列表，优先用传递进来的列表，如果传递进来的是null或者empty，则补上当前已经选中的一个图片
            val imgUrls = (if (medias.isNullOrEmpty()) null else medias)
                ?: (if (liveSelectedPicItem.value == null) null else listOf(liveSelectedPicItem.value!!))

            // 没有文字也没有图片时不发送
            if (text.isNullOrEmpty() && imgUrls.isNullOrEmpty()) return@launch

            // 待发送的消息列表
            val msgs = mutableListOf<AgentMessage>()

            // 插入图片消息
            imgUrls?.forEach {
                msgs.add(
                    AgentMessage.ImageMessageSender(
                        agentId = agentId,
                        conversationId = conversationId,
                        ext = AgentMessage.ImageMessageSender.Extension(media = it)
                    )
                )
            }

            // 插入文本消息
            if (!text.isNullOrEmpty())
                msgs.add(
                    AgentMessage.TextMessageSender(
                        agentId = agentId,
                        conversationId = conversationId,
                        text = text,
                    )
                )

            // 底层调用发送消息流程
            sendMsg(msgs.toTypedArray(), commitCallback)
        }
    }

    /** 手动停止会话 */
    fun stopSession() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Closes by agentId, not by conversationId.
                SseChatManager.closeSession(agentId)
            }
        }
    }

    fun setSessionStatus(status: AgentsChatterVM.SessionState) {
        _liveSessionStatus.postValue(status)
    }

    /**
     * Ends the reply still being generated for this agent (the server is told to interrupt it)
     * and marks messages left half sent for retry, dropping empty placeholders.
     */
    fun stopUnfinishedMsg() {
        // The session is closed before the database cleanup, so the cleanup runs only after the
        // close has returned.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                SseChatManager.closeSession(agentId)
            }
            markSendLoadingMsgRetryAndRemoveLoadingPlaceholder()
        }
    }

    fun unblockPayment() {
        viewModelScope.launch {
            // Does nothing when no payment request is waiting.
            paymentUnblocker?.unblock()
        }
    }

    fun uploadPic(filePath: String) {
        // The picture is shown at once with only its local path, and sending stays disabled until
        // the upload sets its url.
        _softKeyboardShow.postValue(true)
        // 记录当前图片的本地文件路径，默认进度是0;
        _liveSelectedPicItem.postValue(Media(localUrl = filePath))
        _uploadProgress.postValue(0)
        _sendEnable.postValue(false)

        val ut = object : ImageUploader.UploadCallback {
            override fun onFailed(ex: Exception) {
                // The selection stays and sending stays disabled; only a toast reports the
                // failure.
                uploader = null
                _toast.postValue("上传图片失败，请检查网络")
            }

            override fun onItemSuccess(vo: UploadResultVo) {
            }

            override fun onProgress(percent: Int, byteCount: Int) {
                _uploadProgress.postValue(percent)
            }

            override fun onSuccess(vos: ArrayList<UploadResultVo>) {
                uploader = null
                // 保存待发送的图片
                _uploadProgress.postValue(100)
                // Only the first upload result is used.
                val media = vos[0]
                // Reads the value posted at the start of uploadPic; if the picture was cleared
                // since then, the result is dropped.
                val nowMedia = _liveSelectedPicItem.value ?: return
                val path = nowMedia.localUrl
                // 如果切换了待发送的图片，那就忽略掉了
                if (path != filePath) return
                _liveSelectedPicItem.postValue(
                    nowMedia.copy(
                        url = media.url,
                        thumbUrl = media.thumbUrl,
                        width = media.width,
                        height = media.height
                    )
                )
                _sendEnable.postValue(true)
            }
        }

        try {
            // Any earlier upload is cancelled before the new one starts, so only one uploader is
            // active at a time.
            uploader?.cancel()
            uploader = createAgentsQiniuUploader(filePath, ut)
            uploader?.start()
        } catch (e: Throwable) {
            // Errors while creating or starting the uploader end up here and give the same toast
            // as a failed upload.
            _toast.postValue("上传图片失败，请检查网络")
        }
    }
}
