/*
 * Runs a question-and-answer screen where an agent's messages fill a list, the user answers each
 * question with one of two option buttons, and the flow ends by handing off to the one-key
 * stranger screen or by closing. While started, the activity collects screen states and one-shot
 * events from AgentConversationVM and redraws the whole screen from each state. Taps go back to
 * the view model through selectAnswer, retryAnswer and loadFirstQuestion. Typing animations run as
 * coroutines keyed by message id and push partial text into the view model, which then emits new
 * states. Analytics events are sent for page show, answer taps, skip taps and the recommendation
 * button.
 */
package com.jaltabex.lxy.initprofile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyStrangerManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.initprofile.adapter.AgentConversationAdapter
import com.jaltabex.lxy.initprofile.databinding.ActivityAgentConversationBinding
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DisplayUtils

class AgentConversationActivity : BaseActionBarActivity() {
    companion object {
        private const val OPTION_BUTTON_SHADOW_COLOR = "#40BDC2D0"
        private const val OPTION_BUTTON_SHADOW_BLUR_DP = 10
        private const val TITLE_BAR_CONTENT_HEIGHT_DP = 72
        private const val TITLE_BAR_HORIZONTAL_PADDING_DP = 15
        private const val TITLE_BAR_TOP_PADDING_DP = 15
        private const val TITLE_BAR_FADE_DISTANCE_DP = 64
        /**
         * Sent as the "click" value of the skip event: 0 for the top-bar skip button, 1 for
         * tapping the reject option.
         */
        private const val SKIP_CLICK_TOP_BAR = 0
        private const val SKIP_CLICK_REJECT = 1
        /**
         * Delay between revealed characters, so a 50-character reply takes about 1.2 s to type
         * out.
         */
        private const val TYPING_DELAY_MS = 24L

        fun launch(context: Context) {
            context.startActivity(Intent(context, AgentConversationActivity::class.java))
        }
    }

    private val viewModel: AgentConversationVM by viewModels()
    private lateinit var binding: ActivityAgentConversationBinding
    private lateinit var adapter: AgentConversationAdapter
    /**
     * One running typing coroutine per agent message id; the key's presence stops a re-render from
     * starting a second animation for the same message, and the entry is removed once typing
     * completes.
     */
    private val typingJobs = mutableMapOf<Long, Job>()
    private var jumpJob: Job? = null
    /**
     * Once true, the recommendation button stays visible for the life of the activity, because
     * hideRecommendationButton returns early and updateRecommendationButtonVisibility always
     * re-shows it.
     */
    private var hasShownRecommendationButton = false
    /**
     * Keeps the button-show analytics event to at most one report per activity instance.
     */
    private var hasReportedRecommendationButtonShow = false
    /**
     * Fades the title bar background as the list scrolls; removed again in onDestroy.
     */
    private val titleBarScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateTitleBarBackground()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes before the binding is inflated, which is why onDestroy checks whether binding
        // is initialized.
        if (!appManager.user.logined) {
            finish()
            return
        }
        setupWindow()
        binding = ActivityAgentConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        observeViewModel()
        reportPageShow()
        // The view model outlives activity recreation, but the earlier jumpJob was tied to the old
        // lifecycleScope, so a screen restored in the jumping state starts the request again.
        if (viewModel.screenState.value == AgentConversationScreenState.JumpingOneKey) {
            jumpToOneKeyStranger()
        }
    }

    override fun onDestroy() {
        // Cancels every unfinished typing animation; cancelled jobs are not removed from the map.
        typingJobs.values.forEach { it.cancel() }
        if (::binding.isInitialized) {
            binding.messageList.removeOnScrollListener(titleBarScrollListener)
        }
        // Posted on every destroy, including the early finish for a logged-out user.
        EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.InitProfileAgentConversation))
        super.onDestroy()
    }

    private fun setupWindow() {
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            // Layout-fullscreen lets content draw behind the transparent status bar; setupTitleBar
            // makes up for it by adding the status bar height to the title bar's height and top
            // padding.
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    private fun setupUI() {
        setupTitleBar()
        setupOptionButtons()
        // The avatar lambda is read whenever the adapter calls it, so it returns the avatar of the
        // user current at that moment.
        adapter = AgentConversationAdapter(
            avatarUrlProvider = { appManager.user.current.info.avatarIcon?.toString() },
            onRetryAnswer = { viewModel.retryAnswer(it) }
        )
        binding.messageList.layoutManager = LinearLayoutManager(this)
        binding.messageList.adapter = adapter
        binding.messageList.addOnScrollListener(titleBarScrollListener)

        binding.btnSkip.setOnClickListener {
            reportSkipClick(SKIP_CLICK_TOP_BAR)
            jumpToOneKeyStranger()
        }

        binding.btnOptionA.setOnClickListener { handleOptionClick(0) }
        binding.btnOptionB.setOnClickListener { handleOptionClick(1) }
        binding.btnRecommendation.setOnClickListener {
            reportRecommendationButtonClick()
            jumpToOneKeyStranger()
        }
        // Only the error state retries; taps during loading are ignored.
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadFirstQuestion()
            }
        }

        // Sets the starting alpha from the current scroll offset, which is 0 (fully transparent)
        // for a fresh list.
        updateTitleBarBackground()
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Both collectors stop when the activity drops below STARTED and restart on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.screenState.collect { renderState(it) }
                }
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            AgentConversationEvent.JumpOneKey -> jumpToOneKeyStranger()
                        }
                    }
                }
            }
        }
    }

    private fun renderState(state: AgentConversationScreenState) {
        when (state) {
            AgentConversationScreenState.LoadingInitial -> renderInitialLoading()
            is AgentConversationScreenState.InitialError -> renderInitialError()
            is AgentConversationScreenState.Chatting -> renderChatting(state)
            AgentConversationScreenState.JumpingOneKey -> renderJumping()
            // Reached after a successful jump, when markFinished has been called.
            AgentConversationScreenState.Finished -> finish()
        }
    }

    private fun renderInitialLoading() {
        binding.stateView.state = PageState.State.LOADING
        binding.stateView.visibility = View.VISIBLE
        binding.chatContent.visibility = View.GONE
        binding.bottomActionArea.visibility = View.VISIBLE
        binding.optionsContainer.visibility = View.GONE
        hideRecommendationButton()
        // Before any Chatting state exists, the progress shown comes from the view model's
        // initialProgress.
        updateProgress(viewModel.initialProgress)
    }

    private fun renderInitialError() {
        binding.stateView.state = PageState.State.ERROR
        binding.stateView.visibility = View.VISIBLE
        binding.chatContent.visibility = View.GONE
        binding.bottomActionArea.visibility = View.VISIBLE
        binding.optionsContainer.visibility = View.GONE
        hideRecommendationButton()
    }

    private fun renderJumping() {
        binding.stateView.state = PageState.State.NORMAL
        binding.stateView.visibility = View.GONE
        binding.chatContent.visibility = View.VISIBLE
        binding.bottomActionArea.visibility = View.VISIBLE
        binding.optionsContainer.visibility = View.GONE
        hideRecommendationButton()
        showSimpleProgressBar()
    }

    private fun renderChatting(state: AgentConversationScreenState.Chatting) {
        binding.stateView.state = PageState.State.NORMAL
        binding.stateView.visibility = View.GONE
        binding.chatContent.visibility = View.VISIBLE
        binding.bottomActionArea.visibility = View.VISIBLE

        updateProgress(state.progress)
        adapter.submitList(state.messages)
        if (state.messages.isNotEmpty()) {
            // Keeps the newest message in view after every state update.
            binding.messageList.scrollToPosition(state.messages.lastIndex)
        }
        updateTitleBarBackground()
        renderOptions(state)
        // Called on every Chatting render so messages that have just begun typing get their
        // animation started.
        startPendingTyping(state.messages)
    }

    private fun renderOptions(state: AgentConversationScreenState.Chatting) {
        val options = state.currentQuestion?.options.orEmpty()
        // Options appear only when the view model asks for them and the question has exactly two
        // options, matching the two buttons; any other count hides the container and keeps the
        // recommendation button from first appearing.
        val showCurrentOptions = state.showOptions && options.size == 2
        binding.optionsContainer.visibility = if (showCurrentOptions) View.VISIBLE else View.GONE
        updateRecommendationButtonVisibility(state.showRecommendationButton && showCurrentOptions, state.progress)
        binding.btnOptionA.isEnabled = !state.isSubmitting
        binding.btnOptionB.isEnabled = !state.isSubmitting
        if (showCurrentOptions) {
            binding.btnOptionA.text = options[0].text
            binding.btnOptionB.text = options[1].text
            // Clears the highlight on every render with options, so a tapped option stays
            // highlighted only until the next state arrives.
            updateOptionButtonSelection(null)
        }
    }

    private fun handleOptionClick(optionIndex: Int) {
        // Reads the live state rather than the last rendered one; the tap is dropped if the screen
        // is not chatting or the index has no option.
        val state = viewModel.screenState.value as? AgentConversationScreenState.Chatting ?: return
        val selected = state.currentQuestion?.options?.getOrNull(optionIndex) ?: return
        updateOptionButtonSelection(optionIndex)
        reportAnswerCardClick(state, selected.text)
        // This option text also sends a skip event with SKIP_CLICK_REJECT, and the answer is still
        // submitted to the view model afterwards.
        if (selected.text == "残忍拒绝") {
            reportSkipClick(SKIP_CLICK_REJECT)
        }
        viewModel.selectAnswer(selected.text)
    }

    internal fun jumpToOneKeyStranger() {
        // Ignores repeat requests while this screen's jump request is running, so a second tap
        // during the request is also ignored.
        if (jumpJob?.isActive == true) {
            return
        }
        // Setting the jumping state hides the options and lets a recreated activity resume the
        // jump from onCreate.
        viewModel.markJumpingOneKey()

        jumpJob = lifecycleScope.launch {
            showSimpleProgressBar()
            val requestSex = OneKeyStrangerManager.requestSex
            val seqResult = try {
                OneKeyStrangerManager.request(requestSex)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            hideBaseProgressBar()
            // A null or empty result closes this screen without opening the next one; otherwise
            // the next screen is launched and markFinished leads to a Finished state, which also
            // finishes this activity.
            if (seqResult.isNullOrEmpty()) {
                finish()
            } else {
                OneKeyStrangerManager.launchActivity(this@AgentConversationActivity)
                viewModel.markFinished()
            }
        }
    }

    private fun showRecommendationButton() {
        binding.btnRecommendation.visibility = View.VISIBLE
        binding.recommendContainer.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.bg_sheet_dialog)
    }

    private fun hideRecommendationButton() {
        if (hasShownRecommendationButton) return
        binding.btnRecommendation.visibility = View.INVISIBLE
        binding.recommendContainer.setBackgroundResource(0)
    }

    private fun updateRecommendationButtonVisibility(shouldShow: Boolean, progress: Int) {
        if (hasShownRecommendationButton) {
            showRecommendationButton()
            return
        }

        if (shouldShow) {
            hasShownRecommendationButton = true
            showRecommendationButton()
            reportRecommendationButtonShow(progress)
        } else {
            // Same reset as hideRecommendationButton, reached only while the button has never been
            // shown.
            binding.btnRecommendation.visibility = View.INVISIBLE
            binding.recommendContainer.setBackgroundResource(0)
        }
    }

    private fun reportPageShow() {
        appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_AGENT_ASK_ANS_SHOW, EventReportType.SHOW)
    }

    private fun reportAnswerCardClick(state: AgentConversationScreenState.Chatting, answer: String) {
        val eventData = hashMapOf<String, Any>(
            "question" to (state.currentQuestion?.question.orEmpty()),
            "question_number" to getQuestionNumber(state),
            "answer" to answer,
            "progress" to state.progress
        )
        appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_AGENT_ASK_ANS_CARD_CLICK, EventReportType.CLICK, eventData)
    }

    private fun reportRecommendationButtonShow(progress: Int) {
        if (hasReportedRecommendationButtonShow) return
        hasReportedRecommendationButtonShow = true
        appManager.monitor.event.onEvent(
            EventId.KX_CLIENT_LOGIN_AGENT_ASK_ANS_NEXT_BTN_SHOW,
            EventReportType.SHOW,
            hashMapOf<String, Any>("progress" to progress)
        )
    }

    private fun reportRecommendationButtonClick() {
        val state = viewModel.screenState.value as? AgentConversationScreenState.Chatting
        val eventData = hashMapOf<String, Any>(
            "question" to (state?.currentQuestion?.question.orEmpty()),
            "question_number" to getQuestionNumber(state),
            "progress" to (state?.progress ?: binding.progressBar.progress)
        )
        appManager.monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_AGENT_ASK_ANS_NEXT_BTN_CLICK, EventReportType.CLICK, eventData)
    }

    private fun reportSkipClick(clickType: Int) {
        appManager.monitor.event.onEvent(
            EventId.KX_CLIENT_LOGIN_AGENT_ASK_ANS_SKIP_BTN_CLICK,
            EventReportType.CLICK,
            hashMapOf<String, Any>("click" to clickType)
        )
    }

    private fun getQuestionNumber(state: AgentConversationScreenState.Chatting?): Int {
        // Zero-based index of the current question: with three agent messages it gives 2, and with
        // none, or no state, it gives 0.
        return (state?.messages.orEmpty().filterIsInstance<AgentConversationMessage.AgentMessage>().size - 1).coerceAtLeast(0)
    }

    private fun startPendingTyping(messages: List<AgentConversationMessage>) {
        messages
            .filterIsInstance<AgentConversationMessage.AgentMessage>()
            .filter { it.isTyping && !typingJobs.containsKey(it.id) }
            .forEach { message ->
                // Reveals the agent's reply one character at a time
                typingJobs[message.id] = lifecycleScope.launch {
                    val text = message.fullText
                    // For "Hi" this waits 24 ms, pushes "H", waits again and pushes "Hi"; empty
                    // text skips the loop and finishes typing at once.
                    for (index in 1..text.length) {
                        delay(TYPING_DELAY_MS)
                        viewModel.updateTyping(message.id, text.substring(0, index))
                    }
                    viewModel.finishTyping(message.id)
                    typingJobs.remove(message.id)
                }
            }
    }

    private fun updateProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.progressText.text = "了解程度${progress}%"
        // Posted so the star is positioned after layout, when the bar and star widths are known.
        binding.progressContainer.post { updateProgressStarPosition(progress) }
    }

    private fun updateProgressStarPosition(progress: Int) {
        val progressWidth = binding.progressBar.width
        val starWidth = binding.progressStar.width
        // Before measurement widths are 0, so the star is left where it is.
        if (progressWidth <= 0 || starWidth <= 0) return
        val boundedProgress = progress.coerceIn(0, binding.progressBar.max)
        val progressRatio = boundedProgress.toFloat() / binding.progressBar.max
        // Centers the star on the fill end: bar left 20, width 200, progress 50 of max 100 and
        // star width 24 give 20 + 100 - 12 = 108, then clamped to between 0 and container width
        // minus star width.
        val rawTranslation = binding.progressBar.left + progressWidth * progressRatio - starWidth / 2f
        val maxTranslation = (binding.progressContainer.width - starWidth).coerceAtLeast(0)
        binding.progressStar.translationX = rawTranslation.coerceIn(0f, maxTranslation.toFloat())
    }

    private fun updateTitleBarBackground() {
        val scrollY = binding.messageList.computeVerticalScrollOffset().coerceAtLeast(0)
        // Held at 1 px or more so the division below cannot be by zero; at density 3 the fade
        // spans 192 px, and a scroll offset of 96 gives alpha 0.5.
        val fadeDistance = dpToPx(TITLE_BAR_FADE_DISTANCE_DP).coerceAtLeast(1)
        val alpha = (scrollY.toFloat() / fadeDistance).coerceIn(0f, 1f)
        binding.titleBarBackground.alpha = alpha
    }

    private fun setupTitleBar() {
        val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
        // Status bar height plus 72 dp; a 72 px status bar at density 3 gives 72 + 216 = 288 px,
        // applied to both the bar and its background so the fade covers the status bar area.
        val titleBarHeight = statusBarHeight + dpToPx(TITLE_BAR_CONTENT_HEIGHT_DP)
        binding.titleBar.updateLayoutParams<ViewGroup.LayoutParams> {
            height = titleBarHeight
        }
        binding.titleBarBackground.updateLayoutParams<ViewGroup.LayoutParams> {
            height = titleBarHeight
        }
        binding.titleBar.setPadding(
            dpToPx(TITLE_BAR_HORIZONTAL_PADDING_DP),
            statusBarHeight + dpToPx(TITLE_BAR_TOP_PADDING_DP),
            dpToPx(TITLE_BAR_HORIZONTAL_PADDING_DP),
            0
        )
    }

    private fun dpToPx(dp: Int): Int {
        // Rounds to the nearest pixel: 15 dp at density 2.75 is 41.25 + 0.5, truncated to 41.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun dpToPxFloat(dp: Int): Float {
        // Unrounded value, used where a float elevation is wanted.
        return dp * resources.displayMetrics.density
    }

    private fun setupOptionButtons() {
        val shadowColor = Color.parseColor(OPTION_BUTTON_SHADOW_COLOR)
        val elevation = dpToPxFloat(OPTION_BUTTON_SHADOW_BLUR_DP)
        listOf(binding.btnOptionA, binding.btnOptionB).forEach { button ->
            button.elevation = elevation
            // Resets any raised Z so the shadow comes from the elevation alone.
            button.translationZ = 0f
            // Shadow colors can be set only on API 28 and above; older devices keep the default
            // shadow color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                button.outlineAmbientShadowColor = shadowColor
                button.outlineSpotShadowColor = shadowColor
            }
        }
    }

    private fun updateOptionButtonSelection(selectedIndex: Int?) {
        // Passing null clears both buttons; 0 or 1 highlights just that button.
        binding.btnOptionA.isSelected = selectedIndex == 0
        binding.btnOptionB.isSelected = selectedIndex == 1
    }
}
