/*
 * Shows one user's stories in a ViewPager2 that opens on an optional pinned story passed in the
 * intent as JSON. It keeps the pager, a load-more footer, a state view and a bottom info bar in
 * step with PinnedStoryViewModel. The view model's pageItems feed the adapter; after each submit
 * the activity starts autoplay at the index the view model picked and asks it to sync the pinned
 * slide prompt. Page selections flow back to the view model, which decides when to load more, and
 * its listState drives the footer. Delete and report events arrive over EventBus only between
 * onResume and onPause, and any removal that leaves the adapter with no items switches to the
 * empty state.
 */
package com.jaltabex.lxy.story.pinned

import android.annotation.SuppressLint
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.view.draw.StoryAdDrawHelper
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.StoryBaseActivity
import com.jaltabex.lxy.story.StoryBaseViewModel
import com.jaltabex.lxy.story.ad.registerPageScrollChanged
import com.jaltabex.lxy.story.adapter.registerAutoPlayOnPageChangeCallback
import com.jaltabex.lxy.story.card.StoryVideoCardFragment
import com.jaltabex.lxy.story.comment.CommentControl
import com.jaltabex.lxy.story.comment.CommentViewModel
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.ActivityPinnedStoriesBinding
import com.jaltabex.lxy.story.event.StoryDeleteEvent
import com.jaltabex.lxy.story.event.StoryReportEvent
import com.jaltabex.lxy.story.ext.getPreloaderManager
import com.jaltabex.lxy.story.ext.preloadCardsData
import com.jaltabex.lxy.story.ext.removeChangeAnimations
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.whenTrue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.JsonUtils2
import unnamed.ToastManager

class PinnedUserStoriesActivity : StoryBaseActivity(), IFActivityStackRecorder {

    /**
     * Intent keys: the uid must be non-empty or the activity finishes at once, and the pinned
     * story travels as a StoryCardData JSON string.
     */
    companion object {
        const val EXTRA_KEY_UID = "extra_key_uid"
        const val EXTRA_KEY_PINNED_STORY = "extra_key_pinned_story"
    }

    override val pageId: Int = 1711

    /**
     * Built through a custom factory because the view model takes constructor arguments; the
     * factory reads adViewModel, uid and pinnedStory, so the first access must come once the
     * intent is available, which holds from onCreate on.
     */
    private val viewModel: PinnedStoryViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PinnedStoryViewModel(adViewModel, uid, pinnedStory) as T
            }
        })
            .get(PinnedStoryViewModel::class.java)
    }
    private lateinit var mBinding: ActivityPinnedStoriesBinding
    /**
     * Gate for notifyPinnedPrompt: while it is false, every list submit schedules a prompt sync.
     */
    private var needNotifyPrompt = false

    // Clips the pager to rounded corners
    private val mOutlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The corner radius is 8 dp converted to pixels, e.g. 24 px on a screen with density
            // 3.0.
            outline.setRoundRect(0, 0, view.width, view.height, view.resources.displayMetrics.density * 8)
        }
    }
    /**
     * A missing extra becomes an empty string, which onCreate treats as a reason to finish.
     */
    private val uid: String by lazy { intent.getStringExtra(EXTRA_KEY_UID) ?: "" }
    /**
     * Decoded once from the intent; it is preloaded, handed to the view model and used to build
     * the fragment tag that findPinnedFragment looks up.
     */
    private val pinnedStory: StoryCardData? by lazy {
        JsonUtils2.fromJson(intent.getStringExtra(EXTRA_KEY_PINNED_STORY), StoryCardData::class.java)
    }
    private val playerPreloadManger: PlayerPreloadManger by lazy { getPreloaderManager() }
    /**
     * The observer reacts only to range removals, so a delete that shrinks the list to zero items
     * shows the empty state, while inserts and changes never trigger it.
     */
    private val mAdapter: PinnedStoryAdapter by lazy {
        PinnedStoryAdapter(supportFragmentManager, playerPreloadManger,
            StoryFromType.Moment
        )
            .apply {
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        checkEmpty()
                    }
                })
            }
    }
    /**
     * Kept so the pageItems observer can replay an idle state and a selection to start playback
     * after a submit, without a real scroll.
     */
    private var autoPlayStarter: ViewPager2.OnPageChangeCallback? = null

    private val mCommentViewModel: CommentViewModel by viewModels()
    /**
     * Lazy, so the comment input is only built the first time a comment field or emoji button is
     * tapped.
     */
    private val mCommentControl by lazy {
        CommentControl(this, mCommentViewModel, StoryFromType.Moment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A false light-appearance flag gives light status bar icons, suiting the dark story page.
        ViewCompat.getWindowInsetsController(window.decorView)?.isAppearanceLightStatusBars = false
        mBinding = ActivityPinnedStoriesBinding.inflate(layoutInflater).also {
            it.stateView.setState(PageState.State.NORMAL)
            setContentView(it.root)
        }

        // Finishing here returns before any listener or observer is attached and before the view
        // model is created, so none of the code below runs without a uid.
        if (uid.isEmpty()) {
            finish()
            return
        }
        // Refresh is off; the footer only loads more, passing the current page index to the view
        // model.
        mBinding.refreshLayout.run {
            setEnableRefresh(false)
            setRefreshFooter(ClassicsFooter(context))
            setOnLoadMoreListener {
                viewModel.loadMore(mBinding.viewPager.currentItem, true)
            }
        }
        mBinding.viewPager.apply {
            removeChangeAnimations()
            outlineProvider = mOutlineProvider
            clipToOutline = true
            // Keeps one page on each side of the current one alive.
            offscreenPageLimit = 1
            // A non-null transformer makes ViewPager2 drop the RecyclerView item animator, so this
            // empty one turns off item animations without changing how pages move.
            setPageTransformer { _, _ -> }

            registerPageScrollChanged { isIdle, isForwards ->
                viewModel.onPageIdleChanged(isIdle, isForwards)
            }
            autoPlayStarter = registerAutoPlayOnPageChangeCallback()
            // On each selection the footer is disabled, the view model decides whether to load
            // more for that index, and the bottom bar is rebuilt for the item; getOrNull skips the
            // bar when the index is past the current list.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mBinding.refreshLayout.setEnableLoadMore(false)
                    viewModel.onPageSelected(position)
                    viewModel.loadMore(position)
                    mAdapter.currentList.getOrNull(position)?.run {
                        updateBottomInfo(this)
                    }
                }
            })
            adapter = mAdapter
        }

        // Starts preloading the pinned story's video before the first page of the list arrives.
        pinnedStory?.let {
            playerPreloadManger.preloadCardsData(listOf(it))
        }

        mBinding.close.setOnClickListener {
            finish()
        }
        // The retry tap only reloads in the ERROR state; taps in any other state are ignored.
        mBinding.stateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text)
            .setOnClickListener {
                if (mBinding.stateView.getState() == PageState.State.ERROR) {
                    viewModel.refresh()
                }
            }

        // The pair holds the list and the index to start playing; a negative index skips autoplay.
        // doOnPreDraw waits until the pager has laid out the new pages, e.g. an index of 2 fires
        // onPageSelected(2) on the next pre-draw.
        viewModel.pageItems.observe(this) {
            // adapter list submit
            mAdapter.submitList(it.first) {
                // video list ui prepared
                if (it.second >= 0) {
                    mBinding.viewPager.doOnPreDraw { _ ->
                        autoPlayStarter?.onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
                        autoPlayStarter?.onPageSelected(it.second.toInt())
                    }
                }
                notifyPinnedPrompt()
            }
        }
        // Only a true value acts, and only when the pinned story's fragment is found and added.
        viewModel.pinnedPromptState.observe(this) { show ->
            if (show == true) {
                findPinnedFragment(supportFragmentManager)?.enableSlidePrompt()
            }
        }
        // Only the ERROR branch can show the error view, and only when a list exists and is empty;
        // with no list yet or with stories present it stays NORMAL so loaded pages remain visible.
        // EMPTY maps to NORMAL here, as the empty view comes from checkEmpty.
        viewModel.uiState.observe(this) {
            when (it) {
                StoryBaseViewModel.UIState.LOADING -> {
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }

                StoryBaseViewModel.UIState.ERROR -> {
                    val data = viewModel.pageItems.value?.first
                    if (data != null && data.isEmpty()) {
                        mBinding.stateView.setState(PageState.State.ERROR)
                    } else {
                        mBinding.stateView.setState(PageState.State.NORMAL)
                    }
                }

                StoryBaseViewModel.UIState.NORMAL -> {
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }

                StoryBaseViewModel.UIState.EMPTY -> {
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }

                else -> {

                }
            }
        }
        // Load more is normally started from onPageSelected, so success leaves the footer
        // disabled; only ERROR re-enables it so the user can pull to retry.
        viewModel.listState.observe(this) {
            when (it) {
                StoryBaseViewModel.ListState.LOADING -> {
                    mBinding.refreshLayout.setEnableLoadMore(false)
                }

                StoryBaseViewModel.ListState.END -> {
                    mBinding.refreshLayout.setEnableLoadMore(false)
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    // The end toast shows only on the last page, e.g. with 5 items when
                    // currentItem is 4.
                    if (mBinding.viewPager.currentItem == mAdapter.itemCount - 1) {
                        toastMsg("已到底了")
                    }
                }

                StoryBaseViewModel.ListState.REFRESH_SUCCESS,
                StoryBaseViewModel.ListState.LOAD_MORE_SUCCESS -> {
                    mBinding.refreshLayout.finishLoadMore(true)
                    mBinding.refreshLayout.setEnableLoadMore(false)
                }

                StoryBaseViewModel.ListState.ERROR -> {
                    mBinding.refreshLayout.finishLoadMore(false)
                    mBinding.refreshLayout.setEnableLoadMore(true)
                }

                else -> {

                }
            }
        }
        viewModel.toast.observe(this) {
            // Empty messages are dropped so a cleared value shows no toast.
            if (it.isNotEmpty()) {
                toastMsg(it)
            }
        }
        viewModel.refresh()

        // Sets up the draw-ad helper for this page; when fetchAd signals, the ad is loaded against
        // the pager.
        adViewModel.initAd {
            StoryAdDrawHelper(
                this,
                AdConfigManager.storyUserDetailDrawConfig,
                KxAdBizType.STORY_USERDETAIL
            )
        }
        adViewModel.fetchAd.observe(this) {
            it.whenTrue {
                adViewModel.loadAd(mBinding.viewPager)
            }
        }

        // Records the page show with the viewed uid attached.
        getAppManager().monitor.event.pageShowTime(
            this,
            PageName.STORY_PINNED,
            mutableMapOf("page_uid" to uid))
    }

    /**
     * Unregistering on pause means delete and report events posted while the page is hidden never
     * reach this activity.
     */
    override fun onPause() {
        super.onPause()
        EventBusHelper.getInstance().unregister(this)
        viewModel.doOnPause()
    }

    override fun onResume() {
        super.onResume()
        EventBusHelper.getInstance().register(this)
        viewModel.doOnResume()
    }

    /**
     * Looks up the pinned story's card by its tag and returns null unless the fragment exists, is
     * a StoryVideoCardFragment and is added.
     */
    private fun findPinnedFragment(fragmentManager: FragmentManager): StoryVideoCardFragment? {
        return (fragmentManager.findFragmentByTag(
            "#STORY_VIDEO_CARD_TAG_${pinnedStory?.storyId}"
        ) as? StoryVideoCardFragment)
            .takeIf { it?.isAdded == true }
    }

    /**
     * Deferred to the next pre-draw so currentItem reflects the list just submitted before the
     * view model syncs the selection and the prompt state.
     */
    private fun notifyPinnedPrompt() {
        if (!needNotifyPrompt) {
            mBinding.viewPager.doOnPreDraw {
                viewModel.updatePageSelected(mBinding.viewPager.currentItem)
                viewModel.syncPinnedPromptState()
            }
        }
    }

    /**
     * Hides the bottom bar and pager so only the empty state view remains.
     */
    private fun showEmpty() {
        mBinding.storyBottom.bottomInfoLayout.visibility = View.GONE
        mBinding.viewPager.visibility = View.GONE
        mBinding.stateView.setState(PageState.State.EMPTY)
    }

    private fun showError() {
        mBinding.storyBottom.bottomInfoLayout.visibility = View.GONE
        mBinding.viewPager.visibility = View.GONE
        mBinding.stateView.setState(PageState.State.ERROR)
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    private fun toastMsg(err: String) {
        ToastManager.instance().show(getAppShared().getApplicationContext(), err, 0)
    }

    @SuppressLint("SetTextI18n")
    private fun updateBottomInfo(storyCardData: StoryCardData) {
        mBinding.storyBottom.run {
            if (storyCardData.cardType == StoryCardType.Normal) {
                bottomInfoLayout.visibility = View.VISIBLE

                if (storyCardData.isSelf) {
                    // 我自己的动态
                    bottomVisitCountLayout.visibility = View.VISIBLE
                    bottomCommentLayout.visibility = View.GONE
                    // The shown count includes the current view without changing the card data,
                    // so 5 shows as "6看过" on every visit.
                    visitCountText.text = "${storyCardData.visitCount + 1}看过"
                } else {
                    // 其他人的动态
                    bottomVisitCountLayout.visibility = View.GONE
                    bottomCommentLayout.visibility = View.VISIBLE
                    commentText.text = if (storyCardData.isCloseComment == true) {
                        getString(R.string.story_card_comment_has_close)
                    } else {
                        "说点什么..."
                    }
                    // With comments closed and deleted equal to 0, the old listeners are cleared
                    // so taps do nothing, a toast shows on every selection of this card, and the
                    // return skips installing new listeners; closed comments with any other
                    // deleted value still get listeners.
                    if (storyCardData.isCloseComment == true
                        && storyCardData.deleted == 0
                    ) {
                        commentText.setOnClickListener(null)
                        commentEmoji.setOnClickListener(null)
                        ToastManager.instance().show(
                            getAppShared().getApplicationContext(),
                            getString(R.string.story_card_comment_has_close),
                            0
                        )
                        return
                    }
                    commentText.setOnClickListener {
                        mCommentControl.showInput(storyCardData, false)
                    }

                    commentEmoji.setOnClickListener {
                        mCommentControl.showInput(storyCardData, true)
                    }
                }
            } else {
                bottomInfoLayout.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Runs on the main thread; the view model removes the story, and checkEmpty then shows the
     * empty state if the adapter has no items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryDeleteEvent(event: StoryDeleteEvent) {
        viewModel.deleteStory(event.storyId)
        checkEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryReportEvent(event: StoryReportEvent) {
        viewModel.reportStory(event.storyId)
        checkEmpty()
    }

    /**
     * Shows the empty state only when the adapter holds zero items; it never switches back on its
     * own.
     */
    private fun checkEmpty() {
        if (mAdapter.itemCount < 1) {
            showEmpty()
        }
    }
}
