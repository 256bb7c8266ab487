/*
 * Hosts the find-friend AI chat screen. It binds a reverse-laid-out paged RecyclerView to messages
 * collected from the shared chat ViewModel and keeps the list pinned to the newest message while
 * the user is not scrolling. Sends go through the input ViewModel with a check against locally
 * cached power. View creation builds an AgentInfo from the arguments and initialises both
 * ViewModels, but message collection starts only once the chat ViewModel reports a conversation
 * id. After the first paging refresh a local opening message may be inserted. Recommendation card
 * buttons combine friend status with a per-uid pending map fed by add-friend requests, activity
 * results and EventBus events, and are refreshed through payload notifications.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.bean.RfRecommendUserInfo
import com.jaltabex.lxy.ai.agents.bean.VhCardInfo
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.ISendMsg
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.chat.addSmartScrollListener
import com.jaltabex.lxy.ai.agents.chat.isItemVisible
import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.ai.agents.creator.AgentCreatorSendGuard
import com.jaltabex.lxy.ai.agents.creator.MessageCollectorRegistrationGuard
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentBinding
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.agents.event.AgentCreatorConversationDeletedEvent
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.gift.PowerCacheManager
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.permission.threadnotifyguide.NotificationPermissionGuide
import com.jaltabex.lxy.permission.threadnotifyguide.PermissionGuideType
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.rv.NoCrashLinearLayoutManager
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastManager
import unnamed.ToastHelper

/**
 * AI 找朋友聊天 Fragment。
 *
 * 功能：聊天 UI + 创建虚拟人。
 */
class AiFindFriendFragment : BaseFragment(), ISendMsg {

    /**
     * Argument keys are read back lazily by agentId and initConversationId. The two private
     * strings are the default opening text and the generating tip handed to the input ViewModel.
     */
    companion object {
        const val ARG_AGENT_ID = "arg_agent_id"
        const val ARG_CONVERSATION_ID = "arg_conversation_id"
        private const val DEFAULT_OPENING = "不妨说说你想结识什么样的朋友？我会根据你的描述为你推荐~"
        private const val FIND_FRIEND_GENING_TIP = "思考中..."

        /**
         * Stores both ids in the arguments. The lazy fields read them back, so a missing key
         * becomes an empty string rather than null.
         */
        fun newInstance(agentId: String, conversationId: String): AiFindFriendFragment {
            val fragment = AiFindFriendFragment()
            val args = Bundle()
            args.putString(ARG_AGENT_ID, agentId)
            args.putString(ARG_CONVERSATION_ID, conversationId)
            fragment.arguments = args
            return fragment
        }
    }

    internal val agentId: String by lazy { arguments?.getString(ARG_AGENT_ID).orEmpty() }
    private val initConversationId: String by lazy { arguments?.getString(ARG_CONVERSATION_ID).orEmpty() }

    /**
     * Set from the argument ids in onViewCreated and then replaced by each liveAgentInfo emission.
     * It also supplies the conversation id for click reports and serves as a fallback in
     * getCurrentConversationId.
     */
    internal var agentsInfo: AgentInfo? = null
    /**
     * Cleared by the first paging refresh that reaches NotLoading, so the empty check and the
     * opening insert run once per fragment instance.
     */
    internal var isFirstRefresh = true
    /**
     * While true, checkAndScroll jumps to the newest message. A user drag or fling clears it, and
     * it becomes true again when scrolling stops with position 0 visible.
     */
    internal var genEndScroll = true
    /**
     * Inflated once and kept for the fragment's whole life. onCreateView therefore returns the
     * same root every time, and view listeners must not be added twice.
     */
    internal val binding: LayoutFragmentAgentBinding by lazy { LayoutFragmentAgentBinding.inflate(layoutInflater) }
    /**
     * Stops a second message collector from starting while one is registered. It is reset when the
     * collecting job ends or the view is destroyed.
     */
    private val messageCollectorRegistrationGuard = MessageCollectorRegistrationGuard()
    private var messageCollectJob: Job? = null

    /**
     * reverseLayout true together with stackFromEnd puts adapter position 0 at the bottom. That is
     * why every scroll-to-newest targets position 0.
     */
    private val mLayoutManager by lazy {
        NoCrashLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true).apply {
            stackFromEnd = true
            isItemPrefetchEnabled = false
        }
    }

    /**
     * Both ViewModels are scoped to the parent fragment, so they are shared with it and outlive
     * this fragment's view. requireParentFragment throws if this fragment is not nested.
     */
    internal val inputVM: AiFindFriendInputVM by viewModels(ownerProducer = { requireParentFragment() })
    internal val chatVM: AiFindAgentChatterVM by viewModels(ownerProducer = { requireParentFragment() })
    private val eventTracker: AiFindFriendEventTracker by lazy {
        AiFindFriendEventTracker(
            userUidProvider = { getAppManager().user.uid },
            eventReporter = { eventId, eventType, params ->
                getAppManager().monitor.event.onEvent(eventId, eventType, params)
            },
        )
    }

    // ── 虚拟人创建用状态 ──
    private var latestVhCardInfo: VhCardInfo? = null
    private var hasFinishVhCardMessage: Boolean = false

    /**
     * Holds a per-uid state set after an add-friend attempt or a detail-screen result. It is
     * combined with live friend status to pick the card button, and a SEND_MESSAGE entry is
     * dropped once the uid is a friend.
     */
    private val pendingStateMap = mutableMapOf<String, AiFindFriendRecommendPendingState>()
    /**
     * Makes the chat-view show event fire once per fragment instance, even though liveAgentInfo
     * can emit many times.
     */
    private var hasReportShowEvent = false
    /**
     * Updated from touch events by the item touch listener. The scroll listener cancels
     * auto-scroll only when a scroll starts while this is true, so programmatic scrolls leave
     * auto-scroll on.
     */
    private var isUserTouching: Boolean = false
    private var recyclerListenersAdded = false
    /**
     * Holds the uid whose add request needed an application screen. verifyLauncherResult reads and
     * clears it so the result maps back to that card.
     */
    private var lastRequestUid: String? = null

    /**
     * All three launchers are registered as fields during construction, which the Activity Result
     * API requires before the fragment is created.
     */
    private val payLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        payLauncherResult(it)
    }

    private val verifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        verifyLauncherResult(it)
    }

    private val userDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        userDetailLauncherResult(result)
    }

    // ── Chat adapter ──
    internal val chatAdapter: AiFindFriendChatterAdapter by lazy {
        // Callbacks in order: link handling, scrolling when the given mid is the newest message,
        // invalidating the paging source, resolving a card button state by uid, and reporting a
        // card show with the message id and every recommended uid.
        val adapter = AiFindFriendChatterAdapter(
            requireContext(),
            lifecycleScope,
            AiFindFriendChatListener(this),
            { url -> chatVM.handleUrl(requireActivity(), url) },
            { mid -> if (isLastMsgId(mid)) checkAndScroll() },
            { _, _ -> chatVM.invalidate() },
            { uid -> resolveRfRecommendButtonState(uid) },
            { data, recommends ->
                eventTracker.reportRecommendCardShow(
                    messageId = data.mid,
                    aiUids = recommends.map { it.uid },
                )
            },
        )
        adapter
    }

    // ════════════════════════════════════════
    //  Fragment lifecycle
    // ════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are received across view
        // recreation and not only while a view exists.
        EventBusHelper.getInstance().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets agentsInfo to the argument ids on every view creation, before initLiveData uses
        // it to initialise the ViewModels.
        agentsInfo = AgentInfo(
            agentId = agentId,
            conversationId = initConversationId,
        )
        lifecycleScope.launch {
            // Refreshes the cached power balance that the send path compares against.
            PowerCacheManager.fetchPower()
        }
        initView()
        initLiveData()
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Stops any scroll, cancels the message collector and resets the guard. The next view can
        // then register a new collector when liveConversationIdReady fires.
        stopRecyclerScroll()
        messageCollectJob?.cancel()
        messageCollectJob = null
        messageCollectorRegistrationGuard.reset()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clears unread state on the shared chat ViewModel when the fragment detaches from its
        // host.
        chatVM.clearUnRead()
    }

    override fun onResume() {
        super.onResume()
        // Recomputes every card button on return, because friend state may have changed on other
        // screens.
        refreshRfCardButtonStates()
    }

    // ════════════════════════════════════════
    //  数据初始化 + ViewModel 观察
    // ════════════════════════════════════════

    internal fun handleFirstLoadEmpty(hasRealMessage: Boolean) {
        // When a real message is present, only the empty notification is sent. Otherwise the local
        // message count, read on IO, helps decide whether to add an opening.
        if (hasRealMessage) {
            chatVM.checkAndNotifyIfEmpty(true)
            return
        }
        // Reads inputVM.conversationId at this point. While it is still empty, isConversationReady
        // is passed as false.
        lifecycleScope.launch {
            val convId = inputVM.conversationId
            val localMessageCount = withContext(Dispatchers.IO) {
                AgentDatabaseManager.getInstance().msgDao.messageCountByAgentId(agentId, convId)
            }
            if (!AiFindFriendOpeningResolver.shouldInsertOpening(
                    hasRealMessageInSnapshot = false,
                    isConversationReady = convId.isNotEmpty(),
                    hasActiveSession = SseChatManager.sessionExist(agentId),
                    messageCount = localMessageCount,
                )
            ) {
                chatVM.checkAndNotifyIfEmpty(false)
                return@launch
            }
            // The opening is written to the local database and the thread store rather than pushed
            // into the adapter.
            insertOpeningMessage(DEFAULT_OPENING, convId)
        }
    }

    private fun initLiveData() {
        // Each emission replaces agentsInfo. The first one also reports the show event with the
        // agent id, source and prompt type.
        chatVM.liveAgentInfo.observe(viewLifecycleOwner) { agent ->
            agentsInfo = agent
            if (!hasReportShowEvent) {
                hasReportShowEvent = true
                val monitor = getAppManager().monitor
                val params = mapOf(
                    "agent_id" to agent.agentId,
                    "source" to chatVM.source,
                    "type" to (agent.prompt?.promptType),
                )
                monitor.event.onEvent(EventId.KX_AITOOLS_CHATVIEW_SHOW, EventReportType.SHOW, params)
            }
        }

        chatVM.liveLatestVhCardInfo.observe(viewLifecycleOwner) { card ->
            latestVhCardInfo = card
        }

        chatVM.liveHasFinishVhCardMessage.observe(viewLifecycleOwner) { finish ->
            hasFinishVhCardMessage = finish
        }

        // ERROR shows the error page and makes the state view retry loading when clicked.
        chatVM.uiState.observe(viewLifecycleOwner) { state ->
            when (state) {
                AiFindAgentChatterVM.UIState.LOADING -> {
                    showSimpleProgressBar()
                }
                AiFindAgentChatterVM.UIState.NORMAL -> {
                    binding.errorView.visibility = View.GONE
                    hideBaseProgressBar()
                }
                AiFindAgentChatterVM.UIState.ERROR -> {
                    hideBaseProgressBar()
                    binding.errorView.visibility = View.VISIBLE
                    binding.state.setState(PageState.State.ERROR)
                    binding.state.setOnClickListener { chatVM.tryLoadAgain() }
                }
            }
        }

        chatVM.liveNotifySoftKeyboardShow.observe(viewLifecycleOwner) { need ->
            if (need) {
                // post defers the scroll until after the pending layout pass.
                binding.chatRecycler.post {
                    checkAndScroll()
                }
            }
        }

        inputVM.liveAddState.observe(viewLifecycleOwner) {
            if (it == AiFindFriendInputVM.AddState.STATE_ADD_SHOW) {
                binding.chatRecycler.post { checkAndScroll() }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only the first refresh that reaches NotLoading counts. Emptiness is judged from
                // the adapter snapshot at that moment.
                chatAdapter.loadStateFlow.collect { loadState ->
                    if (isFirstRefresh && loadState.refresh is LoadState.NotLoading) {
                        isFirstRefresh = false
                        hideBaseProgressBar()
                        handleFirstLoadEmpty(!isMessageEmpty())
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null lists are ignored. Any other emission scrolls to the end, provided
                // auto-scroll is still on.
                chatAdapter.mReplyInserted.collect { list ->
                    if (list == null) return@collect
                    checkAndScroll()
                }
            }
        }

        // For PAYMENT, the input is unblocked at once if no pay intent is available. Otherwise a
        // toast is shown and the pay screen opened, and its result unblocks the input. Other
        // states only toggle the stop button.
        inputVM.liveSessionStatus.observe(viewLifecycleOwner) { status ->
            if (status == AgentsChatterVM.SessionState.PAYMENT) {
                val intent = getAppManager().payment.getPowerPayIntent(
                    POWER_PAY_SOURCE.TOKEN_BUY_AGENT_CHAT.value, 0, POWER_TYPE.PAY.value, null, false
                )
                if (intent == null) {
                    inputVM.unblockPayment()
                } else {
                    ToastHelper.makeBottomCharSequence(requireActivity(), "当前算力不足", Toast.LENGTH_SHORT).show()
                    payLauncher.launch(intent)
                }
            } else {
                updateBySessionState(status)
            }
        }

        chatVM.liveToast.observe(viewLifecycleOwner) { msg ->
            ToastManager.instance().show(requireActivity(), msg, 0)
        }

        chatVM.showAgentSplash.observe(viewLifecycleOwner) { show ->
            (parentFragment as? AiFindFriendContainerFragment)?.updateAgentSplash(show)
        }

        // The conversation id reaches the input ViewModel before collection is requested. Repeated
        // emissions go through the registration guard again.
        chatVM.liveConversationIdReady.observe(viewLifecycleOwner) { conversationId ->
            inputVM.conversationId = conversationId
            registerMessageLiveData()
        }

        // agentsInfo was set in onViewCreated just before this call, so both ViewModels are
        // initialised on every view creation.
        agentsInfo?.let {
            chatVM.init(it, 0, null, true, false)
            inputVM.init(it.agentId, FIND_FRIEND_GENING_TIP)
        }
    }

    internal fun updateBySessionState(sessionState: AgentsChatterVM.SessionState) {
        Logger.debug("BaseActionBarActivity", "updateBySessionState: $sessionState")
        // The stop button shows only while the session is CONNECT and the agent is not in pic
        // mode. Missing agent info counts as not pic mode.
        val isShow = sessionState == AgentsChatterVM.SessionState.CONNECT && chatVM.liveAgentInfo.value?.isPicMode() != true
        binding.chatStopSession.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // ════════════════════════════════════════
    //  View 布局 + 滚动
    // ════════════════════════════════════════

    private fun initView() {
        // The adapter and layout manager are reassigned on every call. The guard below keeps
        // listeners from stacking on the long-lived binding.
        binding.scrollToBottom.setOnClickListener {
            scrollToEnd()
        }
        binding.chatRecycler.adapter = chatAdapter
        binding.chatRecycler.layoutManager = mLayoutManager
        binding.chatRecycler.disableItemAnimator()
        // The binding outlives the view, so the listeners below are added only once.
        if (recyclerListenersAdded) return
        recyclerListenersAdded = true

        binding.chatRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging or settling while a finger is down turns auto-scroll off. When
                // scrolling goes idle, auto-scroll turns back on only if position 0, the newest
                // message, is visible.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (isUserTouching) {
                            genEndScroll = false
                        }
                    }
                } else if (!genEndScroll) {
                    genEndScroll = mLayoutManager.isItemVisible(0)
                }
            }
        })

        // The second callback shows or hides the jump-to-bottom button according to the boolean it
        // receives.
        binding.chatRecycler.addSmartScrollListener({ }, {
            binding.scrollToBottom.visibility = if (it) View.VISIBLE else View.GONE
        })

        // Watches touches without consuming them: returning false lets the list scroll and its
        // children receive events as usual.
        binding.chatRecycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> isUserTouching = true
                    MotionEvent.ACTION_MOVE -> isUserTouching = true
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> isUserTouching = false
                }
                // Any touch-down on the list hides the keyboard and the add panel, and calls
                // clearCate.
                if (e.action == MotionEvent.ACTION_DOWN) {
                    inputVM.hideSoftKeyboard()
                    inputVM.hideAddPanel()
                    inputVM.clearCate()
                }
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        binding.chatStopSession.setOnClickListener { inputVM.stopSession() }
    }

    // ════════════════════════════════════════
    //  消息发送
    // ════════════════════════════════════════

    override fun sendMessageByScroll(vararg msgs: AgentMessage, delay: Long, from: MESSAGE_FROM) {
        // Intercepted create messages are dropped with a toast. The fixed create text costs
        // latestVhCardInfo.price unless free uses remain. For example, freeUseCount 0 with price
        // 20 needs cached power of at least 20, while freeUseCount 1 needs at least 0.
        val text = AgentCreatorSendGuard.extractTextMessage(msgs)
        if (interceptCreatedVhCardMessage(text)) return
        var requiredPower = 0
        if (text == "确认并创建AI虚拟人") {
            // A null card gives freeUseCount 0 and price 0, so the required power is 0.
            if ((latestVhCardInfo?.freeUseCount ?: 0) <= 0) {
                requiredPower = latestVhCardInfo?.price ?: 0
            }
            // The click report is sent only for input and retry sends, not for other MESSAGE_FROM
            // values.
            if (from == MESSAGE_FROM.FROM_INPUT || from == MESSAGE_FROM.FROM_RETRY) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AI_CREAT_SUCCESS_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "type" to "text",
                        "convId" to agentsInfo?.conversationId),
                    )
            }
        }
        // After the delay, scroll smoothly to the newest item and send. Once the input ViewModel
        // commits, scroll again after the same delay. Cached power is read when
        // confirmLocalPowerEnough is called, not when the message is tapped.
        binding.chatRecycler.postDelayed({
            this@AiFindFriendFragment.scrollToEnd {
                inputVM.sendMsg(arrayOf(*msgs), commitCallback = {
                    binding.chatRecycler.postDelayed({ this@AiFindFriendFragment.scrollToEnd() }, delay)
                }, confirmLocalPowerEnough = {
                    PowerCacheManager.getCachedPower() >= requiredPower
                })
            }
        }, delay)
    }

    /**
     * Text variant of the same flow. It uses the same intercept check, the same cost rule for the
     * fixed create text, and the same delayed scroll-then-send steps.
     */
    override fun sendMessageByScroll(text: String?, medias: List<Media>?, delay: Long, from: MESSAGE_FROM) {
        if (interceptCreatedVhCardMessage(text)) return
        var requiredPower = 0
        if (text == "确认并创建AI虚拟人") {
            if ((latestVhCardInfo?.freeUseCount ?: 0) <= 0) {
                requiredPower = latestVhCardInfo?.price ?: 0
            }
            if (from == MESSAGE_FROM.FROM_INPUT || from == MESSAGE_FROM.FROM_RETRY) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AI_CREAT_SUCCESS_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "type" to "text",
                        "convId" to agentsInfo?.conversationId),
                    )
            }
        }
        binding.chatRecycler.postDelayed({
            this@AiFindFriendFragment.scrollToEnd {
                inputVM.sendMsg(text, commitCallback = {
                    binding.chatRecycler.postDelayed({ this@AiFindFriendFragment.scrollToEnd() }, delay)
                }, confirmLocalPowerEnough = {
                    PowerCacheManager.getCachedPower() >= requiredPower
                })
            }
        }, delay)
    }

    /**
     * The guard decides from the text and from whether the card message has already finished. When
     * it blocks, a toast is shown and true tells the caller to drop the send.
     */
    private fun interceptCreatedVhCardMessage(text: String?): Boolean {
        if (!AgentCreatorSendGuard.shouldInterceptCreateVhCard(
                text = text,
                hasFinishVhCardMessage = hasFinishVhCardMessage,
            )
        ) {
            return false
        }
        ToastHelper.makeBottomCharSequence(requireActivity(), "本次创建已完成，开启新会话吧～", Toast.LENGTH_SHORT).show()
        return true
    }

    // ════════════════════════════════════════
    //  公开方法
    // ════════════════════════════════════════

    /**
     * 获取当前会话 ID。
     */
    fun getCurrentConversationId(): String {
        // Prefers the input ViewModel's id, which the conversation-ready observer keeps current,
        // then the id in agentsInfo, then the argument id.
        val vmConversationId = inputVM.conversationId
        return vmConversationId.ifEmpty { agentsInfo?.conversationId ?: initConversationId }
    }

    /** 新会话；当前已为空时仅提示。 */
    fun newSession() {
        // Emptiness comes from the adapter snapshot via isMessageEmpty, so a list with a single
        // entry counts as empty and only a toast is shown.
        if (isMessageEmpty()) {
            chatVM.showToast("当前已是新会话")
        } else {
            chatVM.newSession()
        }
    }

    /**
     * Skips the empty check that newSession performs.
     */
    private fun forceNewSession() {
        chatVM.newSession()
    }

    // ════════════════════════════════════════
    //  EventBus
    // ════════════════════════════════════════

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChangeEvent(event: PowerChangeEvent) {
        // Updates the cache from the event's account value without a network fetch.
        PowerCacheManager.updatePower(event.account)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPayCheck(event: VipPayCheckEvent) {
        lifecycleScope.launch { PowerCacheManager.fetchPower() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        // Only status changes of type 0 refresh the cards.
        if (event.type == 0) refreshRfCardButtonStates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent?) {
        refreshRfCardButtonStates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationDeleted(event: AgentCreatorConversationDeletedEvent) {
        val currentId = inputVM.conversationId
        // Deletions of other conversations are ignored. For the current one, scrolling stops,
        // auto-scroll is restored and a new session starts even if the list is empty.
        if (!event.matchesConversation(currentId)) return
        stopRecyclerScroll()
        genEndScroll = true
        forceNewSession()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        chatVM.onAgentAskFinishedEvent(event)
    }

    // ════════════════════════════════════════
    //  ActivityResult handlers
    // ════════════════════════════════════════

    private fun payLauncherResult(result: ActivityResult) {
        // Any return from the pay screen, paid or cancelled, releases the payment block.
        inputVM.unblockPayment()
    }

    private fun verifyLauncherResult(result: ActivityResult) {
        // lastRequestUid is cleared before the checks, so it applies to one result only. Without a
        // uid and RESULT_OK nothing changes. addSuccess true stores SEND_MESSAGE; otherwise the
        // notification permission guide is checked and WAITING is stored.
        val targetUid = lastRequestUid.orEmpty()
        lastRequestUid = null
        if (targetUid.isEmpty() || result.resultCode != Activity.RESULT_OK) return
        val addSuccess = result.data?.getBooleanExtra("addSuccess", false) ?: false
        pendingStateMap[targetUid] = if (addSuccess) {
            AiFindFriendRecommendPendingState.SEND_MESSAGE
        } else {
            NotificationPermissionGuide.checkShow(requireActivity(), PermissionGuideType.PERMISSION_GUIDE_APPLY)
            AiFindFriendRecommendPendingState.WAITING
        }
        refreshRfCardButtonStates(targetUid)
    }

    private fun userDetailLauncherResult(result: ActivityResult) {
        // Returns when parsing yields null. Uids the contact cache marks as AI are skipped. Any
        // other uid stores the returned pending state, and only that uid's cards are refreshed.
        val follow = AiFindFriendUserDetailLauncher.parseResult(result.resultCode, result.data) ?: return
        val contactItem = getAppManager().contact.getContactFromCache(follow.uid)
        if (contactItem != null && contactItem.isAi) return
        pendingStateMap[follow.uid] = follow.pendingState
        refreshRfCardButtonStates(follow.uid)
    }

    // ════════════════════════════════════════
    //  消息观察
    // ════════════════════════════════════════

    private fun registerMessageLiveData() {
        // Returns early when tryRegister is false. The finally block resets the guard whenever the
        // job ends or is cancelled, so a later conversation-ready emission can register again.
        // collectLatest cancels an unfinished submitData when new PagingData arrives.
        if (!messageCollectorRegistrationGuard.tryRegister()) return
        messageCollectJob = lifecycleScope.launch {
            try {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    chatVM.messages.collectLatest { messages ->
                        chatAdapter.submitData(messages)
                    }
                }
            } finally {
                messageCollectorRegistrationGuard.reset()
            }
        }
    }

    // ════════════════════════════════════════
    //  开场白
    // ════════════════════════════════════════

    private fun insertOpeningMessage(openingText: String, conversationId: String) {
        // Writes a receiver text message to the message table and to the thread store. Every
        // opening inserted this way uses the same mid.
        lifecycleScope.launch {
            val entity = AgentMessage.TextMessageReceiver(
                agentId = agentId,
                conversationId = conversationId,
                askId = "",
                mid = "from_agent_opening",
                status = 9999,
                text = openingText,
                playProgress = -1,
            )
            val msgDao = AgentDatabaseManager.getInstance().msgDao
            msgDao.insert(entity.toLocalAgentMessage())
            getAppManager().ai.agents.insertThread(entity.toAgentThreadMessage())
        }
    }

    // ════════════════════════════════════════
    //  UI 辅助
    // ════════════════════════════════════════

    private fun isLastMsgId(mid: String): Boolean {
        // Compares the entry at snapshot index 1. With the reversed layout, that is the second
        // item from the bottom.
        return chatAdapter.snapshot().getOrNull(1)?.mid == mid
    }

    private fun isMessageEmpty(): Boolean {
        // A snapshot with fewer than two entries, or a null placeholder at index 1, counts as
        // empty.
        return chatAdapter.snapshot().getOrNull(1) == null
    }

    internal fun checkAndScroll() {
        // Jumps without animation so streamed replies stay in view. It does nothing once the user
        // has scrolled away.
        if (genEndScroll) scrollToEnd(false)
    }

    private fun RecyclerView.disableItemAnimator() {
        itemAnimator = null
    }

    /**
     * Smooth mode stops only a settling fling before animating to position 0, while instant mode
     * stops any scroll. The action runs right after the scroll call is issued, not when scrolling
     * finishes. It is skipped if anything before it throws.
     */
    private fun scrollToEnd(smooth: Boolean = true, action: () -> Unit = {}) {
        try {
            if (smooth) {
                stopSettlingScroll()
                binding.chatRecycler.smoothScrollToPosition(0)
            } else {
                stopRecyclerScroll()
                binding.chatRecycler.scrollToPosition(0)
            }
            action.invoke()
        } catch (_: Throwable) {}
    }

    private fun stopRecyclerScroll() {
        try { binding.chatRecycler.stopScroll() } catch (_: Throwable) {}
    }

    /**
     * Leaves a user drag alone and stops only a fling.
     */
    internal fun stopSettlingScroll() {
        try {
            if (binding.chatRecycler.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                binding.chatRecycler.stopScroll()
            }
        } catch (_: Throwable) {}
    }

    internal fun toastSavePicSuccess() {
        // The toast text includes the DCIM path from the app's file directory.
        ToastHelper.makeBottomCharSequence(
            requireContext(),
            getString(
                com.jaltabex.lxy.gallary.R.string.gallery_save_image_to_dir,
                Global.appManager.fileDir.kouxinDCIMPath,
            ),
            0,
        ).show()
    }

    internal fun toastSavePicError() {
        ToastHelper.makeBottomCharSequence(requireContext(), "图片保存失败,请稍后再试", Toast.LENGTH_SHORT).show()
    }

    // ════════════════════════════════════════
    //  RF Recommend 卡片
    // ════════════════════════════════════════

    private fun resolveRfRecommendButtonState(uid: String): AiFindFriendRecommendButtonState {
        // A SEND_MESSAGE entry is removed once the uid is a friend, so from then on the state
        // comes from friend status alone. isInApplyList is passed as false here.
        val isFriend = getAppManager().contact.isFriend(uid)
        val pendingState = pendingStateMap[uid]
        if (isFriend && pendingState == AiFindFriendRecommendPendingState.SEND_MESSAGE) {
            pendingStateMap.remove(uid)
        }
        return AiFindFriendRecommendStateResolver.resolve(
            isFriend = isFriend,
            isInApplyList = false,
            pendingState = pendingStateMap[uid],
        )
    }

    private fun refreshRfCardButtonStates(targetUid: String? = null) {
        // The resolver picks adapter positions from the snapshot items, using targetUid when it is
        // given. Each position is notified with a payload so the adapter can update just the
        // button.
        val snapshot = chatAdapter.snapshot()
        val items = snapshot.items
        AiFindFriendRfCardRefreshResolver.findRefreshPositions(
            items = items,
            targetUid = targetUid,
        ).forEach { adapterPosition ->
            chatAdapter.notifyItemChanged(adapterPosition, "payload_rf_recommend_button_state")
        }
    }

    internal fun executeRfRecommendAddClick(data: AgentMessage.RfCardMessageReceiver, user: RfRecommendUserInfo) {
        // Acts only when the uid is non-empty and its button currently resolves to ADD.
        val uid = user.uid
        if (uid.isEmpty()) return
        if (resolveRfRecommendButtonState(uid) != AiFindFriendRecommendButtonState.ADD) return
        // A progress bar covers the suspend add request. The click report records 1 only when both
        // isSuccess and isAddSuccess hold. A non-null pending state is stored and its card
        // refreshed. Otherwise, a need-apply result opens the application screen and remembers the
        // uid for verifyLauncherResult.
        lifecycleScope.launch {
            showBaseProgressBar(getAppShared().application.getString(R.string.progress_sending), false)
            val addData = createAddFriendItemData(user)
            val requestManager = getAppManager().addFriendRequest
            val result = requestManager.addFriendRequest(addData)
            hideBaseProgressBar()
            eventTracker.reportAddFriendClick(uid, 1, if (result.isSuccess && result.isAddSuccess) 1 else 0)
            val pendingState = AiFindFriendAddResultResolver.resolvePendingState(result)
            if (pendingState != null) {
                pendingStateMap[uid] = pendingState
                ResultCodeUtils.showAddFriendResult(requireActivity(), result)
                refreshRfCardButtonStates(uid)
            } else if (result.isNeedApply) {
                lastRequestUid = uid
                verifyLauncher.launch(getAppManager().addFriendRequest.createContactRequestSendIntent(requireActivity(), addData))
            } else {
                ResultCodeUtils.showAddFriendResult(requireActivity(), result)
            }
        }
    }

    internal fun executeRfRecommendCardClick(user: RfRecommendUserInfo) {
        // Empty uids are ignored. The detail screen's result returns through
        // userDetailLauncherResult.
        if (user.uid.isEmpty()) return
        eventTracker.reportAiClick(user.uid)
        userDetailLauncher.launch(
            AiFindFriendUserDetailLauncher.createIntent(
                requireActivity(), user,
            ),
        )
    }

    internal fun executeRfRecommendMessageClick(user: RfRecommendUserInfo) {
        if (user.uid.isEmpty()) return
        eventTracker.reportChatClick(user.uid)
        // The launcher's extension builds the chat item and the back-navigation flags passed
        // below.
        val config = with(AiFindFriendUserDetailLauncher) { user.toChatLaunchConfig() }
        getAppManager().chat.startChat(
            requireActivity(),
            config.chatItem,
            config.needBackToMain,
            config.needBackToGreet,
            false,
        )
    }

    internal fun String.copyText() {
        try {
            // Uses the text property of android.text.ClipboardManager. Any failure is swallowed
            // and no toast appears.
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = this
            ToastHelper.makeBottomCharSequence(requireContext(), "复制成功", Toast.LENGTH_SHORT).show()
        } catch (_: Throwable) {}
    }

    private fun createAddFriendItemData(recommendUser: RfRecommendUserInfo): AddFriendItemData {
        // Only the uid, nickname and avatar come from the recommendation; every other argument is
        // a fixed value.
        return AddFriendItemData(
            recommendUser.uid,
            "",
            null,
            false,
            99,
            62,
            -1,
            recommendUser.nickname,
            recommendUser.avatar,
        )
    }
}
