/*
 * Shows one agent's chat as a bottom-anchored paged message list and connects it to two view
 * models shared with the parent fragment: chatVM exposes agent info, load state, session validity,
 * toasts and the conversation id, while inputVM handles sending, session status and payment.
 * onViewCreated seeds agentsInfo from the id argument, builds the list once per fragment instance,
 * then subscribes to view-model state to toggle loading, error and stop-session views, launch
 * payment and push agent greetings. Messages are sent through sendMessageByScroll, which waits,
 * scrolls to the newest row, sends through inputVM and scrolls again. Automatic following is gated
 * by genEndScroll, which the scroll and touch listeners clear while the user drags away and
 * restore once position 0 is visible again.
 */
package com.jaltabex.lxy.ai.agents.butler

import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.chat.AgentChatterAdapter
import com.jaltabex.lxy.ai.agents.chat.AgentsChatterVM
import com.jaltabex.lxy.ai.agents.chat.ISendMsg
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.chat.addSmartScrollListener
import com.jaltabex.lxy.ai.agents.chat.isItemVisible
import com.jaltabex.lxy.ai.agents.chat.input.AgentsInputVM
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentBinding
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallary.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.rv.NoCrashLinearLayoutManager
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.CustomToast
import unnamed.ToastManager

open class AgentFragment : BaseFragment(), ISendMsg {
    companion object {
        const val ARG_OPENING = "arg_opening"
        const val ARG_AGENT_ID = "arg_agent_id"

        /**
         * Arguments are read lazily by opening and agentId. An empty opening string is replaced by
         * the built-in greeting, and a missing agent id becomes an empty string.
         */
        fun newInstance(opening: String, agentId: String): AgentFragment {
            val fragment = AgentFragment()
            val args = Bundle().apply {
                putString(ARG_OPENING, opening)
                putString(ARG_AGENT_ID, agentId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created once per fragment instance and returned again from onCreateView, so a recreated view
     * reuses the same inflated hierarchy and its listeners; the initialisedBinding check depends
     * on this.
     */
    open val binding: LayoutFragmentAgentBinding by lazy { LayoutFragmentAgentBinding.inflate(layoutInflater) }
    /**
     * Both view models are scoped to the parent fragment, so they are shared with it and outlive
     * this fragment; requireParentFragment throws if this fragment is not hosted as a child.
     */
    internal val inputVM by viewModels<AgentsInputVM>(ownerProducer = { requireParentFragment() })
    internal val chatVM by viewModels<AgentsChatterVM>(ownerProducer = { requireParentFragment() })
    internal val opening by lazy { arguments?.getString(ARG_OPENING)?.takeIf { it.isNotEmpty() } ?: "您好，有什么可以为您效劳？" }
    internal val agentId by lazy { arguments?.getString(ARG_AGENT_ID) ?: "" }
    internal var agentsInfo: AgentInfo? = null

    /**
     * Links go to chatVM.handleUrl. The per-message callback scrolls only when its id is the
     * newest message (see isLastMsgId). The third callback ignores its arguments and just
     * invalidates chatVM.
     */
    internal val chatAdapter by lazy {
        AgentChatterAdapter(
            requireContext(),
            lifecycleScope,
            ChatItemClickListener(this),
            { url -> chatVM.handleUrl(requireActivity(), url) },
            { mid -> if (isLastMsgId(mid)) checkAndScroll() },
            { newData, reason -> chatVM.invalidate() }
        )
    }

    /**
     * Reverse layout with stackFromEnd puts adapter position 0 at the bottom. That is why every
     * scroll-to-end targets position 0, and why visibility of item 0 means the user is at the
     * bottom.
     */
    private val mLayoutManager by lazy {
        NoCrashLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true).apply {
            stackFromEnd = true
            isItemPrefetchEnabled = false
        }
    }

    /**
     * 当前用户是否主动将内容滚动到底部
     * true 自动更新会跟随到底部
     */
    internal var genEndScroll = true

    /**
     * Jumps without animation, and only while genEndScroll says the user has not scrolled away.
     */
    internal fun checkAndScroll() {
        if (genEndScroll) {
            scrollToEnd(false)
        }
    }

    /**
     * Without an item animator, updates to existing rows are applied in place with no change
     * animation.
     */
    private fun disableItemAnimator(recyclerView: RecyclerView) {
        recyclerView.itemAnimator = null
    }

    /**
     * runCatching swallows any exception from the scroll and from action. action is skipped if the
     * scroll throws.
     */
    private fun scrollToEnd(smooth: Boolean = true, action: (() -> Unit) = {}) {
        runCatching {
            if (smooth) {
                binding.chatRecycler.smoothScrollToPosition(0)
            } else {
                binding.chatRecycler.scrollToPosition(0)
            }
            action.invoke()
        }
    }

    /**
     * Set by the item touch listener and read by the scroll listener to tell user drags apart from
     * programmatic scrolls.
     */
    private var isUserTouching = false

    /**
     * Kept as a field rather than view state, so the show event is reported once per fragment
     * instance, even across view recreation.
     */
    private var hasReportShowEvent = false

    /**
     * Holds the collector started for onFirstLoadEmpty. It runs in lifecycleScope, so it outlives
     * a destroyed view.
     */
    private var openingJob: Job? = null

    /**
     * Records which binding initView has already been applied to.
     */
    private var initialisedBinding: LayoutFragmentAgentBinding? = null

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the fragment is created. The result is ignored, so payment is unblocked whether or
     * not the purchase succeeded.
     */
    private val payLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        //结束支付，设置支付完毕
        inputVM.unblockPayment()
    }

    /**
     * Called on every onViewCreated. LiveData observers use viewLifecycleOwner and are dropped
     * with the view. The coroutines below run in the fragment's lifecycleScope, and
     * repeatOnLifecycle restarts their blocks each time the fragment reaches STARTED.
     */
    private fun initLiveData() {
        with(chatVM) {
            liveAgentInfo.observe(viewLifecycleOwner, Observer {
                // Replaces the id-only AgentInfo set in onViewCreated with the loaded one.
                agentsInfo = it
                //只上报一次
                if (!hasReportShowEvent) {
                    hasReportShowEvent = true
                    appManager.monitor.event.onEvent(
                        EventId.KX_AITOOLS_CHATVIEW_SHOW,
                        EventReportType.SHOW,
                        mapOf(
                            "agent_id" to it.agentId,
                            "source" to chatVM.source,
                            "type" to it.prompt?.promptType,
                        ),
                    )
                }
            })
            // LOADING shows the base progress bar. ERROR shows errorView and turns the page state
            // into a retry target that calls tryLoadAgain.
            uiState.observe(viewLifecycleOwner, Observer {
                when (it) {
                    AgentsChatterVM.UIState.LOADING -> {
                        showSimpleProgressBar()
                    }

                    AgentsChatterVM.UIState.NORMAL -> {
                        binding.errorView.visibility = View.GONE
                        hideBaseProgressBar()
                    }

                    AgentsChatterVM.UIState.ERROR -> {
                        hideBaseProgressBar()
                        binding.errorView.visibility = View.VISIBLE
                        binding.state.setState(PageState.State.ERROR)
                        binding.state.setOnClickListener { //重试
                            chatVM.tryLoadAgain()
                        }
                    }
                }

            })
            liveNotifySoftKeyboardShow.observe(viewLifecycleOwner, Observer {
                if (it) {
                    // Deferred with post so the scroll happens after the UI-thread work already
                    // queued, not in the middle of it.
                    binding.chatRecycler.post {
                        checkAndScroll()
                    }
                }
            })

        }
        inputVM.liveAddState.observe(viewLifecycleOwner, Observer {
            when (it) {
                AgentsInputVM.AddState.STATE_ADD_SHOW -> {
                    binding.chatRecycler.post {
                        checkAndScroll()
                    }
                }

                else -> {}
            }
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                /**
                 *
                 * 当前会话是否持续中
                 * 会话异常，停止输入
                 */
                chatVM.liveSessionValid.collectLatest {
                    if (!it) {
                        inputVM.setSessionStatus(AgentsChatterVM.SessionState.WAITING_CONNECT)
                        inputVM.stopUnfinishedMsg()
                    }
                }

            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectMessages()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Remembers whether the newest message was a prompt at the last handled emission,
                // so the recommend text is sent when that changes, not on every load-state update.
                var lastMessageIsPrompt = false
                chatAdapter.loadStateFlow.collectLatest { loadState ->
                    if (!loadState.append.endOfPaginationReached) return@collectLatest
                    if (lastMessageIsPrompt == latestMessageIsPrompt()) return@collectLatest
                    lastMessageIsPrompt = latestMessageIsPrompt()

                    if (loadState.append.endOfPaginationReached) {
                        if (lastMessageIsPrompt && agentsInfo?.isRecommend == true) {
                            //处于对话状态  就不出欢迎语了
                            if (inputVM.liveSessionStatus.value != AgentsChatterVM.SessionState.CONNECT) {
                                //如果第一条消息是prompt  出来recommend里面的返回
                                agentsInfo?.let {
                                    sendMessageByScroll(it.recommend, mutableListOf(), 500, MESSAGE_FROM.AGENT)
                                }
                            }
                        }
                    }
                }
            }
        }

        // PAYMENT starts the purchase flow instead of updating the stop button. Every other state,
        // including null, goes to updateBySessionState.
        inputVM.liveSessionStatus.observe(viewLifecycleOwner, Observer {
            if (it == AgentsChatterVM.SessionState.PAYMENT) {
                val intent = appManager.payment.getPowerPayIntent(POWER_PAY_SOURCE.TOKEN_BUY_AGENT_CHAT.value, 0, POWER_TYPE.PAY.value, null, false)
                if (intent == null) {
                    //防止逻辑错误，阻塞死
                    inputVM.unblockPayment()
                } else { //发起购买请求
                    CustomToast.makeBottomCharSequence(requireActivity(), "当前算力不足", Toast.LENGTH_SHORT).show()
                    payLauncher.launch(intent)
                }
            } else {
                updateBySessionState(it)
            }

        })

        chatVM.liveToast.observe(viewLifecycleOwner) {
            ToastManager.getInstance().showToast(requireActivity(), it, Toast.LENGTH_SHORT)
        }

        chatVM.onFirstLoadEmpty.observe(viewLifecycleOwner) {
            // The value is redelivered when the view is recreated; the collector that is still
            // running keeps serving it, so the opening is not sent again.
            if (openingJob?.isActive == true) return@observe
            // collectLatest restarts on each emission, so a new value arriving within the 200 ms
            // delay cancels the pending send. Every emission of true sends the opening again while
            // this job lives. opening is never empty because of its fallback, so only isValid
            // decides.
            openingJob = lifecycleScope.launch {
                chatVM.liveSessionValid.collectLatest { isValid ->
                    if (isValid && opening.isNotEmpty()) {
                        delay(200)
                        // Together with the 300 ms post delay inside sendMessageByScroll, the
                        // greeting goes out about 500 ms after the session turns valid.
                        sendMessageByScroll(opening, null, 300, MESSAGE_FROM.AGENT)
                    }
                }
            }
        }
        chatVM.liveConversationIdReady.observe(viewLifecycleOwner) {
            // The !! throws if a null conversation id is ever delivered.
            inputVM.conversationId = it!!
        }
        // agentsInfo was just set in onViewCreated, so this always runs. It starts both view
        // models with the bare AgentInfo built from the id argument.
        agentsInfo?.let {
            chatVM.init(it, 0, null, addGapPlaceHolder = true, addAgentPrompt = false)
            inputVM.init(it.agentId)
        }

    }

    /**
     * chat最新数据是否是打版消息
     */
    fun latestMessageIsPrompt(): Boolean {
        // Index 1 is treated as the newest message, matching isLastMsgId; index 0 is never
        // considered. Returns false when the snapshot has fewer than two items.
        if (chatAdapter.snapshot().getOrNull(1) is AgentMessage.PromptMessage ) {
            return true
        } else {
            return false
        }
    }

    /**
     * 是不是第一次刷新
     */
    internal var isFirstRefresh = true

    /**
     * Runs once per binding. The scroll and touch listeners together maintain genEndScroll.
     */
    private fun initView() {
        binding.scrollToBottom.setOnClickListener {
            binding.chatRecycler.smoothScrollToPosition(0)
        }
        binding.chatRecycler.apply {
            adapter = chatAdapter
            layoutManager = mLayoutManager
            disableItemAnimator(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // Once cleared, following resumes only when scrolling stops with
                            // position 0, the newest row, visible.
                            if (!genEndScroll) {
                                genEndScroll = mLayoutManager.isItemVisible(0)
                            }
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // Drags and flings count only while a finger is down, so programmatic
                            // smooth scrolls that settle do not turn following off.
                            if (isUserTouching) {
                                genEndScroll = false
                            }
                        }

                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            if (isUserTouching) {
                                genEndScroll = false
                            }
                        }
                    }
                }
            })
            // Shows the jump-to-bottom button while the scroll distance from the end is over the
            // threshold that addSmartScrollListener applies.
            addSmartScrollListener(
                onLastVisibleChanged = { isEnd -> },
                onScrollDistanceOverThresholdChanged = {
                    binding.scrollToBottom.visibility = if (it) View.VISIBLE else View.GONE
                }
            )
            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    when (e.actionMasked) {
                        MotionEvent.ACTION_DOWN -> isUserTouching = true
                        MotionEvent.ACTION_UP -> isUserTouching = false
                        MotionEvent.ACTION_MOVE -> isUserTouching = true
                        MotionEvent.ACTION_CANCEL -> isUserTouching = false
                    }
                    // A tap anywhere in the list closes the keyboard, the add panel and the
                    // category selection. Returning false never claims the gesture, so items and
                    // scrolling still receive it.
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
        }
        binding.chatStopSession.setOnClickListener {
            inputVM.stopSession()
        }
    }

    /**
     * 保存图片成功
     */
    internal fun toastSavePicSuccess() {
        CustomToast.makeBottomCharSequence(requireContext(), getString(R.string.gallery_save_image_to_dir, Global.appManager.fileDir.kouxinDCIMPath), Toast.LENGTH_SHORT).show()
    }

    /**
     * 保存图片失败
     */
    internal fun toastSavePicError() {
        CustomToast.makeBottomCharSequence(requireContext(), "图片保存失败,请稍后再试", Toast.LENGTH_SHORT).show()
    }

    /**
     * 根据session状态设置
     */
    internal fun updateBySessionState(sessionState: AgentsChatterVM.SessionState?) {
        Logger.debug("BaseActionBarActivity", "updateBySessionState: $sessionState")

        //如果又输出页面才显示结束按钮
        binding.chatStopSession.visibility = if (sessionState == AgentsChatterVM.SessionState.CONNECT && chatVM.liveAgentInfo.value?.isPicMode() != true) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parentFragment = parentFragment
        Log.e("AgentFragment", "onCreate: parentFragment=$parentFragment, parentFragment class=${if (parentFragment != null) parentFragment::class.java.simpleName else "null"}")
    }

    /**
     * 是否是最新的消息id
     */
    fun isLastMsgId(mid: String): Boolean {
        // Compares against index 1 of the current snapshot, like latestMessageIsPrompt. Returns
        // false if the list has fewer than two items.
        return chatAdapter.snapshot().getOrNull(1)?.mid == mid
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return binding.root
    }

    /**
     * Uses the framework's text clipboard API. Any failure, including a failed cast, is swallowed,
     * and then no toast is shown.
     */
    fun String.copyText() {
        runCatching {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = this
            CustomToast.makeBottomCharSequence(requireContext(), "复制成功", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Clears unread state in the shared chat view model when this fragment leaves its host.
     */
    override fun onDetach() {
        super.onDetach()
        chatVM.clearUnRead()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with an AgentInfo holding only the id. liveAgentInfo later replaces it with the
        // loaded one.
        agentsInfo = AgentInfo(agentId)
        // binding is the same lazy instance after view recreation, so initView runs only once.
        // Running it again would stack another scroll listener and touch listener on the same
        // RecyclerView.
        if (initialisedBinding !== binding) {
            initialisedBinding = binding
            initView()
        }
        initLiveData()
    }

    /**
     * Waits delay ms, smooth-scrolls to position 0, sends through inputVM, then scrolls again
     * delay ms after sendMsg calls back.
     */
    override fun sendMessageByScroll(vararg msgs: AgentMessage, delay: Long, from: MESSAGE_FROM) {
        binding.chatRecycler.postDelayed({
            scrollToEnd {
                inputVM.sendMsg(arrayOf(*msgs)) {
                    binding.chatRecycler.postDelayed({
                        scrollToEnd()
                    }, delay)
                }

            }
        }, delay)
    }

    /**
     * Text variant of the same sequence. For example, a delay of 500 gives a 500 ms wait before
     * sending and another 500 ms before the follow-up scroll.
     */
    override fun sendMessageByScroll(
        text: String?,
        medias: List<Media>?,
        delay: Long,
        from: MESSAGE_FROM
    ) {
        binding.chatRecycler.postDelayed({
            scrollToEnd () {
                inputVM.sendMsg (text){
                    binding.chatRecycler.postDelayed({
                        scrollToEnd()
                    }, delay)
                }

            }
        }, delay)
    }
}
