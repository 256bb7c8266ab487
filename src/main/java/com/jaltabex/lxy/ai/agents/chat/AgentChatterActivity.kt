/*
 * Hosts a chat screen with one agent, whose AgentInfo arrives as a parcelable intent extra; the
 * screen finishes at once when that extra is missing. onCreate inflates the binding and sets up
 * the toolbar and views. initLiveData then wires observers on AgentsChatterVM and AgentsInputVM
 * before calling their init methods, so the first emissions already have listeners. Message pages
 * flow from chatVM.messages into the paging adapter while the activity is started, and the input
 * view model drives session state, payment and sending. Adapter position 0 is treated as the
 * newest end of the list, and the genEndScroll flag decides whether new content pulls the list
 * back there.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.ClipboardManager
import android.view.MotionEvent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.AgentPrompt
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.chat.ext.slideVisible
import com.jaltabex.lxy.ai.agents.chat.input.AgentImagePromptDialog
import com.jaltabex.lxy.ai.agents.chat.input.AgentInputFragment
import com.jaltabex.lxy.ai.agents.chat.input.AgentTextPromptDialog
import com.jaltabex.lxy.ai.agents.chat.input.AgentsInputVM
import com.jaltabex.lxy.ai.agents.chat.input.GroupPhotoUploadDialog
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentChatterBinding
import com.jaltabex.lxy.ai.agents.event.AgentAskFinishedEvent
import com.jaltabex.lxy.ai.agents.feed.AgentFeedListActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.rv.NoCrashLinearLayoutManager
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastHelper
import unnamed.ToastManager

class AgentChatterActivity() : BaseActionBarActivity(), ISendMsg {
    /**
     * Fragment tag used both to find an existing group-photo popup, so it is not added twice, and
     * to remove it again.
     */
    private val TAG_GROUP_PHOTO_POPUP = "tag_group_photo_popup"
    /**
     * True between a touch down/move on the list and the matching up/cancel; set only by the item
     * touch listener in initView and read by the scroll listener.
     */
    internal var isUserTouching = false
    /**
     * Auto-follow flag: while true, checkAndScroll jumps to position 0. A drag or fling started by
     * the user clears it, and it turns back on only when the list comes to rest with position 0
     * visible.
     */
    var genEndScroll = true
    var isFirstRefresh = true
    internal var agentsInfo: AgentInfo? = null
    /**
     * Keeps the chat-view show event in initLiveData to one report per activity instance, however
     * often liveAgentInfo emits.
     */
    private var hasReportShowEvent = false
    private val pageId = 1530
    /**
     * Lazy so the fragment is looked up in the inputBar container only after setContentView has
     * attached the layout; onBackPressed is its only user here.
     */
    private val inputFragment by lazy {
        binding.inputBar.getFragment<AgentInputFragment>()
    }

    fun toastSavePicError() {
        ToastHelper.makeBottomCharSequence(this, "图片保存失败,请稍后再试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Copies the receiver string to the clipboard through the android.text ClipboardManager; any
     * failure, including a failed cast, is swallowed by runCatching and no toast is shown.
     */
    fun String.copyText() {
        runCatching {
            val clipboardManager = getSystemService("clipboard") as ClipboardManager
            clipboardManager.text = this
            ToastHelper.makeBottomCharSequence(this@AgentChatterActivity, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getPageId(): Int {
        return pageId
    }

    /**
     * The toast text is formatted from the gallery string resource with the DCIM path taken from
     * the app manager's file dir.
     */
    fun toastSavePicSuccess() {
        ToastHelper.makeBottomCharSequence(
            this,
            getString(
                com.jaltabex.lxy.gallary.R.string.gallery_save_image_to_dir,
                Global.appManager.fileDir.kouxinDCIMPath
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started. The result is ignored: whether payment completed or was
     * cancelled, the input view model is unblocked.
     */
    private val payLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        inputVM.unblockPayment()
    }

    val binding by lazy {
        LayoutActivityAgentChatterBinding.inflate(layoutInflater)
    }

    /**
     * Callbacks in order: item clicks, URL handling by chatVM, a message-id callback that
     * re-scrolls only when the id belongs to the newest message, and a callback that ignores its
     * arguments and invalidates the chat view model.
     */
    val chatAdapter by lazy {
        AgentChatterAdapter(
            this,
            lifecycleScope,
            ChatterItemClickListener(this),
            { url -> chatVM.handleUrl(this, url) },
            {
                if(isLastMsgId(it)) checkAndScroll()
            },
            { msgId, i -> chatVM.invalidate() }
        )
    }

    /**
     * Vertical, with the third constructor argument and stackFromEnd set, matching the rest of the
     * class, which treats position 0 as the end of the chat; item prefetch is turned off.
     */
    private val mLayoutManager by lazy {
        NoCrashLinearLayoutManager(this, LinearLayoutManager.VERTICAL, true).apply {
            this.stackFromEnd = true
            this.isItemPrefetchEnabled = false
        }
    }

    internal val chatVM: AgentsChatterVM by viewModels()
    val inputVM: AgentsInputVM by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the null check below, so even an activity that finishes at once is
        // registered; onDestroy unregisters it.
        EventBusHelper.getInstance().register(this)
        ChatStackManager.onChatCreated(this)
        agentsInfo = intent.getParcelableExtra("extra_agents_item_info")
        // Without agent info nothing else can be set up, so the screen closes before inflating
        // views or starting observers.
        if (agentsInfo == null) { finish(); return }
        setContentView(binding.root)
        initToolbar()
        initView()
        initLiveData()
        appManager.monitor.event.pageShowTime(this, PageName.AITOOLS_CHAT.value, linkedMapOf("agent_id" to (agentsInfo?.agentId ?: "")))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent re-targets the existing chat with its source and optional same-style
        // prompt, and any exception is swallowed. The show event is reported on every new intent,
        // unlike the once-only report in initLiveData, and is skipped if no agent info has loaded
        // yet.
        runCatching {
            val source = intent.getIntExtra(EXTRA_AGENTS_SOURCE, 0)
            val prompt = intent.getParcelableExtra<AgentPrompt>(EXTRA_AGENTS_SAME_STYLE)
            chatVM.newIntent(source, prompt)
            val agentInfo = chatVM.liveAgentInfo.value ?: return
            appManager.monitor.event.onEvent(
                EventId.KX_AITOOLS_CHATVIEW_SHOW,
                EventReportType.SHOW,
                linkedMapOf(
                    "agent_id" to agentInfo.agentId,
                    "source" to chatVM.source,
                    "type" to agentInfo.prompt?.promptType)
            )
        }
    }

    private fun initToolbar() {
        initToolbar("", true).also { toolbar ->
            setSupportActionBar(toolbar)
        }
    }

    private fun initLiveData() {
        chatVM.liveAgentInfo.observe(this) {
            // 保存当前数字人信息
            agentsInfo = it
            binding.toolbar.menuAlbum.isVisible = false
            // Picture-mode agents label the button as a new task, others as a new conversation.
            binding.chatNewSession.text = if(agentsInfo?.isPicMode() == true){
                "新建任务"
            }else{
                "新建会话"
            }
            binding.toolbar.title.text = it.agentName
            if (!hasReportShowEvent) {
                hasReportShowEvent = true
                appManager.monitor.event.onEvent(
                    EventId.KX_AITOOLS_CHATVIEW_SHOW,
                    EventReportType.SHOW,
                    linkedMapOf(
                        "agent_id" to it.agentId,
                        "source" to chatVM.source,
                        "type" to it.prompt?.promptType
                    )
                )
            }
        }

        chatVM.uiState.observe(this) { state: AgentsChatterVM.UIState ->
            when(state){
                AgentsChatterVM.UIState.LOADING -> {
                    showSimpleProgressBar()
                }
                AgentsChatterVM.UIState.NORMAL -> {
                    binding.errorView.isVisible = false
                    hideBaseProgressBar()
                }
                AgentsChatterVM.UIState.ERROR -> {
                    hideBaseProgressBar()
                    binding.errorView.isVisible = true
                    // A click listener is attached to the state view each time ERROR arrives; a
                    // tap asks chatVM to load again.
                    binding.state.setState(PageState.State.ERROR)
                    binding.state.setOnClickListener {
                        chatVM.tryLoadAgain()
                    }
                }
            }
        }

        // Posted so the scroll runs after the pending layout pass; it still moves only when
        // genEndScroll is set.
        chatVM.liveNotifySoftKeyboardShow.observe(this) {
            binding.chatRecycler.post { checkAndScroll() }
        }

        inputVM.liveAddState.observe(this) { state ->
            if(state == AgentsInputVM.AddState.STATE_ADD_SHOW){
                binding.chatRecycler.post { checkAndScroll() }
            }
        }

        // Each collector restarts whenever the activity reaches STARTED and is cancelled when it
        // drops below, so paging data is submitted only while the screen is started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatVM.messages.collect {
                    chatAdapter.submitData(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatVM.liveConnectState.collect {
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatVM.summaryState.collect {
                }
            }
        }

        // PAYMENT is handled here instead of in updateBySessionState. If no pay intent can be
        // built, the input is unblocked at once; otherwise the user is told compute power is
        // insufficient and the pay screen opens, and payLauncher's callback unblocks afterwards.
        inputVM.liveSessionStatus.observe(this) { state: AgentsChatterVM.SessionState ->
            if (state == AgentsChatterVM.SessionState.PAYMENT) {
                val payIntent = appManager.payment.getPowerPayIntent(
                    POWER_PAY_SOURCE.TOKEN_BUY_AGENT_CHAT.value,
                    0,
                    POWER_TYPE.PAY.value,
                    null,
                    false
                )
                if (payIntent == null) {
                    inputVM.unblockPayment()
                } else {
                    ToastHelper.makeBottomCharSequence(this, "当前算力不足", Toast.LENGTH_SHORT).show()
                    payLauncher.launch(payIntent)
                }
            } else {
                updateBySessionState(state)
            }
        }

        chatVM.liveToast.observe(this) {
            ToastManager.getInstance().showToast(this, it, Toast.LENGTH_SHORT)
        }

        // Each guide dialog sends its result through sendMessageByScroll with the default delay
        // and source declared by the interface. Prompt types other than 1, 2 and 5 show no dialog.
        chatVM.showGuide.observe(this) { prompt ->
            when (prompt.promptType) {
                1 -> AgentImagePromptDialog.show(supportFragmentManager, prompt) { msg ->
                    sendMessageByScroll(msg)
                }
                2 -> AgentTextPromptDialog.show(supportFragmentManager, prompt) { msg ->
                    sendMessageByScroll(msg)
                }
                5 -> GroupPhotoUploadDialog.show(supportFragmentManager, prompt) { msg ->
                    sendMessageByScroll(msg)
                }
            }
        }

        // The input view model takes the conversation id each time chatVM publishes one.
        chatVM.liveConversationIdReady.observe(this) {
            inputVM.conversationId = it
        }
        chatVM.groupPhotoBackAction.observe(this) { isBack ->
            if (isBack) {
                showGroupPhotoFinishedPopup()
            }
        }
        // Runs last, after every observer above is registered; the source defaults to 0 and the
        // same-style prompt to null when the launcher left them out.
        agentsInfo?.also {
            val prompt = intent.getParcelableExtra<AgentPrompt>(EXTRA_AGENTS_SAME_STYLE)
            val source = intent.getIntExtra(EXTRA_AGENTS_SOURCE, 0)
            chatVM.init(it, source, prompt)
            inputVM.init(it.agentId)
        }
    }

    /**
     * Compares with the item at snapshot index 1, not 0; returns false when the snapshot has fewer
     * than two items or that slot holds a null placeholder.
     */
    fun isLastMsgId(mid: String): Boolean {
        return chatAdapter.snapshot().getOrNull(1)?.mid == mid
    }

    /**
     * 数字人会话状态对UI组件的影响
     */
    internal fun updateBySessionState(state: AgentsChatterVM.SessionState) {
        Logger.debug("BaseActionBarActivity", "updateBySessionState: ${state.toString()}")
        // The action bar slides in only in NORMAL; the stop button shows only during CONNECT, and
        // never for picture-mode agents.
        binding.chatActions.slideVisible(state == AgentsChatterVM.SessionState.NORMAL)
        binding.chatStopSession.isVisible =
            state == AgentsChatterVM.SessionState.CONNECT && chatVM.liveAgentInfo.value?.isPicMode() != true
    }

    private fun initView() {
        binding.toolbar.agentInfoEntry.setOnClickListener {
            chatVM.jumpToInfo(this)
        }
        binding.scrollToBottom.setOnClickListener {
            binding.chatRecycler.smoothScrollToPosition(0)
        }
        binding.chatRecycler.apply {
            adapter = chatAdapter
            layoutManager = mLayoutManager
        }
        binding.chatRecycler.disableItemAnimator()
        // Example: the user drags up to read history, so DRAGGING with isUserTouching clears
        // genEndScroll. When the list settles IDLE away from position 0 it stays false, and new
        // output no longer moves the view; scrolling back until item 0 is visible turns it on
        // again. SETTLING started by code while no finger is down leaves the flag alone.
        binding.chatRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        if (isUserTouching) {
                            genEndScroll = false
                        }
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!genEndScroll) {
                            genEndScroll = mLayoutManager.isItemVisible(0)
                        }
                    }
                }
            }
        })
        // First callback: the action bar follows the listener's visibility hint unless a reply is
        // generating, in which case it stays hidden so no new session starts mid-answer. Second
        // callback toggles the scroll-to-bottom button.
        binding.chatRecycler.addSmartScrollListener(
            {
                when {
                    !inputVM.isGenerating() -> {
                        binding.chatActions.slideVisible(it)
                    }
                    else -> { // 正在对话不能新建会话了
                        binding.chatActions.slideVisible(false)
                    }
                }
            },
            {
                binding.scrollToBottom.isVisible = it
            }
        )

        // Only observes touches: returning false from onInterceptTouchEvent lets the list scroll
        // and its items receive clicks as usual.
        binding.chatRecycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener{
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 实时跟踪触摸事件
                when(e.actionMasked){
                    MotionEvent.ACTION_DOWN -> {
                        isUserTouching = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isUserTouching = true
                    }
                    MotionEvent.ACTION_UP -> {
                        isUserTouching = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        isUserTouching = false
                    }
                }
                // A touch landing on the list dismisses the keyboard and the add panel and clears
                // the category selection before the gesture goes on.
                if (e.action == MotionEvent.ACTION_DOWN) {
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
        })

        binding.chatStopSession.setOnClickListener{
            inputVM.stopSession()
        }

        // If the newest item is already a prompt message, the chat counts as a fresh session, so
        // only a toast and a scroll happen. Otherwise the new session is requested right after the
        // scroll starts, and a second scroll 500 ms later reaches the items it adds.
        binding.chatNewSession.setOnClickListener {
            if (latestMessageIsPrompt()) {
                chatVM.showToast("当前已是新会话")
                binding.chatRecycler.post { scrollToEnd() }
            } else {
                scrollToEnd {
                    inputVM.newSession()
                    binding.chatRecycler.postDelayed({
                        scrollToEnd()
                    }, 500)
                }
            }
        }

        binding.toolbar.menuAlbum.isVisible = false
        binding.toolbar.menuAlbum.setOnClickListener {
            agentsInfo?.also {
                AgentFeedListActivity.launch(this, it)
            }
        }
    }

    /**
     * The action runs right after the scroll is started, not when it finishes. Any exception from
     * scrolling or from the action is swallowed, and a throw in the scroll call skips the action.
     */
    private fun scrollToEnd(smooth: Boolean = true, action: () -> Unit = {}) {
        runCatching {
            if (smooth) {
                binding.chatRecycler.smoothScrollToPosition(0)
            } else {
                binding.chatRecycler.scrollToPosition(0)
            }
            action()
        }
    }

    /**
     * Used by automatic triggers such as the keyboard, the add panel and content growth; it jumps
     * without animation and does nothing once the user has scrolled away.
     */
    internal fun checkAndScroll() {
        if (genEndScroll) {
            scrollToEnd(false)
        }
    }

    private fun RecyclerView.disableItemAnimator() {
        itemAnimator = null
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        ChatStackManager.onChatDestroyed(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentAskFinishedEvent(event: AgentAskFinishedEvent) {
        chatVM.onAgentAskFinishedEvent(event)
    }

    /**
     * Unread state is cleared on every finish call, including the early finish in onCreate and the
     * one from the group-photo popup.
     */
    override fun finish() {
        chatVM.clearUnRead()
        super.finish()
    }

    /**
     * Reads the same index-1 slot as isLastMsgId; true only when that item is a PromptMessage.
     */
    fun latestMessageIsPrompt(): Boolean {
        return chatAdapter.snapshot().getOrNull(1) is AgentMessage.PromptMessage
    }

    /**
     * The delay is applied twice: once before scrolling and sending, and again after sendMsg's
     * completion callback, before the final scroll. The vararg array is spread into a new array
     * for sendMsg.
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
     * Uses the same two-step delayed scroll and send as the vararg version, sending the text
     * through sendMsg.
     */
    override fun sendMessageByScroll(
        text: String?,
        medias: List<Media>?,
        delay: Long,
        from: MESSAGE_FROM,
    ) {
        binding.chatRecycler.postDelayed({
            scrollToEnd {
                inputVM.sendMsg(text) {
                    binding.chatRecycler.postDelayed({
                        scrollToEnd()
                    }, delay)
                }
            }
        }, delay)
    }

    @Deprecated("This method has been deprecated")
    override fun onBackPressed() {
        // The input fragment gets the first chance at back; only when it returns false does the
        // activity handle it.
        if (inputFragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    private fun hideGroupPhotoFinishedPopup() {
        // Nothing happens when no popup with the tag exists. commitAllowingStateLoss lets the
        // removal go through even after the activity state has been saved.
        val fragment = supportFragmentManager.findFragmentByTag(TAG_GROUP_PHOTO_POPUP) ?: return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_top_in, R.anim.slide_top_out)
            .remove(fragment)
            .commitAllowingStateLoss()
    }

    private fun showGroupPhotoFinishedPopup() {
        // Prevents stacking a second popup when groupPhotoBackAction fires again while one is
        // shown. The popup's first callback finishes the activity; the second only removes the
        // popup.
        val fragment = supportFragmentManager.findFragmentByTag(TAG_GROUP_PHOTO_POPUP)
        if (fragment != null && fragment.isAdded) {
            return
        }
        val popup = GroupPhotoFinishedPopupFragment.newInstance(
            { finish() },
            { hideGroupPhotoFinishedPopup() }
        )
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_top_in, R.anim.slide_top_out)
            .replace(binding.groupPhotoPopupContainer.id, popup, TAG_GROUP_PHOTO_POPUP)
            .commitAllowingStateLoss()
    }

    companion object {
        private const val EXTRA_AGENTS_SAME_STYLE = "extra_agents_same_style"
        private const val EXTRA_AGENTS_SOURCE = "extra_agents_source"

        /**
         * Starts the chat screen. The same-style prompt extra is written only when it is non-null,
         * so onCreate and onNewIntent read it back as null otherwise. The info extra key must
         * match the literal read in onCreate.
         */
        fun launch(
            context: Context,
            agentsInfo: AgentInfo,
            source: Int,
            sameStyle:AgentPrompt? = null
        ) {
            Intent(context, AgentChatterActivity::class.java).apply {
                putExtra("extra_agents_item_info", agentsInfo)
                putExtra(EXTRA_AGENTS_SOURCE, source)
                if (sameStyle != null) {
                    putExtra(EXTRA_AGENTS_SAME_STYLE, sameStyle)
                }
            }.also { context.startActivity(it) }
        }
    }
}
