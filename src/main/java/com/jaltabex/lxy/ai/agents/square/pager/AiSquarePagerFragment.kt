/*
 * Shows one tab's feed of artwork items in a staggered grid, hosted inside a parent fragment whose
 * shared AiSquareViewModel it drives. Item clicks open details, toggle likes or start a same-style
 * action through the page's view model. The fragment listens on the event bus from onCreate to
 * onDestroy: like events are forwarded to the view model, and a scroll-to-top signal is handled
 * only while the page is resumed. ExposeScroller reports which items have been shown, triggered by
 * scroll idle, by resume and by the list reaching its NORMAL state. It only reports between
 * onResume and onPause.
 */
package com.jaltabex.lxy.ai.agents.square.pager

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListAdapter
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListFragment
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListViewModel
import com.jaltabex.lxy.ai.agents.artwork.IArtworkItemClickListener
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.event.AgentFeedLikeEvent
import com.jaltabex.lxy.ai.agents.square.AiSquareViewModel
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AiSquarePagerFragment : ArtworkListFragment<AgentFeed>() {
    companion object {
        const val TAG = "AiSquarePagerFragment"
        private const val EXTRA_TAB_KEY = "extra_tab_key"
        /**
         * The tab key travels in the arguments Bundle so it is restored with the fragment, and
         * tabKey falls back to an empty string when it is absent.
         */
        fun newInstance(tabKey: String): AiSquarePagerFragment {
            val bundle = Bundle().apply {
                putString(EXTRA_TAB_KEY, tabKey)
            }
            return AiSquarePagerFragment().apply { arguments = bundle }
        }
    }

    val mViewModel by viewModels<AiSquarePagerViewModel>()
    /**
     * Scoped to the parent fragment so every page shares one instance, and requireParentFragment
     * throws if this fragment is not nested.
     */
    private val mTabViewModel by viewModels<AiSquareViewModel>({ requireParentFragment() })
    private val tabKey by lazy {
        arguments?.getString(EXTRA_TAB_KEY) ?: ""
    }
    private val mExposedScroller by lazy { ExposeScroller() }

    override fun getViewModel(): ArtworkListViewModel = mViewModel

    override fun getAdapter(): ArtworkListAdapter<AgentFeed> {
        return ArtworkListAdapter(object : IArtworkItemClickListener {
            override fun onItemClick(item: IArtworkItem, cover: View) {
                // The activity is null once the fragment is detached, and the click is then
                // dropped.
                activity?.let {
                    item.jumpToDetail(it)
                }
            }

            override fun onItemLikeClick(item: IArtworkItem) {
                mViewModel.doLikeOrUnLike(item)
            }

            override fun onItemSameClick(item: IArtworkItem) {
                activity?.let {
                    mViewModel.doSameStyle(it, item)
                }
            }
        })
    }

    /**
     * Hands the tab key to the base list under "arg_tab_key", and the same args are passed back
     * when a like event arrives.
     */
    override fun getArgsBundle() = bundleOf(
        "arg_tab_key" to tabKey
    )

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onAgentFeedLikeEvent(event: AgentFeedLikeEvent) {
        mViewModel.onLikeStatusChanged(args, event.feedId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        // Pages in a pager stay alive off-screen, so this check limits the scroll-to-top signal to
        // the visible page.
        if (!isResumed) {
            return
        }

        when (event.type) {
            // Only type 3 coming from "tab_explore_ai" scrolls this list; any other type or source
            // is ignored.
            3 -> {
                if (event.from == "tab_explore_ai") {
                    // 通知滚动到顶部
                    mBinding.recycler.scrollToPosition(0)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts longer than the view, so handlers that touch mBinding must first
        // check that the fragment is resumed.
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mExposedScroller.stopReport()
    }

    override fun onResume() {
        super.onResume()
        mExposedScroller.startReport()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 添加滚动监听
        mBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy hides the agent button and a negative dy shows it; a zero dy
                // changes nothing.
                if (dy > 0) {
                    // 向下滚动，隐藏按钮
                    mTabViewModel.hiddenAiAgent()
                }
                if (dy < 0) {
                    // 向上滚动，显示按钮
                    mTabViewModel.showAiAgent()
                }
            }
        })
        mBinding.recycler.addOnScrollListener(mExposedScroller)
        // Reports the first screen once loading reaches NORMAL, because no scroll has happened yet
        // to trigger a report.
        mArtworksViewModel.uiState.observe(viewLifecycleOwner) {
            if (it == ArtworkListViewModel.UIState.NORMAL) {
                mExposedScroller.report()
            }
        }
    }

    inner class ExposeScroller : RecyclerView.OnScrollListener() {
        /**
         * Set by startReport and cleared by stopReport; report returns early while it is false.
         */
        private var reporting = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                // Reporting only on idle avoids sending events for every frame of a fling.
                RecyclerView.SCROLL_STATE_IDLE -> {
                    report()
                }
            }
        }

        fun report() {
            if (!reporting) {
                return
            }
            val rv = mBinding.recycler
            // Posting waits for the pending layout pass, so the visible positions match the newly
            // bound data.
            rv.post {
                val layoutMgr = mBinding.recycler.layoutManager as StaggeredGridLayoutManager
                // Returns one last-visible position per span; for spans [7, 9] the max is 9, and
                // an empty result falls back to 0.
                val endPositions = layoutMgr.findLastVisibleItemPositions(lastPositions)
                mArtworksViewModel.reportVisible(endPositions.maxOrNull() ?: 0) {
                    // An empty id list produces no event.
                    if (it.isEmpty()) {
                        return@reportVisible
                    }
                    appManager.monitor.event.onEvent(
                        EventId.KX_AITOOLS_IMGDETAILLIST_SHOW, EventReportType.SHOW,
                        mapOf("value" to tabKey, "content_id_list" to it)
                    )
                }
            }
        }

        fun startReport() {
            reporting = true
            // Reports immediately so items already on screen are counted when the page resumes.
            report()
        }

        fun stopReport() {
            reporting = false
        }
    }
}
