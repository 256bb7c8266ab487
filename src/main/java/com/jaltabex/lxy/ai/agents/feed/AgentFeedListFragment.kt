/*
 * Shows one agent's feed as an artwork list, giving the shared list base its adapter, its view
 * model and an argument bundle holding the agent id. Item clicks open the detail, toggle a like or
 * start a same-style action through AgentFeedListVM. The fragment stays registered on the event
 * bus from onCreate to onDestroy, so an AgentFeedLikeEvent posted elsewhere reaches this list's
 * view model.
 */
package com.jaltabex.lxy.ai.agents.feed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListAdapter
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListFragment
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListViewModel
import com.jaltabex.lxy.ai.agents.artwork.IArtworkItemClickListener
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.event.AgentFeedLikeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe

class AgentFeedListFragment : ArtworkListFragment<AgentFeed>() {

    companion object {
        /**
         * The key matches the activity's extra so agentsInfo reads the same AgentInfo back, and a
         * null value is stored as is.
         */
        fun newInstance(agentsInfo: AgentInfo?): AgentFeedListFragment {
            val fragment = AgentFeedListFragment()
            fragment.arguments = bundleOf("extra_agents_item_info" to agentsInfo)
            return fragment
        }
    }

    /**
     * Scoped to this fragment and handed to the base class through getViewModel.
     */
    private val mViewModel: AgentFeedListVM by viewModels()

    private val agentsInfo: AgentInfo? by lazy {
        arguments?.getParcelable("extra_agents_item_info")
    }

    override fun getAdapter(): ArtworkListAdapter<AgentFeed> {
        return ArtworkListAdapter(object : IArtworkItemClickListener {

            override fun onItemClick(item: IArtworkItem, cover: View) {
                // A click arriving after the fragment has left its activity is dropped.
                item.jumpToDetail(activity ?: return)
            }

            override fun onItemLikeClick(item: IArtworkItem) {
                mViewModel.doLikeOrUnLike(item)
            }

            override fun onItemSameClick(item: IArtworkItem) {
                // Also needs the host activity, and is skipped without one.
                mViewModel.doSameStyle(activity ?: return, item)
            }
        })
    }

    override fun getArgsBundle(): Bundle {
        // A missing agent gives an empty id, so a null agentsInfo yields arg_agent_id = "".
        return bundleOf("arg_agent_id" to (agentsInfo?.agentId ?: ""))
    }

    override fun getViewModel(): ArtworkListViewModel {
        return mViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than with the view keeps events arriving while the
        // fragment's view is torn down.
        EventBusHelper.getInstance().register(this)
    }

    @Subscribe
    fun onAgentFeedLikeEvent(event: AgentFeedLikeEvent) {
        // Passes the feed id, like status and like count to the view model unchanged.
        mViewModel.onLikeStatusChanged(event.feedId, event.likeStatus, event.likeNum)
    }

    override fun onDestroy() {
        // Unregistering before super pairs with onCreate, so the bus stops delivering to this
        // destroyed fragment.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }
}
