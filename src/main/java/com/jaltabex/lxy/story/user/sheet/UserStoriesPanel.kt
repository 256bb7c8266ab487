/*
 * Shows one user's stories in a bottom-sheet dialog: a Compose header with the user's profile,
 * follow and chat actions sits above a three-column grid of story cards that pages in through
 * UserStoriesPanelViewModel. Callers go through show(), which attaches the story card and
 * callbacks before the fragment is shown. onViewCreated builds the header and grid only if that
 * card was set, wiring the view model's list state, page state and items LiveData to the adapter
 * and state view. Follow changes update the card at once, call StoryDataManager on the IO
 * dispatcher, roll back on CodesException, and post an UpdateStoryCardViewEvent that this panel
 * receives to redraw the header. The chat and dismiss callbacks live in the companion object, so
 * every instance shares them.
 */
package com.jaltabex.lxy.story.user.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.contactrequest.StrollFriendRequestUidCache
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.UpdateStoryCardViewEvent
import com.jaltabex.lxy.mediakit.pick.GridItemDecoration
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.LayoutUserStoryBottomSheetBinding
import com.jaltabex.lxy.story.ext.dp
import com.jaltabex.lxy.story.user.UserStoriesActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast

/**
 * Bottom-sheet fragment that needs setStory() before its view is created; without it, the header
 * and grid are never bound.
 */
class UserStoriesPanel : BottomSheetDialogFragment() {

    /**
     * Card the sheet was opened from. Its uid selects whose stories load, and its storyId marks
     * the playing item in the grid. Only setStory sets it, so a panel the FragmentManager
     * recreates on its own has no card.
     */
    private lateinit var mStoryCard: StoryCardData
    private lateinit var mBinding: LayoutUserStoryBottomSheetBinding
    /**
     * Screen the sheet was opened from, added to every analytics event through eventMap.
     */
    private lateinit var mFromType: StoryFromType

    /**
     * Built on first access, which happens inside storyPrepared, so mStoryCard is already set; a
     * null storyId becomes -1. A click looks the id up in the adapter's current list and opens
     * UserStoriesActivity with that card's uid. An id not found in the list, or a fragment with no
     * context, does nothing.
     */
    private val mAdapter: GridStoriesAdapter by lazy {
        GridStoriesAdapter(
            playingStoryId = mStoryCard.storyId ?: -1,
            retryClicked = { viewModel.loadMore() },
            itemClicked = { storyId ->
                mAdapter.currentList.firstOrNull { it.storyId == storyId }?.let { storyCard ->
                    context?.let {
                        val intent = Intent(it, UserStoriesActivity::class.java)
                        intent.putExtra("extra_key_uid", storyCard.uid)
                        intent.putExtra("extra_key_story_id", storyId)
                        intent.putExtra(
                            "extra_key_from_type",
                            StoryFromType.StoryDetailForSheetDialog
                        )
                        it.startActivity(intent)
                    }
                }
            }
        )
    }

    /**
     * The factory passes the card's uid, or an empty string if it is null. ViewModelProvider keeps
     * one instance per fragment store, so the uid is read only when the model is first created.
     */
    private val viewModel: UserStoriesPanelViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UserStoriesPanelViewModel(mStoryCard.uid ?: "") as T
            }
        }
        ViewModelProvider(this, factory).get(UserStoriesPanelViewModel::class.java)
    }

    /**
     * Sets the header's Compose content from the card's current fields. It is called again on
     * UpdateStoryCardViewEvent so the header shows the card's latest values.
     */
    private fun bindingUserInfo(storyCardData: StoryCardData) {
        mBinding.userActionView.setContent {
            val portraitUrl = storyCardData.portraitUrl
            val showName = storyCardData.showName
            val gender = storyCardData.gender
            val age = storyCardData.age
            val locationText = storyCardData.area
            val isAi = storyCardData.isAi
            val isSelf = storyCardData.isSelf
            // Follow flag held as Compose state so the button redraws when onFollowClick changes
            // it. A null isFollow counts as not followed, because of the == true check below.
            val isFollowState = storyCardData.run {
                remember { mutableStateOf(isFollow) }
            }
            val followed = isFollowState.value == true
            // Read when the content composes, so the user appears as verifying if their uid is in
            // the friend-request cache.
            val requestedAddFriend = StrollFriendRequestUidCache.contains(storyCardData.uid)
            val signature = storyCardData.signature
            val scope = rememberCoroutineScope()

            // The profile click is reported whether or not the page opens, with isfriend set to 1
            // or 0. Opening the page also dismisses the sheet.
            val onUserDetailsClick: () -> Unit = {
                // 如果是自己或者是好友才能进入个人主页
                if (storyCardData.isSelf || storyCardData.isFriend) {
                    val param = PageLink.UserDetailParam().apply {
                        uid = storyCardData.uid ?: ""
                    }
                    val intentData = IntentData().apply {
                        pageId = PageLink.PAGE_ID.USER_DETAIL.value
                        model = param
                    }
                    getAppManager().router.open(intentData)
                    dismissAllowingStateLoss()
                }

                getAppManager().monitor.event.onEvent(
                    EventId.KX_STORY_PROFILE_HOMEPAGE_CLICK, EventReportType.CLICK,
                    storyCardData.eventMap(mFromType).apply {
                        put("isfriend", if (storyCardData.isFriend) 1 else 0)
                    }
                )
            }
            // Runs in the composition's scope, so the request is cancelled if the header leaves
            // composition. The callback writes the result both to the card and to the Compose
            // state.
            val onFollowClick: () -> Unit = {
                scope.launch {
                    followClick(storyCardData, mFromType) {
                        storyCardData.isFollow = it.isFollow
                        isFollowState.value = it.isFollow
                    }
                }
            }
            // Calls the shared chat callback; nothing happens if none was set or if onDestroy has
            // cleared it.
            val onAddFriendClick: () -> Unit = {
                mChatClicked?.invoke()
            }
            UserInfoView(
                portraitUrl = portraitUrl,
                showName = showName,
                gender = gender,
                age = age,
                area = locationText,
                isAi = isAi,
                isFriend = isSelf || storyCardData.isFriend,
                isFollowed = followed,
                isVerifying = requestedAddFriend,
                sign = signature,
                onPortraitClick = onUserDetailsClick,
                followClick = onFollowClick,
                chatClick = onAddFriendClick
            )
        }
    }

    /**
     * Flips isFollow and calls refreshStatus before the network call, so the button changes at
     * once. On CodesException it shows the exception message, or a fixed text if that message is
     * empty, then flips the flag back. Example: isFollow is null, so the follow branch runs, the
     * flag becomes true, and follow(uid) runs on IO; if it throws, the flag returns to false.
     */
    suspend fun followClick(
        storyCardData: StoryCardData,
        fromType: StoryFromType,
        refreshStatus: (StoryCardData) -> Unit
    ) {
        if (storyCardData.isFollow != true) {
            try {
                storyCardData.isFollow = true
                refreshStatus(storyCardData)
                withContext(Dispatchers.IO) { StoryDataManager.follow(storyCardData.uid ?: "") }
                "已关注".toastMsg()
            } catch (e: CodesException) {
                (e.message ?: "").let {
                    if (it.isEmpty()) "关注失败" else it
                }.toastMsg()
                storyCardData.isFollow = false
                refreshStatus(storyCardData)
            }
            // Reported after the attempt whether it succeeded or not, with status "follow".
            getAppManager().monitor.event.onEvent(
                EventId.KX_STORY_PROFILE_FOLLOW_CLICK,
                EventReportType.CLICK,
                storyCardData.eventMap(fromType).apply {
                    this["status"] = "follow"
                }
            )

        } else {
            try {
                storyCardData.isFollow = false
                refreshStatus(storyCardData)
                withContext(Dispatchers.IO) { StoryDataManager.unFollow(storyCardData.uid ?: "") }
                "已取消关注".toastMsg()
            } catch (e: CodesException) {
                (e.message ?: "").let {
                    if (it.isEmpty()) "取消关注失败" else it
                }.toastMsg()
                storyCardData.isFollow = true
                refreshStatus(storyCardData)
            }
            // Same report for the unfollow branch, with status "unfollow".
            getAppManager().monitor.event.onEvent(
                EventId.KX_STORY_PROFILE_FOLLOW_CLICK,
                EventReportType.CLICK,
                storyCardData.eventMap(fromType).apply {
                    this["status"] = "unfollow"
                }
            )
        }
        // Posted after either branch. This panel's own subscriber receives it and rebinds the
        // header from the changed card.
        EventBusHelper.getInstance().post(UpdateStoryCardViewEvent())
    }

    /**
     * Runs action only after setStory has set the card; otherwise it does nothing and the sheet
     * stays unbound.
     */
    private fun storyPrepared(action: (StoryCardData) -> Unit) {
        // 需要等待mStoryCard配置
        if (::mStoryCard.isInitialized) {
            action(mStoryCard)
        }
    }

    /**
     * Looks up the Material dialog's sheet and coordinator views, and returns without doing
     * anything if the dialog or either view is missing.
     */
    private fun updateLayout() {
        val dialog = dialog
        val bottomSheet = dialog?.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        val coordinator = dialog?.findViewById<CoordinatorLayout>(
            com.google.android.material.R.id.coordinator
        )
        if (coordinator == null || bottomSheet == null) {
            return
        }
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // 通过调用 BottomSheetBehavior.onLayoutChild() 重新计算 BottomSheet 的初始位置
        behavior.onLayoutChild(coordinator, bottomSheet, coordinator.layoutDirection)
    }

    /**
     * Called from the scroll listener with whether the grid can still scroll up. The early return
     * skips a relayout while the value is unchanged. Example: at the top, canScrollVertically(-1)
     * is false, so nested scrolling is turned off and the sheet's position is recomputed.
     */
    fun updateNestedScrollingState(isSupported: Boolean) {
        if (mBinding.recycler.isNestedScrollingEnabled == isSupported) {
            return
        }
        mBinding.recycler.isNestedScrollingEnabled = isSupported
        updateLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NORMAL, R.style.StoryBottomSheetDialog)
        // Registered here and unregistered in onDestroy, which ties the subscription to the
        // fragment's lifetime.
        EventBusHelper.getInstance().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutUserStoryBottomSheetBinding.inflate(inflater, container, false)
        // Tapping the state view reloads the list from the start, but only while it shows an
        // error.
        mBinding.stateView.setOnClickListener {
            if (mBinding.stateView.state == PageState.State.ERROR) {
                viewModel.refresh()
            }
        }
        return mBinding.root
    }

    override fun onDestroy() {
        // Unregisters from the bus and clears the companion-held callbacks so they are not kept
        // after the sheet is gone.
        EventBusHelper.getInstance().unregister(this)
        mChatClicked = null
        mDismissCallback = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The caller's dismiss callback runs after the base class has handled the dismissal.
        super.onDismiss(dialog)

        mDismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // 在 bottomSheet 第一次布局之前调用，避免了不必要的布局过程。
                OneShotPreDrawListener.add(bottomSheet) {
                    // Height, peek height and max height are all 600 dp, so the sheet opens at its
                    // full size and cannot be dragged taller.
                    bottomSheet.layoutParams.height = 600.dp
                    BottomSheetBehavior.from(bottomSheet).peekHeight = 600.dp
                    BottomSheetBehavior.from(bottomSheet).maxHeight = 600.dp
                }
            }
        }

    }

    /**
     * Delivered on the main thread because it touches views. It redraws the header from the card,
     * whose isFollow followClick has already changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStoryCardViewEvent(event: UpdateStoryCardViewEvent) {
        if (::mStoryCard.isInitialized) {
            bindingUserInfo(mStoryCard)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All list setup sits inside storyPrepared; without a card, only the inflated layout is
        // shown.
        storyPrepared {
            bindingUserInfo(it)
            // Uses the nested grid manager, which catches index errors during layout and turns off
            // predictive animations.
            val manager = NpaGridLayoutManager(context, SPAN_COUNT)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = mAdapter.getItemViewType(position)
                    // these view types take the whole row
                    return when (viewType) {
                        100002 -> {
                            SPAN_COUNT
                        }

                        100003 -> {
                            SPAN_COUNT
                        }

                        else -> {
                            1
                        }
                    }
                }
            }
            mBinding.recycler.adapter = mAdapter
            mBinding.recycler.layoutManager = manager
            mBinding.recycler.addItemDecoration(GridItemDecoration(SPAN_COUNT, 3.dp))
            mBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // When the last item is visible, loadMore is posted to run after the scroll
                    // callback, because RecyclerView does not allow adapter changes inside one.
                    // Example: with 30 items and position 29 visible, a page request is posted on
                    // each scroll event.
                    val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                    val itemCount = manager.itemCount
                    if (lastVisibleItemPosition == itemCount - 1) {
                        mBinding.recycler.post {
                            loadMore()
                        }
                    }
                    // Only real vertical movement updates nested scrolling; RecyclerView reports
                    // dy 0 for scroll callbacks caused by layout.
                    if (dy != 0) {
                        updateNestedScrollingState(mBinding.recycler.canScrollVertically(-1))
                    }
                }
            })

            // List state drives the adapter's paging state. LOADING and LOAD_MORE_SUCCESS both
            // call onLoadMore, while UNKNOWN and REFRESH_SUCCESS change nothing.
            viewModel.listState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    UserStoriesPanelViewModel.ListState.UNKNOWN -> {}
                    UserStoriesPanelViewModel.ListState.LOADING -> {
                        mAdapter.onLoadMore()
                    }

                    UserStoriesPanelViewModel.ListState.ERROR -> {
                        mAdapter.onError()
                    }

                    UserStoriesPanelViewModel.ListState.END -> {
                        mAdapter.onEnd()
                    }

                    UserStoriesPanelViewModel.ListState.LOAD_MORE_SUCCESS -> {
                        mAdapter.onLoadMore()
                    }

                    UserStoriesPanelViewModel.ListState.REFRESH_SUCCESS -> {}
                }
            }
            // UNKNOWN and LOADING both show the loading page; every other state maps one to one
            // onto PageState.
            viewModel.uiState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    UserStoriesPanelViewModel.UIState.UNKNOWN -> {
                        mBinding.stateView.state = PageState.State.LOADING
                    }

                    UserStoriesPanelViewModel.UIState.LOADING -> {
                        mBinding.stateView.state = PageState.State.LOADING
                    }

                    UserStoriesPanelViewModel.UIState.ERROR -> {
                        mBinding.stateView.state = PageState.State.ERROR
                    }

                    UserStoriesPanelViewModel.UIState.NORMAL -> {
                        mBinding.stateView.state = PageState.State.NORMAL
                    }

                    UserStoriesPanelViewModel.UIState.EMPTY -> {
                        mBinding.stateView.state = PageState.State.EMPTY
                    }
                }
            }
            // An impression report is set up only for the first non-empty list that arrives while
            // the adapter is empty; later pages are submitted with a no-op func.
            viewModel.items.observe(viewLifecycleOwner) { list ->
                var func: () -> Unit = {}
                if (mAdapter.currentList.isEmpty() && list.isNotEmpty()) {
                    func = {
                        val from = manager.findFirstVisibleItemPosition()
                        val to = manager.findLastVisibleItemPosition()

                        val ids = arrayListOf<Long>()
                        for (i in from..to) {
                            // Only items of view type 100001 add their story ids, and null ids are
                            // left out. Example: if visible positions 0 to 4 hold ids 11, 12 and
                            // 13 at that type, story_ids becomes "11,12,13".
                            if (mAdapter.getItemViewType(i) == 100001) {
                                mAdapter.currentList[i].storyId?.let { ids.add(it) }
                            }
                        }

                        getAppManager().monitor.event.onEvent(
                            EventId.KX_STORY_PROFILE_HOMEPAGE_SHOW,
                            EventReportType.SHOW,
                            mStoryCard.eventMap(mFromType).apply {
                                this["story_ids"] = ids.joinToString(",")
                            }
                        )
                    }
                }
                // The callback runs once the new list is committed. Copying into a fresh list
                // gives ListAdapter a new instance, because it ignores a resubmitted instance that
                // is the same object.
                mAdapter.submitList(list.toMutableList()) {
                    val recyclerView = mBinding.recycler
                    // 仅在页面可见时执行 UI 埋点
                    OneShotPreDrawListener.add(recyclerView) {
                        // The report waits for the next pre-draw, so the visible positions are
                        // real. runCatching keeps a failure in the report from breaking the draw.
                        runCatching {
                            func()
                        }
                    }
                }
            }
            // The first page is requested only after all observers are attached, and then the
            // sheet's appearance is reported.
            viewModel.refresh()
            getAppManager().monitor.event.onEvent(
                EventId.KX_STORY_PROFILE_HOMEPAGE_POPUP_SHOW,
                EventReportType.SHOW,
                mStoryCard.eventMap(mFromType)
            )
        }
    }

    /**
     * 私信事件处理
     * */
    fun setChatClick(onChatClick: () -> Unit) {
        mChatClicked = onChatClick
    }

    fun setOnDismiss(callback: () -> Unit) {
        mDismissCallback = callback
    }

    /**
     * Must be called before the view is created. Both fields are set together, so mFromType is
     * ready whenever storyPrepared runs its action.
     */
    fun setStory(fromType: StoryFromType, story: StoryCardData) {
        this@UserStoriesPanel.mStoryCard = story
        this@UserStoriesPanel.mFromType = fromType
    }

    /**
     * Used by the scroll listener to request the next page from the view model.
     */
    fun loadMore() {
        viewModel.loadMore()
    }

    companion object {
        private const val SPAN_COUNT = 3
        private const val USER_STORY_BOTTOM_SHEET_TAG = "user_story_bottom_sheet_tag"

        /**
         * Reuses a panel already held by the manager under the tag; in that case the given story
         * and callbacks are not applied. showNow commits at once, and runCatching absorbs the
         * exception it throws after the manager has saved its state.
         */
        fun show(
            fragmentManager: FragmentManager,
            fromType: StoryFromType,
            story: StoryCardData,
            onChatClick: () -> Unit = {},
            onDismiss: () -> Unit = {}
        ) {
            val dialogFragment: UserStoriesPanel = fragmentManager.findFragmentByTag(
                USER_STORY_BOTTOM_SHEET_TAG
            ) as? UserStoriesPanel ?: UserStoriesPanel().apply {
                setOnDismiss(onDismiss)
                setChatClick(onChatClick)
                setStory(fromType, story)
            }
            // isAdded stops a second show of a panel that is already attached.
            if (!dialogFragment.isAdded) {
                runCatching {
                    dialogFragment.showNow(
                        fragmentManager,
                        USER_STORY_BOTTOM_SHEET_TAG
                    )
                }
            }
        }

        /**
         * Dismissing while allowing state loss means this can run after the host has saved its
         * state; it does nothing if no panel is found under the tag.
         */
        fun hidden(fragmentManager: FragmentManager) {
            val dialogFragment = fragmentManager.findFragmentByTag(
                USER_STORY_BOTTOM_SHEET_TAG
            ) as? UserStoriesPanel
            dialogFragment?.dismissAllowingStateLoss()
        }

        /**
         * Held in the companion, so all instances share one chat callback and one dismiss
         * callback, and the latest setter wins.
         */
        private var mChatClicked: (() -> Unit)? = null
        private var mDismissCallback: (() -> Unit)? = null

        /**
         * Shows a short toast through the application context, so it still works once the sheet's
         * own context is gone.
         */
        @JvmStatic
        private fun String.toastMsg() {
            CustomToast.makeBottomCharSequence(getApplicationContext(getAppShared()), this, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Grid layout manager used for the story grid.
     */
    class NpaGridLayoutManager : GridLayoutManager {

        constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
        ) : super(context, attrs, defStyleAttr, defStyleRes)

        constructor(context: Context?, spanCount: Int) : super(context, spanCount)
        constructor(
            context: Context?,
            spanCount: Int,
            orientation: Int,
            reverseLayout: Boolean
        ) : super(context, spanCount, orientation, reverseLayout)


        /**
         * An IndexOutOfBoundsException thrown during layout is printed and dropped, so that layout
         * pass ends early instead of crashing the app.
         */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

        /**
         * 是否支持预测动画
         */
        override fun supportsPredictiveItemAnimations(): Boolean {
            // Predictive item animations are off, so adapter changes are laid out without an extra
            // pre-layout pass.
            return false
        }
    }
}
