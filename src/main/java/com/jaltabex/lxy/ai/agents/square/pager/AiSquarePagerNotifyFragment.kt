package com.jaltabex.lxy.ai.agents.square.pager

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListAdapter
import com.jaltabex.lxy.ai.agents.artwork.IArtworkItemClickListener
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentNotice
import com.jaltabex.lxy.ai.agents.event.AgentFeedSharedEvent
import com.jaltabex.lxy.ai.agents.notice.AgentFeedNoticeActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabBadgeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.widget.getDp
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import unnamed.IntentUtils

class AiSquarePagerNotifyFragment : AiSquarePagerFragment() {

    companion object {
        const val TAG = "AiSquarePagerNotifyFragment"

        private const val EXTRA_TAB_KEY = "extra_tab_key"

        fun newInstance(tabKey: String): AiSquarePagerNotifyFragment {
            return AiSquarePagerNotifyFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TAB_KEY, tabKey)
                }
            }
        }
    }

    /**
     * This is read once when the fragment is created, so later changes to the stored flag do not
     * affect the badge for this instance.
     */
    var agentTabHasShow =
        SPUtil.getBoolean(
            SPUtil.SCENE.AI_AGENT,
            IntentUtils.appendUid("key_ai_agent_page_has_show"),
            false
        )

    internal var mNotifyAdapter: AiSquareNotifyAdapter? = null
    /**
     * The feed adapter is wrapped so the notice row can be inserted in front of it or removed
     * without touching the feed itself.
     */
    internal val mRealAdapter by lazy {
        ConcatAdapter(mAdapter)
    }

    override fun onResume() {
        super.onResume()
        checkItemPinned()
    }

    /**
     * The base feed list's current size is passed along at each resume.
     */
    private fun checkItemPinned() {
        mViewModel.checkItemPinned(args, mAdapter.currentList.size)
    }

    @Subscribe
    fun onAgentFeedSharedEvent(event: AgentFeedSharedEvent) {
        mViewModel.onAgentFeedSharedEvent(args)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.recyclerView.adapter = mRealAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and starts again when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AgentDatabaseManager.getInstance().getNoticeDao().notice().collect {
                    // Each change is posted to the view's queue, so the adapter is added or
                    // removed outside any pass already in progress.
                    mBinding.recyclerView.post {
                        if (it.isEmpty()) {
                            if (mNotifyAdapter != null) {
                                mRealAdapter.removeAdapter(mNotifyAdapter!!)
                                mNotifyAdapter = null
                            }
                        } else {
                            if (mNotifyAdapter == null) {
                                mNotifyAdapter = createNotifyAdapter(it)
                                // This is measured before the insert, so it reflects where the
                                // user was. Within 34dp of the top counts as being at the top.
                                val isTop =
                                    mBinding.recyclerView.computeVerticalScrollOffset() < 34.getDp()
                                mRealAdapter.addAdapter(0, mNotifyAdapter!!)
                                if (isTop) {
                                    // Posted so the scroll runs after the inserted row is in
                                    // place, which keeps it visible to a user already at the top.
                                    mBinding.recyclerView.post { mBinding.recyclerView.scrollToPosition(0) }
                                }
                                appManager.monitor.event.onEvent(
                                    EventId.KX_AITOOLS_NOTIFY_SHOW,
                                    EventReportType.SHOW
                                )
                            } else {
                                mNotifyAdapter?.updateNoticeList(it)
                            }
                        }
                        // The badge is -1 while notices exist or the tab has never been shown, and
                        // 0 otherwise.
                        EventBusHelper.getInstance()
                            .post(
                                UpdateMainTabBadgeEvent(
                                    "tab_explore_ai",
                                    if (it.isNotEmpty() || !agentTabHasShow) -1 else 0
                                )
                            )
                    }
                }
            }
        }
    }

    internal fun createNotifyAdapter(it: List<LocalAgentNotice>): AiSquareNotifyAdapter {
        return AiSquareNotifyAdapter {
            appManager.monitor.event.onEvent(
                EventId.KX_AITOOLS_NOTIFY_CLICK,
                EventReportType.CLICK
            )
            activity?.let { activity -> AgentFeedNoticeActivity.launch(activity) }
        }.apply {
            // Stable ids are set before the adapter is added, because a RecyclerView adapter
            // rejects this change once observers are registered.
            setHasStableIds(true)
            // The list is filled in before insertion so that the first bind already has data.
            updateNoticeList(it)
        }
    }

    override fun getAdapter(): ArtworkListAdapter<AgentFeed> {
        return ArtworkListAdapter<AgentFeed>(object : IArtworkItemClickListener {
            override fun onItemClick(item: IArtworkItem, cover: View) {
                activity?.let { item.jumpToDetail(it) }
            }

            override fun onItemLikeClick(item: IArtworkItem) {
                mViewModel.doLikeOrUnLike(item)
            }

            override fun onItemSameClick(item: IArtworkItem) {
                activity?.let { mViewModel.doSameStyle(it, item) }
            }

        })
    }
}
