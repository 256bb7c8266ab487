/*
 * Runs the social-tags step of profile setup: a typed welcome message plays first, then tag groups
 * from the activity-scoped view model appear as selectable bubbles, and the user can save the
 * selection or skip. Step states collected from the view model go through handleTagsState, which
 * holds them until typing has finished, switches between the bubble area and the state view, and
 * queues groups until the scroll view has a usable height. Identical group content is never
 * resubmitted, so bubble taps only go to the view model and come back as new selected keys. Scroll
 * position is passed to the host activity as a title-bar fade value.
 */
package com.jaltabex.lxy.initprofile.steps

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.initprofile.InitProfileStep
import com.jaltabex.lxy.initprofile.InitProfileVM
import com.jaltabex.lxy.initprofile.SocialTagGroupDisplay
import com.jaltabex.lxy.initprofile.SocialTagItemDisplay
import com.jaltabex.lxy.initprofile.SocialTagSelectionState
import com.jaltabex.lxy.initprofile.SocialTagStateReducer
import com.jaltabex.lxy.initprofile.StepUiState
import com.jaltabex.lxy.initprofile.WelcomeMessage
import com.jaltabex.lxy.initprofile.databinding.FragmentInitTagsBinding
import com.jaltabex.lxy.initprofile.physicslayout.GroupedBubbleAdapter
import com.jaltabex.lxy.initprofile.physicslayout.resolveBubbleWorldViewportSync
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.launch
import unnamed.ToastHelper

class TagsFragment : Fragment() {

    private val viewModel: InitProfileVM by activityViewModels()

    private var _binding: FragmentInitTagsBinding? = null
    /**
     * Throws once _binding is null after onDestroyView, so posted callbacks and late animation
     * callbacks read _binding and return early instead.
     */
    private val binding get() = _binding!!

    private var hasShownAnimation = false
    private var isTypingAnimationComplete = false
    private var hasReportedPageShow = false
    /**
     * Holds only the most recent Tags state that arrived before typing finished; a later arrival
     * overwrites it.
     */
    private var pendingTagsState: StepUiState.Tags? = null
    /**
     * Copied from each handled state so the adapter's isItemSelected answers from the view model's
     * selection rather than from its own bubble state.
     */
    private var latestSelectedKeys: Set<String> = emptySet()
    /**
     * Set to null in the loading branch, so groups that reappear with identical content are still
     * submitted again after a reload.
     */
    private var lastRenderedGroupSignature: String? = null
    private var pendingBubbleRenderState: SocialTagSelectionState? = null

    /** 分组气泡适配器 */
    private val bubbleAdapter = object : GroupedBubbleAdapter<SocialTagGroupDisplay, SocialTagItemDisplay>() {
        // Selection cap handed to the adapter base class, which reports overflow through
        // onSelectionLimitReached.
        override val maxSelectedItemCount: Int = 5

        override fun getGroupId(group: SocialTagGroupDisplay): Long = stableLongId(group.key)

        override fun getItems(group: SocialTagGroupDisplay): List<SocialTagItemDisplay> = group.items

        override fun getItemId(item: SocialTagItemDisplay): Long = stableLongId(item.key)

        override fun getItemText(item: SocialTagItemDisplay): CharSequence = item.name

        override fun isItemSelected(item: SocialTagItemDisplay): Boolean = latestSelectedKeys.contains(item.key)

        override fun onItemSelectionChanged(item: SocialTagItemDisplay, isSelected: Boolean) {
            reportSocialTagClick(item, isSelected)
            viewModel.toggleSocialTag(item.key)
        }

        override fun onSelectionLimitReached(item: SocialTagItemDisplay) {
            // The event state is the item's current selection, and the key still goes to
            // toggleSocialTag just as a normal change does.
            reportSocialTagClick(item, latestSelectedKeys.contains(item.key))
            viewModel.toggleSocialTag(item.key)
        }
    }

    /** 口信气泡消息队列 */
    private val kouxinerMessages = listOf(
        WelcomeMessage(
            text = "丰富你的社交标签，可以在「口信」获得更好的交友体验！",
            delay = 0
        )
    )

    private fun buildGroupSignature(groups: List<SocialTagGroupDisplay>): String {
        // Example: group "g1" named "Sport" with items a:Run and b:Swim gives
        // "g1:Sport:a:Run,b:Swim"; groups are joined with "|", so any change to a key, a name or
        // the order changes the string.
        return groups.joinToString(separator = "|") { group ->
            val itemSignature = group.items.joinToString(separator = ",") { item ->
                "${item.key}:${item.name}"
            }
            "${group.key}:${group.name}:$itemSignature"
        }
    }

    /** 根据分组数据生成 stableId（FNV-1a 64 位哈希） */
    private fun stableLongId(raw: String): Long {
        // FNV-1a over UTF-16 char codes: start from the offset basis, then for each char xor its
        // code and multiply by the prime, with Long overflow wrapping silently. The same key
        // always maps to the same id, which keeps bubble ids stable across resubmits.
        var hash = -0x340d631b7bdddcdbL
        raw.forEach { char ->
            hash = (hash xor char.code.toLong()) * 0x100000001b3L
        }
        return hash
    }

    /** 根据当前选择态取标签展示名 */
    private fun buildSelectedTagNames(tagState: SocialTagSelectionState): List<String> {
        // Names follow group order and item order, not the order in which tags were picked.
        return tagState.groups.flatMap { group ->
            group.items.filter { item -> tagState.selectedKeys.contains(item.key) }
        }.map { item -> item.name }
    }

    /** 初始化完成后按渐进动画启动真实数据展示 */
    private fun startResultFadeIn(currentBinding: FragmentInitTagsBinding) {
        val visibleTarget = when {
            // The state view wins when both are visible; if neither is visible, no fade runs.
            currentBinding.stateView.visibility == View.VISIBLE -> currentBinding.stateView
            currentBinding.bubbleLayout.visibility == View.VISIBLE -> currentBinding.bubbleLayout
            else -> return
        }
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            duration = 300L
        }
        visibleTarget.startAnimation(fadeIn)
    }

    /** 设置气泡在真实视口里占满高度，保证落位铺满 */
    private fun setupBubbleWorldSizing() {
        // One lambda serves both the layout listener and the initial post, so queued groups are
        // submitted the first time the scroll view reports a usable height.
        val syncMinimumHeight = {
            syncBubbleWorldHeightWithViewport()
            submitPendingGroupsIfBubbleWorldReady()
        }
        binding.bubbleScrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            syncMinimumHeight()
        }
        binding.bubbleScrollView.post(syncMinimumHeight)
    }

    /** 根据滚动距离同步标题栏渐变 */
    private fun setupTitleBarFade() {
        binding.bubbleScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                updateTitleBarFade(scrollY)
            }
        )
        binding.bubbleScrollView.post {
            // The posted block can run after the view is destroyed.
            val currentBinding = _binding ?: return@post
            updateTitleBarFade(currentBinding.bubbleScrollView.scrollY)
        }
    }

    private fun updateTitleBarFade(scrollY: Int) {
        // Example at density 2.0: triggerPx is 160, so scrollY 40 gives 0.25 and anything from 160
        // up gives 1. The floor of 1 avoids dividing by zero.
        val triggerPx = dpToPx(TITLE_BAR_FADE_DISTANCE_DP).coerceAtLeast(1)
        val progress = scrollY.coerceAtLeast(0).toFloat().div(triggerPx).coerceIn(0f, 1f)
        (activity as? TitleBarFadeHost)?.updateTagsTitleBarFadeAlpha(progress)
    }

    private fun dpToPx(dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 80 dp at density 2.625 gives
        // 210.5, which becomes 210.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    /** 首次进入先完成口信打字，再展示真实的标签区域 */
    private fun startTypingAnimation() {
        val currentBinding = _binding ?: return

        // Until typing finishes, the state view and bubbles stay hidden, and the skip button is
        // INVISIBLE rather than GONE so the layout does not shift when it appears.
        currentBinding.contentArea.visibility = View.VISIBLE
        currentBinding.stateView.visibility = View.GONE
        currentBinding.bubbleScrollView.visibility = View.VISIBLE
        currentBinding.bubbleLayout.visibility = View.GONE
        currentBinding.btnSkipTag.visibility = View.INVISIBLE // 打字完成前隐藏跳过按钮

        currentBinding.typingMessageView.startTyping(kouxinerMessages) {
            // If the view was destroyed first, the flag below is never set and onDestroyView lets
            // the animation replay on the next view.
            val currentBinding = _binding ?: return@startTyping

            isTypingAnimationComplete = true
            currentBinding.contentArea.visibility = View.VISIBLE
            // 打字完成后显示允许跳过按钮 + 通知ViewModel
            currentBinding.btnSkipTag.visibility = View.VISIBLE
            viewModel.setSkipButtonReady(true)

            reportPageShow()

            // This must follow the flag update, otherwise handleTagsState would queue the state
            // again instead of rendering it.
            pendingTagsState?.let { tagsState ->
                handleTagsState(tagsState)
                pendingTagsState = null
            }
            // Runs after the replayed state has picked which of the state view or the bubble
            // layout is visible.
            startResultFadeIn(currentBinding)
        }
    }

    private fun refreshSocialTagsIfError() {
        // Retries only while the tags step is the current step.
        if (viewModel.uiState.value.currentStep != InitProfileStep.TAGS.index) return

        val tagsState = viewModel.stepState.value as? StepUiState.Tags ?: return
        if (tagsState.selectionState.hasError) {
            viewModel.loadSocialTags(forceRefresh = true)
        }
    }

    private fun loadSocialTagsIfNeeded() {
        // When stepState is not a Tags state, a default Tags() is checked instead.
        val tagsState = viewModel.stepState.value as? StepUiState.Tags ?: StepUiState.Tags()
        if (tagsState.selectionState.groups.isEmpty() && !tagsState.selectionState.isLoading) {
            viewModel.loadSocialTags()
        }
    }

    /** 页面展示只上报一次，避免重复统计 */
    private fun reportPageShow() {
        // The flag lives on the fragment, so a recreated view does not report the page again.
        if (hasReportedPageShow) return

        hasReportedPageShow = true
        appManager.monitor.event.onEvent(
            EventId.KX_SOCIALTAGS_PAGE_SHOW,
            EventReportType.SHOW
        )
    }

    /** 上报社交标签点击，state 区分选中与取消 */
    private fun reportSocialTagClick(
        item: SocialTagItemDisplay,
        isSelected: Boolean
    ) {
        appManager.monitor.event.onEvent(
            EventId.KX_CLIENT_LOGIN_SOCIAL_TAG_CLICK,
            EventReportType.CLICK,
            hashMapOf(
                "tag" to item.name,
                "state" to if (isSelected) 1 else 0
            )
        )
    }

    /** 先记录最新真实数据，等气泡所在视口尺寸稳定后再渲染 */
    private fun submitGroupsWhenBubbleWorldReady(tagState: SocialTagSelectionState) {
        pendingBubbleRenderState = tagState
        submitPendingGroupsIfBubbleWorldReady()
    }

    /** 视口就绪后提交待渲染的分组数据 */
    private fun submitPendingGroupsIfBubbleWorldReady() {
        val pendingState = pendingBubbleRenderState ?: return
        // With no usable height yet, the state stays queued for the layout listener to pick up.
        if (!syncBubbleWorldHeightWithViewport()) return

        pendingBubbleRenderState = null
        submitGroupsIfChanged(pendingState)
    }

    /** 只有视口尺寸可用时才同步气泡区最小高度 */
    private fun syncBubbleWorldHeightWithViewport(): Boolean {
        val currentBinding = _binding ?: return false
        val resolvedHeight = currentBinding.bubbleScrollView.height
        val decision = resolveBubbleWorldViewportSync(
            viewportHeight = resolvedHeight,
            currentMinimumHeight = currentBinding.bubbleLayout.minimumHeight,
        )
        if (!decision.isViewportReady) return false
        if (decision.shouldUpdateMinimumHeight) {
            // The bubble area is made at least one viewport tall so the bubbles spread over the
            // whole visible height.
            currentBinding.bubbleLayout.minimumHeight = resolvedHeight
            currentBinding.bubbleLayout.requestLayout()
        }
        return true
    }

    /** 分组数据变化时才重建气泡 */
    private fun submitGroupsIfChanged(tagState: SocialTagSelectionState) {
        val signature = buildGroupSignature(tagState.groups)
        // A selection-only change leaves the signature the same, so bubbles are not rebuilt; their
        // selected look comes from isItemSelected.
        if (signature == lastRenderedGroupSignature) return

        lastRenderedGroupSignature = signature
        bubbleAdapter.submitGroups(tagState.groups)
    }

    /** 选中状态、提交文案和加载态变化后统一刷新按钮可用性与文案 */
    private fun updateNextButtonState(tagState: SocialTagSelectionState) {
        updateNextButtonText(tagState)
        // Enabled only with at least one selected key while nothing is loading, submitting or
        // failed.
        binding.btnNext.isEnabled =
            tagState.selectedKeys.isNotEmpty() &&
                !tagState.isSubmitting &&
                !tagState.isLoading &&
                !tagState.hasError
    }

    /** 按钮主文案与选中数量使用不同字号 */
    private fun updateNextButtonText(tagState: SocialTagSelectionState) {
        val textSpec = SocialTagStateReducer.buildNextButtonTextSpec(tagState)
        val spannable = SpannableString(textSpec.text)
        // The label covers [0, countStartIndex) and the count covers [countStartIndex,
        // countEndIndex); the true flag makes both sizes dp values.
        spannable.setSpan(
            AbsoluteSizeSpan(textSpec.labelTextSizeDp, true),
            0,
            textSpec.countStartIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            AbsoluteSizeSpan(textSpec.countTextSizeDp, true),
            textSpec.countStartIndex,
            textSpec.countEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.btnNext.text = spannable
    }

    /** 隐藏 StateView 并恢复为常态 */
    private fun hideStateView() {
        // Stops a fade-in that may still be running on the state view.
        binding.stateView.clearAnimation()
        binding.stateView.state = PageState.State.NORMAL
        binding.stateView.visibility = View.GONE
    }

    /** 根据标签加载结果切换气泡区与 StateView 的展示 */
    private fun handleTagsState(tags: StepUiState.Tags) {
        // Before typing completes, nothing is rendered; the state is replayed from the typing
        // callback.
        if (!isTypingAnimationComplete) {
            pendingTagsState = tags
            return
        }

        val tagState = tags.selectionState
        latestSelectedKeys = tagState.selectedKeys
        updateNextButtonState(tagState)
        // Groups take priority: even while loading or failed, existing groups stay on screen and
        // the state view is hidden.
        if (tagState.groups.isNotEmpty()) {
            pendingBubbleRenderState = null
            hideStateView()
            binding.bubbleScrollView.visibility = View.VISIBLE
            binding.bubbleLayout.visibility = View.VISIBLE
            submitGroupsWhenBubbleWorldReady(tagState)
        } else if (tagState.isLoading) {
            lastRenderedGroupSignature = null
            pendingBubbleRenderState = null
            binding.stateView.state = PageState.State.LOADING
            binding.stateView.visibility = View.VISIBLE
            // 加载阶段主内容区保持可滚动，气泡区隐藏
            binding.bubbleScrollView.visibility = View.VISIBLE
            binding.bubbleLayout.visibility = View.GONE
        } else if (tagState.hasError) {
            pendingBubbleRenderState = null
            binding.stateView.state = PageState.State.ERROR
            binding.stateView.visibility = View.VISIBLE
            // 错误态同样隐藏气泡区
            binding.bubbleScrollView.visibility = View.VISIBLE
            binding.bubbleLayout.visibility = View.GONE
        } else {
            pendingBubbleRenderState = null
            binding.stateView.state = PageState.State.EMPTY
            binding.stateView.visibility = View.VISIBLE
            binding.bubbleScrollView.visibility = View.VISIBLE
            binding.bubbleLayout.visibility = View.GONE
        }

        tagState.message?.let { text ->
            ToastHelper.makeBottomCharSequence(requireContext(), text, Toast.LENGTH_SHORT).show()
            // Cleared right after showing, so the toast appears once per message.
            viewModel.clearSocialTagMessage()
        }
    }

    /** 收集步骤状态变化 */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, handling the current
            // stepState again each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stepState.collect { stepState ->
                    when (stepState) {
                        is StepUiState.Tags -> handleTagsState(stepState)
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun setupUI() {
        setupBubbleWorldSizing()
        setupTitleBarFade()

        // Attached before observeViewModel starts, so the first rendered state already has an
        // adapter.
        binding.bubbleLayout.setGroupedBubbleAdapter(bubbleAdapter)

        // Gives the button its label before any state arrives.
        updateNextButtonText(SocialTagSelectionState())

        // 错误态点击重新加载
        binding.stateView.setOnClickListener {
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.loadSocialTags(forceRefresh = true)
            }
        }

        // 提交：保存所选标签后进入下一步
        binding.btnNext.setOnClickListener {
            // Reads the view model's current value at click time, not the last rendered state.
            val currentState = viewModel.stepState.value as? StepUiState.Tags ?: return@setOnClickListener
            val selectedKeys = SocialTagStateReducer.buildSaveKeys(currentState.selectionState)
            val selectedTagNames = buildSelectedTagNames(currentState.selectionState)
            // An empty save set sends no events and saves nothing.
            if (selectedKeys.isEmpty()) return@setOnClickListener
            appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_SOCIAL_TAG_NEXT_BTN_CLICK,
                EventReportType.CLICK,
                hashMapOf(
                    "number" to selectedKeys.size,
                    "tags" to selectedTagNames.joinToString(",")
                )
            )
            appManager.monitor.event.onEvent(
                EventId.KX_SOCIALTAGS_BTN_CLICK,
                EventReportType.CLICK,
                hashMapOf("tags" to selectedKeys.joinToString(","))
            )
            // The step advances only when saveSocialTags invokes this callback.
            viewModel.saveSocialTags {
                viewModel.goNext()
            }
        }

        // 跳过：直接进入下一步
        binding.btnSkipTag.setOnClickListener {
            appManager.monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_SOCIAL_TAG_SKIP,
                EventReportType.CLICK
            )
            viewModel.skip()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container; the fragment manager adds the root view.
        _binding = FragmentInitTagsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        observeViewModel()
        // Loads only when there are no groups and no load is running, so a recreated view reuses
        // data already in the view model.
        loadSocialTagsIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // These flags live on the fragment, not the view, so a finished typing animation and the
        // page-show report happen once even if the view is recreated.
        if (!hasShownAnimation) {
            // Set before starting so that a second onResume during typing does not start it again.
            hasShownAnimation = true
            startTypingAnimation()
        }
        // Every resume retries a failed load while this step is current.
        refreshSocialTagsIfError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? TitleBarFadeHost)?.updateTagsTitleBarFadeAlpha(0f)
        binding.bubbleLayout.clearGroupedBubbleAdapter()
        // An unfinished animation is allowed to play again on the next view.
        if (!isTypingAnimationComplete) hasShownAnimation = false
        _binding = null
    }

    /**
     * Implemented by the hosting activity; if the activity does not implement it, the fade calls
     * do nothing.
     */
    interface TitleBarFadeHost {
        fun updateTagsTitleBarFadeAlpha(alpha: Float)
    }

    private companion object {
        /**
         * Scroll distance, in dp, over which the title-bar fade goes from 0 to 1.
         */
        const val TITLE_BAR_FADE_DISTANCE_DP = 80
        const val FNV_OFFSET_BASIS = -0x340d631b7bdddcdbL
        const val FNV_PRIME = 0x100000001b3L
    }
}
