/*
 * Shows one user's stories as pages in a ViewPager2, with a bottom bar that shows either the visit
 * count or the comment entry for the selected card. Intent extras feed lazily created fields, and
 * these build the UserStoriesViewModel through a custom factory. The view model's pageItems go to
 * StoryPagerAdapter through submitList, and its uiState, listState and toast values drive the
 * state view and toasts. Page selection flows back to the view model through onPageSelected and
 * loadMore, and also refreshes the bottom bar. Delete and report events arrive over EventBus only
 * between onResume and onPause, and each one removes the story and re-checks for an empty list.
 */
package com.jaltabex.lxy.story.user

import android.annotation.SuppressLint
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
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
import com.jaltabex.lxy.story.adapter.StoryPagerAdapter
import com.jaltabex.lxy.story.adapter.registerAutoPlayOnPageChangeCallback
import com.jaltabex.lxy.story.comment.CommentControl
import com.jaltabex.lxy.story.comment.CommentViewModel
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.ActivityStoryDetailBinding
import com.jaltabex.lxy.story.event.StoryDeleteEvent
import com.jaltabex.lxy.story.event.StoryReportEvent
import com.jaltabex.lxy.story.ext.getPreloaderManager
import com.jaltabex.lxy.story.ext.removeChangeAnimations
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.whenTrue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastHelper

class UserStoriesActivity : StoryBaseActivity(), IFActivityStackRecorder {

    override val pageId: Int = 1705

    private lateinit var mBinding: ActivityStoryDetailBinding

    /**
     * Falls back to an empty string when the extra is missing, and onCreate finishes the activity
     * in that case.
     */
    private val uid: String by lazy { intent.getStringExtra(EXTRA_KEY_UID) ?: "" }
    /**
     * Is -1 when the extra is absent, and the value goes to the view model unchanged.
     */
    private val storyId: Long by lazy { intent.getLongExtra(EXTRA_KEY_STORY_ID, -1) }

    /**
     * Falls back to Recommend when the extra is missing or null.
     */
    private val fromType: StoryFromType by lazy {
        (intent.getSerializableExtra(EXTRA_KEY_FROM_TYPE) as StoryFromType?) ?: StoryFromType.Recommend
    }
    private val playerPreloadManger by lazy {
        getPreloaderManager()
    }

    /**
     * Whenever the adapter removes items, the observer re-runs checkEmpty, so deleting the last
     * story switches to the EMPTY state and hides the bottom bar. checkEmpty touches mBinding, so
     * the adapter must first be used after inflation, which is the case inside onCreate.
     */
    private val mPagerAdapter: StoryPagerAdapter by lazy {
        StoryPagerAdapter(this.supportFragmentManager, playerPreloadManger, fromType)
            .apply {
                registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        checkEmpty()
                    }
                })
            }
    }

    /**
     * A custom factory is needed because the view model takes constructor arguments.
     * ViewModelProvider calls create only when no instance is stored yet, so a retained instance
     * keeps the uid and storyId it was first built with.
     */
    private val viewModel: UserStoriesViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UserStoriesViewModel(adViewModel, uid, storyId, playerPreloadManger) as T
            }
        }).get(UserStoriesViewModel::class.java)
    }

    private var autoPlayStarter: ViewPager2.OnPageChangeCallback? = null

    private val mCommentViewModel: CommentViewModel by viewModels()
    private val mCommentControl: CommentControl by lazy { CommentControl(this, mCommentViewModel, fromType) }

    /**
     * The outline covers the whole view as a plain rectangle, so setting clipToOutline clips the
     * pager's pages to its own bounds.
     */
    private val mOutlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRect(0, 0, view.width, view.height)
        }
    }

    @OptIn(UnstableApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar icons are drawn in light colors, to suit the dark story background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false

        mBinding = ActivityStoryDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.stateView.setState(PageState.State.LOADING)
        // The check runs before anything reads viewModel, because building the view model reads
        // uid.
        if (uid.isEmpty()) {
            finish()
            return
        }
        mBinding.viewPager.run {
            removeChangeAnimations()

            outlineProvider = mOutlineProvider
            clipToOutline = true

            // Keeps one page on each side of the current one created.
            offscreenPageLimit = 1
            setPageTransformer { _, _ -> }
            registerPageScrollChanged() { isScrolling, offset ->
                viewModel.onPageIdleChanged(isScrolling, offset)
            }
            autoPlayStarter = registerAutoPlayOnPageChangeCallback()
            // Each selection notifies the view model, lets it decide whether to load more from
            // this position, and updates the bottom bar. getOrNull skips the update when the
            // position is outside the current list.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    viewModel.onPageSelected(position)
                    viewModel.loadMore(position)

                    val currentList = mPagerAdapter.currentList

                    currentList.getOrNull(position)?.let {
                        updateBottomInfo(it)
                    }

                }
            })
            // The adapter is attached only after all callbacks are registered.
            adapter = mPagerAdapter
        }
        mBinding.backButton.setOnClickListener { finish() }
        // Tapping the state text retries loading only while the error state is shown.
        mBinding.stateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text).setOnClickListener {
            if (mBinding.stateView.state == PageState.State.ERROR) {
                viewModel.refresh()
            }
        }
        viewModel.uiState.observe(this) { uiState ->
            when (uiState) {
                StoryBaseViewModel.UIState.LOADING -> {
                    mBinding.stateView.setState(PageState.State.LOADING)
                }
                // A failed load that still has items keeps the pager visible instead of covering
                // it with the error view.
                StoryBaseViewModel.UIState.ERROR -> {
                    if (viewModel.items.value.isNullOrEmpty()) {
                        mBinding.stateView.setState(PageState.State.ERROR)
                    } else {
                        mBinding.stateView.setState(PageState.State.NORMAL)
                    }
                }
                StoryBaseViewModel.UIState.NORMAL -> {
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }
                StoryBaseViewModel.UIState.EMPTY -> {
                    mBinding.stateView.setState(PageState.State.EMPTY)
                }
                else -> {}
            }
        }
        viewModel.listState.observe(this) { listState ->
            if (listState == StoryBaseViewModel.ListState.END) {
                // The end-of-list toast appears only on the last page; with 10 items, that means
                // currentItem is 9.
                if (mBinding.viewPager.currentItem == mPagerAdapter.itemCount - 1) {
                    toastMsg("已到底了")
                }
            }
        }


        // The third component is ignored; the first two are the list to show and the page to jump
        // to.
        viewModel.pageItems.observe(this) { (items, currentIndex, _) ->

            items.isEmpty().let {
                if (it) {
                    mBinding.stateView.setState(PageState.State.EMPTY)
                } else {
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }
            }

            mPagerAdapter.submitList(items) {
                // The submitList callback runs after the new list is committed; a negative index
                // leaves the current page where it is.
                if (currentIndex >= 0) {

                    // Jump to the requested page once the pager has laid out the new list
                    OneShotPreDrawListener.add(mBinding.viewPager) {
                        mBinding.viewPager.setCurrentItem(currentIndex.toInt(), false)
                    }
                }
            }
        }
        viewModel.toast.observe(this) {
            // Empty messages are ignored.
            if (it.isNotEmpty()) {
                toastMsg(it)
            }
        }
        // The first load starts only after every observer is attached, so no state change is
        // missed.
        viewModel.refresh()

        // The lambda supplies the draw helper for this page's ad config. When fetchAd becomes
        // true, ads are loaded into the pager.
        adViewModel.initAd {
            StoryAdDrawHelper(this, AdConfigManager.storyUserDetailDrawConfig, KxAdBizType.STORY_USERDETAIL)
        }
        adViewModel.fetchAd.observe(this) {
            it.whenTrue {
                adViewModel.loadAd(mBinding.viewPager)
            }
        }


        //统计页面的显示
        getAppManager().monitor.event.pageShowTime(this, PageName.STORY_HOMEPAGE,
            mutableMapOf("page_uid" to uid)
        )

    }

    /**
     * An empty list hides the bottom bar. A non-empty list only restores the NORMAL state, and the
     * bar becomes visible again in updateBottomInfo on the next page selection.
     */
    private fun checkEmpty() {
        if (mPagerAdapter.currentList.isEmpty()) {
            mBinding.stateView.setState(PageState.State.EMPTY)
            mBinding.storyBottom.root.visibility = View.GONE
        } else {
            mBinding.stateView.setState(PageState.State.NORMAL)
        }
    }

    private fun toastMsg(err: String) {
        // Uses the application context, so the toast does not depend on this activity's window.
        ToastHelper.makeBottomCharSequence(getApplicationContext(getAppShared()), err, Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateBottomInfo(storyCardData: StoryCardData) {
        if (mPagerAdapter.currentList.isEmpty()) {
            mBinding.storyBottom.root.visibility = View.INVISIBLE
            return
        }
        mBinding.storyBottom.root.visibility = View.VISIBLE
        mBinding.storyBottom.apply {
            if (storyCardData.cardType == StoryCardType.Normal) {
                bottomInfoLayout.visibility = View.VISIBLE
                if (storyCardData.isSelf) {
                    bottomVisitCountLayout.visibility = View.VISIBLE
                    bottomCommentLayout.visibility = View.GONE
                    // The shown count includes the current view without changing the card data,
                    // so 5 shows as 6 on every visit.
                    visitCountText.text = (storyCardData.visitCount + 1).toString() + "看过"
                } else {
                    bottomVisitCountLayout.visibility = View.GONE
                    bottomCommentLayout.visibility = View.VISIBLE
                    // Only an explicit true counts as closed, so a null isCloseComment is treated
                    // as open.
                    commentText.text = if (storyCardData.isCloseComment==true) getString(R.string.story_card_comment_has_close) else "说点什么..."
                    if (storyCardData.isCloseComment==true) {
                        // The listeners are cleared so that taps left over from an earlier open
                        // card do nothing, and the closed notice is shown each time such a card is
                        // selected.
                        commentText.setOnClickListener(null)
                        commentEmoji.setOnClickListener(null)
                        ToastHelper.showToast(getString(R.string.story_card_comment_has_close))
                    } else {
                        // Each tap opens the comment input for this card. The flag is false for
                        // plain text and true when opened from the emoji button.
                        commentText.setOnClickListener {
                            mCommentControl.showInput(storyCardData, false)
                        }
                        commentEmoji.setOnClickListener {
                            mCommentControl.showInput(storyCardData, true)
                        }
                    }
                }
            } else {
                bottomInfoLayout.visibility = View.INVISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Unregistering here, paired with registering in onResume, means delete and report events
     * posted while the page is paused are not delivered to it.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryDeleteEvent(event: StoryDeleteEvent) {
        viewModel.deleteStory(event.storyId)
        checkEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryReportEvent(event: StoryReportEvent) {
        viewModel.deleteStory(event.storyId)
        checkEmpty()
    }


    /**
     * Intent extra keys that callers use to pass the user id, the starting story id and the source
     * type.
     */
    companion object {
        const val EXTRA_KEY_UID = "extra_key_uid"
        const val EXTRA_KEY_STORY_ID = "extra_key_story_id"
        const val EXTRA_KEY_FROM_TYPE = "extra_key_from_type"
    }
}
