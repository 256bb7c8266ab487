/*
 * Hosts the chat list for an agent-creation conversation and shares its input and chat view models
 * with the parent fragment. Messages flow from chatVM.messages into the paging adapter once a
 * conversation id is reported ready. Outgoing text passes an interception check and a power-cost
 * calculation before inputVM sends it. A reversed list keeps the newest message at position 0, and
 * the genEndScroll flag decides whether new or generating content pulls the list back there. Touch
 * and scroll listeners clear that flag while the user drags, and restore it once position 0 is
 * visible again.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.bean.VhCardInfo
import com.jaltabex.lxy.ai.agents.chat.AgentChatterAdapter
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.AgentsInputVM
import com.jaltabex.lxy.ai.agents.chat.ISendMsg
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.chat.addSmartScrollListener
import com.jaltabex.lxy.ai.agents.chat.isItemVisible
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentBinding
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.agents.event.AgentCreatorConversationDeletedEvent
import com.jaltabex.lxy.contacts.gift.PowerCacheManager
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.gallary.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.rv.NoCrashLinearLayoutManager
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastHelper
import unnamed.ToastManager

open class AgentCreatorFragment : BaseFragment(), ISendMsg {

    companion object {
        const val ARG_AGENT_ID = "arg_agent_id"
        const val ARG_CONVERSATION_ID = "arg_conversation_id"

        /**
         * Puts both ids in the fragment's arguments. When they are read back, a missing argument
         * becomes an empty string rather than null.
         */
        fun newInstance(agentId: String, conversationId: String): AgentCreatorFragment {
            return AgentCreatorFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AGENT_ID, agentId)
                    putString(ARG_CONVERSATION_ID, conversationId)
                }
            }
        }
    }

    /**
     * Created lazily on first access and kept for the fragment instance, so onCreateView returns
     * the same views each time the view is recreated. That is why onDestroyView removes listeners
     * before initView adds them again.
     */
    open val binding: LayoutFragmentAgentBinding by lazy {
        LayoutFragmentAgentBinding.inflate(layoutInflater)
    }

    internal var agentsInfo: AgentInfo? = null
    internal var isFirstRefresh = true
    /**
     * Set by the item touch listener. Drag or settle states turn off auto-scrolling only while
     * this is true, so programmatic scrolls leave genEndScroll alone.
     */
    private var isUserTouching = false
    /**
     * Copies of chatVM live data that are read at send time. The finished flag feeds the
     * interception check, and the card info supplies the price and the free-use count.
     */
    private var hasFinishVhCardMessage = false
    private var latestVhCardInfo: VhCardInfo? = null
    private var messageCollectJob: Job? = null
    private var chatItemTouchListener: RecyclerView.OnItemTouchListener? = null
    /**
     * Checked before the message collector is launched. It is reset when that collector ends or
     * the view is destroyed, so a later ready signal can register again.
     */
    private val messageCollectorRegistrationGuard = MessageCollectorRegistrationGuard()

    private val agentId: String by lazy {
        arguments?.getString(ARG_AGENT_ID).orEmpty()
    }

    private val initConversationId: String by lazy {
        arguments?.getString(ARG_CONVERSATION_ID).orEmpty()
    }

    /**
     * Scoped to the parent fragment, so these view models are shared with it.
     * requireParentFragment throws if this fragment is not nested inside another.
     */
    internal val inputVM: AgentCreatorInputVM by viewModels(
        ownerProducer = { requireParentFragment() },
    )

    internal val chatVM: AgentCreatorChatterVM by viewModels(
        ownerProducer = { requireParentFragment() },
    )

    /**
     * The third argument reverses the layout, so adapter position 0 is drawn at the bottom. Every
     * scroll-to-end call in this class therefore targets position 0.
     */
    private val mLayoutManager: NoCrashLinearLayoutManager by lazy {
        NoCrashLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true).apply {
            stackFromEnd = true
            isItemPrefetchEnabled = false
        }
    }

    /**
     * onGenerating scrolls only when the generating message id matches the item at snapshot index
     * 1, the same item isLastMsgId checks. Even then it scrolls only if genEndScroll is still set.
     */
    internal val chatAdapter by lazy {
        AgentChatterAdapter(
            context = requireContext(),
            scope = lifecycleScope,
            listener = AgentCreatorChatClickListener(this@AgentCreatorFragment),
            openLink = { url ->
                chatVM.handleUrl(requireActivity(), url)
            },
            onGenerating = { mid ->
                if (isLastMsgId(mid)) checkAndScroll()
            },
            onSubTypeChanged = { _, _ ->
                chatVM.invalidate()
            }
        )
    }

    /**
     * Jumps to position 0 without animation. It does nothing once the user has scrolled away and
     * genEndScroll is false.
     */
    internal fun checkAndScroll() {
        if (genEndScroll) scrollToEnd(false)
    }

    private fun disableItemAnimator(recyclerView: RecyclerView) {
        // 禁用默认动画
        recyclerView.itemAnimator = null
    }

    /**
     * True means the list follows new content. It is cleared when the user drags, set again when
     * scrolling stops with position 0 visible, and reset to true when the current conversation is
     * deleted.
     */
    internal var genEndScroll = true

    /**
     * Unlike newSession, this starts a new session without checking whether the list is empty.
     */
    private fun forceNewSession() {
        chatVM.newSession()
    }

    internal fun handleFirstLoadEmpty(hasRealMessageFlag: Boolean) {
        if (hasRealMessageFlag) {
            chatVM.checkAndNotifyIfEmpty(true)
        } else {
            chatVM.checkAndNotifyIfEmpty(false)
        }
    }

    private fun initLiveData() {
        // The show event is reported only for the first agent info delivered to this fragment
        // instance. hasReportShowEvent is never reset, so a recreated view does not report again.
        chatVM.liveAgentInfo.observe(viewLifecycleOwner) {
            this.agentsInfo = it
            if (!hasReportShowEvent) {
                hasReportShowEvent = true
                appManager.monitor.event.onEvent(
                    EventId.KX_AITOOLS_CHATVIEW_SHOW,
                    EventReportType.SHOW,
                    mapOf(
                        "agent_id" to (it.agentId),
                        "source" to (chatVM.source),
                        "type" to (it.prompt?.promptType)
                    )
                )
            }
        }
        chatVM.liveLatestVhCardInfo.observe(viewLifecycleOwner) {
            this.latestVhCardInfo = it
        }
        chatVM.liveHasFinishVhCardMessage.observe(viewLifecycleOwner) {
            this.hasFinishVhCardMessage = it
        }
        // ERROR shows the error view and makes a click on the state view reload. NORMAL hides both
        // the error view and the progress bar.
        chatVM.uiState.observe(viewLifecycleOwner) {
            when (it) {
                AgentCreatorChatterVM.UIState.LOADING -> {
                    showSimpleProgressBar()
                }

                AgentCreatorChatterVM.UIState.NORMAL -> {
                    binding.errorView.isVisible = false
                    hideBaseProgressBar()
                }

                AgentCreatorChatterVM.UIState.ERROR -> {
                    hideBaseProgressBar()
                    binding.errorView.isVisible = true
                    binding.state.run {
                        setState(PageState.State.ERROR)
                        setOnClickListener { chatVM.tryLoadAgain() }
                    }
                }
            }
        }
        // Posting defers the scroll until after the pending layout pass, so it works with the
        // space left once the keyboard is shown.
        chatVM.liveNotifySoftKeyboardShow.observe(viewLifecycleOwner) {
            if (it) binding.chatRecycler.post { checkAndScroll() }
        }
        inputVM.liveAddState.observe(viewLifecycleOwner) {
            when (it) {
                AgentCreatorInputVM.AddState.STATE_ADD_SHOW -> binding.apply {
                    chatRecycler.post { checkAndScroll() }
                }

                else -> {}
            }
        }

        // Collected only while the view is at least STARTED. Any operation other than the
        // VHAI-become-normal id refreshes the adapter. It then waits for the next layout pass plus
        // one second before running the follow-scroll check.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                inputVM.liveRecMsgOp.collect {
                    when (it.mid) {
                        AgentsInputVM.MID_AGENT_INPUTVM_VHAI_BECOME_NORMAL -> {

                        }

                        else -> {
                            chatAdapter.refresh()
                            binding.chatRecycler.post {
                                // This uses the fragment's lifecycleScope rather than the view's,
                                // so the delayed check is tied to the fragment's lifetime.
                                lifecycleScope.launch() {
                                    delay(1000)
                                    checkAndScroll()
                                }
                            }
                        }
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                inputVM.liveRunningMessage.collect {
                }
            }
        }
        // Any state other than PAYMENT only toggles the stop button. For PAYMENT, a null pay
        // intent unblocks payment at once. Otherwise a toast warns that power is too low, the pay
        // screen is launched, and payLauncher's callback unblocks payment afterwards.
        inputVM.liveSessionStatus.observe(viewLifecycleOwner) {
            if (it!= AgentsChatterVM.SessionState.PAYMENT) {
                updateBySessionState(it)
            } else {
                    val intent = appManager.payment.getPowerPayIntent(
                        POWER_PAY_SOURCE.TOKEN_BUY_AGENT_CHAT.value, 0, POWER_TYPE.PAY.value, null, false
                    )
                if (intent == null) {
                    inputVM.unblockPayment()
                } else {
                    ToastHelper.makeBottomCharSequence(
                        requireActivity(),
                        "当前算力不足",
                        Toast.LENGTH_SHORT
                    ).show()

                    payLauncher.launch(intent)
                }
            }
        }
        chatVM.liveToast.observe(viewLifecycleOwner) {
            ToastManager.getInstance().show(requireActivity(), it, 0)
        }
        chatVM.showAgentSplash.observe(viewLifecycleOwner) {
            (parentFragment as? AgentCreatorContainerFragment)?.updateAgentSplash(it)
        }
        // The id is copied into inputVM before collection starts, so getCurrentConversationId
        // prefers it from then on.
        chatVM.liveConversationIdReady.observe(viewLifecycleOwner) { conversationId ->
            inputVM.conversationId = conversationId
            registerMessageLiveData()
        }
        // onViewCreated sets agentsInfo just before calling this method, so both view models are
        // initialised here with the agent and conversation ids from the arguments.
        agentsInfo?.let {
            chatVM.init(it, 0, null, true, false)
            inputVM.init(it.agentId)
        }

    }

    /**
     * Registered in a property initializer, which runs before the fragment is created, as the
     * Activity Result API requires. Payment is unblocked whatever the result code is.
     */
    private val payLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        inputVM.unblockPayment()
    }

    private fun initView() {

        binding.scrollToBottom.setOnClickListener { scrollToEnd() }
        binding.chatRecycler.apply {
            adapter = chatAdapter
            layoutManager = mLayoutManager
            disableItemAnimator(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // After scrolling stops, following resumes only if position 0 is
                            // visible. Example: the user drags up into history, then flings back
                            // to the newest message, and genEndScroll becomes true again.
                            if (!genEndScroll) {
                                genEndScroll = mLayoutManager.isItemVisible(0)
                            }
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                            // 用户手动滚动时停止自动滚动到底部
                            if (isUserTouching) {
                                genEndScroll = false
                            }
                        }
                    }
                }
            })
            // The scroll-to-bottom button is visible only while the helper reports the scroll
            // distance is past its threshold.
            addSmartScrollListener(onLastVisibleChanged = { _ ->
            }, onScrollDistanceOverThresholdChanged = { visible ->
                binding.scrollToBottom.visibility = if (visible) View.VISIBLE else View.GONE
            })

            // Returns false for every event, so the list still handles all touches itself. The
            // listener only records whether a finger is down. On ACTION_DOWN it also closes the
            // keyboard, the add panel and the category selection.
            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    when (e.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            isUserTouching = true
                        }

                        MotionEvent.ACTION_UP -> {
                            isUserTouching = false
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // 手指在屏幕上移动
                            isUserTouching = true
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            // 触摸事件被取消
                            isUserTouching = false
                        }
                    }
                    if (e.action == MotionEvent.ACTION_DOWN) {
                        // 用户点击了列表
                        inputVM.hideSoftKeyboard()
                        inputVM.hideAddPanel()
                        inputVM.clearCate()
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

                }
            }.also { chatItemTouchListener = it })
        }

        binding.chatStopSession.setOnClickListener {
            inputVM.stopSession()
        }
    }

    /**
     * The stop button is visible only in CONNECT and only when the agent info is not in picture
     * mode. A missing agent info counts as not being in picture mode.
     */
    internal fun updateBySessionState(it: AgentsChatterVM.SessionState) {
        Logger.debug(
            "BaseActionBarActivity",
            "updateBySessionState: $it"
        )
        binding.chatStopSession.isVisible =
            it == AgentsChatterVM.SessionState.CONNECT && chatVM.liveAgentInfo.value?.isPicMode() != true
    }

    /**
     * Returns true and shows a toast when the guard rejects this text because a card was already
     * finished. Both send overloads then return before reporting, scrolling or sending.
     */
    private fun interceptCreatedVhCardMessage(message: String?): Boolean {
        if (!AgentCreatorSendGuard.shouldInterceptCreateVhCard(message, hasFinishVhCardMessage)) {
            return false
        }
        ToastHelper.makeBottomCharSequence(
            requireActivity(),
            "本次创建已完成，开启新会话吧～",
            0,
        ).show()
        return true
    }

    private var hasReportShowEvent = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, from onCreate to onDestroy, not just while a
        // view exists.
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built from the arguments before initLiveData runs, because its last step needs a
        // non-null agentsInfo to initialise the view models. initView runs first so the adapter
        // and layout manager are attached before any data arrives.
        agentsInfo = AgentInfo(
            agentId = agentId,
            conversationId = initConversationId,
        )
        lifecycleScope.launch {
        }
        initView()
        initLiveData()
    }

    override fun sendMessageByScroll(
        vararg msgs: AgentMessage,
        delay: Long,
        from: MESSAGE_FROM
    ) {
        // The guard pulls text out of the messages. The steps after that match the text overload
        // below.
        val message = AgentCreatorSendGuard.extractTextMessage(msgs)
        if (interceptCreatedVhCardMessage(message)) {
            return
        }
        // Power is charged only for the fixed confirm-and-create text when no free uses are left.
        // Example: freeUseCount 0 and price 30 give 30. freeUseCount 2 gives 0. With no card info,
        // freeUseCount and price both default to 0, giving 0.
        val requirePower =
            if (message == "确认并创建AI虚拟人") {
                if ((latestVhCardInfo?.freeUseCount ?: 0) <= 0) {
                    latestVhCardInfo?.price ?: 0
                } else {
                    0
                }
            } else {
                0
            }
        // The click is reported only when the text came from the input box or a retry.
        if (message == "确认并创建AI虚拟人" && (from == MESSAGE_FROM.FROM_INPUT || from == MESSAGE_FROM.FROM_RETRY)) {
            appManager.monitor.event.onEvent(
                EventId.KX_AI_CREAT_SUCCESS_CLICK, EventReportType.CLICK,
                mapOf("type" to "text", "convId" to agentsInfo?.conversationId)
            )
        }
        // After the given delay the list scrolls to position 0, and only then is the message sent.
        // scrollToEnd runs finish inside runCatching after the scroll, so a throwing scroll call
        // skips the send. The commit callback scrolls again after the same delay. The power check
        // compares cached power with requirePower: for example, a cached 20 against a required 30
        // fails.
        binding.chatRecycler.postDelayed({
            scrollToEnd {
                inputVM.sendMsg(
                    *msgs.copyOf(),
                    commitCallback = { binding.chatRecycler.postDelayed({ scrollToEnd() }, delay) },
                    confirmLocalPowerEnough = { PowerCacheManager.getCachedPower() >= requirePower })
            }
        }, delay)

    }

    override fun sendMessageByScroll(
        text: String?,
        medias: List<Media>?,
        delay: Long,
        from: MESSAGE_FROM
    ) {
        if (interceptCreatedVhCardMessage(text)) {
            return
        }
        // Uses the same pricing rule as the vararg overload, applied to the plain text.
        val requirePower =
            if (text == "确认并创建AI虚拟人") {
                if ((latestVhCardInfo?.freeUseCount ?: 0) <= 0) {
                    latestVhCardInfo?.price ?: 0
                } else {
                    0
                }
            } else {
                0
            }
        if (text == "确认并创建AI虚拟人" && (from == MESSAGE_FROM.FROM_INPUT || from == MESSAGE_FROM.FROM_RETRY)) {
            appManager.monitor.event.onEvent(
                EventId.KX_AI_CREAT_SUCCESS_CLICK, EventReportType.CLICK,
                mapOf("type" to "text", "convId" to agentsInfo?.conversationId)
            )
        }
        binding.chatRecycler.postDelayed({
            scrollToEnd {
                inputVM.sendMsg(
                    text,
                    null,
                    { binding.chatRecycler.postDelayed({ scrollToEnd() }, delay) },
                    { PowerCacheManager.getCachedPower() >= requirePower })
            }
        }, delay)
    }


    /**
     * Returns early when the guard refuses registration. The collector runs while the fragment is
     * STARTED, and collectLatest drops a pending page when a newer one arrives. The finally block
     * resets the guard when the job ends, so a later ready signal can start a new collector.
     */
    private fun registerMessageLiveData() {
        if (!messageCollectorRegistrationGuard.tryRegister()) {
            return
        }
        messageCollectJob = lifecycleScope.launch {
            try {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    chatVM.messages.collectLatest {
                        chatAdapter.submitData(it)
                    }
                }
            } finally {
                messageCollectorRegistrationGuard.reset()
            }
        }
    }

    /**
     * The lazily kept binding outlives the view, so without removing its listeners initView would
     * add a second set on the next view. The collector is also cancelled and the guard reset, so
     * the next ready signal registers afresh.
     */
    override fun onDestroyView() {
        stopRecyclerScroll()
        binding.chatRecycler.clearOnScrollListeners()
        chatItemTouchListener?.let { binding.chatRecycler.removeOnItemTouchListener(it) }
        chatItemTouchListener = null
        messageCollectJob?.cancel()
        messageCollectJob = null
        messageCollectorRegistrationGuard.reset()
        super.onDestroyView()
    }

    /**
     * The list counts as empty when no item exists at snapshot index 1. A snapshot holding only an
     * item at index 0 therefore still counts as empty.
     */
    val isMessageEmpty: Boolean
        get() = chatAdapter.snapshot().getOrNull(1) == null

    fun isLastMsgId(mid: String): Boolean {
        return mid == chatAdapter.snapshot().getOrNull(1)?.mid
    }

    /**
     * Smooth mode stops only a settling fling before starting its own scroll. Instant mode stops
     * any scroll and then jumps. Exceptions are swallowed, and finish is skipped when one occurs.
     */
    private fun scrollToEnd(
        smooth: Boolean = true,
        finish: () -> Unit = {},
    ) {
        runCatching {
            if (smooth) {
                stopSettlingScroll()
                binding.chatRecycler.smoothScrollToPosition(0)
            } else {
                stopRecyclerScroll()
                binding.chatRecycler.scrollToPosition(0)
            }
            finish.invoke()
        }
    }

    private fun stopRecyclerScroll() {
        runCatching {
            binding.chatRecycler.stopScroll()
        }
    }

    /**
     * A user drag is left untouched; only an ongoing fling is stopped.
     */
    internal fun stopSettlingScroll() {
        runCatching {
            if (binding.chatRecycler.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                binding.chatRecycler.stopScroll()
            }
        }
    }

    /**
     * Clears unread state in chatVM each time the fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        chatVM.clearUnRead()
    }

    /**
     * With an empty list this only shows a toast saying the session is already new, and no new
     * session is started.
     */
    fun newSession() {
        if (isMessageEmpty) {
            chatVM.showToast("当前已是新会话")
        } else {
            chatVM.newSession()
        }
    }

    /**
     * Writes the receiver string to the clipboard and confirms with a toast. Any failure, such as
     * requireContext throwing on a detached fragment, is swallowed and no toast appears.
     */
    fun String.copyText() {
        runCatching {
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = this
            ToastHelper.makeBottomCharSequence(requireContext(), "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    internal fun toastSavePicError() {
        ToastHelper.makeBottomCharSequence(requireContext(), "图片保存失败,请稍后再试", Toast.LENGTH_SHORT)
            .show()
    }


    internal fun toastSavePicSuccess() {
        ToastHelper.makeBottomCharSequence(
            requireContext(),
            getString(
                R.string.gallery_save_image_to_dir, Global.appManager.fileDir.kouxinDCIMPath
            ), Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Preference order is the inputVM id if it is not empty, then agentsInfo's id, then the
     * argument. Example: while inputVM's id is still empty, this returns the id from the
     * agentsInfo built in onViewCreated.
     */
    fun getCurrentConversationId(): String {
        val inputConversationId = inputVM.conversationId
        if (inputConversationId.isNotEmpty()) {
            return inputConversationId
        }
        return agentsInfo?.conversationId ?: initConversationId
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPayCheck(event: VipPayCheckEvent) {
        lifecycleScope.launch {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChangeEvent(event: PowerChangeEvent) {
        // Updates the cached power that the send paths compare against requirePower.
        PowerCacheManager.updatePower(event.account)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        chatVM.onAgentAskFinishedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationDeleted(event: AgentCreatorConversationDeletedEvent) {
        // Deletions of other conversations are ignored. For a match, this stops scrolling, turns
        // following back on and starts a new session without the emptiness check that newSession
        // makes.
        if (!event.matchesConversation(inputVM.conversationId)) {
            return
        }
        stopRecyclerScroll()
        genEndScroll = true
        forceNewSession()
    }
}
